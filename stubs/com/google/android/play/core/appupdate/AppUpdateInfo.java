// Stand-in for Google Play's in-app update library (com.google.android.play:app-update,
// AppUpdateInfo): the store's answer about the app.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    /** One of UpdateAvailability's values. */
    public int updateAvailability() {
        return updateAvailability;
    }
}
