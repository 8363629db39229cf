// Stand-in for Google Play's in-app update library (com.google.android.play:app-update,
// AppUpdateManager). There is no Play Store to ask in this build, so no update is ever available.
// The task is play-services-tasks' own, completed at once.
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManager {
    AppUpdateManager() {
    }

    /** The store's answer for this app: no store here, so UPDATE_NOT_AVAILABLE. */
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE));
    }
}
