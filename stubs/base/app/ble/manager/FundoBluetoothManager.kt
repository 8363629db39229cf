// Stand-in for the Fundo watch SDK's base.app.ble.manager.FundoBluetoothManager (not served by any
// registry): holds the SDK's BluetoothHelper and BluetoothController, which the application sets
// up, and through WatchSdk scans for, connects to and commands the stand-in watches that speak
// Fundo.
package base.app.ble.manager

import base.app.ble.core.BluetoothController
import base.app.ble.core.BluetoothHelper
import standin.watch.StandInWatch
import standin.watch.WatchSdk

class FundoBluetoothManager private constructor() : WatchSdk(StandInWatch.Vendor.FUNDO) {
    var bluetoothHelper: BluetoothHelper? = null
    var bluetoothController: BluetoothController? = null

    fun queryHistory(from: Long, to: Long, listener: FundoHistoryListener) = history(from, to, listener)

    companion object {
        private val instance = FundoBluetoothManager()

        @JvmStatic
        fun getInstance(): FundoBluetoothManager = instance
    }
}

/** The Fundo SDK's receiver of history records. */
interface FundoHistoryListener : WatchSdk.HistoryListener
