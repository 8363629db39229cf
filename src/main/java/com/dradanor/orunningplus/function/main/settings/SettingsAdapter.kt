/*
 * Binds each settings row from a SettingItem: icon, label, a label color that DataColorLoader
 * writes into a shared reference, and a SwitchButton wired to a SettingSwitchListener for that
 * item. Rows with a switch show it with the item's isEnable state and hide the arrow; rows without
 * one hide the switch and show the arrow. The firmware row, recognized by its localized label,
 * shows an update badge when firm_check_new_version is true.
 */
package com.dradanor.orunningplus.function.main.settings

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import app.common.core.feature.main.settings.DataColorLoader
import app.common.core.feature.main.settings.SettingSwitchListener
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.SettingItem
import com.suke.widget.SwitchButton
import kotlin.jvm.internal.Ref

class SettingsAdapter(layoutResId: Int, data: MutableList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {

        // Any item that is not a SettingItem makes this cast throw ClassCastException, while a
        // null item skips all binding.
        var item = item as SettingItem?

        // filled in by the color loader with the current theme colors
        val dataColorRef = Ref.ObjectRef<DataColorBean?>()
        // Starting at null means the color step is skipped when the loader provides no colors.
        dataColorRef.element = null

        val colorLoader = DataColorLoader(dataColorRef)

        item?.let {
            helper?.setImageResource(R.id.iv_icon, it.recuseId)
            helper?.setText(R.id.tv_name, it.itemText)
            colorLoader.load()
            if(dataColorRef.element?.globalTextColor != null){
                // An empty color string falls back to white; any other value must be a string
                // Color.parseColor accepts, such as "#FFFFFF".
                helper?.setTextColor(R.id.tv_name, if(dataColorRef.element?.globalTextColor == "" && TextUtils.isEmpty(dataColorRef.element?.globalTextColor)) Color.WHITE else Color.parseColor(dataColorRef.element?.globalTextColor))
                SharedPrefUtils.getBoolean("customization_ic",false)
            }
            val sb_item = helper?.getView<View>(R.id.sb_item) as SwitchButton
            val listener = SettingSwitchListener(it)
            sb_item.setOnCheckedChangeListener(listener)
            if (it.isShowSwitch) {
                sb_item.visibility = View.VISIBLE
                sb_item.isChecked = it.isEnable
                helper?.setGone(R.id.iv_arrow, false)
            } else {
                sb_item.visibility = View.GONE
                helper?.setGone(R.id.iv_arrow, true)
            }
            // Matching by display text ties this check to the current locale's
            // R.string.settings_firmware value.
            if (it.itemText ==
                OSportApplciation.getContext().resources.getString(R.string.settings_firmware)){
                val hasNewVersion = SharedPrefUtils.getBoolean("firm_check_new_version",false)
                helper?.setGone(R.id.img_setting_item_update, hasNewVersion)
            } else{
                helper?.setGone(R.id.img_setting_item_update, false)
            }
        }
    }
}
