package com.dradanor.orunningplus.function.ecg

import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity

/** The ECG page's calibration screen (opened only while a watch is connected): how to calibrate on the watch. */
class CalibrationActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_calibration

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(getString(R.string.ecg_calibration), true)
    }

    override fun onClick(v: View) {
    }
}
