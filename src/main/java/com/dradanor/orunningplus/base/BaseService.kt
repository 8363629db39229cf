/*
 * Base for the app's Android services: onCreate fills in an application context and the system
 * NotificationManager, and onDestroy unregisters the service from the default EventBus before the
 * platform teardown. onBind returns null, so subclasses can be started but not bound, and
 * onStartCommand keeps Service's default result.
 */
package com.dradanor.orunningplus.base

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.kct.command.R
import com.dradanor.orunningplus.OSportApplciation
import org.greenrobot.eventbus.EventBus

abstract class BaseService : Service() {
    val notificationTitleRes = R.string.app_name
    val notificationTextRes = R.string.app_name
    /** The id BleService shows its foreground notification under; MyService posts under it too. */
    @JvmField val notificationId = notificationTitleRes
    lateinit var appContext: Context

    /**
     * This is assigned only in onCreate, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationManager: NotificationManager
        private set


    fun unregisterEvents(subscriber: Any) {
        // unregister is called only when isRegistered returns true for this subscriber.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }



    override fun onCreate() {
        super.onCreate()

        appContext = OSportApplciation.getContext()

        notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    }

    override fun onDestroy() {
        unregisterEvents(this)

        super.onDestroy()

    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

}
