/*
 * Binds dial scale options to grid cells, each drawn from up to four drawable ids on the item,
 * where 0 means that layer is absent. Every cell is logged when it is bound.
 */
package com.dradanor.orunningplus.function.dialDesign

import app.core.shared.function.dial.DialScaleItem
import com.dradanor.orunningplus.utils.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R

class DialScaleAdapter(layout: Int, data: List<DialScaleItem>) :
    BaseQuickAdapter<DialScaleItem, BaseViewHolder>(layout, data) {
    override fun convert(bd: BaseViewHolder?, item: DialScaleItem?) {
        if (bd != null && item != null) {
            AppLogger.logger.log("item 刷新 " + item)
            val bgRes = item.bgRes
            val icon1Res = item.icon1Res
            val icon2Res = item.icon2Res
            val selectRes = item.selectRes
            val selected = item.selected

            // Each optional layer sets its visibility in both branches, so a recycled cell never
            // keeps a layer from the item it showed before.
            if (bgRes != 0) {
                bd.setGone(R.id.img_dial_design_item_bg, true)
                bd.setImageResource(R.id.img_dial_design_item_bg, bgRes)
            } else {
                bd.setGone(R.id.img_dial_design_item_bg, false)
            }
            // icon1Res is set with no check for 0, unlike the other layers.
            bd.setImageResource(R.id.img_dial_design_item_icon1, icon1Res)
            if (icon2Res != 0) {
                bd.setGone(R.id.img_dial_design_item_icon2, true)
                bd.setImageResource(R.id.img_dial_design_item_icon2, icon2Res)
            } else {
                bd.setGone(R.id.img_dial_design_item_icon2, false)
            }
            // The selection overlay needs both a non-zero selectRes and selected true, e.g. a
            // selected item with selectRes 0 still hides it.
            if (selectRes != 0 && selected) {
                bd.setGone(R.id.img_dial_design_item_select, true)
                bd.setImageResource(R.id.img_dial_design_item_select, selectRes)
            }else{
                bd.setGone(R.id.img_dial_design_item_select, false)

            }
        }
    }


}
