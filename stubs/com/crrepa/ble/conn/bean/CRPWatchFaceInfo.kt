// Stand-in for the CRP watch SDK's com.crrepa.ble.conn.bean.CRPWatchFaceInfo (not served by any
// registry): one page of the watch-face store for the connected watch.
package com.crrepa.ble.conn.bean

class CRPWatchFaceInfo(
    /** The store's page this is, from 1, and how many pages it has. */
    val page: Int,
    val totalPage: Int,
    val list: List<WatchFaceBean>
) {
    /** One store watch face: its id, preview picture address and file address. */
    class WatchFaceBean(val id: Int, val preview: String, val file: String)
}
