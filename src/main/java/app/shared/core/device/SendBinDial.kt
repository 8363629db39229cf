package app.shared.core.device

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dradanor.orunningplus.event.MessageEvent
import org.greenrobot.eventbus.EventBus
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Builds a .bin dial from the picture at [imagePath] for [info]'s screen and sends it to [device]:
 * a header ("BIND", width and height as little-endian shorts) and the picture scaled to the
 * screen, one RGB565 little-endian pixel after another, row by row. An unreadable picture ends the
 * send with DIAL_SEND_END false.
 */
fun sendBinDial(info: DialBinInfo, device: BinDialDevice, imagePath: String) {
    val picture = BitmapFactory.decodeFile(imagePath)
    if (picture == null) {
        EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
        return
    }
    val width = info.shape.width()
    val height = info.shape.height()
    val scaled = Bitmap.createScaledBitmap(picture, width, height, true)
    val buffer = ByteBuffer.allocate(8 + width * height * 2).order(ByteOrder.LITTLE_ENDIAN)
    buffer.put("BIND".toByteArray(Charsets.US_ASCII))
    buffer.putShort(width.toShort())
    buffer.putShort(height.toShort())
    for (y in 0 until height) {
        for (x in 0 until width) {
            val c = scaled.getPixel(x, y)
            val r = (c shr 16) and 0xff
            val g = (c shr 8) and 0xff
            val b = c and 0xff
            buffer.putShort((((r shr 3) shl 11) or ((g shr 2) shl 5) or (b shr 3)).toShort())
        }
    }
    device.sendBin(buffer.array())
}
