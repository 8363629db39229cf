/*
 * Shows a single RemindFragment inside the nsv_main pager. initView fills the activity's fragments
 * list, and the inner adapter reads that same list for its count, items and ids, so the list must
 * be filled before the adapter is set.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.main.remind.RemindFragment

import kotlinx.android.synthetic.main.activity_settings_remind.*

class RemindSettingsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_settings_remind
    }

    val fragments: MutableList<Fragment> = mutableListOf()

    override fun initView() {
        fragments.add(RemindFragment())
        nsv_main.adapter = ViewPagerAdapter(supportFragmentManager)
        nsv_main.offscreenPageLimit = 1
    }

    override fun onDestroy() {
        super.onDestroy()
        fragments.clear()
    }

    inner class ViewPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {
        override fun getCount() = fragments.size

        override fun getItem(position: Int) = fragments[position]

        override fun getItemId(position: Int) = fragments[position].hashCode().toLong()

        /**
         * Ids come from each fragment's hashCode, and POSITION_NONE makes the pager drop and
         * re-request every page on notifyDataSetChanged.
         */
        override fun getItemPosition(`object`: Any) = POSITION_NONE
    }

    override fun onClick(v: View) {

    }

    override fun initData() {

    }

    override fun initInfo() {

    }
}
