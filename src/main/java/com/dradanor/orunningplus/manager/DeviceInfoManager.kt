package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.bean.DeviceInfo

/** The bound watch's record, as UserManager keeps it. */
class DeviceInfoManager private constructor() {

    companion object {
        private val instance = DeviceInfoManager()

        @JvmStatic
        fun getInstance(): DeviceInfoManager = instance
    }

    fun getDeviceInfo(): DeviceInfo = UserManager.getInstance().getDeviceInfo()
}
