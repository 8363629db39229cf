package com.dradanor.orunningplus.function.firmware.fundo;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.cqkct.fundo.dfu.DfuBaseService;
import com.dradanor.orunningplus.function.firmware.nordicota.OplayerDfuNotifiActivity;

/**
 * DFU upload service whose notifications never carry a tap action, because every update hook below
 * clears it.
 */
public class DfuService extends DfuBaseService {
    public static String TAG = DfuService.class.getSimpleName();
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "DfuService onCreate:  已启动" );
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public Class<? extends Activity> getNotificationTarget() {
        return OplayerDfuNotifiActivity.class;
    }

    /**
     * Updates the notification builder used to display errors to the user.
     *
     * @param builder the builder that may be adjusted.
     */
    @Override
    public void updateErrorNotification(@NonNull NotificationCompat.Builder builder) {

        // Null clears the tap action from the base configuration, so tapping the error
        // notification opens nothing.
        builder.setContentIntent(null);
    }


    /**
     * Updates the notification builder used while upload progress is displayed.
     *
     * @param builder  the builder in it's base configuration.
     * @param dfuProgress the current value of the dfuProgress.
     */
    @Override
    public void updateProgressNotification(@NonNull NotificationCompat.Builder builder, int dfuProgress) {

        // Progress updates get no tap action either, whatever the value of dfuProgress.
        builder.setContentIntent(null);
    }


    /**
     * Updates the notification builder used for the foreground notification of the upload service.
     *
     * @param builder the builder that may be adjusted.
     */
    @Override
    public void updateForegroundNotification(@NonNull NotificationCompat.Builder builder) {

        // The foreground notification also gets no tap action.
        builder.setContentIntent(null);
    }
}
