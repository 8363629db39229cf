/*
 * Lets the user pick the app language from an automatic row above a list built from
 * AppData.languageList. Each choice writes "APP_LANGUAGE", applies it, and then refreshes both the
 * automatic tick and the list ticks. Theme colours from the base activity tint the toolbar, the
 * text, the background and the back icon. applyLanguage restarts the app only when the language
 * really changed.
 */
package com.dradanor.orunningplus.function.language

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.data.AppData
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.language.LanguageUtils
import kotlinx.android.synthetic.main.activity_language_set.*

class LanguageSetActivity : BaseActivity() {
    // Declared lateinit because it is assigned in initView after the automatic row's click
    // listener is set. That listener only runs on a later tap, by which point the adapter exists.
    private lateinit var languageAdapter: LanguageAdapter
    override fun getLayoutId(): Int = R.layout.activity_language_set

    override fun initData() {

    }

    override fun initInfo() {
    }

    override fun initView() {
        //默认选择的语言状态是系统
        val appLanguage = PreferenceStore.getString("APP_LANGUAGE", "auto")
        // The automatic tick shows only for the exact value "auto", unlike the adapter's substring
        // test.
        if (appLanguage == "auto") {
            iv_ok.setVisibility(View.VISIBLE)
        } else {
            iv_ok.setVisibility(View.GONE)
        }
        //设置自动的点击事件
        rl_auto.setOnClickListener {
            PreferenceStore.put("APP_LANGUAGE", "auto")
            applyLanguage()
            iv_ok.setVisibility(View.VISIBLE)
            // Redraws every list row so their ticks clear, since the adapter rereads the stored
            // value on each bind.
            languageAdapter.notifyDataSetChanged()
        }

        //RecyclerView
        languageAdapter = LanguageAdapter(R.layout.item_language, AppData.languageList)
        //设置动画
        languageAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        // A row click stores the row's tag (entry 2) and applies it as the automatic row does; the
        // ticks then follow "APP_LANGUAGE".
        languageAdapter.setOnItemClickListener { adapter, view, position ->
            PreferenceStore.put("APP_LANGUAGE", languageAdapter.data[position][2])
            applyLanguage()
            // The automatic tick lives outside the RecyclerView, so it is hidden directly.
            iv_ok.setVisibility(View.GONE)
            //刷新数据
            languageAdapter.notifyDataSetChanged()
        }

        rv_language.layoutManager = LinearLayoutManager(this)
        rv_language.adapter = languageAdapter

        initToolbar(getString(R.string.setting_language), true)

        //config theme
        val globalTextColor = getThemeColor()?.globalTextColor
        // Theming runs only when the theme defines a global text colour. The toolbar is recoloured
        // unless the theme is "white" and the white-theme setting is on, in which case it keeps
        // its layout colours.
        globalTextColor?.run {
            val useWhiteTheme: Boolean = AppConfig.getInstance().getUseWhiteTheme()
            if (getThemeColor()?.themeName == "white" && useWhiteTheme
            ) {

            } else {
                val navBackColor = getThemeColor()?.navBackColor
                toolbar.setBackgroundColor(
                    if (TextUtils.isEmpty(navBackColor)) Color.WHITE
                    else Color.parseColor(navBackColor)
                )

                val titleColor = getThemeColor()?.globalTextColor
                toolbar_title.setTextColor(
                    if (titleColor == "" && TextUtils.isEmpty(titleColor)) Color.WHITE
                    else Color.parseColor(titleColor)
                )
            }

            val textColor = getThemeColor()?.globalTextColor
            tv_language.setTextColor(
                if (textColor == "" && TextUtils.isEmpty(textColor)) Color.WHITE
                else Color.parseColor(textColor)
            )
            // Exactly two colours give a left-to-right gradient. Any other count, including a null
            // list, falls back to the first colour, or to white when there is none.
            val backGroundColors = getBackGroundColorLists()
            if (backGroundColors != null && backGroundColors.size == 2) {
                val firstColor = backGroundColors[0]
                val secondColor = backGroundColors[1]
                // Each colour becomes white only when its string is empty; any other string goes
                // to Color.parseColor.
                val colors = intArrayOf(
                    if (firstColor == "" && TextUtils.isEmpty(firstColor)) Color.WHITE
                    else Color.parseColor(firstColor),
                    if (secondColor == "" && TextUtils.isEmpty(secondColor)) Color.WHITE
                    else Color.parseColor(secondColor)
                )
                val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                ll_language_bgk.background = gd
            } else {
                val firstColor = backGroundColors?.getOrNull(0)
                ll_language_bgk.setBackgroundColor(
                    if (TextUtils.isEmpty(firstColor)) Color.WHITE
                    else Color.parseColor(firstColor)
                )
            }
        }

        val navImageColor = getThemeColor()?.navImageColor
        navImageColor?.run {
            val themeColor = getThemeColor()
            // The back icon is tinted only for non-white themes.
            if (themeColor?.themeName != "white") {
                val imageColor = getThemeColor()?.navImageColor
                iv_back.setColorFilter(
                    if (imageColor != "" || !TextUtils.isEmpty(imageColor)) Color.parseColor(imageColor)
                    else Color.WHITE
                )
            }
        }

    }


    private fun applyLanguage() {
        //修改系统语言
        val languageChanged = LanguageUtils.updateLanguage(this)
        DeviceManager.getInstance().refreshLanguage(0)
        val currentLanguage = LanguageUtils.getCurrentLanguage()
        AppLogger.logger.log("当前app语言 $currentLanguage ")
        // Without a change the app is not restarted, so picking the current language again only
        // refreshes the device and logs.
        if (languageChanged) {
            reStartAPP()
        }
    }

    override fun onClick(v: View) {
    }

}
