// Stand-in for the Fundo watch SDK's base.app.ble.manager.FundoBluetoothManager (not served by any
// registry): holds the SDK's BluetoothHelper and BluetoothController, which the application sets
// up, and through WatchSdk scans for, connects to and commands the stand-in watches that speak
// Fundo.
package base.app.ble.manager

import base.app.ble.core.BluetoothController
import base.app.ble.core.BluetoothHelper
import app.common.fundo.bean.ContactBeanAdd
import standin.watch.StandInWatch
import standin.watch.WatchSdk

class FundoBluetoothManager private constructor() : WatchSdk(StandInWatch.Vendor.FUNDO) {
    var bluetoothHelper: BluetoothHelper? = null
    var bluetoothController: BluetoothController? = null

    /** A command: group, id, the payload's length (two bytes, high first) and the payload. */
    fun buildCommand(group: Int, id: Int, payload: ByteArray): ByteArray =
        byteArrayOf(group.toByte(), id.toByte(), (payload.size shr 8).toByte(), payload.size.toByte()) + payload

    /**
     * One contact's entry in a contacts command (group 4, id 0x62): its index and the total (one
     * byte each), its group letter (one byte), then name and number, each as a length byte and
     * UTF-8 bytes.
     */
    fun buildContactData(contact: ContactBeanAdd): ByteArray {
        val name = contact.contactName.orEmpty().toByteArray(Charsets.UTF_8).take(255).toByteArray()
        val number = contact.contactNumber.orEmpty().toByteArray(Charsets.UTF_8).take(255).toByteArray()
        val letter = contact.contactNameFirstLetter?.firstOrNull()?.code ?: 0
        return byteArrayOf(contact.contactCurrentIndex.toByte(), contact.contactTotalCount.toByte(), letter.toByte()) +
            byteArrayOf(name.size.toByte()) + name + byteArrayOf(number.size.toByte()) + number
    }

    /** A contacts command holding one contact; with null an empty one, which clears the watch's contacts. */
    fun buildContactCommand(contact: ContactBeanAdd?): ByteArray =
        buildCommand(4, 0x62, if (contact == null) ByteArray(0) else buildContactData(contact))

    /**
     * Sends a command to the connected watch. A contacts command (4, 0x62) empties the watch's list
     * when it holds no entry or its first entry has index 1, then adds its entries; the watch
     * takes no other command here. False when no watch is connected.
     */
    fun sendCommand(command: ByteArray): Boolean {
        if (!isConnected) return false
        if (command.size < 4 || command[0].toInt() != 4 || command[1].toInt() != 0x62) return true
        val length = ((command[2].toInt() and 0xff) shl 8) or (command[3].toInt() and 0xff)
        val payload = command.copyOfRange(4, minOf(command.size, 4 + length))
        val entries = mutableListOf<Pair<Int, Pair<String, String>>>()
        var i = 0
        while (i + 4 <= payload.size) {
            val index = payload[i].toInt() and 0xff
            val nameLength = payload[i + 3].toInt() and 0xff
            val name = String(payload, i + 4, nameLength, Charsets.UTF_8)
            val numberAt = i + 4 + nameLength
            val numberLength = payload[numberAt].toInt() and 0xff
            val number = String(payload, numberAt + 1, numberLength, Charsets.UTF_8)
            entries.add(index to (name to number))
            i = numberAt + 1 + numberLength
        }
        if (entries.isEmpty() || entries.first().first == 1) clearContacts()
        return addContacts(entries.map { it.second })
    }

    fun queryHistory(from: Long, to: Long, listener: FundoHistoryListener) = history(from, to, listener)

    companion object {
        private val instance = FundoBluetoothManager()

        @JvmStatic
        fun getInstance(): FundoBluetoothManager = instance
    }
}

/** The Fundo SDK's receiver of history records. */
interface FundoHistoryListener : WatchSdk.HistoryListener
