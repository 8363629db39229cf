package app.shared.core.device

import com.crrepa.ble.conn.CRPBleConnection

/** A CRP watch: a custom dial goes through its connection once its watch-face layout is known. */
interface BleDialDevice {
    fun isConnected(): Boolean

    val connection: CRPBleConnection?
}
