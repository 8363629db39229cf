package com.dradanor.orunningplus.event

/**
 * The app's EventBus message: [type] says what happened (a String name, or an Int code such as
 * 7/8/9 for the women's-health screens), [data] carries what goes with it.
 */
class MessageEvent(val type: Any, val data: Any? = null) {
    /** A second value some events carry besides [data] (BleService's TODAY_QUERY date). */
    var userInfo: Any? = null

    // Other names callers read the kind and the content under.
    val presenter get() = type
    val key get() = type
    val message get() = type
    val defaultModel get() = data
    val value get() = data
}
