package com.zebra.connectionmanager.service.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.service.MainActivity;
import com.zebra.connectionmanager.service.UI.NoticeDialogHelper;
import com.zebra.connectionmanager.service.fabric.AnswerAttributes;
import com.zebra.connectionmanager.service.fabric.AnswerEvents;
import com.zebra.connectionmanager.service.fabric.ReportAnswersEvent;
import com.zebra.connectionmanager.service.fabric.SetupCrashlytics;

import java.util.Formatter;

/**
 * Preference screen that swaps the base screen and its sub-screens in place. preferenceID records
 * which XML is showing so buttonUp knows whether to leave or go back.
 */
public class SettingsFragment  extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private int preferenceID;

    private static final int MINIMUM_POLLING_INTERVAL = 15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        this.preferenceID = R.xml.preferences;
        getActivity().setTitle(getString(R.string.settings_title));

        // buildBasePreferences must run after this line, because findPreference returns nothing
        // until the XML has been added.
        addPreferencesFromResource(this.preferenceID);
        buildBasePreferences();

        // Set the default values
        PreferenceManager.setDefaultValues(getActivity(), this.preferenceID, false);
        // Runs after setDefaultValues so the first summaries show the defaults. With false,
        // defaults are only written if they were never applied before, so user values are kept.
        initSummary(getPreferenceScreen());
    }

    /**
     * Reuses this fragment instead of adding a new one: it clears the current screen, loads prefID
     * and refreshes summaries. preferenceID must be updated here or buttonUp goes to the wrong
     * place.
     */
    private void changePreferenceScreen(int prefID, int title){
        this.preferenceID = prefID;
        // The host activity must be an AppCompatActivity with a support action bar; the cast and
        // the setTitle call both depend on it.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setTitle(title);
        getPreferenceScreen().removeAll();
        addPreferencesFromResource(prefID);
        initSummary(getPreferenceScreen());

    }

    /**
     * Up from the base screen starts MainActivity; up from any other screen reloads the base
     * screen in place.
     */
    public void buttonUp(){
        // Return to the main activity from the base settings screen,
        // otherwise go back to the base settings screen
        if(this.preferenceID == R.xml.preferences) {
            Intent i = new Intent(getActivity(),
                    MainActivity.class);
            startActivity(i);
        } else {
            changePreferenceScreen(R.xml.preferences, R.string.action_settings);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().
                registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Must mirror the registration in onResume so the listener is never registered twice or left
     * behind.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stop listening for key changes while paused
        getPreferenceScreen().getSharedPreferences().
                unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Gets called whenever one of the preferences changes.
     *
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // findPreference gives null for a key not on the current screen; updatePrefSummary then
        // changes nothing, because instanceof is false for null.
        updatePrefSummary(findPreference(key));
    }

    /**
     * Initialize every preference's summary attribute to its
     * current value.
     */
    private void initSummary(Preference p) {
        // Figure out what type of a preference this is: preference group or
        // not? If a preference group then iterate recursively...
        if (p instanceof PreferenceGroup) {
            PreferenceGroup pGrp = (PreferenceGroup) p;

            for (int i = 0; i < pGrp.getPreferenceCount(); i++) {
                // Iterate *recursively* because a preference group can contain
                // more preference groups
                initSummary(pGrp.getPreference(i));
            }
        } else {
            // If not a preference group, then update the summary for that pref!
            updatePrefSummary(p);
        }
    }

    /**
     * Figures out what type of preference is being dealt with and update its
     * text.
     */
    private void updatePrefSummary(Preference p) {

        // Shows the human-readable entry rather than the stored value.
        if (p instanceof ListPreference) {
            ListPreference listPref = (ListPreference) p;
            p.setSummary(listPref.getEntry());
        }

        if (p instanceof EditTextPreference) {

            EditTextPreference editTextPref = (EditTextPreference) p;
            String key = editTextPref.getKey();
            String value = editTextPref.getText();

            // The interval key is compared through the string resource here. The literal key used
            // in buildBasePreferences must equal that resource's value.
            if (getString(R.string.PREF_KEY_ALERT_INTERVAL_IN_SEC).equals(key)) {
                StringBuilder sb = new StringBuilder();
                Formatter formatter = new Formatter(sb);
                formatter.format(getString(R.string.seconds), value);

                editTextPref.setSummary(formatter.toString());
            }
            else if ( p.getTitle().toString().toLowerCase().contains(getString(R.string.password))){
                // === SECURITY ===  Don't report any password info even the number of characters.
                p.setSummary("******");
            }
            else {
                p.setSummary(value);
            }
        }

        if (p instanceof MultiSelectListPreference) {
            MultiSelectListPreference multiSelectPref = (MultiSelectListPreference) p;
            p.setSummary(TextUtils.join(", ", multiSelectPref.getValues()));
        }
    }

    /**
     * No category/parent for these base preferences, so just set up the change listeners
     */
    private void buildBasePreferences(){
        // Confirm disabling error reporting, set it up again when enabled
        findPreference(getString(R.string.error_reporting_enabled))
                .setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                // If user is turning off reporting - confirm
                                if(!(boolean) newValue){
                                    // The dialog only informs the user. The listener still returns
                                    // true, so the setting is switched off at once.
                                    NoticeDialogHelper.showNoticeDialog((FragmentActivity) getActivity(),
                                            R.string.error_reporting_disable_confirmation,
                                            R.string.error_reporting_disable_confirmation_message);
                                }
                                else {
                                    // enabled may need to do some setup if user disabled the service;
                                    // setupCrashlytics reads the stored value, so it is stored first
                                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                            .putBoolean(preference.getKey(), true).commit();
                                    SetupCrashlytics.setupCrashlytics(getActivity().getApplicationContext());
                                }

                                // Reported for both enabling and disabling, with the new boolean
                                // as the attribute value.
                                ReportAnswersEvent.reportEvent(
                                        AnswerEvents.ERROR_REPORTING.toString(),
                                        AnswerAttributes.ENABLED.toString(),
                                        newValue.toString()
                                );

                                return true;
                            }
                        }
                );

        // This must stay the same key as R.string.PREF_KEY_ALERT_INTERVAL_IN_SEC, or the check
        // below is never attached.
        final EditTextPreference pollingInterval = (EditTextPreference) findPreference("PREF_KEY_ALERT_INTERVAL_IN_SEC");

        pollingInterval.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // An empty entry is rejected outright and never reaches parseInt.
                boolean isNotValid = newValue.toString().isEmpty();


                // Check the value only if something was entered
                if (!isNotValid) {
                    try {
                        int checkedValue = Integer.parseInt(newValue.toString());
                        // Reject values below the minimum polling interval
                        isNotValid = newValue.toString().isEmpty() || checkedValue < MINIMUM_POLLING_INTERVAL;
                    } catch (NumberFormatException e) {
                        // Not a whole number that fits an int, such as one too large
                        isNotValid = true;
                    }
                }

                if (isNotValid) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.invalid_polling_interval));
                    builder.setMessage(getString(R.string.invalid_polling_interval_summary));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                } else {
                    ReportAnswersEvent.reportEvent(
                            AnswerEvents.POLLING_INTERVAL.toString(),
                            AnswerAttributes.TIME.toString(),
                            newValue.toString()
                    );
                }

                // Returning false discards the entry and keeps the previously stored interval.
                return !isNotValid;
            }
        });

    }
}
