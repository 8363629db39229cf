/*
 * Drives the menstrual settings screen: a master switch enables four setting rows, and the cycle,
 * preparation and pregnancy rows each pick one mode. The chosen mode is kept in SharedPrefUtils
 * under two keys, MENSTRUAL_CYCLE_SETTING as an int and first_selected_mode as a string, and one
 * of three marks (sb_voice2, sb_voice3, sb_voice4) shows it. Each mode change is posted on
 * EventBus as event_change_menstrual_cycle, and the menstruation bean from UserManager is sent
 * through DeviceManager.setWomenHealth. initView registers this screen on EventBus, onDestroy
 * unregisters it, and onGetEvent reacts to the results of the first-entry guide.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.SharedPrefUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.base.getDialog
import com.dradanor.orunningplus.function.womensHealth.firstEntry.InitUserWomensHealthActivity
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView
import com.suke.widget.SwitchButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 **@Description:经期设置
 */
class PhysiologyGoalsSettingActivity : BaseActivity() {
    /**
     * Read once when the activity is built. The dialog handlers change its isOpen and then save
     * and send this same object, while other code here fetches the bean from UserManager again.
     */
    var menstruationBean = UserManager.getInstance().getMenstruationBean()
    /**
     * Decides whether a switch toggle made before first setup opens the guide. The switch listener
     * flips it on each such toggle, and onGetEvent clears it.
     */
    var showInitGuide = true

    override fun getLayoutId(): Int {
        return R.layout.activity_physiology_goals_setting
    }

    override fun initData() {
    }

    /**
     * Makes the four rows clickable, shows the mark for the stored mode and recolours the row
     * texts. It is used when the switch turns on, when first setup finishes and from the
     * first-entry event. It only ever shows a mark, so any mark that is already visible stays as
     * it was.
     */
    fun applyEnabledState() {
        findViewById<RelativeLayout>(R.id.rl_setting_goals).isClickable = true
        findViewById<RelativeLayout>(R.id.rl_setting_goals_cycle).isClickable = true
        findViewById<RelativeLayout>(R.id.rl_setting_goals_prepare).isClickable = true
        findViewById<RelativeLayout>(R.id.rl_setting_pregnancy).isClickable = true
        // first_selected_mode maps "0" to the cycle mark sb_voice2 and "1" to the preparation mark
        // sb_voice3. Anything else, such as the "2" written by the pregnancy dialog, maps to the
        // pregnancy mark sb_voice4.
        if(SharedPrefUtils.getString("first_selected_mode", "0").equals("0")){
            findViewById<ImageView>(R.id.sb_voice2).visibility= View.VISIBLE
        }else if(SharedPrefUtils.getString("first_selected_mode", "0").equals("1")){
            findViewById<ImageView>(R.id.sb_voice3).visibility= View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.sb_voice4).visibility= View.VISIBLE
        }


