package com.dradanor.orunningplus.function.main.startSport

import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity

/**
 * The start-sport page's settings screen, opened with "SETTINGS_TYPE": 1 for the sport goal, 0 for
 * the sport settings. It shows which of the two was asked for; going back closes it.
 */
class MotionSettingsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_motion_settings

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {
        val title = if (intent.getIntExtra("SETTINGS_TYPE", 0) == 1) R.string.sport_goal else R.string.sport_settings
        initToolbar(getString(title), true)
    }

    override fun onClick(v: View) {
    }
}
