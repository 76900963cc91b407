/*
 * Shows a notice with one button, its text taken from string resources: newInstance stores the
 * title and message ids in the fragment arguments, and onCreateDialog reads them back to build an
 * AlertDialog.
 */
package com.zebra.connectionmanager.service.UI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;

import com.zebra.connectionmanager.R;

/**
 * Dialog that only informs the user; its title and message are string resource ids.
 */
public class NoticeDialog extends DialogFragment {
    private static final String TITLE_ID = "titleId";
    private static final String MESSAGE_ID = "messageId";

    @NonNull
    public static NoticeDialog newInstance(@StringRes int titleId, @StringRes int messageId) {
        // Keeping the ids in the arguments rather than in fields lets a recreated fragment rebuild
        // the same dialog.
        Bundle args = new Bundle();
        args.putInt(TITLE_ID, titleId);
        args.putInt(MESSAGE_ID, messageId);

        NoticeDialog noticeDialog = new NoticeDialog();
        noticeDialog.setArguments(args);
        return noticeDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both ids are read back with getInt. The dismiss button has no listener, so pressing it
        // only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getInt(TITLE_ID))
                .setMessage(getArguments().getInt(MESSAGE_ID))
                .setNegativeButton(R.string.dismiss, null)
                .create();
    }
}
