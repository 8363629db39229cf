package unnamed

import android.view.View
import app.core.shared.function.dial.DialScaleItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.function.dialDesign.DialDesignActivity
import com.dradanor.orunningplus.function.dialDesign.PointerFragment

/**
 * A tap in a row of the square designer's hands page: the tapped tile becomes the only chosen one;
 * row 0 (colours) colours the second hand, row 1 (styles) sets the hands' pictures.
 */
class PointerItemClickListener(
    private val row: Int,
    private val fragment: PointerFragment,
    private val items: List<DialScaleItem>,
    private val adapter: BaseQuickAdapter<*, *>
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = items.getOrNull(position) ?: return
        items.forEach { it.selected = it === item }
        this.adapter.notifyDataSetChanged()
        val designer = fragment.activity as? DialDesignActivity ?: return
        if (row == 0) designer.setPointerColor(item.color) else designer.setPointerStyle(position, item)
    }
}
