// Stand-in for Firebase's com.google.firebase.FirebaseApp (firebase-common is not served here):
// the default app, holding the application context that the other Firebase stand-ins use. The real
// library creates it before Application.onCreate through a content provider in its own manifest;
// here getInstance creates it for the running application on first use.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final Object LOCK = new Object();
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Creates the default app of this application; later calls with the same application return it. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (defaultApp == null || defaultApp.applicationContext != app) {
                defaultApp = new FirebaseApp(app);
            }
            return defaultApp;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            Context running = runningApplication();
            if (defaultApp == null || (running != null && defaultApp.applicationContext != running)) {
                if (running == null) {
                    throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                            + "Make sure to call FirebaseApp.initializeApp(Context) first.");
                }
                defaultApp = new FirebaseApp(running);
            }
            return defaultApp;
        }
    }

    private static Context runningApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
