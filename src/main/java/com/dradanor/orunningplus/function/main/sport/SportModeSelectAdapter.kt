/*
 * Binds one sport type cell in a picker. The icon comes from the item's selected or normal
 * resource id, the label from modelTypeStr, and the label color from the current theme's
 * globalTextColor, read on every bind.
 */
package com.dradanor.orunningplus.function.main.sport

import android.graphics.Color
import android.text.TextUtils
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.PreferenceStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.SportModelItem

class SportModeSelectAdapter(layoutResId: Int, data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    var themeColorBean: DataColorBean? = null
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        item as SportModelItem
        if (item.isSelect) {
            helper?.setImageResource(R.id.iv_sport_type, item.selectRecuseId)
        } else {
            helper?.setImageResource(R.id.iv_sport_type, item.recuseId)
        }
        helper?.setText(R.id.tv_sport_type, item.modelTypeStr)
        themeColorBean = ThemeColorProvider.getThemeColor(PreferenceStore.getInt("THEME", 2))
        if (themeColorBean?.globalTextColor != null) {
            // White is used only for an empty string, since both checks must hold. Any other
            // non-null value goes to Color.parseColor, which throws IllegalArgumentException for
            // text it cannot parse.
            helper?.setTextColor(R.id.tv_sport_type, if (themeColorBean?.globalTextColor == "" && TextUtils.isEmpty(themeColorBean?.globalTextColor)) Color.WHITE else Color.parseColor(themeColorBean?.globalTextColor))
        }
    }
}
