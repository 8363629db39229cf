/*
 * Binds saved custom dials to list rows. Each row shows the dial's preview image and takes its
 * background and edit-label colour from the theme picked once at construction. Taps on its edit
 * and delete views are reported as child clicks.
 */
package com.dradanor.orunningplus.function.dialBg

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.ZdDialCustomEntity

class DialBgCustomAdapter(
    layout: Int,
    data: List<ZdDialCustomEntity>
) : BaseQuickAdapter<ZdDialCustomEntity, BaseViewHolder>(
    layout,
    data
) {
    var themeColor: DataColorBean? = null

    /**
     * The theme index comes from the THEME preference and is 2 when unset. It is read once, so a
     * theme change applies only to adapters created afterwards.
     */
    init {
        val theme = SharedPrefUtils.getInt("THEME", 2)
        themeColor = ThemeColorProvider.getThemeColor(theme)
    }

    override fun convert(bd: BaseViewHolder?, item: ZdDialCustomEntity?) {
        if (bd == null) return
        val imageView: ImageView = bd.getView(R.id.img_dial_bg_item_custom_icon)
        bd.addOnClickListener(R.id.tv_dial_bg_custom_item_edit)
        bd.addOnClickListener(R.id.tv_dial_bg_custom_item_delete)
        // This grey is used when the theme gives no light background colour. An empty theme value
        // gives white, and any other string must be a format Color.parseColor accepts, or it
        // throws.
        var bgColor = "#96a2b0"
        val devBgColor: LinearLayout = bd.getView(R.id.ll_dial_bg_item_custom)
            if (themeColor?.lightWhiteBackColor != null) {
                bgColor = themeColor?.lightWhiteBackColor!!
            }
            devBgColor?.setBackgroundColor(
                if (bgColor == "" || TextUtils.isEmpty(bgColor)) Color.WHITE else Color.parseColor(
                    bgColor
                )
            )

            val globalTextColor = themeColor?.globalTextColor
            bd?.setTextColor(
                R.id.tv_dial_bg_custom_item_edit,
                if (globalTextColor == "" || TextUtils.isEmpty(globalTextColor)) Color.WHITE else Color.parseColor(globalTextColor)
            )

        // Memory and disk caching are both off, so each bind reads the preview from its source
        // again; a null item or path ends in the error icon.
        Glide.with(OSportApplciation.getContext()).load(item?.dialPreViewImg).skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.dial_select_icon).into(imageView)
    }

}
