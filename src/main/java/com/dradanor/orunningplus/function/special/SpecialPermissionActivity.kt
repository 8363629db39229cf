/*
 * Shows the special-permission settings screen and colours its toolbar, title, text, background
 * and back icon from the theme that getThemeColor and getBackGroundColorLists return. All the
 * styling happens in initView, and the other lifecycle hooks are empty. Every colour falls back to
 * R.color.white when its theme string is null or empty; otherwise it is parsed with
 * Color.parseColor.
 */
package com.dradanor.orunningplus.function.special

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import kotlinx.android.synthetic.main.activity_special_permission.*

class SpecialPermissionActivity : BaseActivity(){


    override fun getLayoutId(): Int {
        return R.layout.activity_special_permission
    }
    override fun initView() {
        initToolbar(getString(R.string.settings_special_permission)!!,true)
        val bean = getThemeColor()
        // Text and background colouring run only when the theme has a globalTextColor. With a null
        // bean or a null field, these views keep their layout colours.
        if(bean?.globalTextColor!=null){
            // The toolbar is skipped only when AppConfig is enabled and the theme is named
            // "white". In every other case the toolbar background and title colour are both set.
            if (!(AppConfig.instance().isEnabled() && bean?.themeName == "white")){
                toolbar!!.setBackgroundColor(if (bean?.navBackColor == "" || TextUtils.isEmpty(bean?.navBackColor)) resources.getColor(
                        R.color.white
                ) else Color.parseColor(bean?.navBackColor))
                toolbar_title.setTextColor(if (bean?.globalTextColor == "" || TextUtils.isEmpty(bean?.globalTextColor)) resources.getColor(
                    R.color.white
                ) else Color.parseColor(bean?.globalTextColor))
            }
            tv_special.setTextColor(if (bean?.globalTextColor == "" || TextUtils.isEmpty(bean?.globalTextColor)) resources.getColor(
                R.color.white
            ) else Color.parseColor(bean?.globalTextColor))
            // Two colours give a gradient background, otherwise the first colour is used as a solid background
            val list=getBackGroundColorLists()
            if (list!=null && list.size==2){
                val mColors = intArrayOf(
                    if (getBackGroundColorLists()?.get(0) == "" || TextUtils.isEmpty(getBackGroundColorLists()?.get(0))) resources.getColor(
                        R.color.white
                    ) else Color.parseColor(getBackGroundColorLists()?.get(0)),
                    if (getBackGroundColorLists()?.get(1) == "" || TextUtils.isEmpty(getBackGroundColorLists()?.get(1))) resources.getColor(
                        R.color.white
                    ) else Color.parseColor(getBackGroundColorLists()?.get(1)))
                // LEFT_RIGHT puts the first colour at the left edge and the second at the right.
                val bgDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mColors)
                ll_special_bgk.background=bgDrawable
            }else{
                // For a null or empty list, getOrNull(0) gives null, which TextUtils.isEmpty
                // treats as empty, so the background is white. With three or more entries, only
                // the first one is used.
                ll_special_bgk.setBackgroundColor(if (getBackGroundColorLists()?.getOrNull(0) == "" || TextUtils.isEmpty(getBackGroundColorLists()?.getOrNull(0))) resources.getColor(
                    R.color.white
                ) else Color.parseColor(getBackGroundColorLists()?.get(0)))
            }

        }
        // The back-icon tint does not depend on the globalTextColor check, and it is skipped for
        // the "white" theme whatever AppConfig says.
        if(bean?.navImageColor!=null){
            if(bean?.themeName != "white"){
                iv_back.setColorFilter(if (bean?.navImageColor == ""||TextUtils.isEmpty(bean?.navImageColor)) resources.getColor(R.color.white) else Color.parseColor(bean?.navImageColor))
            }

        }
    }

    // This screen loads no data and handles no clicks.
    override fun initData() {

    }
    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }



}
