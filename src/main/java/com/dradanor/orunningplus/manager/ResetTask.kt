package com.dradanor.orunningplus.manager

import java.util.TimerTask

/**
 * Runs shortly after the factory-reset command: the reset watch has forgotten the phone, so the
 * app forgets it too (DeviceManager.unbind).
 */
class ResetTask(private val bleManager: DeviceManager) : TimerTask() {
    override fun run() {
        bleManager.unbind()
    }
}
