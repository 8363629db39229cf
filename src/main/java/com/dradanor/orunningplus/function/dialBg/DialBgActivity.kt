/*
 * Shows a three-column grid of dial backgrounds for the watch, with the list and the click
 * handling coming from a presenter chosen by the stored dial's screen type. initView builds the
 * presenter, toolbar and grid, and initData then starts that presenter, so initView must run
 * first.
 */
package com.dradanor.orunningplus.function.dialBg

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.core.lib.feature.dialbg.DialBgItemClickListener
import app.core.lib.feature.dialbg.DialBgPresenter
import app.core.lib.feature.dialbg.DialBgView
import app.core.lib.feature.dialbg.RectScreenBgPresenter
import app.core.lib.feature.dialbg.RoundScreenBgPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.vicpin.krealmextensions.queryFirst
import kotlinx.android.synthetic.main.activity_dial_bg.*

class DialBgActivity : BaseActivity(), DialBgView {

    // Lateinit and assigned only in initView, so reading it before then, as initData would if it
    // were called first, throws UninitializedPropertyAccessException.
    lateinit var mPresenter: DialBgPresenter

    override fun initInfo() {

    }

    override fun onClick(v: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dial_bg
    }

    override fun initData() {
        mPresenter.start()
    }

    override fun initView() {
        // Takes the first stored dial record. When none is stored, a new one with an id from
        // incrementaID stands in, and its screenType value then decides the presenter.
        var model = ZdDialInfo().queryFirst()
        if (model == null) {
            model = ZdDialInfo()
            model.id = model.incrementaID()
        }
        // screenType 0 is a square screen and picks the rect presenter; every other value the round one.
        mPresenter = if (model.screenType != 0) {
            RoundScreenBgPresenter(this@DialBgActivity)
        } else {
            RectScreenBgPresenter(this@DialBgActivity)
        }
        initToolbar(getString(R.string.watchface_mydesign), true)
        val dialBgs = mPresenter.getBgList()
        val dialBgAdapter = DialBgAdapter(R.layout.item_dial_bg, dialBgs)
        dialBgAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        rv_dial_bg.layoutManager = GridLayoutManager(this@DialBgActivity, 3)
        // The click listener gets the same list instance as the adapter, so clicked positions line
        // up with the shown cells.
        dialBgAdapter.onItemClickListener = DialBgItemClickListener(this@DialBgActivity, dialBgs)
        rv_dial_bg.adapter = dialBgAdapter
    }

    override fun setPresenter(presenter: DialBgPresenter) {

    }
}
