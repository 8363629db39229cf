/*
 * Binds each picker entry's data into the dial view of item_round_dial_design and marks which
 * entry is selected. onBindView copies the layout, background and elements, and sets the hands and
 * number colour only when they are set. updateView changes only the item's scale and alpha, so it
 * keeps what onBindView set.
 */
package core.app.main.function.dialround

import android.view.View
import app.base.core.bean.dial.DialDesignEntity
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.view.CircleDialCustomView
import com.dradanor.orunningplus.view.scrollPickerView.adapter.ScrollPickerAdapter

/** Shows a dial of the round designer's picker as a CircleDialCustomView; the selected one at full size. */
class DialItemViewProvider : ScrollPickerAdapter.ViewProvider<DialDesignEntity> {
    override fun resLayout() = R.layout.item_round_dial_design

    override fun onBindView(view: View, itemData: DialDesignEntity?) {
        val dial = view.findViewById<CircleDialCustomView>(R.id.round_dial_design_item_view)
        val item = itemData ?: return
        // The count comes from the field of the dial's kind: pointer true with
        // pointerElementsCount 3 gives setLayout(true, 3).
        dial.setLayout(item.pointer, if (item.pointer) item.pointerElementsCount else item.numberElementsCount)
        dial.setDialBg(item.dialBg)
        dial.setDialElementList(item.elements)
        // 0 means nothing was chosen, so the view keeps whatever it already had for these three.
        if (item.pointerHourIcon != 0) dial.setPointerDialHour(item.pointerHourIcon)
        if (item.pointerSecondIcon != 0) dial.setPointerDialSecond(item.pointerSecondIcon)
        if (item.numberColor != 0) dial.setNumDialNumColor(item.numberColor)
        dial.showDialScale(item.pointer)
    }

    override fun updateView(itemView: View, isSelected: Boolean) {
        // Unselected entries show at 80% size and 60% opacity.
        val scale = if (isSelected) 1f else 0.8f
        itemView.scaleX = scale
        itemView.scaleY = scale
        itemView.alpha = if (isSelected) 1f else 0.6f
    }
}
