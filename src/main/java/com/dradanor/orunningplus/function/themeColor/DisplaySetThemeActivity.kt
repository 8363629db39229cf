/*
 * Shows a two-column grid of theme previews and saves the one the user picks as the "THEME"
 * preference, then restarts the app into MainActivity. initView starts an asynchronous theme fetch
 * first, then styles the toolbar and background from the current theme, then builds the adapter
 * over an empty list. When the fetch succeeds, the stored DataColorBean records are replaced with
 * the server's, and themeNames and data get one entry per theme, with the saved index ticked. A
 * tap ticks that cell and records its index in checkedPosition, which the confirm button persists.
 */
package com.dradanor.orunningplus.function.themeColor

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import app.base.core.helper.AppRestarter
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.RetrofitFactory

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.function.main.MainActivity
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.save

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_display_set_theme.*

class DisplaySetThemeActivity : BaseActivity() {
    override fun initInfo() {
    }
    override fun onClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_display_set_theme
    }

    override fun initView() {
        requestThemeColor()
        initToolbar(getString(R.string.dispaly_them), true)
        themeColor()
        // This saves checkedPosition under "THEME" and restarts the app. With no tap,
        // checkedPosition still holds the saved value, so confirming re-saves the current theme.
        tv_display_set_theme_negtive_positive.setOnClickListener {
            PreferenceStore.put("THEME", checkedPosition)
            AppRestarter.getInstance().restart()
            startToNewTask(MainActivity::class.java)
        }
        setDisplayThemeAdapter()

    }


    override fun initData() {

    }
    // A null or empty colour string falls back to white; any other string goes to
    // Color.parseColor. The toolbar is left alone when white mode is on and the theme is named
    // "white". The back icon is not tinted for a theme named "white".
    fun themeColor() {
        if (getThemeColor()?.globalTextColor != null) {
            if (!(AppConfig.getInstance().isWhiteMode() && getThemeColor()?.themeName == "white")) {
                val navBackColor = getThemeColor()?.navBackColor
                toolbar.setBackgroundColor(if (navBackColor == "" || TextUtils.isEmpty(navBackColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(navBackColor))
                val globalTextColor = getThemeColor()?.globalTextColor
                toolbar_title.setTextColor(if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(globalTextColor))
            }
            val colors = IntArray(2)
            // For example, ["#112233", "#445566"] gives a left-to-right gradient. Any other size
            // uses only the first entry as a solid colour, and a null or empty list yields white
            // through getOrNull.
            if (getBackGroundColorLists()?.size == 2) {
                val startColor = getBackGroundColorLists()?.get(0)
                colors[0] = if (startColor == "" && TextUtils.isEmpty(startColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(startColor)
                val endColor = getBackGroundColorLists()?.get(1)
                colors[1] = if (endColor == "" && TextUtils.isEmpty(endColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(endColor)
                val gradientDrawable = GradientDrawable(
                        (GradientDrawable.Orientation.LEFT_RIGHT),
                        colors)
                ll_display_set_theme_bgk.background = gradientDrawable
            } else {
                val backgroundColor = getBackGroundColorLists()?.getOrNull(0)
                ll_display_set_theme_bgk.setBackgroundColor(if (backgroundColor == "" || TextUtils.isEmpty(backgroundColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(backgroundColor))
            }
        }
        if (getThemeColor()?.navImageColor != null) {
            if (getThemeColor()?.themeName != "white") {
                iv_back.setColorFilter(if (getThemeColor()?.navImageColor == "") ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.navImageColor))
            }
        }
    }
    // This starts as the saved "THEME" index, or 2 when none is saved. Only a cell tap changes it.
    var checkedPosition=PreferenceStore.getInt("THEME", 2)
    @SuppressLint("CheckResult", "SimpleDateFormat")
    private fun requestThemeColor() {
        val baseUrl = OSportApplciation.firebaseRemoteConfig.getString("otav2_url")
        // The fetch is skipped when the Remote Config value "otav2_url" is empty or does not start
        // with "http". Any "https" URL also passes that check.
        if (!(baseUrl.isEmpty() || !(baseUrl.startsWith("http") or baseUrl.startsWith("https")))) {
            RetrofitFactory.createRetrofit(baseUrl)
                    .create(ThemeService::class.java)
                    .requestDial(ColorUtils.packageName(this),ColorUtils.versionCode(this).toString(),"1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A response with null data changes nothing: the stored themes and the
                        // grid stay as they were.
                        val data = it.data
                        if(data != null){
                            // replace all stored themes with the ones from the server
                            DataColorBean().deleteAll()
                            data.forEach {
                                it.save()
                            }
                            (0 until data.size).forEach {
                                // themeNames sets how many cells the click handler rebuilds, one per
                                // theme name.
                                themeNames.add(data[it].themeName!!)
                            }
                            (0 until themeNames.toList().size).forEach {
                                // The cell whose index equals the saved theme starts ticked. For
                                // example, with lastSeleted 2 and four themes the flags are false,
                                // false, true, false.
                                if (it == lastSeleted) {
                                    this.data.add(DataPathCheckedBean(data[it].imagePath, true))
                                } else {
                                    this.data.add(DataPathCheckedBean(data[it].imagePath, false))
                                }
                            }
                            this.data
                            displaySetThemeAdapter?.setNewData(this.data)
                            // This records when the last successful theme fetch happened, in
                            // milliseconds.
                            PreferenceStore.put("FIRM_CHECK_TIME",System.currentTimeMillis())
                        }
                    },{
                        // Errors are only logged, so the grid stays empty.
                        AppLogger.log("key 测试失败 " + it.message)
                    },{
                        AppLogger.log("key 测试完成")
                    })
        }
    }
    // This list is passed to the adapter at construction and again through setNewData. The click
    // handler refills this same list in place before calling notifyDataSetChanged.
    var data: MutableList<DataPathCheckedBean> = mutableListOf()
    var displaySetThemeAdapter: DisplaySetThemeAdapter? = null
    var currType = PreferenceStore.getInt("TODAY_TYPE", 3)
    // This is read once when the activity is created. The tap handler uses it to clear the
    // originally saved cell's tick.
    var lastSeleted = PreferenceStore.getInt("THEME", 2)
    private var mLayoutManager: LinearLayoutManager? = null
    private fun setDisplayThemeAdapter() {
        // The adapter starts empty; the fetch callback fills it later.
        data.clear()
        // Snapshot taken when the adapter is built; the click handler reads image paths by index
        // from the themes stored at the time of the tap.
        val allThemeColor = DataColorBean().queryAll().toList()
        val size = allThemeColor.size
        displaySetThemeAdapter = DisplaySetThemeAdapter(R.layout.item_theme_color, data)
        displaySetThemeAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // For example, with saved theme 2 and a tap on position 0, cell 2 loses its tick, cell 0
        // gains it, and checkedPosition becomes 0. The list is then rebuilt with only index 0
        // true.
        displaySetThemeAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val data = displaySetThemeAdapter?.data
            if (data != null) {
                val data2Size = data.size
                // The untick only happens when lastSeleted falls within 0 until the list size.
                if((lastSeleted>=0) and (data2Size> lastSeleted)){
                    data[lastSeleted].isSelete = false
                }
                data[position].isSelete = true
                checkedPosition=position
                // Rebuilds this.data in place from the stored themes, then notifies the adapter.
                val allThemeColor = DataColorBean().queryAll().toList()
                this.data.clear()
                (0 until themeNames.toList().size).forEach {index->
                    if (index == position) {
                        this.data.add(DataPathCheckedBean(allThemeColor[index].imagePath, true))
                    } else {
                        this.data.add(DataPathCheckedBean(allThemeColor[index].imagePath, false))
                    }
                }
                displaySetThemeAdapter?.notifyDataSetChanged()
            }
        }
        // The grid has two columns.
        rv_dial.layoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically() = true

        }
        rv_dial.adapter = displaySetThemeAdapter
    }
    // This is filled on each successful fetch with one name per theme. Its size bounds the loops
    // that build data.
    var themeNames = mutableListOf<String>()
}
