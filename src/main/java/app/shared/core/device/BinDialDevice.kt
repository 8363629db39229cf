package app.shared.core.device

import android.graphics.Rect

/** A FitCloud band: a custom dial is built into a .bin of its screen's size (sendBinDial). */
interface BinDialDevice {
    /** What the connected band's dials look like; null while none is connected. */
    val dialBinInfo: DialBinInfo?

    /** Sends a built dial to the band. */
    fun sendBin(data: ByteArray)
}

/** A band's dial format: [shape] is its screen, (0, 0) to (width, height). */
class DialBinInfo(val shape: Rect)
