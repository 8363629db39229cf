/*
 * Binds each dial entry into a list row: an optional icon, a background image and an edit label.
 * On every bind it reapplies the stored theme and reads the first stored ZdDialInfo to choose a
 * placeholder cover by screen type. It then either loads the entry's url through Glide, caching
 * only when the url fully matches a pattern, or loads the cover itself.
 */
package com.dradanor.orunningplus.function.dialSelect

import android.view.View
import android.widget.ImageView
import com.dradanor.orunningplus.function.dialSelect.DialItemEntity
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.vicpin.krealmextensions.queryFirst
import java.util.regex.Pattern

class DialSelectAdapter(layoutResId: Int, data: List<Any>) :BaseQuickAdapter<Any,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // The cast is unchecked: an item of another type throws ClassCastException, while null
        // leaves dialItem null and leads to the cover branch.
        val dialItem=item as DialItemEntity?
        helper?.let {

            val iv=it.getView<ImageView>(R.id.img_dial_select_item_icon)
            dialItem?.iconRes?.let {iconRes->
                if(iconRes!=0) {
                    helper.setImageResource(R.id.img_dial_select_item_icon, iconRes)
                }
            }
            // With no stored value, theme 2 is applied.
            val theme = PreferenceStore.getInt("THEME", 2)
            ThemeColorProvider.setThemeColor(theme)

            val iv_history_select_watchface_background=it.getView<ImageView>(R.id.dial_design_item_bg)
            // When nothing is stored, a fresh unsaved ZdDialInfo with a new id is used only to
            // read its default screenType.
            var zdDialInfo = ZdDialInfo().queryFirst()
            if (null == zdDialInfo) {
                zdDialInfo = ZdDialInfo()
                zdDialInfo.id = zdDialInfo.incrementaID()
            }
            val dialType = zdDialInfo.screenType
            // screenType 0 selects the scale cover; any other value selects the round gray one.
            val coverId = if (dialType==0) R.mipmap.dial_design_scale_item_bg else R.mipmap.dial_design_round_dial_gray_bg
            //有地址时加载该缩略图，网络地址走缓存，其他地址不缓存
            val drawableDialPortUrl=dialItem?.url
            // Any non-empty url hides the icon view, whether or not it matches the pattern.
            if(dialItem!=null&& drawableDialPortUrl!=null && !drawableDialPortUrl.isEmpty() ){
                iv.visibility=View.GONE
                AppLogger.log("加载的地址：" + dialItem.url)
                val adRegularExpression = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                        .plus("\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)")
                // Trimming with c <= ' ' drops spaces and control characters at both ends, so "
                // abc " is tested as "abc".
                val pattern = Pattern.compile(adRegularExpression.trim { c -> c <= ' ' });
                val trim = drawableDialPortUrl.trim { c -> c <= ' ' }
                val matcher = pattern.matcher(trim)
                // matches() needs the whole trimmed string to fit the pattern, not just part of
                // it.
                val matches = matcher.matches()

                var isWebUrl=false
                if(matches){
                    isWebUrl=true
                }else{
                    isWebUrl=false
                }

                // Glide loads the untrimmed url; when isWebUrl is false, memory and disk caches
                // are both bypassed.
                Glide.with(OSportApplciation.appContext()).load(dialItem.url).skipMemoryCache(!isWebUrl).diskCacheStrategy(
                        if (isWebUrl) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE).placeholder(coverId).into(iv_history_select_watchface_background)
            }else{
                Glide.with(OSportApplciation.appContext()).load(coverId).skipMemoryCache(true).diskCacheStrategy(
                        DiskCacheStrategy.NONE).placeholder(coverId).into(iv_history_select_watchface_background)
                iv.visibility=View.VISIBLE
            }
            // Only editable == 1 shows the label; addOnClickListener routes its taps to the
            // adapter's child-click listener.
            if(dialItem?.editable==1){
                helper.setVisible(R.id.tv_dial_select_item_edit,true)
                helper.setText(R.id.tv_dial_select_item_edit,R.string.reminders_edit)
                helper.addOnClickListener(R.id.tv_dial_select_item_edit)
            }else{
                helper.setVisible(R.id.tv_dial_select_item_edit,false)
            }
        }
    }
}
