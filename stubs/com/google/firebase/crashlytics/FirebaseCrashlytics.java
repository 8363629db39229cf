// Stand-in for Firebase's com.google.firebase.crashlytics.FirebaseCrashlytics (not served here):
// there is no crash reporting service, so it only keeps the collection switch it is given.
package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;

public class FirebaseCrashlytics {
    private static final Object LOCK = new Object();
    private static FirebaseCrashlytics instance;

    private final FirebaseApp app;
    private volatile boolean collectionEnabled = true;

    private FirebaseCrashlytics(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseCrashlytics getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (LOCK) {
            if (instance == null || instance.app != app) {
                instance = new FirebaseCrashlytics(app);
            }
            return instance;
        }
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
