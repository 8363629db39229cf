/*
 * Lets the user pick a body weight on three wheels (whole number, tenth, unit) during the welcome
 * flow and stores it in kilograms on the user info before moving to the next step. The wheel
 * listeners write the picked strings into weightInteger and weightDecimal, and the next button
 * joins them, converts pounds when the unit wheel sits on its second entry, and saves. The unit
 * listener rebuilds the whole-number list in place, and an UPDATE_UNIT_SET event rebuilds every
 * wheel. When a navigation colour is set, theme colours from the base fragment restyle the header
 * texts and the background.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.WheelView.listener.OnItemSelectedListener
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import kotlinx.android.synthetic.main.fragment_weight.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeightFragment : BaseFragment(){

    var userInfo = UserManager.getInstance().getUserInfo()
    private val isDefaultTheme = AppConfig.getInstance().isDefaultTheme

    /**
     * Matches the starting item of wv_one. The list starts at 15, so index 45 gives "60"; likewise
     * ".0" is index 0 of wv_two.
     */
    var weightInteger: String = "60"
    var weightDecimal: String = ".0"


    override fun initInjector() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_weight
    }

    override fun initView() {
        registerEventBus(this)
        iv_previous.setOnClickListener {
            showWelecomPrevious()
        }
        iv_next.setOnClickListener {
            //保存用户体重
            val weight = (weightInteger+weightDecimal).toFloat()
            //是否是英制
            val isPound = wv_three.currentItem == 1
            // The second unit entry is pounds and is converted here. For example, 132.5 lb *
            // 0.45359236 ≈ 60.10 kg is stored; kilograms pass through unchanged.
            val kgWeight = if(isPound) weight * 0.45359236f else weight
            // The user info is read again so the save starts from the manager's current copy
            // rather than the one read when the fragment was created.
            userInfo = UserManager.getInstance().getUserInfo()
            userInfo.weight = kgWeight
            UserManager.getInstance().saveUserInfo( userInfo ,false)

            showWelecomNext()
        }
        iv_progress.setImageResource(R.mipmap.progress_1_select)

        tv_welcome_goals.setTextColor(getBGGrayColor())
        tv_welcome_personal.setTextColor(getTextColor())
        tv_welcome_device.setTextColor(getBGGrayColor())

        setupWheels()

        // Theming runs only when a navigation colour is set. A non-default theme first paints the
        // background and turns the texts white, and a global text colour, if present, then
        // overrides both.
        if(getNavBackColor1() != "" ){
            if(!isDefaultTheme){
                val firstColor = getBackGroundColorLists()?.get(0)
                // a missing or empty first color falls back to white
                fl_profile_weight.setBackgroundColor(if (TextUtils.isEmpty(firstColor)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(firstColor))
                tv_profile_weight.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
                tv_welcome_personal.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
                tv_welcome_goals.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
                tv_welcome_device.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
            }
            if(getglobalTextColor1() != "") {

                tv_profile_weight.setTextColor(ColorUtils.ColorParser.parseColor(getglobalTextColor1() ) )
                tv_welcome_personal.setTextColor(ColorUtils.ColorParser.parseColor(getglobalTextColor1() ))
                tv_welcome_goals.setTextColor(ColorUtils.ColorParser.parseColor(getglobalTextColor1()))
                tv_welcome_device.setTextColor(ColorUtils.ColorParser.parseColor(getglobalTextColor1()))

                // Exactly two background colours give a left-to-right gradient; any other count
                // uses only the first colour.
                if(getBackGroundColorLists()?.size==2){

                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(ColorUtils.ColorParser.parseColor(getBackGroundColorLists()?.get(0)), ColorUtils.ColorParser.parseColor(getBackGroundColorLists()?.get(1)))
                    ) //创建drawable

                    //设置背景
                    fl_profile_weight.background = gradientDrawable
                }else{
                    fl_profile_weight.setBackgroundColor(ColorUtils.ColorParser.parseColor(getBackGroundColorLists()?.get(0) )  )
                }
            }
        }
    }

    private fun setupWheels() {
        AppLogger.logger.log("-------------------------     weight")
        //定制化显示的数据
        val options1Items = mutableListOf<String>()
        val options2Items = mutableListOf<String>()

        // 15..200 yields 186 entries, and the pound list built by WeightUnitListener has the same
        // count.
        for (index in 15..200) {
            options1Items.add("$index")
        }
        val unitList:MutableList<String> = mutableListOf<String>(OSportApplciation.getContext().resources.getString( R.string.kg ),OSportApplciation.getContext().resources.getString( R.string.lb ))

        for (index in 0..9) {
            options2Items.add(".$index")
        }

        wv_one.setTextXOffset(10)
        wv_one.setLineSpacingMultiplier(2.0f)
        wv_one.setDividerType(WheelView.DividerType.FILL)
        wv_one.setTextColorCenter(getIconColor())
        // Index 45 is "60", matching the initial weightInteger.
        wv_one.setCurrentItem(45)
        wv_one.adapter = ArrayWheelAdapter(options1Items)
        wv_one.setOnItemSelectedListener(WholeWeightListener(
            options1Items
        ))

        wv_two.setTextXOffset(10)
        wv_two.setLineSpacingMultiplier(2.0f)
        wv_two.setDividerType(WheelView.DividerType.FILL)
        wv_two.setTextColorCenter(getIconColor())
        wv_two.setCurrentItem(0)
        wv_two.adapter = ArrayWheelAdapter(options2Items)
        wv_two.setOnItemSelectedListener(DecimalWeightListener(
            options2Items
        ))

        wv_three.setTextXOffset(10)
        wv_three.setLineSpacingMultiplier(2.0f)
        // Only the unit wheel is set non-cyclic; the other two keep the widget's default.
        wv_three.setCyclic(false)
        wv_three.setDividerType(WheelView.DividerType.FILL)
        wv_three.setTextColorCenter(getIconColor())
        wv_three.setCurrentItem(0)
        wv_three.adapter = ArrayWheelAdapter(unitList)
        // This listener receives the same list that wv_one's adapter wraps, so a unit change
        // refills that list in place.
        wv_three.setOnItemSelectedListener(WeightUnitListener(
            options1Items
        ))
    }

    /**
     * Inner classes, so the listeners can write the fragment's weight fields and reach wv_one.
     */
    inner class WholeWeightListener (val items:MutableList<String>):OnItemSelectedListener {
        override fun onItemSelected(index: Int) {
            weightInteger = items.get(index)
        }
    }

    inner class DecimalWeightListener (val items:MutableList<String>):OnItemSelectedListener {
        override fun onItemSelected(index: Int) {
            weightDecimal = items.get(index)
        }
    }

    inner class WeightUnitListener (val items:MutableList<String>):OnItemSelectedListener {
        override fun onItemSelected(index: Int) {

            // Clearing and refilling with 186 entries keeps wv_one's current index in range. Pound
            // entries are the kilogram values divided by 0.45359236 and truncated, so index 45 (60
            // kg) becomes 60 / 0.45359236 ≈ 132.28, shown as "132".
            items.clear()
            if(index==0){//kg
                for (i in 15..200) {
                    items.add("$i")
                }
            }else{
                for (i in 15..200) {
                    items.add("${(i/0.45359236f).toInt()}")
                }
            }

            wv_one.adapter = ArrayWheelAdapter(items)
            // The whole-number value is re-read at the unchanged index so it follows the new unit;
            // weightDecimal keeps its value.
            weightInteger = items[wv_one.currentItem]
            // The chosen unit index is persisted under "CURR_UNIT".
            PreferenceStore.putInt("CURR_UNIT", index)
        }
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with registerEventBus in initView, so the subscription lasts until the fragment
        // is destroyed rather than only its view.
        unRegisterEventBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        // Only "UPDATE_UNIT_SET" acts; setupWheels puts the unit wheel back on kilograms and
        // wv_one on the kilogram list, and every other presenter value is ignored.
        when (event.presenter) {
            "UPDATE_UNIT_SET" -> {
                // The wheel lists are rebuilt, and weightInteger and weightDecimal return to the
                // wheels' starting values.
                setupWheels()
                weightInteger = "60"
                weightDecimal = ".0"
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume only logs; the wheels and stored weight are left as they are.
        AppLogger.logger.log("onResume ")

    }
}
