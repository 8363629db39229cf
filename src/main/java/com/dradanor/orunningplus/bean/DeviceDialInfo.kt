package com.dradanor.orunningplus.bean

/** A watch's custom dial picture: its size (width x high) and the size of its preview. */
class DeviceDialInfo(var width: Int, var high: Int) {
    var previewWidth = width
    var previewHigh = high
}
