/*
 * Binds each language row from a string array, showing entry 0 as the label and using entry 2 as
 * the tag that decides the tick. Every bind rereads the stored language choice and the current
 * theme colour, so a notifyDataSetChanged from the settings screen is enough to refresh the ticks
 * and the text colour.
 */
package com.dradanor.orunningplus.function.language

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.PreferenceStore

class LanguageAdapter(layoutResId: Int, data: List<Array<String>>) :
    BaseQuickAdapter<Array<String>, BaseViewHolder>(layoutResId, data) {

    /**
     * Replaced on every bind with the colour set for the stored "THEME" mode, which defaults to 2.
     */
    private var themeColor: DataColorBean? = null

    override fun convert(helper: BaseViewHolder?, item: Array<String>?) {

        helper?.setText(R.id.tv_language, item?.get(0))

        val ivOk = helper?.getView<ImageView>(R.id.iv_ok)


        val languageType = item?.get(2).toString()

        //默认选择的语言状态时自动及系统
        val appLanguage =
            PreferenceStore.getString("APP_LANGUAGE", "auto")
        // The tick appears whenever the stored value contains this row's tag as a substring, so
        // the default "auto" ticks only rows whose tag occurs within it.
        if (appLanguage.contains(languageType)) {
            ivOk?.setVisibility(View.VISIBLE)
        } else {
            ivOk?.setVisibility(View.GONE)
        }



        val themeMode: Int = PreferenceStore.getInt("THEME", 2)
        themeColor = ThemeColorProvider.defaultModel.getThemeColor(themeMode)


        if (themeColor?.globalTextColor != null && helper != null) {
            val textColor = themeColor?.globalTextColor
            helper.setTextColor(
                R.id.tv_language,
                if (textColor == "" && TextUtils.isEmpty(textColor)) Color.WHITE else Color.parseColor(textColor)
            )
        }

    }

}
