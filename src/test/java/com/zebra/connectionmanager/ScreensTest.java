/*
 * Drives the app's activities, settings screen, about dialog, log and service binding under
 * Robolectric, and checks what each one shows or records. The startMain and startSettings helpers
 * keep the controller in a shared field so that tearDown can run the lifecycle down after each
 * test and reset the log database singleton. Wherever work is posted to the main thread, the tests
 * idle the main looper before asserting. Error-reporting setup and reported events are checked
 * through log lines that ShadowLog captures under the reporting library's class names.
 */
package com.zebra.connectionmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.zebra.connectionmanager.aidl.IZebraConnMgrService;
import com.zebra.connectionmanager.service.ConnMgrApplication;
import com.zebra.connectionmanager.service.MainActivity;
import com.zebra.connectionmanager.service.ZebraConnMgrService;
import com.zebra.connectionmanager.service.UI.AboutDialogFragment;
import com.zebra.connectionmanager.service.database.LogDbHelper;
import com.zebra.connectionmanager.service.settings.SettingsActivity;
import com.zebra.connectionmanager.service.settings.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The screens, the log, error reporting and binding the service, each through the app's own wiring.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Controller of the activity the current test started, or null. startMain and startSettings
     * overwrite it, so a test that starts two activities must finish the first one itself, as
     * errorReportingIsNotSetUpWhenDisabledOrADevBuild does.
     */
    private ActivityController<?> activity;

    @After
    public void tearDown() {
        // Stays null for tests that never start an activity, such as
        // logKeepsTheNewestThousandEntries and applicationUnderTestIsConnMgrApplication.
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        // Runs after every test, whether or not an activity was started, so the next test begins
        // from the log helper's reset state.
        LogDbHelper.resetSingleton();
    }

    private MainActivity startMain() {
        // setup() runs create, start, post-create, resume and visible, so the activity is fully on
        // screen before the test inspects it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller;
        // Work posted to the paused main looper during startup runs only when the looper is idled,
        // so the headline is read after that work.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String headline(android.app.Activity activity) {
        // The errorHeadline text is what the tests compare with string resources to tell which
        // state the dashboard is in.
        return ((TextView) activity.findViewById(R.id.errorHeadline)).getText().toString();
    }

    @Test
    public void applicationUnderTestIsConnMgrApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ConnMgrApplication);
    }

    @Test
    public void dashboardSaysNoPrintersConnected() {
        MainActivity main = startMain();
        assertEquals(main.getString(R.string.no_printers_connected), headline(main));
    }

    private static void answerPermissionRequest(MainActivity main, int result) {
        // Takes the request code and permissions from the last requestPermissions call the shadow
        // recorded, so the answer matches what the activity asked for.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Calls the activity's callback directly, as the system would once the user answers the
        // permission dialog.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void refusedPermissionShowsNeedPermissions() {
        MainActivity main = startMain();
        answerPermissionRequest(main, PackageManager.PERMISSION_DENIED);
        // Idled so that whatever the denial posted has updated the headline before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(main.getString(R.string.need_permissions), headline(main));
    }

    @Test
    public void grantedPermissionAfterRefusalShowsPrintersAgain() {
        MainActivity main = startMain();
        answerPermissionRequest(main, PackageManager.PERMISSION_DENIED);
        answerPermissionRequest(main, PackageManager.PERMISSION_GRANTED);
        // After the grant, a pause and resume cycle lets the activity check its state again on
        // resume, and the headline goes back to the no-printers text.
        activity.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(main.getString(R.string.no_printers_connected), headline(main));
    }

    private SettingsFragment startSettings() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller;
        // The settings screen is a framework fragment placed in android.R.id.content, so it is
        // found through getFragmentManager, not the support manager that the dialogs use.
        return (SettingsFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static boolean change(Preference preference, Object value) {
        // Calls the change listener directly. The boolean says whether the value would be kept,
        // but the preference itself is not updated, which is why a test then calls setChecked by
        // hand.
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void pollingIntervalRejectsEmptyBelowFifteenAndTooLarge() {
        SettingsFragment settings = startSettings();
        EditTextPreference interval = (EditTextPreference) settings.findPreference("PREF_KEY_ALERT_INTERVAL_IN_SEC");
        // Before any change the summary shows the default interval of 60 seconds.
        assertEquals("60 seconds", interval.getSummary().toString());

        // Empty text, 14 (one below the minimum) and the eleven-digit value are each refused.
        assertFalse(change(interval, ""));
        assertFalse(change(interval, "14"));
        assertFalse(change(interval, "99999999999"));
        // Each refusal shows an alert dialog titled with the invalid-interval message, and only
        // the latest one is checked here.
        assertEquals(settings.getString(R.string.invalid_polling_interval),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // 15 is the lowest value accepted.
        assertTrue(change(interval, "15"));
    }

    @Test
    public void turningErrorReportingOffShowsTheNoticeAndOnSetsItUpAtOnce() {
        SettingsFragment settings = startSettings();
        TwoStatePreference reporting = (TwoStatePreference) settings.findPreference(settings.getString(R.string.error_reporting_enabled));
        assertTrue(change(reporting, false));
        // The listener only approves the change, so the checkbox is set here as the framework
        // would do after a true return.
        reporting.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();

        SettingsActivity host = (SettingsActivity) settings.getActivity();
        // Turning reporting off shows a support DialogFragment tagged notice_dialog on the hosting
        // activity.
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("notice_dialog"));

        // Clearing the captured log first means the check below sees only what turning reporting
        // back on logged, and not any earlier set-up line.
        ShadowLog.clear();
        assertTrue(change(reporting, true));
        assertTrue(ShadowLog.getLogsForTag(io.fabric.sdk.android.Fabric.class.getName()).stream()
                .anyMatch(log -> log.msg.contains("set up")));
    }

    @Test
    public void upFromSettingsGoesToTheDashboard() {
        SettingsFragment settings = startSettings();
        // The shadow records the started intent instead of launching it, so the next started
        // activity can be read back.
        shadowOf((SettingsActivity) settings.getActivity()).clickMenuItem(android.R.id.home);

        Intent next = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private DialogFragment showAbout(MainActivity main) {
        // The looper must run before the about_dialog fragment transaction has committed and the
        // tag can be found.
        shadowOf(main).clickMenuItem(R.id.action_about);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("about_dialog");
    }

    @Test
    public void aboutShowsVersionAndCommitHash() {
        MainActivity main = startMain();
        DialogFragment about = showAbout(main);

        assertTrue(about instanceof AboutDialogFragment);
        assertEquals("Version 1.0.0", ((TextView) about.getDialog().findViewById(R.id.appVersion)).getText().toString());
        assertEquals("0000000", ((TextView) about.getDialog().findViewById(R.id.appCommitHash)).getText().toString());
    }

    @Test
    public void legalNoticesOpenInABrowserOrSayThereIsNone() {
        MainActivity main = startMain();
        // With checkActivities on, starting an activity that no intent resolves to throws instead
        // of quietly succeeding, so the first click finds no browser and shows
        // no_browser_installed_dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        android.view.View link = showAbout(main).getDialog().findViewById(R.id.openSourceLicenses);
        link.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("no_browser_installed_dialog"));

        // Registering a resolver for exactly this VIEW intent makes the link resolvable, so the
        // second click starts it. The URI must equal the one the link opens or the intent will not
        // match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.printer-vendor.example/legal-notices"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(view, browser);
        link.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void bindingTheServiceIsLoggedAndShownInTheLog() throws Exception {
        Intent intent = new Intent(ZebraConnMgrService.START_CONDUIT_SERVICE_ACTION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // create() runs only onCreate, and the binder is then taken straight from onBind with the
        // same intent a client would use.
        ServiceController<ZebraConnMgrService> service = Robolectric.buildService(ZebraConnMgrService.class, intent).create();
        // RemoteBinder makes asInterface return the Proxy, so getPid goes through Parcels as a
        // call from another process would.
        IZebraConnMgrService client = IZebraConnMgrService.Stub.asInterface(new RemoteBinder(service.get().onBind(intent)));
        // Under Robolectric the service runs in the test's own process, so the pid it returns
        // equals this one.
        assertEquals(android.os.Process.myPid(), client.getPid());
        service.destroy();

        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_show_log);
        // The show-log item opens a plain AlertDialog whose message is the log text, and the same
        // bound-service line is then looked for in the database's English text.
        AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
        String bound = main.getString(R.string.bound_to_connection_manager_service);
        assertTrue(shadowOf(log).getMessage().toString().contains(bound));
        assertTrue(LogDbHelper.getExistingInstance().getLogEnglish().contains(bound));
    }

    @Test
    public void logKeepsTheNewestThousandEntries() {
        LogDbHelper log = LogDbHelper.getInstance(RuntimeEnvironment.getApplication());
        // Inserts 1001 entries, numbered 0 to 1000, which is one more than the log keeps.
        for (int i = 0; i <= 1000; i++) {
            log.insert(String.valueOf(i), R.string.printer_connected);
        }
        String all = log.getLogEnglish();
        // Splitting on the dashed separator gives one more piece than there are separators, so
        // pieces minus one counts them: 1001 inserted, 1000 kept.
        assertEquals(1000, all.split("----------").length - 1);
        // The newest entry survives and the oldest is dropped. The newline before 0 stops "10: ",
        // "100: " and the like from matching.
        assertTrue(all.contains("1000: "));
        assertFalse(all.contains("\n0: "));
    }

    @Test
    public void errorReportingIsSetUpAtStartAndEventsAreReported() {
        startMain();
        // Starting the dashboard alone sets up error reporting, and the show-log click then
        // reports a Show Log event under the Answers class name.
        assertTrue(ShadowLog.getLogsForTag(io.fabric.sdk.android.Fabric.class.getName()).stream()
                .anyMatch(log -> log.msg.contains("set up")));
        shadowOf(activity.get()).clickMenuItem(R.id.action_show_log);
        assertTrue(ShadowLog.getLogsForTag(com.crashlytics.android.answers.Answers.class.getName()).stream()
                .anyMatch(log -> log.msg.contains("Show Log")));
    }

    @Test
    public void errorReportingIsNotSetUpWhenDisabledOrADevBuild() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Reporting is switched off in preferences before the first start.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.error_reporting_enabled), false).commit();
        startMain();
        // Finished by hand because the field is about to be replaced, and tearDown finishes only
        // the activity the field holds last.
        activity.pause().stop().destroy();

        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // Clearing preferences returns reporting to its default, while a version name containing
        // DEV marks a development build for the second start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.DEV (abc)";
        activity = null;
        startMain();

        // Neither start may log a set-up line: the first because reporting is off, the second
        // because the build is a development build.
        assertNull(ShadowLog.getLogsForTag(io.fabric.sdk.android.Fabric.class.getName()).stream()
                .filter(log -> log.msg.contains("set up")).findFirst().orElse(null));
    }
}
