// Stand-in for Answers (not the vendor's code): events are written to android.util.Log only.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Answers {
    private static final String TAG = Answers.class.getName();
    private static final Answers INSTANCE = new Answers();

    /**
     * Throws IllegalStateException until Fabric.with has run.
     */
    public static Answers getInstance() {
        if (!Fabric.isInitialized()) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, "Answers event: " + event);
    }
}
