package com.zebra.connectionmanager.service.UI;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows an ErrorDialog under a tag chosen by the caller, first replacing any dialog already shown
 * under that tag so that only one stays visible.
 */
public class ErrorDialogHelper {

    public static void displayErrorDialog(FragmentManager fragmentManager, String tag, String titleId, String messageId){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // ensure this dialog only exists once
        ErrorDialog errorDialog = (ErrorDialog) fragmentManager.findFragmentByTag(tag);
        if (errorDialog != null) {
            // The removal and the new add share one transaction, which show() commits, so the swap
            // happens in a single step.
            fragmentTransaction.remove(errorDialog);
        }

        // display dialog with error message
        errorDialog = ErrorDialog.newInstance(titleId, messageId);
        errorDialog.show(fragmentTransaction, tag);
    }
}
