package com.dradanor.core.function.dialdesign

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.function.dialDesign.ElementSelectFragment

/**
 * A tap on an element of the square designer's element page: it is chosen or let go, as long as
 * no more are chosen than the dial takes (a pointer dial its own count, a digital dial by its
 * layout, as MainFragment counts it); the dial then shows the chosen ones.
 */
class DialElementClickListener(private val fragment: ElementSelectFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val items = fragment.dialElementList
        val item = items.getOrNull(position) ?: return
        val entity = fragment.dialDesignEntity
        val limit = if (entity.isCustom) fragment.elementCount else DIGITAL_LIMITS.getOrElse(fragment.elementCount) { 0 }
        if (!item.isSelected && items.count { it.isSelected } >= limit) return
        item.isSelected = !item.isSelected
        adapter.notifyItemChanged(position)
        fragment.dialDesign.setDialElements(items.filter { it.isSelected })
    }

    companion object {
        /** How many elements a digital dial of 0 to 5 places takes (MainFragment.columnCountList). */
        private val DIGITAL_LIMITS = listOf(0, 1, 0, 1, 2, 3)
    }
}
