// Stands in for com.google.firebase.FirebaseApp (Firebase is not on the class path): the default app, which gives the
// Firebase stand-ins the running application's context (kept by the platform's ActivityThread, and by Robolectric's).
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT_APP = new FirebaseApp();

    private FirebaseApp() {}

    public static FirebaseApp getInstance() {
        return DEFAULT_APP;
    }

    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
