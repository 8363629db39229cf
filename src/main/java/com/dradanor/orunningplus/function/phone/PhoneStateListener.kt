package com.dradanor.orunningplus.function.phone

import android.content.Context
import android.telephony.TelephonyManager

import com.dradanor.orunningplus.bean.NotificationBean
import com.dradanor.orunningplus.bean.NotificationDate
import com.dradanor.orunningplus.config.NotificationEvents
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.vicpin.krealmextensions.queryFirst

import org.greenrobot.eventbus.EventBus

/**
 * Forwards calls to the watch. A ringing call posts a NOTIFICATION event for the phone app with the
 * caller (contact name, else the number) as title and the number as text, when the phone app's
 * switch (NotificationBean of NotificationEvents.PHONE_PACKAGE) is open; a missing switch posts
 * nothing. When the phone goes back to idle after ringing or a call, PHONE_STATE_IDLE is posted so
 * the watch stops showing the call. The number is only known with the call-log permission.
 */
class PhoneStateListener(private val context: Context) : android.telephony.PhoneStateListener() {

    /**
     * Told of each call-state change (a TelephonyManager.CALL_STATE_* and the number), if set. Not
     * named "callback": the framework class has a field of that name (hidden in the SDK, visible in
     * the Robolectric jar), which Kotlin would pick instead.
     */
    var callStateCallback: ((state: Int, phoneNumber: String?) -> Unit)? = null

    private var lastState = TelephonyManager.CALL_STATE_IDLE

    @Deprecated("Deprecated in Java")
    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        AppLogger.info("onCallStateChanged: state = $state")
        val previous = lastState
        lastState = state
        when (state) {
            TelephonyManager.CALL_STATE_RINGING -> {
                val open = NotificationBean().queryFirst { equalTo("pkg", NotificationEvents.PHONE_PACKAGE) }?.isOpen
                AppLogger.info("来电开关：$open")
                if (open == true) {
                    val number = phoneNumber ?: ""
                    val caller = ColorUtils.getContactName(context, number)
                    EventBus.getDefault().post(MessageEvent(NotificationEvents.NOTIFICATION,
                            NotificationDate(NotificationEvents.PHONE_PACKAGE, null, caller, number)))
                }
            }
            TelephonyManager.CALL_STATE_IDLE -> {
                if (previous != TelephonyManager.CALL_STATE_IDLE) {
                    EventBus.getDefault().post(MessageEvent("PHONE_STATE_IDLE"))
                }
            }
        }
        callStateCallback?.invoke(state, phoneNumber)
    }
}
