// Stand-in for the CRP watch SDK's com.crrepa.ble.conn.bean.CRPWatchFaceLayoutInfo (not served by
// any registry): the watch's custom watch-face layout, here its screen size.
package com.crrepa.ble.conn.bean

class CRPWatchFaceLayoutInfo(val width: Int, val height: Int)
