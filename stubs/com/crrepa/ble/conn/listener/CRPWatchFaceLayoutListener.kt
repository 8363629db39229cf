// Stand-in for the CRP watch SDK's com.crrepa.ble.conn.listener.CRPWatchFaceLayoutListener (not
// served by any registry): told the watch's watch-face layout.
package com.crrepa.ble.conn.listener

import com.crrepa.ble.conn.bean.CRPWatchFaceLayoutInfo

interface CRPWatchFaceLayoutListener {
    fun onWatchFaceLayoutChange(layout: CRPWatchFaceLayoutInfo)
}
