// Stand-in for the Fundo watch SDK's base.app.ble.core.BluetoothController (not served by any
// registry): the controller built on a BluetoothHelper; the commands themselves go through
// FundoBluetoothManager.
package base.app.ble.core

class BluetoothController(val bluetoothHelper: BluetoothHelper)
