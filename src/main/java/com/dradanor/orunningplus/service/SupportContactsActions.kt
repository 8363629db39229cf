package com.dradanor.orunningplus.service

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.SharedPrefUtils
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

/**
 * The backend's list of watch codes that support contacts: the list text goes to [deviceList], and
 * [supportContacts] says whether the watch's [code] is in it. The code is matched with its quotes,
 * as with the remote-config list, so "P1" does not match an entry "P10".
 */
class SupportContactsConsumer(
    private val deviceList: Ref.ObjectRef<String?>,
    private val supportContacts: Ref.BooleanRef,
    private val code: String?
) : Consumer<ResponseBody> {
    override fun accept(body: ResponseBody) {
        val list = body.string()
        AppLogger.info("getSupportContacts: list = $list")
        deviceList.element = list
        supportContacts.element = list.contains("\"$code\"")
    }
}

/** A failed list request only logs: the stored answer from an earlier request stays. */
object ContactsErrorAction : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AppLogger.error("getSupportContacts: 请求失败 $error")
    }
}

/**
 * After the list arrived: stores the answer ("device_support_contact", false when the watch is not
 * listed), then posts contacts_device_support when the watch supports contacts.
 */
class SupportContactsFinishAction(private val supportContacts: Ref.BooleanRef) : Action {
    override fun run() {
        SharedPrefUtils.putBoolean("device_support_contact", supportContacts.element)
        AppLogger.warn("getFunDoSupportContacts: isSupportContacts = ${supportContacts.element}")
        if (supportContacts.element) EventBus.getDefault().post(MessageEvent("contacts_device_support"))
    }
}
