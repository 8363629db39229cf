package com.dradanor.orunningplus.bean

/** The size a custom dial's picture is made for (width x high), and the size of its preview. */
class DeviceDialInfo(var width: Int, var high: Int) {
    var previewWidth = width
    var previewHigh = high
}
