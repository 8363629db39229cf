/*
 * Binds each blood pressure reading to a list row, showing its formatted time and its
 * systolic/diastolic pair, and tints both texts with the current theme's gray text color.
 */
package com.dradanor.orunningplus.function.details.bpDeatails

import android.graphics.Color
import android.text.TextUtils

import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.DataColorBean

class BPDetailsAdapter(layoutId: Int, data: MutableList<BPBean>):BaseQuickAdapter<BPBean, BaseViewHolder>(layoutId, data){
    var themeColor: DataColorBean? = null
    override fun convert(helper: BaseViewHolder, item: BPBean) {
        // item.date must be non-null, or the !! throws while the row is bound.
        helper.setText(R.id.tv_bp_time,DateFormatUtil.dateHelper.format(item.date!!))
        // For example, sbp 120 and dbp 80 display as "120/80".
        helper.setText(R.id.tv_bp_data,item.sbp.toString()+"/"+item.dbp.toString())

        // The theme is read again from the stored "THEME" preference on each bind, with 2 as the
        // default, so rows bound after a theme change use the new colors.
        themeColor = ThemeColorProvider.getThemeColor(PreferenceStore.SharedPrefUtils.getInt("THEME", 2))
        if(themeColor?.globalTextColor!=null){
            // An empty gray color falls back to white.
            helper.setTextColor(R.id.tv_bp_time,if (themeColor?.grayTextColor == "" && TextUtils.isEmpty(themeColor?.grayTextColor)) Color.WHITE else Color.parseColor(themeColor?.grayTextColor))
            helper.setTextColor(R.id.tv_bp_data,if (themeColor?.grayTextColor == "" && TextUtils.isEmpty(themeColor?.grayTextColor)) Color.WHITE else Color.parseColor(themeColor?.grayTextColor))
        }
    }

}
