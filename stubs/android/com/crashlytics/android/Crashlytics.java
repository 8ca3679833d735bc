// Stand-in for the Crashlytics (Fabric) SDK, which no registry serves: keys and exceptions go to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }
}
