package shared.app.core.feature.listener

import android.view.View
import app.core.shared.function.dial.DialScaleItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.dialDesign.DialDesignActivity
import com.dradanor.orunningplus.function.dialDesignRound.DialDesignRoundActivity
import com.dradanor.orunningplus.function.dialDesignRound.ScaleFragment

/**
 * A tap in a row of a dial designer's digit or scale page: the tapped tile becomes the only chosen
 * one, and the dial takes it. row: ROW_COLOR (the square digits' colour), ROW_STYLE (the square
 * digits' style) or ROUND_SCALE (the round dial's tick scale).
 */
class ScaleItemClickListener(
    private val row: Int,
    private val fragment: BaseFragment,
    private val items: List<DialScaleItem>,
    private val adapter: BaseQuickAdapter<*, *>
) : BaseQuickAdapter.OnItemClickListener {

    constructor(fragment: ScaleFragment, items: List<DialScaleItem>, adapter: BaseQuickAdapter<*, *>) :
        this(ROUND_SCALE, fragment, items, adapter)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = items.getOrNull(position) ?: return
        items.forEach { it.selected = it === item }
        this.adapter.notifyDataSetChanged()
        when (row) {
            ROUND_SCALE -> (fragment.activity as? DialDesignRoundActivity)?.let { designer ->
                (designer.presenter.getDialList() + listOfNotNull(designer.currentDialItem)).forEach { it.scaleSerialImg = position }
                designer.circleDialView?.setScaleDial(item.icon1Res)
            }
            ROW_COLOR -> (fragment.activity as? DialDesignActivity)?.setNumberColor(item.color)
            ROW_STYLE -> (fragment.activity as? DialDesignActivity)?.setNumberType(position)
        }
    }

    companion object {
        const val ROW_COLOR = 0
        const val ROW_STYLE = 1
        const val ROUND_SCALE = 2
    }
}