        // An empty theme colour string falls back to white. Any other value goes to
        // Color.parseColor, so a string such as "#333333" becomes that colour.
        findViewById<ThemeTextView>(R.id.tv_view_motion_cycle).setTextColor(
            when(themeColor?.globalTextColor) {
                "" ->Color.WHITE
                else -> Color.parseColor(themeColor?.globalTextColor)
            })
        // The cycle summary line uses the gray theme colour rather than the main text colour.
        findViewById<ThemeTextView>(R.id.tv_view_motion_cycle2).setTextColor(
            when(themeColor?.grayTextColor)  {
                "" ->Color.WHITE
                else -> Color.parseColor(themeColor?.grayTextColor)
            }
         )
        findViewById<ThemeTextView>(R.id.tv_view_motion_prepare).setTextColor(  when(themeColor?.globalTextColor)  {
                "" ->Color.WHITE
                else -> Color.parseColor(themeColor?.globalTextColor)
            })
        findViewById<ThemeTextView>(R.id.tv_view_motion1).setTextColor(  when(themeColor?.globalTextColor)  {
                "" ->Color.WHITE
                else -> Color.parseColor(themeColor?.globalTextColor)
            })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Paired with unregisterEventBus in onDestroy, so onGetEvent receives events only while
        // this screen exists.
        registerEventBus(this)
        // Theme colours are applied only when the theme defines a main text colour. Otherwise the
        // layout's own colours stay.
        if (themeColor?.globalTextColor != null) {
            findViewById<RelativeLayout>(R.id.rl_title_goals).setBackgroundColor(ColorUtils.parseColor(themeColor?.navBackColor))
            findViewById<ToolbarTextView>(R.id.toolbar_setting_title).setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_view_motion).setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_view_motion_cycle).setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_view_motion_prepare).setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_view_motion1).setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_view_motion_cycle2).setTextColor(ColorUtils.parseColor(themeColor?.grayTextColor))
            var backGroundColorStr = backGroundColorLists
            // Exactly two background colours give a left-to-right gradient. Any other list, for
            // example one with three colours, falls back to a solid fill with the first entry.
            if (backGroundColorStr != null && backGroundColorStr.size==2) {
                val colors = intArrayOf(
                    ColorUtils.parseColor(backGroundColorStr.get(0)),
                    ColorUtils.parseColor(backGroundColorStr.get(1))
                )
                val backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                findViewById<RelativeLayout>(R.id.ll_view_motion_setting_bgk).background = backgroundDrawable
            }else{
                findViewById<RelativeLayout>(R.id.ll_view_motion_setting_bgk).setBackgroundColor(ColorUtils.parseColor(
                    backGroundColorStr?.get(0))); // 设置背景色
            }
        }
        // The back arrow is tinted only for themes other than "white" that name a nav image
        // colour. An empty string tints it white.
        if (themeColor?.navImageColor != null && themeColor?.themeName != "white") {
            findViewById<ImageView>(R.id.iv_menstrual_cycle_setting_back).setColorFilter(
                when(themeColor?.navImageColor)  {
                    "" ->Color.WHITE
                    else -> Color.parseColor(themeColor?.navImageColor)
                })
        }
        val periodMenstruation = UserManager.getInstance().getMenstruationBean().periodMenstruation
        val cycle = UserManager.getInstance().getMenstruationBean().period
        // The placeholders are filled by plain text replacement, not by format arguments. With a
        // period of 5 and a cycle of 28, "%s" becomes "5" and "%d" becomes "28".
        findViewById<ThemeTextView>(R.id.tv_view_motion_cycle2).text = OSportApplciation.getContext().resources.getString(R.string.womensHealth_setting_cycleAndMenstrual).replace("%s", periodMenstruation.toString()).replace("%d", cycle.toString())
        // Asks for coarse and fine location permissions through the base activity's
        // checkPermission.
        checkPermission(arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"))

        // Both branches leave the switch equal to the stored first_womens_health_button_open flag,
        // which is false when it was never stored.
        if(SharedPrefUtils.getBoolean("first_womens_health_button_open",false)==false){
            findViewById<SwitchButton>(R.id.sb_voice_setting).isChecked=false
        }else{
            findViewById<SwitchButton>(R.id.sb_voice_setting).isChecked=SharedPrefUtils.getBoolean("first_womens_health_button_open",false)
        }

        findViewById<ToolbarTextView>(R.id.toolbar_setting_title).text = OSportApplciation.getContext().resources.getString(R.string.physiological_menstruation_setting)
        findViewById<ImageView>(R.id.iv_menstrual_cycle_setting_back).setOnClickListener { finish() }
        // The preparation row switches mode directly, with no confirmation dialog, and opens the
        // reminder screen on every tap.
        findViewById<RelativeLayout>(R.id.rl_setting_goals_prepare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var intent = Intent(
                    this@PhysiologyGoalsSettingActivity,
                    PhysiologyGoalsSettingRemindActivity::class.java
                )
                startActivity(intent)
                // The mode is stored, as the other two rows store theirs, and put on the watch.
                // All three marks are cleared before one is shown, so exactly one stays visible.
                SharedPrefUtils.put("MENSTRUAL_CYCLE_SETTING", 0)
                SharedPrefUtils.put("first_selected_mode", "1")
                EventBus.getDefault().post(MessageEvent("event_change_menstrual_cycle"))
                // The bean is fetched fresh from UserManager here, not taken from the
                // menstruationBean field.
                DeviceManager.getInstance().setWomenHealth(UserManager.getInstance().getMenstruationBean())
                findViewById<ImageView>(R.id.sb_voice2).visibility= View.GONE
                findViewById<ImageView>(R.id.sb_voice3).visibility= View.GONE
                findViewById<ImageView>(R.id.sb_voice4).visibility= View.GONE
                findViewById<ImageView>(R.id.sb_voice3).visibility= View.VISIBLE
            }
        })
        findViewById<RelativeLayout>(R.id.rl_setting_pregnancy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When pregnancy mode (2) is already stored, a tap only opens its settings screen.
                // Otherwise the user must confirm the switch in a dialog.
                if (SharedPrefUtils.getInt("MENSTRUAL_CYCLE_SETTING", 0) == 2) {
                    var intent: Intent = Intent(this@PhysiologyGoalsSettingActivity, PhysiologyGoalsSettingPregnancyActivity::class.java)
                    startActivity(intent)
                } else {
                    var dialog: CommonDialog = getDialog(this@PhysiologyGoalsSettingActivity, getString(R.string.womensHealth_setting_womensHealth), getString(R.string.pregnancy_alertPrompt))
                    setDiologColor(dialog)
                    dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                        override fun onCancelClick() {
                            dialog.dismiss()
                        }

                        override fun onOkClick() {
                            // The mode keys are written before the change event is posted, so they
                            // already hold the new mode when the event goes out.
                            SharedPrefUtils.put("MENSTRUAL_CYCLE_SETTING", 2)
                            // isOpen takes the stored first_pregnancy_setting flag, which is true
                            // if it was never stored. That value is saved and sent to the device
                            // below.
                            menstruationBean.isOpen = SharedPrefUtils.getBoolean("first_pregnancy_setting", true)
                            AppLogger.i("不是实时数据存储==89" + menstruationBean.isOpen)
                            SharedPrefUtils.put("first_selected_mode", "2")
                            EventBus.getDefault().post(MessageEvent("event_change_menstrual_cycle"))
                            startTo(PhysiologyGoalsSettingPregnancyActivity::class.java)
                            // All three marks are cleared before the pregnancy mark is shown, so
                            // only that mark stays visible.
                            findViewById<ImageView>(R.id.sb_voice2).visibility= View.GONE
                            findViewById<ImageView>(R.id.sb_voice3).visibility= View.GONE
                            findViewById<ImageView>(R.id.sb_voice4).visibility= View.GONE
                            findViewById<ImageView>(R.id.sb_voice4).visibility= View.VISIBLE
                            // The changed bean is saved through UserManager first and then sent to
                            // the device with the same isOpen value.
                            UserManager.getInstance().saveMenstruationBean(menstruationBean)
                            DeviceManager.getInstance().setWomenHealth(menstruationBean)
                            dialog.dismiss()
                        }
                    })
                    dialog.show()

                }

            }
        })
        findViewById<RelativeLayout>(R.id.rl_setting_goals_cycle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Mirrors the pregnancy row. If cycle mode (1) is already set, a tap just opens
                // the reminder screen; otherwise a dialog confirms the switch.
                if (SharedPrefUtils.getInt("MENSTRUAL_CYCLE_SETTING", 0) == 1) {
                    var intent: Intent = Intent(this@PhysiologyGoalsSettingActivity, PhysiologyGoalsSettingRemindActivity::class.java)
                    startActivity(intent)
                } else {
                    var dialog: CommonDialog = getDialog(this@PhysiologyGoalsSettingActivity, getString(R.string.womensHealth_setting_womensHealth), getString(R.string.cycleMenstrual_alertPrompt))
                    setDiologColor(dialog)
                    dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                        override fun onCancelClick() {
                            dialog.dismiss()
                        }

                        override fun onOkClick() {
                            SharedPrefUtils.put("MENSTRUAL_CYCLE_SETTING", 1)
                            // isOpen comes from first_womens_health_setting, defaulting to true.
                            // This mode writes "0" to first_selected_mode, which selects the
                            // sb_voice2 mark.
                            menstruationBean.isOpen = SharedPrefUtils.getBoolean("first_womens_health_setting", true)
                            AppLogger.i("不是实时数据存储==8" + menstruationBean.isOpen)
                            SharedPrefUtils.put("first_selected_mode", "0")
                            EventBus.getDefault().post(MessageEvent("event_change_menstrual_cycle"))
                            startTo(PhysiologyGoalsSettingRemindActivity::class.java)
                            findViewById<ImageView>(R.id.sb_voice2).visibility= View.GONE
                            findViewById<ImageView>(R.id.sb_voice3).visibility= View.GONE
                            findViewById<ImageView>(R.id.sb_voice4).visibility= View.GONE
                            findViewById<ImageView>(R.id.sb_voice2).visibility= View.VISIBLE
                            UserManager.getInstance().saveMenstruationBean(menstruationBean)
                            DeviceManager.getInstance().setWomenHealth(menstruationBean)
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                }
            }
        })
        // The rows are enabled up front only once first setup is done. The block at the end of
        // this method can still disable them when the switch flag is off.
        if(SharedPrefUtils.getBoolean("first_womens_health", false)){
            applyEnabledState()
        }
        findViewById<SwitchButton>(R.id.sb_voice_setting).setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                // Before first setup the switch changes no stored state. Toggles alternate between
                // opening the first-entry guide and doing nothing, because showInitGuide flips on
                // each one: starting from true, the first toggle opens the guide and the second
                // only sets the flag back to true.
                if(!SharedPrefUtils.getBoolean("first_womens_health", false)){
                    if (showInitGuide) {
                        startTo(InitUserWomensHealthActivity::class.java)
                    }
                    showInitGuide = !showInitGuide
                } else {
                    // After setup the switch state is stored under IS_VOICE_OPEN and
                    // first_womens_health_button_open, and each change posts
                    // event_change_menstrual_cycle.
                    SharedPrefUtils.put("IS_VOICE_OPEN", isChecked)
                    if(isChecked){
                        applyEnabledState()
                        SharedPrefUtils.put("first_womens_health_button_open",true)
                        EventBus.getDefault().post(MessageEvent("event_change_menstrual_cycle"))
                        AppLogger.i("不是实时数据存储==1"+ SharedPrefUtils.getBoolean("first_womens_health_button_open",false))
                    }else{
                        // Turning the switch off disables the four rows and hides every mark but
                        // keeps the stored mode. Turning it on again therefore shows the same mark
                        // through applyEnabledState.
                        findViewById<RelativeLayout>(R.id.rl_setting_goals).isClickable = false
                        findViewById<RelativeLayout>(R.id.rl_setting_goals_cycle).isClickable = false
                        findViewById<RelativeLayout>(R.id.rl_setting_goals_prepare).isClickable = false
                        findViewById<RelativeLayout>(R.id.rl_setting_pregnancy).isClickable = false
                        findViewById<ImageView>(R.id.sb_voice2).visibility= View.GONE
                        findViewById<ImageView>(R.id.sb_voice3).visibility= View.GONE
                        findViewById<ImageView>(R.id.sb_voice4).visibility= View.GONE
                        SharedPrefUtils.put("first_womens_health_button_open",false)
                        EventBus.getDefault().post(MessageEvent("event_change_menstrual_cycle"))
                        AppLogger.i("不是实时数据存储==12"+ SharedPrefUtils.getBoolean("first_womens_health_button_open",false))
                    }
                }
            }
        })

        // This sets the final state on entry. With the switch flag on, the mark for the stored
        // mode shows. With it off, all marks are hidden and the rows become unclickable,
        // overriding the earlier applyEnabledState call.
        if(SharedPrefUtils.getBoolean("first_womens_health_button_open",false)==true){
            if(SharedPrefUtils.getString("first_selected_mode", "0").equals("0")){
                findViewById<ImageView>(R.id.sb_voice2).visibility= View.VISIBLE
            }else if(SharedPrefUtils.getString("first_selected_mode", "0").equals("1")){
                findViewById<ImageView>(R.id.sb_voice3).visibility= View.VISIBLE
            }else{
                findViewById<ImageView>(R.id.sb_voice4).visibility= View.VISIBLE
            }
        }else{
            findViewById<ImageView>(R.id.sb_voice2).visibility= View.GONE
            findViewById<ImageView>(R.id.sb_voice3).visibility= View.GONE
            findViewById<ImageView>(R.id.sb_voice4).visibility= View.GONE
            findViewById<RelativeLayout>(R.id.rl_setting_goals).isClickable = false
            findViewById<RelativeLayout>(R.id.rl_setting_goals_cycle).isClickable = false
            findViewById<RelativeLayout>(R.id.rl_setting_goals_prepare).isClickable = false
            findViewById<RelativeLayout>(R.id.rl_setting_pregnancy).isClickable = false
        }
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus after the base cleanup, matching the registration in initView.
        unregisterEventBus(this)
    }
    /**
     * Runs on the main thread because it touches views. event.presenter carries the event name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent){
        when(event.presenter){
            "event_first_menstrual_cycle" -> {
                // Handles the end of first setup: the rows are enabled and the current bean from
                // UserManager is pushed to the device.
                applyEnabledState()
                DeviceManager.getInstance().setWomenHealth(UserManager.getInstance().getMenstruationBean())
            }
            "event_first_menstrual_cycle_back" -> {
                // Handles a return from the guide while the switch flag is still off.
                // showInitGuide is cleared before the switch is unchecked, so if that uncheck
                // reaches the switch listener, it starts no guide and flips the flag back to true
                // for the next user toggle.
                if(!SharedPrefUtils.getBoolean("first_womens_health_button_open",false)){
                    showInitGuide = false
                    findViewById<SwitchButton>(R.id.sb_voice_setting).isChecked=false
                }

            }
        }
    }
}
