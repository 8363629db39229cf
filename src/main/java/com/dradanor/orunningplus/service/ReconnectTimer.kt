package com.dradanor.orunningplus.service

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger

/**
 * While started, tries on the main thread at once and then every INTERVAL milliseconds to connect
 * to the bound watch again: only while Bluetooth is on and the watch is bound, not disconnected
 * by hand, and neither connected nor being connected.
 */
class ReconnectTimer(private val context: Context, private val bleManager: DeviceManager) {

    companion object {
        const val INTERVAL = 10_000L
    }

    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    var isRunning = false
        private set

    private val attempt = object : Runnable {
        override fun run() {
            if (!isRunning) return
            tryReconnect()
            handler.postDelayed(this, INTERVAL)
        }
    }

    fun start() {
        if (isRunning) return
        isRunning = true
        handler.post(attempt)
    }

    fun stop() {
        isRunning = false
        handler.removeCallbacks(attempt)
    }

    private fun tryReconnect() {
        val info = UserManager.getInstance().getDeviceInfo()
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        if (adapter?.isEnabled != true || !info.isBind || info.isHandDisConnect || bleManager.isConnected()) return
        if (bleManager.reconnect()) AppLogger.info("ReconnectTimer: reconnecting ${info.bleAddress}")
    }
}
