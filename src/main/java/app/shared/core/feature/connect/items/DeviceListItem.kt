package app.shared.core.feature.connect.items

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A device row of the device picker (row type 1), with a grid of its details. */
class DeviceListItem : MultiItemEntity {
    override fun getItemType(): Int = 1
}
