// Stand-in for the CRP watch SDK's com.crrepa.ble.conn.listener.CRPWatchFaceTransListener (not
// served by any registry): told how sending a watch face goes.
package com.crrepa.ble.conn.listener

interface CRPWatchFaceTransListener {
    fun onTransProgressStarting()

    fun onTransProgressChanged(percent: Int)

    fun onTransCompleted()

    fun onError(error: Int)
}
