package com.dradanor.orunningplus.base

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.kct.command.R
import com.dradanor.orunningplus.OSportApplciation
import f0.a.a.c

abstract class BaseService : Service() {
    val notificationTitleRes = R.string.app_name
    val notificationTextRes = R.string.app_name
    private lateinit var notificationManager: NotificationManager
    lateinit var appContext: Context

    /**
     * Throws UninitializedPropertyAccessException if called before onCreate has assigned the
     * manager.
     */
    fun getNotificationManager(): NotificationManager {
        return notificationManager
    }


    fun unregisterEvents(subscriber: Any) {
        // n is called only when f returns true for this subscriber.
        if (c.b().f(subscriber)) {
            c.b().n(subscriber)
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

    /**
     * A null binder means clients cannot bind to this service; it can only be started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

}
