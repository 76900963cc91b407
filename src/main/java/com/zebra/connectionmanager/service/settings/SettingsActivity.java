/*
 * Shows the settings screen: onCreate turns on the Up arrow and reuses or adds a SettingsFragment
 * in the content area, keeping a reference to it so that an Up press can be forwarded to it.
 */
package com.zebra.connectionmanager.service.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Hosts SettingsFragment under an action bar whose Up button goes through
 * SettingsFragment.buttonUp().
 */
public class SettingsActivity extends AppCompatActivity {
    private SettingsFragment settingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Uses the framework fragment manager, not the support one, so a fragment restored after
        // recreation is found here and reused instead of a second one being added.
        settingsFragment = (SettingsFragment) getFragmentManager().findFragmentById(android.R.id.content);
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
            getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is consumed here; other items fall through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            settingsFragment.buttonUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
