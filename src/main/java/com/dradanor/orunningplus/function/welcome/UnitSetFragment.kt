/*
 * Shows the welcome step where the user picks metric or imperial display units on a single
 * non-cyclic wheel, with previous and next buttons to move through the flow. The wheel starts at
 * the position stored under CURR_UNIT (0 when unset) and hands each selection to
 * UnitWheelListener.defaultModel.
 */
package com.dradanor.orunningplus.function.welcome

import lib.app.common.ui.welcome.UnitWheelListener
import com.dradanor.orunningplus.utils.PreferenceStore

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.WheelView.view.WheelView

import kotlinx.android.synthetic.main.fragment_unit_set.*

class UnitSetFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_unit_set
    }

    override fun initInjector() {
    }

    override fun initView() {
        iv_previous.setOnClickListener { showWelecomPrevious() }

        // Advancing saves nothing here; recording the unit choice is left to the wheel's listener.
        iv_next.setOnClickListener {
            showWelecomNext()
        }
        iv_progress.setImageResource(R.mipmap.progress_1_select)
        tv_welcome_goals.setTextColor(getBGGrayColor())
        tv_welcome_personal.setTextColor(getTextColor())
        tv_welcome_device.setTextColor(getBGGrayColor())

        // Index 0 is metric and index 1 imperial, matching the number read from CURR_UNIT below.
        val list = arrayOf(
                OSportApplciation.getContext().resources.getString(R.string.display_metr),
                OSportApplciation.getContext().resources.getString(R.string.display_imperial))
                .toList()

        wv_one.setTextXOffset(10)
        wv_one.setLineSpacingMultiplier(2f)
        wv_one.setDividerType(WheelView.DividerType.FILL)
        wv_one.setTextColorCenter(getIconColor());
        wv_one.setCyclic(false)
        // With no stored value the wheel starts on metric.
        wv_one.setCurrentItem(PreferenceStore.getInt("CURR_UNIT", 0))
        wv_one.setAdapter(ArrayWheelAdapter(list))
        wv_one.setOnItemSelectedListener(UnitWheelListener.defaultModel)
    }

    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
