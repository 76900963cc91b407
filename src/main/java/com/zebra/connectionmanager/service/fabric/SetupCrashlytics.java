package com.zebra.connectionmanager.service.fabric;

import android.content.Context;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.service.versioning.AppVersioningHelper;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

public class SetupCrashlytics {

    /**
     * Error reporting counts as enabled when the preference has never been set.
     */
    public static void setupCrashlytics(Context context) {

        //Set up crashlytics for error reporting
        boolean errorReportingEnabledByUser = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.error_reporting_enabled), true);

        boolean doNotInitCrashlytics = false;

        if (!errorReportingEnabledByUser) doNotInitCrashlytics = true;

        // With an empty version map only the user preference decides. Otherwise a VersionIterative
        // value containing DEV also stops Fabric from starting.
        Map<String, String> version = AppVersioningHelper.parseVersionInfo(AppVersioningHelper.getApplicationVersion(context));

        //Do NOT init Crashlytics if the user disabled error reporting or the version is a DEV build
        if (version.isEmpty() ? doNotInitCrashlytics : (doNotInitCrashlytics |= version.get(AppVersioningHelper.VERSION_ITERATIVE_KEY).contains("DEV"))) {
            //DO NOT init Crashlytics (Fabric)
        } else {
            Fabric.with(context, new Crashlytics());
        }
    }
}
