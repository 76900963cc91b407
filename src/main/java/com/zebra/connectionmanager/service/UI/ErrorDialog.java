/*
 * Shows an alert with a warning icon, a title, a message and one dismiss button. The factory
 * methods store the title and message text in the fragment's arguments, and onCreateDialog reads
 * them back from there, so the text survives when the system recreates the fragment. When the
 * dialog closes, the hosting activity is notified if it implements
 * DialogInterface.OnDismissListener.
 */
package com.zebra.connectionmanager.service.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.zebra.connectionmanager.R;

/**
 Modal dialog to convey error message to the user.
 */
public class ErrorDialog extends DialogFragment {
    /**
     * Argument keys; despite the names, the values stored under them are display strings, not
     * resource ids.
     */
    private static final String TITLE_ID = "titleId";
    private static final String MESSAGE_ID = "messageId";

    @NonNull
    public static ErrorDialog newInstance(@NonNull Activity activity, int titleId, int messageId) {
        // Resolves both resource ids to text right away, in the activity's current locale, then
        // delegates to the String overload.
        return newInstance(activity.getString(titleId), activity.getString(messageId));
    }

    @NonNull
    public static ErrorDialog newInstance(String titleId, String messageId) {
        Bundle args = new Bundle();
        args.putString(TITLE_ID, titleId);
        args.putString(MESSAGE_ID, messageId);

        ErrorDialog errorDialog = new ErrorDialog();
        errorDialog.setArguments(args);
        // Back presses and outside touches cannot close the dialog, so the dismiss button is the
        // only way out.
        errorDialog.setCancelable(false);
        return errorDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String titleId = getArguments().getString(TITLE_ID);
        String messageId = getArguments().getString(MESSAGE_ID);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setIcon(R.drawable.ic_action_warning)
                .setTitle(titleId)
                .setMessage(messageId)
                .setNegativeButton(R.string.dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ErrorDialog.this.dismiss();
                    }
                });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // try to notify with callback
        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached; instanceof is then false, so no
        // callback is sent.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener)activity).onDismiss(dialog);
        }
    }
}
