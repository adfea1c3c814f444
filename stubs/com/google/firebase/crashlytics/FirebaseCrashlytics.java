// Stands in for com.google.firebase.crashlytics.FirebaseCrashlytics (not served; crash reports go to Google's
// servers): the user id that reports would carry is kept in memory and logged.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId;

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Cut to 1024 characters, as Crashlytics keeps it. */
    public void setUserId(String identifier) {
        userId = identifier == null || identifier.length() <= 1024 ? identifier : identifier.substring(0, 1024);
        Log.i("FirebaseCrashlytics", "user id: " + userId);
    }
}
