/*
 * Hosts the clock face screen: initView builds a ClockFacePresenterImpl bound to this activity and
 * sets up the toolbar, and initData then starts that presenter.
 */
package com.dradanor.orunningplus.function.stencil

import android.view.View
import app.sport.core.feature.stencil.ClockFacePresenter
import app.sport.core.feature.stencil.ClockFacePresenterImpl
import app.sport.core.feature.stencil.ClockFaceView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity

class StencilActivity : BaseActivity(), ClockFaceView {
    lateinit var mPresenter: ClockFacePresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_stencil
    }


    /**
     * mPresenter is assigned only in initView, so this must run after initView or the lateinit
     * access throws.
     */
    override fun initData() {
        mPresenter.start()
    }


    override fun initView() {

        mPresenter = ClockFacePresenterImpl(this)
        initToolbar(getString(R.string.main_clock_face), true)
    }

    override fun initInfo() {

    }

    override fun attachPresenter(p: ClockFacePresenter) {}

    override fun onClick(v: View) {

    }
}
