/*
 * Lets the user pick a weight unit (kg, lb or st) and saves it. The choice is held in unit, seeded
 * from CURR_UNIT_WEIGHT; each row click changes it and updateUnitSelection moves the check mark,
 * but nothing is stored until save is pressed. Saving writes both CURR_UNIT_WEIGHT and the general
 * CURR_UNIT, posts two events, tells the device whether to use metric, and closes the screen. Back
 * closes without saving.
 */
package com.dradanor.orunningplus.function.weight

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SharedPrefUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity

import kotlinx.android.synthetic.main.activity_weight_unit.*

import org.greenrobot.eventbus.EventBus

class WeightUnit : BaseActivity() {
    /**
     * 0 is kg, 1 is lb, 2 is st; updateUnitSelection treats any other stored value like st.
     */
    private var unit  = SharedPrefUtils.getValue("CURR_UNIT_WEIGHT", 0)
    public override fun initView() {
        // Theme colouring applies the global text colour to every label and recolours the toolbar
        // unless this is the white theme with the default toolbar.
        if(themeColor?.globalTextColor != null){
            val isDefaultToolbar = AppConfig.getInstance().isDefaultToolbar()
            if(themeColor?.themeName != "white" || !isDefaultToolbar){
                // navBackColor falls back to white only when it equals the empty string; any other
                // value is parsed with Color.parseColor.
                rl_reminders?.setBackgroundColor(if (themeColor?.navBackColor == "" && TextUtils.isEmpty(themeColor?.navBackColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(themeColor?.navBackColor))
                toolbar_title?.setTextColor(if (!TextUtils.isEmpty(themeColor?.globalTextColor)) Color.parseColor(themeColor?.globalTextColor)else ContextCompat.getColor(this, R.color.white))
            }
            tv_unit_kg?.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            tv_unit_lb?.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            tv_unit_st?.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            tv_record_save?.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            //渐变顺序
            if(backGroundColorLists?.size == 2){
                // Two colours give a horizontal gradient; any other count sets a flat colour from
                // the first entry.
                val chainColors =
                        intArrayOf(ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0)), ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(1)))
                val chainDrawable =
                        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, chainColors)
                ll_unit_bgk.background = chainDrawable
            }else{
                ll_unit_bgk.setBackgroundColor(ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0)))
            }
        }
        if(themeColor?.navImageColor!=null){
            if(themeColor?.themeName != "white"){
                iv_back?.setColorFilter(if (!TextUtils.isEmpty(themeColor?.navImageColor)) Color.parseColor(themeColor?.navImageColor)else ContextCompat.getColor(this, R.color.white))
            }
        }
        // Runs before the listeners are set, so the check mark matches the stored unit when the
        // screen opens.
        updateUnitSelection()
        rl_unit_kg.setOnClickListener {
            unit = 0
            updateUnitSelection()
        }
        rl_unit_lb.setOnClickListener {
            unit = 1
            updateUnitSelection()
        }
        rl_unit_st.setOnClickListener {
            unit = 2
            updateUnitSelection()
        }
        tv_record_save.setOnClickListener {
            //保存所选的体重单位，并同步更新CURR_UNIT
            if(unit == 0){
                SharedPrefUtils.putValue("CURR_UNIT_WEIGHT", 0);
                SharedPrefUtils.putValue("CURR_UNIT", 0);
            }else if(unit == 1){
                SharedPrefUtils.putValue("CURR_UNIT_WEIGHT", 1);
                SharedPrefUtils.putValue("CURR_UNIT", 1);
            }else{
                SharedPrefUtils.putValue("CURR_UNIT_WEIGHT", 2);
                SharedPrefUtils.putValue("CURR_UNIT", 1);
            }
            // Both events are posted after the preferences are written, so a subscriber that reads
            // them gets the new unit.
            EventBus.getDefault().post(MessageEvent("event_change_unit"))
            EventBus.getDefault().post(MessageEvent("update_type_weight"))
            // Reads the value just written: kg gives setMetric(true), while lb and st give
            // setMetric(false).
            DeviceManager.getInstance().setMetric( SharedPrefUtils.getValue("CURR_UNIT", 0) == 0)
            finish()

        }
        // Leaves without writing anything, so row clicks made since opening are discarded.
        iv_back.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int = R.layout.activity_weight_unit


    /**
     * Exactly one check mark is visible: 0 shows kg, 1 shows lb, and every other value shows st.
     */
    private fun updateUnitSelection() {
        if (unit == 0) {
            iv_select_kg.visibility = View.VISIBLE
            iv_select_lb.visibility = View.GONE
            iv_select_st.visibility = View.GONE
        } else if(unit == 1){
            iv_select_kg.visibility = View.GONE
            iv_select_lb.visibility = View.VISIBLE
            iv_select_st.visibility = View.GONE
        }else{
            iv_select_kg.visibility = View.GONE
            iv_select_lb.visibility = View.GONE
            iv_select_st.visibility = View.VISIBLE
        }
    }

    override fun initData() {

    }

    override fun initInfo() {

    }

    override fun onClick(view: View) {

    }

}
