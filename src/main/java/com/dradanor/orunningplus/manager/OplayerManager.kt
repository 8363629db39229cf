package com.dradanor.orunningplus.manager

/**
 * A command sender that also takes the OPLAYER watch's raw protocol commands: a command is a
 * group byte, an id byte, a payload length byte and the payload, built by [commandBuilder].
 * MainActivity asks such a sender for the call-Bluetooth state (group 2, id 0x42); senders that
 * do not implement it are not asked.
 */
interface OplayerManager {
    /** Sends a command built by [commandBuilder] to the connected watch. */
    fun sendCommand(command: ByteArray)

    /** Builds raw OPLAYER commands. */
    class CommandBuilder {
        fun createCommand(group: Int, id: Int, payload: ByteArray = ByteArray(0)): ByteArray =
            byteArrayOf(group.toByte(), id.toByte(), payload.size.toByte()) + payload
    }

    companion object {
        val commandBuilder = CommandBuilder()
    }
}
