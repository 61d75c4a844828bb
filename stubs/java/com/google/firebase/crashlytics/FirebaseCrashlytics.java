/*
 * Stand-in for Firebase Crashlytics (Firebase is not served here). recordException writes the
 * exception to the log instead of sending a report.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "recordException called with null");
            return;
        }
        Log.e(TAG, "Recorded non-fatal exception", throwable);
    }
}
