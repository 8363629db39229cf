package core.app.main.function.dialround

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import core.app.common.utils.ByteUtils
import core.app.main.function.dialdesign.DialFileItem.DialItemType
import java.util.zip.CRC32

/**
 * Builds the file of a designed dial. The file is a 64-byte header, then picture data (each
 * picture as ByteUtils.bitmapToBytes gives it), then one 48-byte record per item. The builder
 * starts with the header's 64 bytes kept free and the preview picture after them; callers append
 * more pictures to buffer and describe them with items. Record layout, multi-byte values low byte
 * first: 0 kind (1 picture, 2 picture set, 3 digit, 4 hand, 5 text value), 1 low byte of the
 * record number, 2-3 type (DialItemType ordinal), 4-5 x, 6-7 y, 8-9 width, 10-11 height,
 * 12-15 data offset, 16-17 count, 18-19 pivot x, 20-21 pivot y, 22 layer, 23 flag; the other
 * bytes are 0xFF. A picture set's data is a table of 8-byte entries (width 2, height 2, offset 4).
 */
class DialBinaryBuilder(preview: Bitmap, val width: Int, val height: Int) {

    /** An item to record: what it shows, where its data starts in buffer, and where it is drawn. */
    class ItemInfo(val type: DialItemType, val offset: Int, val x: Int, val y: Int) {
        var width = 0
        var height = 0
        var pivotX = 0
        var pivotY = 0
        /** How many pictures a picture set holds. */
        var count = 1
    }

    /** Where the hands and centre cap of a hand style are placed: the point of each picture that lies on its pivot. */
    class Position(
        val hourX: Int, val hourY: Int, val minuteX: Int, val minuteY: Int,
        val secondX: Int, val secondY: Int, val centerX: Int, val centerY: Int
    )

    /** The file so far. */
    var buffer: ByteArray = ByteArray(HEADER_SIZE) { 0xFF.toByte() } + ByteUtils.bitmapToBytes(preview)

    /** The item records so far. */
    var itemBytes = ByteArray(0)

    /** The record number of the next item; the header keeps the final count. */
    var sequence = 0

    /** The layer a hand is drawn in; the header keeps the last value as the layer count. */
    var layerIndex = 0

    /** The length of the file up to the end of its background (header offset 40). */
    var dataLength = 0

    val centerX = width / 2
    val centerY = height / 2

    /** Header attribute 1: the preview's width (low half) and height (high half). */
    val field28 = (preview.width and 0xFFFF) or (preview.height shl 16)

    /** Header attribute 2: where the preview's data starts. */
    val field32 = HEADER_SIZE

    /** Where the digit tables of the hour (index 0) and minute (index 1) digits start; -1 until added. */
    private val digitTables = intArrayOf(-1, -1)

    fun addItem(item: ItemInfo) = record(KIND_PICTURE, item, 0)

    /** A picture set (one picture shown at a time, by the watch's value); tint: the watch colours it. */
    fun addIconItem(item: ItemInfo, tint: Boolean) = record(KIND_SET, item, if (tint) 1 else 0)

    /** A hand, turning about its pivot, in layer layerIndex. */
    fun addPointer(item: ItemInfo) = record(KIND_HAND, item, layerIndex)

    /** A digit of the time, drawn from the hour or minute digit pictures (addNumberDigits). */
    fun addSimpleItem(type: DialItemType, minute: Boolean, x: Int, y: Int) {
        val table = digitTables[if (minute) 1 else 0]
        check(table >= 0) { "the ${if (minute) "minute" else "hour"} digits were not added" }
        record(KIND_DIGIT, ItemInfo(type, table, x, y).apply { count = 10 }, if (minute) 1 else 0)
    }

    /** A value the watch writes as text (steps, heart rate ...) at x, y, in color (RGB565 at bytes 36-37). */
    fun addValueItem(type: DialItemType, x: Int, y: Int, color: Int) {
        record(KIND_TEXT, ItemInfo(type, 0, x, y), 0)
        val at = itemBytes.size - RECORD_SIZE
        val rgb565 = ((color shr 19 and 0x1F) shl 11) or ((color shr 10 and 0x3F) shl 5) or (color shr 3 and 0x1F)
        itemBytes[at + 24] = 0
        itemBytes[at + 28] = 0
        short(itemBytes, at + 36, rgb565)
    }

