// Stand-in for the Fundo watch SDK's base.app.ble.log.BleLogConfig (not served by any registry):
// the SDK's debug-log switch.
package base.app.ble.log

object BleLogConfig {
    @JvmField
    var debug = false
}
