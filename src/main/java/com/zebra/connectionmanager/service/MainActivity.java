/*
 * Sets up the main screen: it adds MainFragment to the content area on first creation, sets up
 * crash reporting on every creation, and asks for coarse location when that is not yet held.
 * onRequestPermissionsResult reduces the user's answer to one boolean and posts it on the default
 * EventBus as an UpdateDashboardEvent. The options menu opens SettingsActivity, a dialog showing
 * the log text from LogDbHelper, or the about dialog.
 */
package com.zebra.connectionmanager.service;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.service.UI.AboutDialogFragment;
import com.zebra.connectionmanager.service.database.LogDbHelper;
import com.zebra.connectionmanager.service.events.UpdateDashboardEvent;
import com.zebra.connectionmanager.service.fabric.AnswerEvents;
import com.zebra.connectionmanager.service.fabric.ReportAnswersEvent;
import com.zebra.connectionmanager.service.fabric.SetupCrashlytics;
import com.zebra.connectionmanager.service.settings.SettingsActivity;

import org.greenrobot.eventbus.EventBus;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Launcher activity: shows the dashboard (MainFragment), sets up error reporting and asks for the
 * permission Bluetooth discovery needs.
 */
public class MainActivity extends DaggerAppCompatActivity {
    private static final String TAG = MainActivity.class.getName();
    /**
     * Request code sent with requestPermissions; onRequestPermissionsResult ignores answers that
     * carry any other code.
     */
    private static final int PERMISSIONS_REQUEST = 1;
    /**
     * The whole array goes to requestPermissions, but onCreate checks only index 0; with a single
     * entry that check covers the array.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including after rotation, and before the fragment transaction.
        SetupCrashlytics.setupCrashlytics(getApplicationContext());

        // A restored activity already gets its MainFragment back from the fragment manager, so
        // replacing it here would discard that restored instance and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MainFragment(), MainFragment.TAG)
                    .commit();
        }

        if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSIONS_REQUEST);
        }
    }

    /**
     * The answer goes to MainFragment, which shows the printers or the need-permissions screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST) {
            // An empty result counts as denied; otherwise every entry must be granted. For
            // example, {GRANTED} gives true, {GRANTED, DENIED} gives false and {} gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Posted for both outcomes; only the boolean travels with the event.
            EventBus.getDefault().post(new UpdateDashboardEvent(granted));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_show_log:
                // The event is reported before the dialog is built.
                ReportAnswersEvent.reportEvent(AnswerEvents.SHOW_LOG.toString());
                new AlertDialog.Builder(this)
                        .setTitle(R.string.action_show_log)
                        .setMessage(LogDbHelper.getInstance(this).getLogLocale())
                        .setNegativeButton(R.string.dismiss, null)
                        .show();
                return true;
            case R.id.action_about:
                new AboutDialogFragment().show(getSupportFragmentManager(), "about_dialog");
                return true;
            default:
                // Items not handled here go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }
}
