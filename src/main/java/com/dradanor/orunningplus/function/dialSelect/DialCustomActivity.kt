/*
 * Shows the custom dial screen. Two entry rows open a design screen or the dial gallery, and a
 * three-column grid shows the custom dials the presenter returns. The presenter is created in
 * initView, which also fetches the list, builds the grid and colours the views from the theme.
 * initData can only work after initView has run. onRestart fetches the list again and swaps it
 * into the adapter, so edits made on the screens opened from here show on return.
 */
package com.dradanor.orunningplus.function.dialSelect

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import app.main.core.function.dial.DialCustomItemChildClickListener
import app.main.core.function.dial.DialCustomPresenter
import app.main.core.function.dial.DialCustomPresenterImpl
import app.main.core.function.dial.DialCustomView
import app.main.core.function.dial.DialItemClickHolder
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.AppLogger as Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.ZdDialCustomEntity
import com.dradanor.orunningplus.function.dialBg.DialBgCustomAdapter
import com.dradanor.orunningplus.function.dialDesign.DialDesignActivity
import com.dradanor.orunningplus.function.dialDesignRound.DialDesignRoundActivity
import com.dradanor.orunningplus.function.main.clockface.ClockFaceActivity
import kotlinx.android.synthetic.main.activity_dial_custom.*

class DialCustomActivity : BaseActivity(), DialCustomView {
    // Holds the list last fetched from the presenter; as a lateinit, reading it before initView
    // throws.
    private lateinit var itemDialList: List<ZdDialCustomEntity>
    // Assigned in initView rather than through setPresenter, so every presenter call depends on
    // initView having run first.
    lateinit var mPresenter: DialCustomPresenter
    // Stays null until initRecycleView runs, hence the safe calls in onRestart.
    private var adapter: DialBgCustomAdapter? = null

    public override fun getLayoutId(): Int {
        return R.layout.activity_dial_custom
    }

    override fun initInfo() {
    }

    override
    // The argument is ignored; the presenter is built directly in initView.
    fun setPresenter(p: DialCustomPresenter) {
    }

    override fun initView() {
        mPresenter = DialCustomPresenterImpl(this)
        val toolbarTitle = getString(R.string.custom_clockface)
        initToolbar(toolbarTitle, true)

        ll_dial_custom_design.setOnClickListener {
            // A dialType of 0 opens the square design screen, and any other value opens the round
            // one.
            val intent = if (mPresenter.dialType() == 0) {
                Intent(this, DialDesignActivity::class.java)
            } else {
                Intent(this, DialDesignRoundActivity::class.java)
            }
            startActivity(intent)
        }
        ll_dial_custom_gallery.setOnClickListener {
            val intent = Intent(this, ClockFaceActivity::class.java)
            startActivity(intent)
        }
        itemDialList = mPresenter.getDialCustomList()
        Logger.d("数据表盘数组： $itemDialList")
        initRecycleView(itemDialList)
        // Theme colouring is applied only when the theme defines a global text colour.
        if ((getThemeColor()?.globalTextColor) != null) {
            val nightMode = AppConfig.getInstance().isNightMode()
            // Toolbar and text colours are skipped only for the "white" theme in night mode, so
            // "white" with night mode off is still coloured.
            if (getThemeColor()?.themeName != "white" || !nightMode) {
                toolbar.setBackgroundColor(ColorUtils.parse(getThemeColor()?.navBackColor))
                toolbar_title.setTextColor(ColorUtils.parse(getThemeColor()?.globalTextColor))
                // 我的设计
                my_design_title.setTextColor(ColorUtils.parse(getThemeColor()?.globalTextColor))
                my_design_content.setTextColor(ColorUtils.parse(getThemeColor()?.globalTextColor))
                // 表盘库
                gallery_title.setTextColor(ColorUtils.parse(getThemeColor()?.globalTextColor))
                gallery_content.setTextColor(ColorUtils.parse(getThemeColor()?.globalTextColor))
                my_custom_made_title.setTextColor(ColorUtils.parse(getThemeColor()?.globalTextColor))
                tv_dial_custom_describe.setTextColor(ColorUtils.parse(getThemeColor()?.globalTextColor))
            }
            // Exactly two background colours become a left-to-right gradient; any other count uses
            // the first entry as a flat colour, and an empty entry falls back to white.
            if (getBackGroundColorLists()?.size == 2) {
                activity_dial_custom_bg.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT/*方向*/, intArrayOf(
                    getBackGroundColorLists()?.get(0).let { if (it == "" && TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it) },
                    getBackGroundColorLists()?.get(1).let { if (it == "" && TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it) }))

            } else {
                activity_dial_custom_bg.setBackgroundColor(getBackGroundColorLists()?.get(0).let { if (it == "" && TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it) })
            }
        }

        // The back arrow is tinted only when a nav image colour exists and the theme is not
        // "white".
        if ((getThemeColor()?.navImageColor) != null) {
            if (getThemeColor()?.themeName != "white") {
                iv_back.setColorFilter(getThemeColor()?.navImageColor.let { if (it != "" || !TextUtils.isEmpty(it)) Color.parseColor(it) else Color.WHITE })
            }
        }
    }

    // Lays the dials out three per row; child clicks go to a listener bound to this activity, and
    // item clicks go to the shared DialItemClickHolder.LONCLICK handler.
    private fun initRecycleView(dialDailyList: List<ZdDialCustomEntity>) {
        adapter =
            DialBgCustomAdapter(R.layout.item_dial_bg_custom, dialDailyList)
        dialDailyList.forEach { Logger.d("initRecycleView $it") }
        adapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        val layoutManager =
            GridLayoutManager(this, 3)
        rv_dial_custom.layoutManager = layoutManager

        adapter?.onItemChildClickListener =
            DialCustomItemChildClickListener(this)
        adapter?.onItemClickListener = DialItemClickHolder.LONCLICK
        rv_dial_custom.adapter = adapter
    }

    override fun initData() {
        mPresenter.loadData()
    }

    // Refetches the dials so that any added or changed on the design screens appear once the user
    // comes back.
    override fun onRestart() {
        super.onRestart()
        itemDialList = mPresenter.getDialCustomList()
        adapter?.setNewData(itemDialList)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(v: View) {
    }
}
