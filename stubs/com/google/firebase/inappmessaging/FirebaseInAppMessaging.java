// Stand-in for Firebase's com.google.firebase.inappmessaging.FirebaseInAppMessaging (not served
// here): there is no messaging service, so it only keeps the data-collection switch it is given.
package com.google.firebase.inappmessaging;

import com.google.firebase.FirebaseApp;

public class FirebaseInAppMessaging {
    private static final Object LOCK = new Object();
    private static FirebaseInAppMessaging instance;

    private final FirebaseApp app;
    private volatile boolean automaticDataCollectionEnabled = true;

    private FirebaseInAppMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInAppMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (LOCK) {
            if (instance == null || instance.app != app) {
                instance = new FirebaseInAppMessaging(app);
            }
            return instance;
        }
    }

    public void setAutomaticDataCollectionEnabled(boolean enabled) {
        automaticDataCollectionEnabled = enabled;
    }
}
