/*
 * Binds each DataPathCheckedBean to a grid cell: Glide loads its image path with a placeholder and
 * full disk caching, and the check mark shows only when isSelete is true. Taps on the check mark
 * and on the cell container are registered as child clicks, which the activity's item-child
 * listener handles.
 */
package com.dradanor.orunningplus.function.themeColor

import android.widget.ImageView

import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.PreferenceStore

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DataColorBean

class DisplaySetThemeAdapter(layoutResId: Int, data: List<DataPathCheckedBean>) : BaseQuickAdapter<DataPathCheckedBean, BaseViewHolder>(layoutResId, data) {
    var themeColor: DataColorBean? = null
    /**
     * This looks up the theme for the saved "THEME" index, defaulting to 2, through
     * ThemeColorProvider and stores it in themeColor.
     */
    fun loadThemeColor() {
        val theme = PreferenceStore.getInt("THEME", 2)
        themeColor = ThemeColorProvider.getThemeColor(theme)
    }

    override fun convert(holder: BaseViewHolder, item: DataPathCheckedBean?) {
        val ivImgThemeColor: ImageView = holder.getView(R.id.iv_img_theme_color)
        val viewById = holder.getView<ImageView>(R.id.img_theme_color_checked)
        // A null item or a null flag counts as unselected, so the check mark is hidden.
        val isSelete = item?.isSelete ?: false
        if (isSelete) {
            holder.setVisible(R.id.img_theme_color_checked, true)
        } else {
            holder.setVisible(R.id.img_theme_color_checked, false)

        }
        // A null item gets neither an image load nor click targets.
        if (item != null) {
            Glide.with(OSportApplciation.appContext())
                    .load(item.imagePath)
                    .placeholder(R.mipmap.connect_searching)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImgThemeColor)
            holder.addOnClickListener(R.id.img_theme_color_checked, R.id.rl_clocks)
        }

    }

}
