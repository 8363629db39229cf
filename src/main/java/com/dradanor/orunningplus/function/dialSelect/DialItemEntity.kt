package com.dradanor.orunningplus.function.dialSelect

/**
 * A dial on the watch as the dial lists show it. type: 0 a preset dial, 1 a dial of the online
 * dial list (its online id is id with bit 31 set), 2 a dial the user designed (editable 1; id is
 * its dial id). isChecked marks the dial the watch shows.
 */
class DialItemEntity(
    var id: Long = -1L,
    var type: Int = 0,
    var iconRes: Int = 0,
    var dialPreviewPath: String? = null,
    var editable: Int = 0,
    var isChecked: Boolean = false
) {
    /** The preview picture's address. */
    val url: String? get() = dialPreviewPath

    override fun toString() = "DialItemEntity(id=$id, type=$type, dialPreviewPath=$dialPreviewPath, editable=$editable, isChecked=$isChecked)"
}
