package app.shared.core.device

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppConfig
import core.app.common.utils.ByteUtils
import core.app.main.function.dialdesign.DialFileItem.DialItemType
import core.app.main.function.dialround.DialBinaryBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Builds a dial file from the picture at path (scaled to the screen in binInfo, as the dial's
 * background, with a preview of 65 percent of its size) and sends it to device; DIAL_SEND_END
 * false when the picture cannot be read.
 */
suspend fun sendBinDial(binInfo: DialBinInfo, device: BinDialDevice, path: String) {
    val file = withContext(Dispatchers.IO) {
        val picture = BitmapFactory.decodeFile(path) ?: return@withContext null
        val width = binInfo.shape.width()
        val height = binInfo.shape.height()
        val background = Bitmap.createScaledBitmap(picture, width, height, true)
        val preview = Bitmap.createScaledBitmap(picture, maxOf(width * 65 / 100, 1), maxOf(height * 65 / 100, 1), true)
        val builder = DialBinaryBuilder(preview, width, height)
        val at = builder.buffer.size
        builder.buffer = builder.buffer + ByteUtils.bitmapToBytes(background)
        builder.addItem(DialBinaryBuilder.ItemInfo(DialItemType.ITEM_TYPE_NONE, at, 0, 0).apply {
            this.width = width
            this.height = height
        })
        builder.dataLength = builder.buffer.size
        val dialId = System.currentTimeMillis() / 1000
        val folder = File(AppConfig.dialFolder, "custom").apply { mkdirs() }
        File(folder, "$dialId.bin").apply { writeBytes(builder.build(dialId)) }
    }
    if (file == null) {
        EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
    } else {
        device.sendDialFile(file.absolutePath)
    }
}
