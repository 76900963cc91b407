/*
 * Shows a NoticeDialog built from string resource ids under the fixed tag notice_dialog, first
 * removing any fragment already holding that tag so that only one is shown at a time.
 */
package com.zebra.connectionmanager.service.UI;

import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class NoticeDialogHelper {
    public static void showNoticeDialog(FragmentActivity activity, @StringRes int titleId, @StringRes int messageId){
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        // ensure this dialog only exists once
        NoticeDialog noticeDialog = (NoticeDialog) activity.getSupportFragmentManager().findFragmentByTag("notice_dialog");
        if (noticeDialog != null) {
            ft.remove(noticeDialog);
        }

        // display dialog with the notice message
        noticeDialog = NoticeDialog.newInstance(titleId, messageId);
        // show() adds the dialog in the same transaction as the removal and commits it.
        noticeDialog.show(ft, "notice_dialog");
    }
}
