package com.dradanor.orunningplus.constant

/** MessageEvent types. */
object EventConstants {
    /** A command for the watch; the event's data names it ("FIND_DEVICE", "DEVICE_RESET" ...). BleService handles it. */
    const val DEVICE_COMMAND = "DEVICE_COMMAND"

    // The senders' names for the same event.
    const val CMD = DEVICE_COMMAND
    const val SWITCH_HOUR_FORMAT = DEVICE_COMMAND
    const val FW_SWITCH_H = DEVICE_COMMAND
    const val EVENT_SEND_BLE_DATA = DEVICE_COMMAND
}
