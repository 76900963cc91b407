// Stand-in for the Fabric SDK's entry point (not the vendor's code): it only records the kit it is
// started with, so that Answers can tell whether it was set up. Nothing leaves the machine.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static final String TAG = Fabric.class.getName();

    private static volatile Crashlytics kit;

    public static void with(Context context, Crashlytics crashlytics) {
        Log.i(TAG, "Error reporting set up with " + crashlytics);
        kit = crashlytics;
    }

    public static boolean isInitialized() {
        return kit != null;
    }
}
