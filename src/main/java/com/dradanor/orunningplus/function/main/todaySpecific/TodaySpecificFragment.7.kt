package com.dradanor.orunningplus.function.main.todaySpecific

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.function.main.today.contract.TodayView
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.FunctionSettings
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiPurposeListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Today screen with one card per health measure. Which cards show comes from remote config, the
 * function settings and a bit mask kept in specificMode.
 */
class TodaySpecificFragment : BaseFragment(), TodayView {
    var isSpecificEnabled = false
    var bloodOxygenEnabled = false
    var bpEnabled = false
    var defaultPressureFlag = false
    var isBpEnabled = false
    var specificMode = 0
    lateinit var currUser: UserInfo
    var dataCount = 0
    var distanceGoal = 0f
    var caloriesGoal = 0f
    var sportBean: SportBean? = null
    var dataLoaded = false
    var hasMacAddress = false
    var hasLoaded = false
    var hasTempData = false
    var hasBloodOxygenData = false
    var bpSwitchOn = false
    var hasSportData = false
    var hasHeartData = false
    var cycleSwitchOn = false
    var hasBpData = false
    var isLoading = false
    val heartRateEntries: MutableList<Entry> = ArrayList()
    val tempEntries: MutableList<Entry> = ArrayList()
    val weightEntries: MutableList<Entry> = ArrayList()
    var selectedDate = Date()
    var sleepChartData: MutableList<SleepLineChartData> = ArrayList()
    val isBpSupported = false
    lateinit var currentDate: String
    lateinit var dateFormat: String

