package app.shared.core.feature.connect.items

import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity

/** A group heading of the device picker (row type 0); tapping it shows or hides its devices. */
class DeviceTitleItem(private val devices: MutableList<DeviceListItem> = mutableListOf()) :
    MultiItemEntity, IExpandable<MultiItemEntity> {
    private var open = false

    /** Whether the group's devices are shown below it. */
    val expanded: Boolean
        get() = open

    override fun getItemType(): Int = 0

    override fun isExpanded(): Boolean = open

    override fun setExpanded(expanded: Boolean) {
        open = expanded
    }

    override fun getSubItems(): List<MultiItemEntity> = devices
}
