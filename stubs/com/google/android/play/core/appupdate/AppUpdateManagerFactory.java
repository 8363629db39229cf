// Stand-in for Google Play's in-app update library (com.google.android.play:app-update,
// AppUpdateManagerFactory), which no registry here serves: the one call the app makes.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
