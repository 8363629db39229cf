package app.base.common.ui.home.today.item

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One card of a Today list: its type picks the card layout, [data] is what the card shows. */
class MultiItem(private val type: Int, var data: Any?) : MultiItemEntity {
    override fun getItemType(): Int = type
}
