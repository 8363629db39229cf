// Stand-in for the Fundo watch SDK's base.app.ble.core.BluetoothHelper (not served by any
// registry): finds the phone's Bluetooth adapter.
package base.app.ble.core

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

class BluetoothHelper(private val context: Context) {
    var adapter: BluetoothAdapter? = null
        private set

    /** False when the phone has no Bluetooth adapter. */
    fun initialize(): Boolean {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        adapter = manager?.adapter
        return adapter != null
    }
}
