/*
 * Receives SMS broadcasts and rebuilds the message text from the PDUs in the intent extras. Each
 * part's sender number is turned into a contact name by ColorUtils.getContactName. After the last
 * part, the stored SMS switch record is read. Only when that record exists and is open does the
 * receiver post a MessageEvent carrying a NotificationDate with the sender and the joined text to
 * the default EventBus. A missing record posts nothing, unlike the settings screen, which shows a
 * missing record as on.
 */
package com.dradanor.orunningplus.function.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsMessage

import com.dradanor.orunningplus.config.NotificationEvents
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils

import com.dradanor.orunningplus.bean.NotificationBean
import com.dradanor.orunningplus.bean.NotificationDate
import com.vicpin.krealmextensions.queryFirst

import org.greenrobot.eventbus.EventBus

class SmsService : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        AppLogger.log("短信接受  onReceive  $intent)")
        val contentBuilder = StringBuilder()
        // A null intent throws NullPointerException here.
        val bundle = intent!!.extras
        // The PDU format from the intent is passed to createFromPdu for every part.
        val format = intent.getStringExtra("format")
        if (bundle != null) {
            // A long SMS arrives as several PDUs. Their bodies are joined in the builder and
            // posted as one event once the last part is read: parts "Hel" and "lo" post "Hello".
            val messages = bundle.get("pdus") as Array<Any>
            for ((i, pdu) in messages.withIndex()) {
                val message = SmsMessage.createFromPdu(pdu as ByteArray, format)
                // The sender is resolved for each part, but only the name from the last part is
                // posted.
                val sender: String = ColorUtils.getContactName(context, message.originatingAddress)

                contentBuilder.append(message.messageBody)
                AppLogger.log("SmsService  sender  $sender")
                AppLogger.log("SmsService  content  $contentBuilder")
                if (i < messages.lastIndex) continue
                // The switch is read once, after the last PDU.
                val sms = NotificationBean().queryFirst { equalTo("pkg", NotificationEvents.SMS_PKG) }
                // Null means no SMS record is stored. Both null and false post nothing, and false
                // is only logged.
                val open = sms?.isOpen
                if (open != null) {
                    AppLogger.log("短信开关：$open")
                    if (open) {
                        val e = MessageEvent(NotificationEvents.NOTIFICATION_EVENT, NotificationDate(NotificationEvents.SMS_PKG, null, sender, contentBuilder.toString()))
                        EventBus.getDefault().post(e)
                    }
                }
            }
        }
    }

}
