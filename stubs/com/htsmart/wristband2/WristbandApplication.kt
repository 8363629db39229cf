// Stand-in for the FitCloud SDK's com.htsmart.wristband2.WristbandApplication (not served by any
// registry): init, the debug switch and the one WristbandManager.
package com.htsmart.wristband2

import android.content.Context

object WristbandApplication {
    var context: Context? = null
        private set
    var isDebugEnable = false
        private set

    private val wristbandManager = WristbandManager()

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun setDebugEnable(enable: Boolean) {
        isDebugEnable = enable
    }

    @JvmStatic
    fun getWristbandManager(): WristbandManager = wristbandManager
}