    override fun initView() {
        val rCKey = "weight_mgmt_status"
        val firebaseRemoteConfig =
            OSportApplciation.firebaseRemoteConfig.getString(rCKey)
        // An empty remote value counts as enabled. Any value other than "1" counts as disabled. A
        // non-numeric value makes toInt() throw here.
        dataLoaded = firebaseRemoteConfig.isEmpty() || firebaseRemoteConfig.toInt() == 1
        val appConfigSPECIFICOLD = FunctionSettings.isSpecificOld()
        val intSPECIFICMODE = FunctionSettings.getSpecificMode()
        val appConfigBPFORREBUILD = FunctionSettings.isBpForRebuild()

        if (dataLoaded) {
            // With no stored mode on a BP-rebuild build, only the sleep card flag is raised. The
            // other card flags stay false, so those cards are hidden below.
            if (intSPECIFICMODE == 0 && appConfigBPFORREBUILD) {
                isLoading = true
            } else {
                // Infix calls bind tighter than !=, so this reads ((mode shr 5) and 1) != 0. For a
                // mode of 44 (binary 101100), bits 2, 3 and 5 are set. That makes hasBpData,
                // isSpecificEnabled and bloodOxygenEnabled true, and bpEnabled false.
                hasBpData = intSPECIFICMODE shr 5 and 1 != 0
                isLoading = true

                isSpecificEnabled = intSPECIFICMODE shr 3 and 1 != 0
                bloodOxygenEnabled = intSPECIFICMODE shr 2 and 1 != 0
                bpEnabled = intSPECIFICMODE shr 1 and 1 != 0
                defaultPressureFlag = intSPECIFICMODE shr 13 and 1 != 0

                val rCBPKey = "weight_mgmt_status"
                val fireConfigBP = OSportApplciation.firebaseRemoteConfig.getString(rCBPKey)
                isBpEnabled = fireConfigBP.isEmpty() || fireConfigBP.toInt() == 1
            }
        }
        // Bits 0 to 7 of the function mask map onto the eight flags in the same order on both
        // branches. Only the mask source changes: defaults when no mode is stored, enabled
        // functions otherwise.
        if (appConfigSPECIFICOLD) {
            if (intSPECIFICMODE == 0) {
                val enabledSpecificFunctions = FunctionSettings.getDefaultFunctions()
                hasMacAddress = isBitSet(0, enabledSpecificFunctions)
                hasLoaded = isBitSet(1, enabledSpecificFunctions)
                hasTempData = isBitSet(2, enabledSpecificFunctions)
                hasBloodOxygenData = isBitSet(3, enabledSpecificFunctions)
                bpSwitchOn = isBitSet(4, enabledSpecificFunctions)
                hasSportData = isBitSet(5, enabledSpecificFunctions)
                hasHeartData = isBitSet(6, enabledSpecificFunctions)
                cycleSwitchOn = isBitSet(7, enabledSpecificFunctions)

                val TAG = "输出"
                AppLogger.Logger2.log("${TAG}ddddd$enabledSpecificFunctions")

            } else {
                val enabledOnlyFunctionSettings =
                    FunctionSettings.getEnabledFunctions()
                hasMacAddress = isBitSet(0, enabledOnlyFunctionSettings)
                hasLoaded = isBitSet(1, enabledOnlyFunctionSettings)
                hasTempData = isBitSet(2, enabledOnlyFunctionSettings)
                hasBloodOxygenData = isBitSet(3, enabledOnlyFunctionSettings)
                bpSwitchOn = isBitSet(4, enabledOnlyFunctionSettings)
                hasSportData = isBitSet(5, enabledOnlyFunctionSettings)
                hasHeartData = isBitSet(6, enabledOnlyFunctionSettings)
                cycleSwitchOn = isBitSet(7, enabledOnlyFunctionSettings)

                val TAG = "输出"
                AppLogger.Logger2.log("${TAG}ddddd$enabledOnlyFunctionSettings")

            }
        } else {
            hasMacAddress = true
            hasLoaded = true
            hasTempData = true
            hasBloodOxygenData = true
            bpSwitchOn = true
            hasSportData = true
            hasHeartData = true
            cycleSwitchOn = true
        }
        // Each card's visibility is kept as one bit of specificMode
        specificMode = setBit(hasBpData, 0, 0)
        specificMode = setBit(isLoading, 1, specificMode)
        specificMode = setBit(isSpecificEnabled, 2, specificMode)
        specificMode = setBit(bloodOxygenEnabled, 3, specificMode)
        specificMode = setBit(bpEnabled, 4, specificMode)
        specificMode = setBit(defaultPressureFlag, 6, specificMode)
        specificMode = setBit(isBpEnabled, 7, specificMode)
        val TAG = "输出save"
        AppLogger.Logger2.log(StringBuilder("${TAG}EnableState")
                .append(specificMode).append('+')
                .append(hasBpData).append('+')
                .append(appConfigSPECIFICOLD).append('+')
                .append(intSPECIFICMODE).toString())
        // The unbraced if covers the whole assignment, its also block included. So bit 0 is forced
        // on and persisted only when hasBpData is false and a stored mode already exists.
        if (!hasBpData&&intSPECIFICMODE!=0)
        specificMode = setBit(true,0,specificMode).also {
            FunctionSettings.saveSpecificMode(it)
        }
        // Each hidden card clears its own bit and saves right away. This happens only when a
        // stored mode exists (intSPECIFICMODE != 0), so a zero mode is not written back from here.
        if (isLoading) {
            requireView().findViewById<CardView>(R.id.cv_specific_sleep).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_specific_sleep).visibility = View.GONE
            if (intSPECIFICMODE!=0)
                specificMode = setBit(false,1,specificMode).also {
                    FunctionSettings.saveSpecificMode(it)
                }
        }
        if (isSpecificEnabled) {
            requireView().findViewById<CardView>(R.id.cv_specific_temp).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_specific_temp).visibility = View.GONE
            if (intSPECIFICMODE!=0)
                specificMode = setBit(false,2,specificMode).also { FunctionSettings.saveSpecificMode(it) }
        }
        if (bloodOxygenEnabled) {
                requireView().findViewById<CardView>(R.id.cv_specific_bo).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_specific_bo).visibility = View.GONE
            if (intSPECIFICMODE!=0)
                specificMode = setBit(false,3,specificMode).also {
                    FunctionSettings.saveSpecificMode(it)
                }
        }
        if (bpEnabled) {
                requireView().findViewById<CardView>(R.id.cv_specific_bp).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_specific_bp).visibility = View.GONE
            if (intSPECIFICMODE!=0)
                specificMode = setBit(false,4,specificMode).also {
                    FunctionSettings.saveSpecificMode(it)
                }
        }
        if (defaultPressureFlag) {

            requireView().findViewById<CardView>(R.id.cv_pressure).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_pressure).visibility = View.GONE
            if (intSPECIFICMODE!=0)
                specificMode = setBit(false,6,specificMode).also {
                    FunctionSettings.saveSpecificMode(it)
                }
        }
        if (isBpEnabled) {
                requireView().findViewById<CardView>(R.id.cv_weight).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_weight).visibility = View.GONE
                // Unlike the other cards, this bit is cleared and saved even when intSPECIFICMODE
                // is 0.
                specificMode = setBit(false,7,specificMode).also {
                    FunctionSettings.saveSpecificMode(it)
                }
        }

        // This re-reads bit 5 from the enabled functions whatever branch ran above, overriding the
        // earlier hasSportData.
        hasSportData = isBitSet(5, FunctionSettings.getEnabledFunctions())
        // The cycle card shows only when the device supports it and the stored gender is "0".
        if (FunctionSettings.isCycleSupported() && FunctionSettings.getGender() == "0") {
            requireView().findViewById<CardView>(R.id.cv_female_cycle).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_female_cycle).visibility = View.GONE
        }
        // Goals are copied once here, so later goal changes are not seen until initView runs
        // again.
        currUser = UserManager.getInstance().getCurrentUser()
        dataCount = currUser.stepGoal
        distanceGoal = currUser.distanceGoal
        caloriesGoal = currUser.caloriesGoal
        val sleepGoal = currUser.sleepGoal
        view?.findViewById<ImageView>(R.id.iv_share)
            ?.setColorFilter(
                ContextCompat.getColor(
                    OSportApplciation.context,
                    R.color.toolbarIconColor
                )
            )
        // The date header is drawn before the charts are set up and the first data load starts.
        updateDateView(selectedDate)
        val heartRateChart = requireView().findViewById<LineChart>(R.id.lc_specific_hr)
        setupLineChart(
            "heart",
            heartRateChart,
            heartRateEntries,
            ContextCompat.getColor(OSportApplciation.context, R.color.red_heart_color)
        )

        val tempChart = requireView().findViewById<LineChart>(R.id.lc_specific_temp)
        setupLineChart(
            "temp",
            tempChart,
            tempEntries,
            ContextCompat.getColor(OSportApplciation.context, R.color.calories_deep_red)
        )
        val weightChart = requireView().findViewById<LineChart>(R.id.lc_specific_weight)
        setupWeightChart(weightChart, weightEntries)
        val barChart = view?.findViewById<BarChart>(R.id.bc_specific_bo)
        setupBarChart(barChart)

        loadDataForDate(selectedDate)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).t(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).B0 =
            object : OnMultiPurposeListener {
                override fun onHeaderMoving(
                    header: RefreshHeader,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    headerHeight: Int,
                    maxDragHeight: Int,
                ) {
                    // Any header movement shows the bed icon and time. They are hidden again only
                    // on the move from PullDownToRefresh to RefreshFinish.
                    requireView().findViewById<ImageView>(R.id.iv_sleep_bed)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_sleep_bed_time).visibility = View.VISIBLE

                    // offset/468 is integer division, so the scale moves in steps rather than
                    // smoothly: an offset of 0 to 467 gives 0f, 468 to 935 gives 1.2f, and 936
                    // gives 2.4f.
                    requireView().findViewById<ImageView>(R.id.iv_sleep_bed).scaleY = 1.2f*(offset/468).toFloat()
                }

                override fun onHeaderReleased(
                    header: RefreshHeader,
                    headerHeight: Int,
                    maxDragHeight: Int,
                ) {

                }

                override fun onHeaderStartAnimator(
                    header: RefreshHeader,
                    headerHeight: Int,
                    maxDragHeight: Int,
                ) {

                }

                override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {

                }

                override fun onFooterMoving(
                    footer: RefreshFooter,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    footerHeight: Int,
                    maxDragHeight: Int,
                ) {

                }

                override fun onFooterReleased(
                    footer: RefreshFooter,
                    footerHeight: Int,
                    maxDragHeight: Int,
                ) {

                }

                override fun onFooterStartAnimator(
                    footer: RefreshFooter,
                    footerHeight: Int,
                    maxDragHeight: Int,
                ) {

                }

                override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {

                }

                override fun onRefresh(refreshLayout: RefreshLayout) {

                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }

                override fun onStateChanged(
                    refreshLayout: RefreshLayout,
                    oldState: RefreshState,
                    newState: RefreshState,
                ) {
                    // Other transitions, such as a pull released before refreshing, leave the bed
                    // icon and time visible.
                    if (oldState == RefreshState.PullDownToRefresh){
                       if (newState == RefreshState.RefreshFinish){
                           requireView().findViewById<ImageView>(R.id.iv_sleep_bed)?.visibility = View.GONE
                           requireView().findViewById<TextView>(R.id.tv_sleep_bed_time)?.visibility = View.GONE
                       }
                    }

                }


            }
        // The label is wrapped in single quotes so its letters are taken literally and not as
        // pattern letters. It is followed by day-month and 24-hour time in the default locale.
        requireView().findViewById<ClassicsHeader>(R.id.srl_header_today).setTimeFormat(
                SimpleDateFormat(
                       "'"+OSportApplciation.context.resources.getString(R.string.refresh_last_update)+"' dd-MM HH:mm",
                        Locale.getDefault()
                    )
            )

        // The icon only redraws the date header and does not reload data.
        requireView().findViewById<DateSelectView>(R.id.dsv_day).setIconListeren {
            updateDateView(selectedDate)
        }
        // Picking a date stores it before reloading, so later redraws from the icon use the picked
        // date.
        requireView().findViewById<DateSelectView>(R.id.dsv_day).setListener { date: Date ->
            selectedDate = date
            updateDateView(date)
            loadDataForDate(date)
        }

        requireView().findViewById<ImageView>(R.id.iv_share)
            .setOnClickListener { presenter?.checkShare4WhatView(0) }
        requireView().findViewById<View>(R.id.pc_step)
            .setOnClickListener { switchFragment(HomeFragment::class.java, false) }
        requireView().findViewById<View>(R.id.pc_distance)
            .setOnClickListener { switchFragment(HomeFragment::class.java, false) }
        requireView().findViewById<View>(R.id.pc_calories)
            .setOnClickListener { switchFragment(HomeFragment::class.java, false) }
        requireView().findViewById<View>(R.id.cv_heart)
            .setOnClickListener { switchFragment(HRMeasureFragment::class.java, false) }
        requireView().findViewById<View>(R.id.cv_specific_sleep)
            .setOnClickListener { switchFragment(SleepFragment::class.java, false) }
        requireView().findViewById<View>(R.id.cv_pressure)
                .setOnClickListener { switchFragment(PressureFirstNewFragment::class.java, false) }
        requireView().findViewById<View>(R.id.cv_specific_sport)
            .setOnClickListener { switchFragment(SportFirstFragment::class.java, false) }
       //bo 血氧
        requireView().findViewById<View>(R.id.cv_specific_bo)
            .setOnClickListener { switchFragment(ECGFirstFragment::class.java, false) }
       //bp 血压
        requireView().findViewById<View>(R.id.cv_specific_bp).setOnClickListener {
            // Stored BP records open the record list. Without them, the first-use screen opens.
            if (GreenDaoUtil.getInstant().hasBpList()) {
                switchFragment(BPRecordFragment::class.java, false)
            } else {
                switchFragment(BPFirstFragment::class.java, false)
            }
        }
       //当日全天体温
        requireView().findViewById<View>(R.id.cv_specific_temp).setOnClickListener {
            // Which temperature screen opens depends on whether multi mode is set for the
            // temperature type.
            if (GreenDaoUtil.getInstant()
                    .isMutilMode(SpecificDeviceSpecial.SPECIFIC_SPECIFIC_TEMP)
            ) {
                switchFragment(SpecificTemperatureFragment::class.java, false)
            } else {
                switchFragment(TemperatureFragment::class.java, false)
            }
        }
        requireView().findViewById<View>(R.id.cv_specific_manager)
                .setOnClickListener { switchFragment(BandShowFragment_5::class.java, false) }

        requireView().findViewById<View>(R.id.cv_female_cycle).setOnClickListener {
            val fragment = FragmentNewMyCycle()
            // The cycle fragment always receives an empty argument bundle.
            fragment.arguments = Bundle()
            switchFragment(fragment, false)
        }
        requireView().findViewById<View>(R.id.cv_weight).setOnClickListener {
            switchFragment(
                BalanceLanchFragments::class.java,
                false
            )
        }
        // These are locals captured by the click lambdas below, so their state lasts only as long
        // as those listeners. They start as true whatever the cards' visibility or the stored mode
        // is. isSleepOpen is read and flipped by the sleep, BP, pressure and weight switches
        // alike, so each of those toggles follows the last tap on any of the four.
        var isHeartOpen: Boolean = true
        var isSleepOpen: Boolean = true
        var isBoOpen: Boolean = true
        var isTempOpen: Boolean = true
        requireView().findViewById<ImageView>(R.id.img_specific_heart_switch).setOnClickListener {
            if (isHeartOpen) {
                // The new mode goes both into the field and under "SPECIFIC_MODEL", so the two
                // stay equal after each tap.
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,0,specificMode).also {
                    specificMode = it
                })
                requireView().findViewById<CardView>(R.id.cv_heart).visibility = View.GONE
            } else {
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,0,specificMode).also {
                    specificMode = it
                })
                requireView().findViewById<CardView>(R.id.cv_heart).visibility = View.VISIBLE
            }
            isHeartOpen = !isHeartOpen
            if (isHeartOpen) {
                requireView().findViewById<ImageView>(R.id.img_specific_heart_switch).setImageResource(R.drawable.switch_btn_on_new)
            } else {
                requireView().findViewById<ImageView>(R.id.img_specific_heart_switch).setImageResource(R.drawable.switch_btn_off_new)
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_specific_sleep_switch).setOnClickListener {
            if (isSleepOpen) {
                requireView().findViewById<CardView>(R.id.cv_specific_sleep).visibility = View.GONE
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,1,specificMode).also {
                    specificMode = it
                })
            } else {
                requireView().findViewById<CardView>(R.id.cv_specific_sleep).visibility = View.VISIBLE
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,1,specificMode).also {
                    specificMode = it
                })
            }
            isSleepOpen = !isSleepOpen
            if (isSleepOpen) {
                requireView().findViewById<ImageView>(R.id.iv_specific_sleep_switch).setImageResource(R.drawable.switch_btn_on_new)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_specific_sleep_switch).setImageResource(R.drawable.switch_btn_off_new)
            }
        }

        requireView().findViewById<ImageView>(R.id.img_specific_temp_switch).setOnClickListener {
            if (isTempOpen) {
                requireView().findViewById<CardView>(R.id.cv_specific_temp).visibility = View.GONE
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,2,specificMode).also {
                    specificMode = it
                })
            } else {
                requireView().findViewById<CardView>(R.id.cv_specific_temp).visibility = View.VISIBLE
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,2,specificMode).also {
                    specificMode = it
                })
            }
            isTempOpen = !isTempOpen
            if (isTempOpen) {
                requireView().findViewById<ImageView>(R.id.img_specific_temp_switch).setImageResource(R.drawable.switch_btn_on_new)
            } else {
                requireView().findViewById<ImageView>(R.id.img_specific_temp_switch).setImageResource(R.drawable.switch_btn_off_new)
            }
        }

        requireView().findViewById<ImageView>(R.id.img_specific_po_switch).setOnClickListener {
            if (isBoOpen) {
                requireView().findViewById<CardView>(R.id.cv_specific_bo).visibility = View.GONE
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,3,specificMode).also {
                    specificMode = it
                })
            } else {
                requireView().findViewById<CardView>(R.id.cv_specific_bo).visibility = View.VISIBLE
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,3,specificMode).also {
                    specificMode = it
                })
            }
            isBoOpen = !isBoOpen
            if (isBoOpen) {
                requireView().findViewById<ImageView>(R.id.img_specific_po_switch).setImageResource(R.drawable.switch_btn_on_new)
            } else {
                requireView().findViewById<ImageView>(R.id.img_specific_po_switch).setImageResource(R.drawable.switch_btn_off_new)
            }
        }
        requireView().findViewById<ImageView>(R.id.img_specific_bp_switch).setOnClickListener {
            if (isSleepOpen) {
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,4,specificMode).also {
                    specificMode = it
                })
                requireView().findViewById<CardView>(R.id.cv_specific_bp).visibility = View.GONE
            } else {
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,4,specificMode).also {
                    specificMode = it
                })
                requireView().findViewById<CardView>(R.id.cv_specific_bp).visibility = View.VISIBLE
            }
            isSleepOpen = !isSleepOpen
            if (isSleepOpen) {
                requireView().findViewById<ImageView>(R.id.img_specific_bp_switch).setImageResource(R.drawable.switch_btn_on_new)
            } else {
                requireView().findViewById<ImageView>(R.id.img_specific_bp_switch).setImageResource(R.drawable.switch_btn_off_new)
            }
        }
        requireView().findViewById<ImageView>(R.id.img_specific_pressure_switch)
            .setOnClickListener {
                if (isSleepOpen) {
                    PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,6,specificMode).also {
                        specificMode = it
                    })
                    requireView().findViewById<CardView>(R.id.cv_pressure).visibility = View.GONE
                } else {
                    PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,6,specificMode).also {
                        specificMode = it
                    })
                    requireView().findViewById<CardView>(R.id.cv_pressure).visibility =
                        View.VISIBLE
                }
                isSleepOpen = !isSleepOpen
                if (isSleepOpen) {
                    requireView().findViewById<ImageView>(R.id.img_specific_pressure_switch)
                        .setImageResource(R.drawable.switch_btn_on_new)
                } else {
                    requireView().findViewById<ImageView>(R.id.img_specific_pressure_switch)
                        .setImageResource(R.drawable.switch_btn_off_new)
                }
            }

        requireView().findViewById<ImageView>(R.id.img_specific_weight_switch).setOnClickListener {
            if (isSleepOpen) {
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,7,specificMode).also {
                    specificMode = it
                })
                requireView().findViewById<CardView>(R.id.cv_weight).visibility = View.GONE
            } else {
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,7,specificMode).also {
                    specificMode = it
                })
                requireView().findViewById<CardView>(R.id.cv_weight).visibility = View.VISIBLE
            }
            isSleepOpen = !isSleepOpen
            if (isSleepOpen) {
                requireView().findViewById<ImageView>(R.id.img_specific_weight_switch).setImageResource(R.drawable.switch_btn_on_new)
            } else {
                requireView().findViewById<ImageView>(R.id.img_specific_weight_switch).setImageResource(R.drawable.switch_btn_off_new)
            }
        }
        view?.findViewById<ImageView>(R.id.iv_weeklys)?.setOnClickListener {
            // The pager position is set before switchFragment is called.
            HealthFragment.pagerPosition = 2

            switchFragment(HealthFragment::class.java, true)
        }

        // Data is loaded only after every card's visibility and listener has been set.
        loadTodayData()
        refreshCardData()
    }

    // 更新血氧图表数据
    fun setBloodOxygenData(list: List<BOBean>) {
        val boEntries: MutableList<BarEntry> = ArrayList()
        val colors: MutableList<Int> = ArrayList()
        for (json in list) {
            // The label is rewritten on every record that has a date, so it ends up showing the
            // last such record in list order.
            if (json.date != null) {
                val sf =
                    DateFormatUtil.DateUtil.formatTime(json.date)
                requireView().findViewById<TextView>(R.id.tv_last_bo_time).setText(sf)
            }
            val time =
                DateFormatUtil.DateUtil.getHour(json.date).toFloat() * 60 + DateFormatUtil.DateUtil.getMinute(
                    json.date
                )
            val boInt = (100 - json.bloodOxygen).toFloat()
            // x is minutes since midnight divided by 10, so 14:30 gives 870 / 10 = 87. y is the
            // oxygen shortfall negated, so 97 gives -3 and bars hang below zero, longer for lower
            // saturation.
            boEntries.add(BarEntry(time / 10, -boInt))
            // A reading of exactly 90 is still drawn in the normal colour. Only values below 90
            // are marked.
            if (json.bloodOxygen >= 90) {
                colors.add(ContextCompat.getColor(OSportApplciation.context, R.color.distance_deep_green))
            } else {
                colors.add(ContextCompat.getColor(OSportApplciation.context, R.color.colorLyellow))
            }
        }
        val chart: BarChart? = view?.findViewById<BarChart>(R.id.bc_specific_bo)
        if (null != chart) {
            chart.setTouchEnabled(false)
            val barDataSet: BarDataSet
            // An existing first data set is reused and only its values are swapped, so the chart
            // keeps its earlier settings. A fresh BarData is built only when the chart has none.
            if (chart.data != null && chart.data.dataSetCount > 0) {
                barDataSet = chart.data.getDataSetByIndex(0) as BarDataSet
                barDataSet.values = (boEntries)
                chart.data.notifyDataChanged()
                chart.notifyDataSetChanged()
            } else {
                barDataSet = BarDataSet(boEntries, "")
                barDataSet.colors = (colors)
                val dataSetList: MutableList<IBarDataSet> = ArrayList()
                dataSetList.add(barDataSet)
                val barData = BarData(dataSetList)
                barData.setValueTextSize(10f)
                // Bar width is in x units, so 0.5 spans five minutes of the day.
                barData.barWidth = (0.5f)
                chart.data = barData
            }
            val barData: BarData = chart.data
            for (dataSet in barData.dataSets) {
                dataSet.setDrawValues(false)
            }
            chart.animateXY(1000, 1000)
            chart.invalidate()
            // Chart setup is reapplied after the data is attached.
            setupBarChart(view?.findViewById<BarChart>(R.id.bc_specific_bo))
        }
    }

    /**
     * Shows the heart card again if it is allowed, then hands the reading to HeartRateUpdater on
     * the UI thread.
     */
    override fun onHeartRate(bean: HeartRateBean?, isTest: Int, function: Int) {

        val cw: CardView? = view?.findViewById(R.id.cv_heart)
        // A hidden heart card is brought back only when hasMacAddress is set. Doing so also turns
        // bit 0 back on in the stored preference.
        if ((cw != null && cw.visibility == View.GONE)) {

            if (hasMacAddress) {
                requireView().findViewById<CardView>(R.id.cv_heart).visibility = View.VISIBLE
                specificMode = setBit(true, 0, specificMode).also {
                    PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",it)
                }
            } else {
                if (cw != null) cw.visibility = View.GONE
            }
        }
        // Updates are posted to the UI thread only for a non-null bean. When the fragment has no
        // activity, nothing is posted.
        if (bean != null) {
            (activity)?.runOnUiThread(TodaySpecificFragment.HeartRateUpdater(bean, this))
        }
    }


}
