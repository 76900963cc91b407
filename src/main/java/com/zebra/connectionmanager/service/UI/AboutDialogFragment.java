/*
 * Builds the About dialog: reads the app's version name, splits it into parts through
 * AppVersioningHelper, and writes a version line and a commit hash into an inflated layout. A
 * licenses link opens a web page and shows an error dialog instead when no app can handle the view
 * intent. A single dismiss button closes the fragment.
 */
package com.zebra.connectionmanager.service.UI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.service.versioning.AppVersioningHelper;

import java.util.Map;

public class AboutDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        // Inflated with a null parent because the view is handed to the AlertDialog builder below,
        // which attaches it itself.
        View aboutDialogView = View.inflate(getActivity(), R.layout.about_dialog, null);
        TextView version = aboutDialogView.findViewById(R.id.appVersion);
        TextView commitHash = aboutDialogView.findViewById(R.id.appCommitHash);

        String androidVersionName = AppVersioningHelper.getApplicationVersion(getActivity());

        Map<String, String> versionInfo = AppVersioningHelper.parseVersionInfo(androidVersionName);

        // Both text views are filled only when parsing gave entries, so an empty map leaves them
        // unchanged. With major 2, minor 5 and iterative 1 the line reads as the about_version
        // string followed by 2.5.1. A key absent from a non-empty map is formatted by
        // String.format as the text null.
        if (version != null && !versionInfo.isEmpty()) {
            version.setText(String.format("%s %s.%s.%s",
                    getString(R.string.about_version),
                    versionInfo.get(AppVersioningHelper.VERSION_MAJOR_KEY),
                    versionInfo.get(AppVersioningHelper.VERSION_MINOR_KEY),
                    versionInfo.get(AppVersioningHelper.VERSION_ITERATIVE_KEY)));
        }
        if (commitHash != null && !versionInfo.isEmpty()) {
            commitHash.setText(versionInfo.get(AppVersioningHelper.VERSION_HASH_KEY));
        }

        TextView openSourceLicenses = aboutDialogView.findViewById(R.id.openSourceLicenses);
        openSourceLicenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.printer-vendor.example/legal-notices"));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    ErrorDialogHelper.displayErrorDialog(
                            fm,
                            "no_browser_installed_dialog",
                            AboutDialogFragment.this.getString(R.string.za_no_browser_title),
                            AboutDialogFragment.this.getString(R.string.za_no_browser_message));
                }
            }
        });

        // The light device-default theme is passed explicitly, so the dialog does not take its
        // look from the host activity's theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        return builder.setView(aboutDialogView)
                .setNegativeButton(R.string.dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AboutDialogFragment.this.dismiss();
                    }
                })
                .create();
    }
}
