package core.app.main.function.dialround

import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.dialDesignRound.DialDesignRoundActivity
import com.dradanor.orunningplus.view.CircleDialCustomView
import com.dradanor.orunningplus.view.scrollPickerView.adapter.ScrollPickerAdapter

/**
 * The round designer's picker stopped on a layout: its dial view becomes the one the push builds
 * from, and the design takes its kind and element count.
 */
class DialScrolledListener(private val activity: DialDesignRoundActivity) : ScrollPickerAdapter.OnScrolledListener {
    override fun onScrolled(currentItemView: View, position: Int) {
        val layout = activity.presenter.getItemData().getOrNull(position) ?: return
        activity.circleDialView = currentItemView.findViewById<CircleDialCustomView>(R.id.round_dial_design_item_view)
        activity.currentDialItem?.apply {
            pointer = layout.pointer
            pointerElementsCount = layout.pointerElementsCount
            numberElementsCount = layout.numberElementsCount
        }
        activity.mainFragment?.refreshDialElements()
    }
}
