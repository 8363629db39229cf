// Stand-in for the KCT Bluetooth SDK's com.kct.bluetooth.bean.CustomClockDialItem (not served by
// any registry): a dial the watch offers, with the addresses of its preview picture and its file.
package com.kct.bluetooth.bean

class CustomClockDialItem(val id: Int, val name: String?, val previewUrl: String?, val fileUrl: String?)
