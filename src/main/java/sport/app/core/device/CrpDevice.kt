package sport.app.core.device

import com.crrepa.ble.conn.CRPBleConnection

/** A CRP watch: watch faces go through its connection (null while it is not connected). */
interface CrpDevice {
    val bleConnection: CRPBleConnection?
}
