/*
 * Runs the first-time women's health setup as a ViewPager of six fragment pages in a fixed order,
 * with PhysiologicalCycleFragment first and PhysiologicalCycleLastFragment at index 3. initView
 * registers the activity on the event bus, asks for coarse and fine location permission, builds
 * the page list and hands it to InitUserInfoAdapter. onDestroy unregisters from the event bus. The
 * activity closes itself when a PHYSIOLOGICAL_CYCLE_INIT message arrives on the main thread.
 */
package com.dradanor.orunningplus.function.womensHealth.firstEntry

import android.Manifest
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppLogger

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.welcome.InitUserInfoAdapter
import com.dradanor.orunningplus.function.womensHealth.PhysiologicalCycleNoticeFragment

import kotlinx.android.synthetic.main.activity_init_user_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InitUserWomensHealthActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_init_user_info
    }


    private var currentPosition = 0
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun initInfo() {}
    override fun initData() {}
    override fun initView() {
        registerEventBus(this)
        checkPermission(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
        fragments.add(PhysiologicalCycleFragment())
        fragments.add(PhysiologyMenstrualDaysFragment())
        fragments.add(PhysiologyMenstrualLongFragment())
        fragments.add(PhysiologicalCycleLastFragment())
        fragments.add(PhysiologicalCycleNoticeFragment())
        fragments.add(PhysiologyGoalsFragment())
        // The limit of 7 is larger than the six pages, so every page stays in range and keeps its
        // state while the user swipes back and forth.
        vp_welcome.offscreenPageLimit = 7
        vp_welcome.currentItem = 0
        vp_welcome.setOnPageChangeListener(this)
        vp_welcome.adapter = InitUserInfoAdapter(
            supportFragmentManager,
            fragments
        )
    }

    override fun onClick(v: View) {}

    public override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Other event types are ignored, including the event_first_menstrual_cycle_back message
        // posted by PhysiologicalCycleFragment.
        when (event.type) {
            "PHYSIOLOGICAL_CYCLE_INIT" -> {
                finish()
                AppLogger.logger.log("输出PHYSIOLOGICAL_CYCLE_INIT")
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        currentPosition = position
    }

    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
}