    /** Draws the digits 0 to 9 in color, each digitWidth x digitHeight, and appends them and their table. */
    fun addNumberDigits(minute: Boolean, color: Int, digitWidth: Int, digitHeight: Int) {
        val w = maxOf(digitWidth, 1)
        val h = maxOf(digitHeight, 1)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            textSize = h.toFloat()
            textAlign = Paint.Align.CENTER
        }
        val table = ByteArray(10 * 8)
        for (digit in 0..9) {
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawText(digit.toString(), w / 2f, h - paint.descent(), paint)
            val at = buffer.size
            buffer += ByteUtils.bitmapToBytes(bitmap)
            entry(table, digit * 8, w, h, at)
        }
        digitTables[if (minute) 1 else 0] = buffer.size
        buffer += table
    }

    /** The hand positions of the six hand styles: every style's hands and cap turn about the screen centre. */
    fun getPositions(): List<Position> =
        List(HAND_STYLES) { Position(centerX, centerY, centerX, centerY, centerX, centerY, centerX, centerY) }

    /**
     * The finished file: the records appended, then the header written: checksum (CRC32 of all after
     * the header), "JKDZ", file size, header size, screen size, dialId, centre, attributes, where
     * the records start, dataLength, record count and layer count.
     */
    fun build(dialId: Long): ByteArray {
        val itemStart = buffer.size
        val file = buffer + itemBytes
        val crc = CRC32().apply { update(file, HEADER_SIZE, file.size - HEADER_SIZE) }
        val head = ByteArray(HEADER_SIZE) { 0xFF.toByte() }
        put(head, 0, ByteUtils.intToBytes(crc.value.toInt()))
        "JKDZ".forEachIndexed { i, c -> head[4 + i] = c.code.toByte() }
        put(head, 8, ByteUtils.intToBytes(file.size))
        head[12] = HEADER_SIZE.toByte(); head[13] = 0; head[14] = 1; head[15] = 0
        short(head, 16, width)
        short(head, 18, height)
        put(head, 20, ByteUtils.longToBytes(dialId))
        short(head, 24, centerX)
        short(head, 26, centerY)
        put(head, 28, ByteUtils.intToBytes(field28))
        put(head, 32, ByteUtils.intToBytes(field32))
        put(head, 36, ByteUtils.intToBytes(itemStart))
        put(head, 40, ByteUtils.intToBytes(dataLength))
        short(head, 44, sequence)
        head[46] = 0; head[47] = 0
        short(head, 48, layerIndex)
        System.arraycopy(head, 0, file, 0, HEADER_SIZE)
        return file
    }

    private fun record(kind: Int, item: ItemInfo, flag: Int) {
        val r = ByteArray(RECORD_SIZE) { 0xFF.toByte() }
        r[0] = kind.toByte()
        r[1] = (sequence++).toByte()
        short(r, 2, item.type.ordinal)
        short(r, 4, item.x)
        short(r, 6, item.y)
        short(r, 8, item.width)
        short(r, 10, item.height)
        put(r, 12, ByteUtils.intToBytes(item.offset))
        short(r, 16, item.count)
        short(r, 18, item.pivotX)
        short(r, 20, item.pivotY)
        r[22] = layerIndex.toByte()
        r[23] = flag.toByte()
        itemBytes += r
    }

    private fun entry(table: ByteArray, at: Int, w: Int, h: Int, offset: Int) {
        short(table, at, w)
        short(table, at + 2, h)
        put(table, at + 4, ByteUtils.intToBytes(offset))
    }

    private fun short(target: ByteArray, at: Int, value: Int) {
        target[at] = value.toByte()
        target[at + 1] = (value shr 8).toByte()
    }

    private fun put(target: ByteArray, at: Int, bytes: ByteArray) {
        System.arraycopy(bytes, 0, target, at, minOf(bytes.size, target.size - at))
    }

    companion object {
        const val HEADER_SIZE = 64
        const val RECORD_SIZE = 48
        private const val HAND_STYLES = 6
        private const val KIND_PICTURE = 1
        private const val KIND_SET = 2
        private const val KIND_DIGIT = 3
        private const val KIND_HAND = 4
        private const val KIND_TEXT = 5
    }
}
