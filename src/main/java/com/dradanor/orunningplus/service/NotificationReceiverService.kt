/*
 * Forwards posted status-bar notifications as a MessageEvent on the default EventBus, but only
 * while DeviceManager reports a connected device. Each notification passes, in order, the
 * connection check, a per-package switch lookup in Realm with a fallback row, package-specific
 * filters, and an empty title/text check. Any step that fails returns, and nothing is posted. When
 * the listener is disconnected, it switches its own component off and on so the system binds it
 * again. The other lifecycle callbacks only log and call the superclass.
 */
package com.dradanor.orunningplus.service

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log

import com.dradanor.orunningplus.config.NotificationEvents
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ConnectStatusHelper

import com.dradanor.orunningplus.bean.NotificationBean
import com.dradanor.orunningplus.bean.NotificationDate
import com.vicpin.krealmextensions.queryFirst

import org.greenrobot.eventbus.EventBus

/**
 * @describe：通知栏监视服务
 */
class NotificationReceiverService : NotificationListenerService() {

    private val logTag = "NotificationReceiverService"
    override fun onCreate() {
        super.onCreate()
        Log.i(logTag, "onCreate: ")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(logTag, "onDestroy: ")
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        Log.i(logTag, "onListenerConnected:  ")
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        Log.i(logTag, "onListenerDisconnected: ")
        /**
         * 设置通知消息长时间运行重新绑定
         */
        val thisComponent = ComponentName(this, NotificationReceiverService::class.java)
        Log.i(logTag, "onListenerDisconnected: 24服务重新绑定")
        val pm = packageManager
        // Disabling and then re-enabling this component makes the system drop the listener binding
        // and set it up again. DONT_KILL_APP keeps the app process alive during this. The two
        // calls must stay in this order so the component ends up enabled.
        pm.setComponentEnabledSetting(
            thisComponent,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        pm.setComponentEnabledSetting(
            thisComponent,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        /**
         * 启动定时器
         */
        ConnectStatusHelper().startTimer(5000L, object : ConnectStatusHelper.TimerCallback {
            // Runs after the 5000 ms delay given to startTimer and only writes a log line; nothing
            // here rebinds or reconnects.
            override fun run() {
                Log.i(logTag, "onListenerDisconnected: 计时器执行");
            }

        })

    }

    /**
     * 推过来的通知在这里
     */
    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        // With no watch connected every notification is dropped before any lookup.
        if (!DeviceManager.getInstance().isConnected()) {
            Log.d(logTag, "onNotificationPosted:  设备未连接 通知不发送")
            return
        }
        sbn?.let {
            val extras = it.notification.extras
            // Extras values are read as Any? and turned into strings only when present, so a
            // missing title or text stays null rather than becoming text.
            val contentTitleObject = extras.get(Notification.EXTRA_TITLE)
            var contentTitle: String? =
                contentTitleObject?.let { it1 -> contentTitleObject.toString() }
            val contentTextObject = extras.get(Notification.EXTRA_TEXT)
            var contentText: String? =
                contentTextObject?.let { contentTextObject.toString() }
            // The subtext is only logged and is never part of the sent event.
            val contentSubtextObject = extras.get(Notification.EXTRA_SUB_TEXT)
            val contentSubtext: String? =
                contentSubtextObject?.let { contentSubtextObject.toString() }
            Log.i(logTag, "onNotificationPosted: contentText $contentText");
            Log.i(logTag, "onNotificationPosted: contentSubtext $contentSubtext");
            /**
             * 查看该应用的通知开关 没有则使用其他应用的开关
             */
            val param = NotificationBean().queryFirst {
                equalTo("pkg", it.packageName)
            }
            // The fallback row keyed "APP_PACKAGE_OTHEER" is queried only when the package has no
            // row of its own. So at most one of param and paramOther is non-null, and the message
            // is posted at most once.
            val paramOther = if(param == null) {
                NotificationBean().queryFirst {
                    equalTo("pkg", "APP_PACKAGE_OTHEER")
                }
            } else {
                null
            }

            // Any branch that returns drops the notification; packages not listed here fall
            // through unchanged.
            when (it.packageName) {
                "com.skype.raider" -> {// skype
                    // Skype notifications with an id of zero or below are dropped.
                    if (it.id <= 0) {
                        return
                    }
                }
                "com.viber.voip" -> {// viber
                    // Rebuilds the text from extras with a string template, so a missing text
                    // value becomes the literal "null" and no longer counts as empty below.
                    contentText = "${it.notification.extras.get(Notification.EXTRA_TEXT)}"
                }

                "com.whatsapp",
                "com.twitter.android",
                "jp.naver.line.android" -> {
                    // For these three packages, a notification without a tag is discarded.
                    if (it.tag.isNullOrEmpty()) {
                        Log.i(logTag, "onNotificationPosted  数据为空")
                        return
                    }
                    if (it.packageName.isNullOrEmpty()) {
                        Log.i(logTag, "onNotificationPosted  数据为空")
                        return
                    }

                }
                NotificationEvents.SMS_PACKAGE -> {
                    // 短信阻止
                    Log.i(logTag, "短信不使用这种方式推送")
                    return
                }
                NotificationEvents.PHONE_PACKAGE -> {
                    // 电话阻止
                    Log.i(logTag, "电话不使用这种方式推送")
                    return
                }
                "com.android.incallui" -> { // 电话信息阻断
                    Log.i(logTag, "过滤掉的内容: ${it.packageName}")
                    return
                }
            }
            /**
             * 实际上发送的类
             */
            val messageEvent =
                MessageEvent(
                    NotificationEvents.NOTIFICATION_MESSAGE,
                    NotificationDate(
                        it.packageName,
                        it.tag,
                        contentTitle,
                        contentText
                    )
                )
            // The event is built before this check but posted only after it. For example, a
            // notification with a title but no text stops here.
            if (contentTitle.isNullOrEmpty() || contentText.isNullOrEmpty()) {
                // 首先拦截内容为空的信息
                Log.i(logTag, "通知信息为空  $messageEvent")
                return
            }
            /**
             * 对开关进行判断 是否屏蔽通知
             */
            param?.run {
                // A switch row whose isOpen is null posts nothing and logs nothing. Inside run,
                // "it" still refers to the StatusBarNotification from the outer let.
                isOpen?.let { open ->
                    if (open) {
                        // Posting on the default EventBus hands the event to whichever subscribers
                        // are registered for its type.
                        EventBus.getDefault().post(messageEvent)
                        Log.i(logTag, "通知信息發送 $messageEvent")
                    } else {
                        Log.i(logTag, "通知被阻止  ${it.packageName}")
                    }
                }
            }

            // Reached only for packages without their own row; if the fallback row is also
            // missing, the notification is dropped without a log line.
            paramOther?.run {
                isOpen?.let { open ->
                    if (open) {
                        EventBus.getDefault().post(messageEvent)
                        Log.i(logTag, "通知信息發送 $messageEvent")
                    } else {
                        Log.i(logTag, "通知被阻止  ${it.packageName}")
                    }
                }
            }
        }


    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        super.onNotificationRemoved(sbn)
        // Removals are only logged; nothing is forwarded for dismissed notifications.
        Log.i(logTag, "onNotificationRemoved:  $sbn")
    }

    /**
     * This override and onUnbind log their arguments and return the superclass result unchanged.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(logTag, "onStartCommand  intent $intent   flags  $flags  startId $startId")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.i(logTag, "onUnbind   intent  $intent")
        return super.onUnbind(intent)
    }

}
