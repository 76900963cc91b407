/*
 * Sends custom events to Fabric Answers, either bare or with one string attribute. Callers can
 * report at any time: any IllegalStateException from the call is swallowed, so the event is
 * dropped instead of reaching the caller.
 */
package com.zebra.connectionmanager.service.fabric;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class ReportAnswersEvent {

    public static void reportEvent(String eventID) {
        try {
            Answers.getInstance().logCustom(new CustomEvent(eventID));
        } catch (IllegalStateException ex) {
            //Ignore Fabric Exception on Answers.getInstance() before initialized
        }
    }

    public static void reportEvent(String eventID, String attr, String attrVal) {
        try {
            Answers.getInstance().logCustom(new CustomEvent(eventID).putCustomAttribute(attr, attrVal));
        } catch (IllegalStateException ex) {
            //Ignore Fabric Exception on Answers.getInstance() before initialized
        }
    }
}
