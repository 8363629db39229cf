// Stand-in for Google Play's in-app update library (com.google.android.play:app-update,
// AppUpdateManager). There is no Play Store to ask in this build, so no update is available unless a
// test's own call sets storeHasUpdate. The task is play-services-tasks' own, completed at once.
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManager {
    /** Set only by a test's own call: the store then has a newer version of the app. */
    public static boolean storeHasUpdate = false;

    AppUpdateManager() {
    }

    /** The store's answer for this app: UPDATE_NOT_AVAILABLE, as there is no store here. */
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(storeHasUpdate
                ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE));
    }
}
