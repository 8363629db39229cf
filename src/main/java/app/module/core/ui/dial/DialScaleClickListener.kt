package app.module.core.ui.dial

import android.view.View
import app.core.shared.function.dial.DialScaleItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.dialDesign.DialDesignActivity
import com.dradanor.orunningplus.function.dialDesign.ElementSelectFragment
import com.dradanor.orunningplus.function.dialDesign.ScaleFragment

/**
 * A tap in a row of the square designer: the tapped tile becomes the only chosen one, and the
 * dial takes it: ScaleFragment's tick-scale style, or ElementSelectFragment's elements' colour.
 */
class DialScaleClickListener(
    private val fragment: BaseFragment,
    private val items: List<DialScaleItem>,
    private val adapter: BaseQuickAdapter<*, *>
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = items.getOrNull(position) ?: return
        items.forEach { it.selected = it === item }
        this.adapter.notifyDataSetChanged()
        val designer = fragment.activity as? DialDesignActivity ?: return
        when (fragment) {
            is ScaleFragment -> designer.setScale(position, item)
            is ElementSelectFragment -> designer.applyScaleItem(item)
        }
    }
}
