/*
 * Lets the user choose which of five home-screen health cards (1 heart rate, 2 sleep, 3
 * temperature, 4 SpO2, 5 blood pressure) are shown, and saves the choice. initData decodes a
 * bitmask from preferences, where bit n means model n+1, into a list of enabled ids. When a device
 * is bound, it also builds a list of addable ids, stored negated. Two RecyclerViews share one
 * adapter type, and taps move ids between the lists. The save button encodes the enabled list back
 * into a bitmask and stores it under a key chosen by functionMode. It then marks the first entry
 * as done and restarts into MainActivity.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.core.helper.AppRestarter
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.view.them.ThemeTextView

import kotlin.math.absoluteValue

class ManagerSpecificActivity : BaseActivity() {
    /**
     * Positive model ids shown in the top list, in display order; this list is what the save
     * button encodes.
     */
    var enabledModels: MutableList<Int> = mutableListOf()
    /**
     * Negated ids of models the user can add back; the option adapter renders them with the add
     * icon.
     */
    var disabledModels: MutableList<Int> = mutableListOf()
    /**
     * Working list of ids decoded from the SPECIFIC_MODEL mask, filled only when the device is
     * bound.
     */
    var deviceModels: MutableList<Int> = mutableListOf()
    var enabledAdapter: ManagerSpecificAdapter? = null
    var optionAdapter: ManagerSpecificAdapter? = null
    /**
     * Read once when the activity is built; 0 routes both loading and saving through the
     * HOME_FUNCTION_DEFAUL keys.
     */
    var functionMode =
        PreferenceStore.SharedPrefUtils.getInt("oplayer_device_function", 0)

    init {
        // Gives ColorParser its context before initView calls parse for the theme colours.
        ColorUtils.ColorParser.context = OSportApplciation.getContext()
    }

    override fun getLayoutId(): Int = R.layout.activity_manager_specific

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Save encodes enabledModels as a bitmask. For example, [1,3,4] becomes "1:3:4:", then
        // "1:3:4", then bits 0, 2 and 3, which gives 1+4+8 = 13.
        findViewById<ThemeTextView>(R.id.toolbar_save).setOnClickListener {
            val intent = Intent()
            val stringBuilder = StringBuilder()
            enabledModels.forEach {
                stringBuilder.append("${it}:")
            }
            var modelsString = stringBuilder.toString()
            // Drop the trailing separator
            if (modelsString.isNotEmpty()) {
                modelsString = modelsString.substring(0, modelsString.length - 1)
            }
            // A substring test is enough because every id is a single digit from 1 to 5 and the
            // only other character is the colon.
            val showHr: Boolean = modelsString.contains("1")
            val showSleep: Boolean = modelsString.contains("2")
            val showTemp: Boolean = modelsString.contains("3")
            val showSpO2: Boolean = modelsString.contains("4")
            val showBloodPressure: Boolean = modelsString.contains("5")
            var tempSpecificModel = 0
            // Each flag is folded into its own bit, so the order of the ids in the list does not
            // affect the mask.
            tempSpecificModel = 0.withBit(showHr, 0)
            tempSpecificModel =
                tempSpecificModel.withBit(showSleep, 1)
            tempSpecificModel =
                tempSpecificModel.withBit(showTemp, 2)
            tempSpecificModel =
                tempSpecificModel.withBit(showSpO2, 3)
            tempSpecificModel =
                tempSpecificModel.withBit(showBloodPressure, 4)
            AppLogger.logger.log("保存的运动模式 ${tempSpecificModel} ${showHr}${showSleep}${showTemp}${showSpO2}${showBloodPressure}")
            // The mask goes to whichever key initData reads back for this functionMode once
            // HOME_FIRST_ENTRY is true.
            if (functionMode == 0) {
                PreferenceStore.SharedPrefUtils.put(
                    "HOME_FUNCTION_DEFAUL",
                    tempSpecificModel)
            } else {
                PreferenceStore.SharedPrefUtils.put(
                    "google_dirve_syn_every_day",
                    tempSpecificModel)
            }
            // Setting this flag makes later initData calls read the saved key instead of
            // SPECIFIC_MODEL or the _EDIT key.
            PreferenceStore.SharedPrefUtils.put("HOME_FIRST_ENTRY",
                true)
            IcTodaySpecificFragment.MODE_NONE
            intent.putExtra("result", enabledModels.toIntArray())
            // The preferences are written before the restart and the switch to MainActivity in a
            // new task.
            setResult(1, intent)
            AppRestarter.getInstance().restart()
            startToNewTask(MainActivity::class.java)
        }

        // Theme colours are applied only when the theme defines globalTextColor. The toolbar keeps
        // its layout colours for the white theme in light mode.
        themeColor?.apply {
            if (globalTextColor != null) {
                AppConfig.defaultModel().isLightMode.also {
                    if (themeColor?.themeName == "white" && it) {
                    } else {
                        findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(if (themeColor?.navBackColor == "" || TextUtils.isEmpty(
                                themeColor?.navBackColor)
                        ) Color.WHITE else Color.parseColor(themeColor?.navBackColor))
                        findViewById<ThemeTextView>(R.id.toolbar_title).setTextColor(if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(
                                themeColor?.globalTextColor)
                        ) Color.WHITE else Color.parseColor(themeColor?.globalTextColor))
                        findViewById<ThemeTextView>(R.id.toolbar_save).setTextColor(if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(
                                themeColor?.globalTextColor)
                        ) Color.WHITE else Color.parseColor(themeColor?.globalTextColor))
                    }
                }
                findViewById<ThemeTextView>(R.id.tv_manager).setTextColor(ColorUtils.ColorParser.parse(
                    themeColor?.globalTextColor))
                findViewById<ThemeTextView>(R.id.tv_manager2).setTextColor(ColorUtils.ColorParser.parse(
                    themeColor?.globalTextColor))
                // Two configured colours give a left-to-right gradient. Otherwise the first entry
                // is used, and getOrNull passes null when no entry exists.
                if (backGroundColorLists != null && backGroundColorLists?.size == 2) {
                    val gd = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                            ColorUtils.ColorParser.parse(backGroundColorLists?.get(0)),
                            ColorUtils.ColorParser.parse(backGroundColorLists?.get(1)))
                    )
                    findViewById<LinearLayout>(R.id.tv_manager_bgk).background = gd
                } else {
                    findViewById<LinearLayout>(R.id.tv_manager_bgk).setBackgroundColor(
                        ColorUtils.ColorParser.parse(backGroundColorLists?.getOrNull(0)))
                }
            }
        }
        themeColor?.apply {
            // The back arrow is tinted only when a nav image colour exists and the theme is not
            // white.
            if (navImageColor == null || themeColor?.themeName == "white") {
            } else {
                findViewById<ImageView>(R.id.iv_back).setColorFilter(if (navImageColor == "" && TextUtils.isEmpty(
                        navImageColor)
                ) Color.WHITE else Color.parseColor(navImageColor))
            }
        }
    }

    override fun initData() {
        var showHr = false
        var showSleep = false
        var showTemp = false
        var showSpO2 = false
        var showBloodPressure = false
        val firstFlag = PreferenceStore.SharedPrefUtils.getBoolean("HOME_FIRST_ENTRY", false)
        // Picks the stored mask. Before the first save it uses SPECIFIC_MODEL, and after a save it
        // uses the key written under the non-zero functionMode.
        var configModel: Int =
            if (!firstFlag) {
                PreferenceStore.SharedPrefUtils.getInt("SPECIFIC_MODEL", 0)
            } else {
                PreferenceStore.SharedPrefUtils.getInt(
                    "google_dirve_syn_every_day",
                    0)
            }
        // In mode 0 the HOME_FUNCTION_DEFAUL keys override the choice above, and their default of
        // 1 enables only heart rate. Before the first save, the _EDIT variant is used.
        if (functionMode == 0) {
            configModel = PreferenceStore.SharedPrefUtils.getInt(
                "HOME_FUNCTION_DEFAUL",
                1)
            if (!firstFlag) {
                configModel = PreferenceStore.SharedPrefUtils.getInt(
                    "HOME_FUNCTION_DEFAUL_EDIT",
                    1)
            }
        }
        // For example, a mask of 13 sets bits 0, 2 and 3, so models 1, 3 and 4 are enabled.
        showHr = configModel.isBitSet(0)
        showSleep = configModel.isBitSet(
            1)
        showTemp = configModel.isBitSet(
            2)
        showSpO2 = configModel.isBitSet(
            3)
        showBloodPressure = configModel.isBitSet(
            4)

        UserManager.getInstance().getDeviceInfo().apply {
            if (showHr) {
                enabledModels.add(1)
            }
            if (showSleep) {
                enabledModels.add(2)
            }
            // Temperature and blood pressure are left out whenever customization_ic is true, even
            // when their bits are set.
            if (showTemp && !PreferenceStore.SharedPrefUtils.getBoolean("customization_ic", false)) {
                enabledModels.add(3)
            }
            if (showSpO2) {
                enabledModels.add(4)
            }
            if (showBloodPressure && !PreferenceStore.SharedPrefUtils.getBoolean("customization_ic",
                    false)
            ) {
                enabledModels.add(5)
            }
            // Removes duplicates while keeping insertion order, because a set built by toSet
            // iterates in the order the elements were added.
            enabledModels = enabledModels.toSet().toMutableList()
            // Only a bound device contributes addable models. Without a device, the option list
            // starts empty.
            if (isBind) {
                var configModel: Int = PreferenceStore.SharedPrefUtils.getInt("SPECIFIC_MODEL", 0)
                if (functionMode == 0) {
                    configModel =
                        PreferenceStore.SharedPrefUtils.getInt("SPECIFIC_MODEL", 0)
                }
                showHr = configModel.isBitSet(0)
                showSleep = configModel.isBitSet(
                    1)
                showTemp = configModel.isBitSet(
                    2)
                showSpO2 = configModel.isBitSet(
                    3)
                showBloodPressure = configModel.isBitSet(
                    4)
                if (showHr) {
                    deviceModels.add(1)
                }
                if (showSleep) {
                    deviceModels.add(2)
                }
                if (showTemp && !PreferenceStore.SharedPrefUtils.getBoolean("customization_ic",
                        false)
                ) {
                    deviceModels.add(3)
                }
                if (showSpO2) {
                    deviceModels.add(4)
                }
                if (showBloodPressure && !PreferenceStore.SharedPrefUtils.getBoolean(
                        "customization_ic", false)
                ) {
                    deviceModels.add(5)
                }
                deviceModels = deviceModels.toSet().toMutableList()
            }
            // Removing the enabled ids makes each model appear in at most one list.
            enabledModels.forEach {
                deviceModels.remove(it)
            }
            // Negative values mark models that can be added
            deviceModels.forEach {
                // Builds the negative id through a string, so 3 becomes -3.
                disabledModels.add("-${it}".toInt())
            }

            enabledAdapter = ManagerSpecificAdapter(
                R.layout.item_manager_specific,
                enabledModels as MutableList<Any>).apply {
                openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            }
            findViewById<RecyclerView>(R.id.rv_enable_motion).run {
                layoutManager = GridLayoutManager(this@ManagerSpecificActivity, 1)
                adapter = enabledAdapter
                enabledAdapter?.setOnItemClickListener { adapter, _, position ->
                    if (adapter.data.size > 1){
                        if (position >= 0) {
                            val model = adapter.data[position] as Int
                            adapter.remove(position)
                            enabledModels.remove(model)
                            // The removed model is added to the option list as its negative id, so
                            // it shows the add icon there.
                            disabledModels.add("-${model}".toInt())
                            optionAdapter?.notifyDataSetChanged()
                        } else {
                            AppLogger.logger.log("position $position")
                        }
                    }else{
                        showToast(getString(R.string.last_one_tip))
                    }
                }
            }
            optionAdapter = ManagerSpecificAdapter(
                R.layout.item_manager_specific,
                disabledModels as MutableList<Any>).apply {
                openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            }
            findViewById<RecyclerView>(R.id.rv_option_motion).run {
                layoutManager = GridLayoutManager(this@ManagerSpecificActivity, 1)
                adapter = optionAdapter
                optionAdapter?.setOnItemClickListener { adapter, _, position ->
                        val model = adapter.data[position] as Int
                        adapter.remove(position)
                        disabledModels.remove(model)
                        // absoluteValue restores the positive id, so -4 is added back as 4.
                        enabledModels.add(model.absoluteValue)
                        enabledAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Tests a single bit. For example, 13 shr 2 is 3, and 3 and 1 is 1, so the result is true.
     */
    fun Int.isBitSet(bit: Int): Boolean {
        return (this shr bit) and 1 == 1
    }

    companion object {
        /**
         * Sets or clears the given bit and leaves the others alone. For example, 0.withBit(true,
         * 0) gives 1, and 1.withBit(false, 1) stays 1.
         */
        fun Int.withBit(flag: Boolean, bit: Int): Int =
            if (flag)
                this or (1 shl bit)
            else
                this and (1 shl bit).inv()
    }
}
