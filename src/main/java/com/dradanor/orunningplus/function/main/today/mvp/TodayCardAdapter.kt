/*
 * Binds the cards of a daily health dashboard: each record type (steps, heart rate, temperature,
 * blood oxygen, blood pressure, sleep, sport, ECG, HRV, female cycle, pressure, weight) has its
 * own layout keyed by an integer item type. convert picks a branch by holder.itemViewType, fills
 * the card from the item's data, and then recolours it when a theme colour set is loaded and
 * either theming or night mode is on. The shape of the data differs by type: a single bean for
 * steps, sport, ECG and HRV; a list led by a bean for most readings; a map for sleep; and a status
 * list for the female cycle. dataColor is shared by all branches, but only the step and sport
 * branches reload it through loadThemeColor. Units and the date pattern come from PreferenceStore
 * on every bind, while the theme and night flags are read once at construction.
 */
package com.dradanor.orunningplus.function.main.today.mvp

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import app.base.common.ui.home.today.item.MultiItem
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.PreferenceStore
import core.app.main.util.format.FloatFormatter
import base.app.tools.date.CalendarUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.GpsBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.function.display.DisplaySetActivity
import com.dradanor.orunningplus.view.Progress.LevelProgressBar
import com.dradanor.orunningplus.view.Progress.ProgressBar
import com.dradanor.orunningplus.view.ecg.EcgShowView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.query
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date

/**
 * Multi-layout adapter from the BaseMultiItemQuickAdapter library: the item type of each MultiItem
 * chooses the layout registered in init, and the same number reaches convert as
 * holder.itemViewType, so a new card type needs both an addItemType entry and a when branch.
 */
class TodayCardAdapter(data: List<MultiItem>) : BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder>(data) {
    init {
        DisplaySetActivity()
    }
    /**
     * Pattern used by formatDate. Every formatDate call overwrites it from the time_format
     * preference, so this initial value only lasts until the first call.
     */
    var dateFormat = "yyyy-MM-dd"
    /**
     * Read once when the adapter is built. Turning the theme on or off later only takes effect in
     * a newly created adapter.
     */
    val isThemeEnabled = AppConfig.getInstance().isThemeEnabled()
    /**
     * Night flag from the IS_NIGHT preference, also fixed at construction. Together with
     * isThemeEnabled it gates every recolouring block in convert.
     */
    val isNight = PreferenceStore.getBoolean("IS_NIGHT", false)
    /**
     * Colour set for the current theme. It stays null until loadThemeColor runs, and every styling
     * block is skipped while it or its globalTextColor is null. Only the step and sport branches
     * reload it, so the other cards use whatever set the most recent of those binds left.
     */
    var dataColor: DataColorBean? = null

    /**
     * Captured once at construction. The female cycle card shows its date only if this was
     * non-null at that moment, whatever the item data holds.
     */
    var lastMenstruation: Date? = UserManager.getInstance().getMenstruationBean().lastTimeMenstruation //最后一次月经日期
    init {
        // Type -255 shares the step layout, but convert has no branch for it, so such a card keeps
        // the content the layout inflates with.
        addItemType(-255, R.layout.item_today_step_card)
        // These numbers must match both the MultiItem types supplied in data and the branch
        // numbers in convert; the order of registration does not matter.
        addItemType(0, R.layout.item_today_step_card)//步数
        addItemType(1, R.layout.item_today_heart_card)//心率
        addItemType(5, R.layout.item_today_temp_card)//体表温度
        addItemType(9, R.layout.item_today_bo_card)//血氧
        addItemType(8, R.layout.item_today_bp_card)//血压
        addItemType(2, R.layout.item_today_sleep_card)//睡眠
        addItemType(3, R.layout.item_today_sport_card)//运动
        addItemType(10, R.layout.item_today_ecg_card)//心电
        addItemType(11, R.layout.item_today_hrv_card)//HRV
        addItemType(15, R.layout.item_today_female_cycle_card)//女性健康
        addItemType(16, R.layout.item_today_pressure_card)//压力指数
        addItemType(17, R.layout.item_today_weight_card)//体重
    }
    /**
     * 获取数据源的皮肤样式
     */
    fun loadThemeColor() {
        // THEME falls back to 2 when it was never saved. The preference is read on every call, so
        // a theme change appears on the next step or sport bind.
        val theme = PreferenceStore.getInt("THEME", 2)
        dataColor = ThemeColorProvider.getDataColor(theme)
    }
    /**
     * Runs for each bound position with a possibly reused holder. Each branch first writes the
     * record's values and then applies the theme colours. Branches that find no data write zero or
     * 00:00 texts where they handle that case.
     */
    override fun convert(holder: BaseViewHolder?, item: MultiItem?) {
        // A null holder is ignored. item may still be null, and each branch checks it in its own
        // way.
        if (holder == null) return
        when (holder.itemViewType) {
            //步数
            0 -> {
                // data is a single StepBean here. A null bean skips all text, but the card is
                // still recoloured below.
                var stepBean: StepBean? = item?.data as StepBean?
                //设置步数信息、里程、卡路里
                stepBean?.let {
                    AppLogger.logger.log("步数  $stepBean" )
                    val step = it.step
                    val target = UserManager.getInstance().getUserInfo().stepGoal
                    // Fraction of the user's step goal; for example, 4000 steps against a goal of
                    // 8000 gives 0.5.
                    holder.getView<ProgressBar>(R.id.pb_step_line).setPercent(step.toFloat() / target)
                    holder.setText(R.id.tv_step_line, step.toString())
                    // Index 0 holds the kilometre unit string and index 1 the imperial one. The
                    // CURR_UNIT preference read on the next lines indexes this two-entry array
                    // directly, so it must be 0 or 1.
                    val distanceArray = arrayOf(  OSportApplciation.context.resources.getString(R.string.kmdistanceunit),OSportApplciation.context.resources.getString(R.string.imdistanceunit))
                    var distance = it.distance
                    val stepsunit=distanceArray[PreferenceStore.getInt("CURR_UNIT",0)]
                    if(PreferenceStore.getInt("CURR_UNIT",0)==1){
                        // Kilometres to miles: 5.0 km becomes about 3.107 and is shown below as
                        // 3.11.
                        distance*=0.6213712f
                    }
                    val df = DecimalFormat("0.00")
                    // The separator is pinned to '.', so the card shows 3.11 even under a locale
                    // whose default separator is a comma. The default half-even rounding of
                    // DecimalFormat applies.
                    val symbols=DecimalFormatSymbols()
                    symbols.setDecimalSeparator('.')
                    df.decimalFormatSymbols=symbols //设置小数点显示
                    val distanceText = df.format(distance)
                    holder.setText(R.id.tv_distance_card, "$distanceText $stepsunit")
                    val calorie = it.calorie
                    // Calories get the same two-decimal formatting with '.', so 123.456 becomes
                    // 123.46. Unlike the distance, no space is put before the unit.
                    val df2 = DecimalFormat("0.00")
                    val symbols2=DecimalFormatSymbols()
                    symbols2.setDecimalSeparator('.')
                    df2.decimalFormatSymbols=symbols2
                    val caloriesText = df2.format(calorie)
                    val kcal=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                    holder.setText(R.id.tv_kcal_card, "$caloriesText$kcal")
                }
                // Reloads dataColor on every step bind, which also refreshes the colours that
                // later cards only read.
                loadThemeColor()
                // Styling applies only when a colour set with a global text colour exists and
                // either the theme feature or night mode is on.
                if (dataColor?.globalTextColor != null) {
                    if (isThemeEnabled || isNight) {
                        val ll_steps: LinearLayout = holder.getView(R.id.ll_steps)
                        ll_steps.setBackgroundColor(
                            ColorUtils.parseColor(dataColor?.homeCellBackColor)
                        )
                        // equals on a nullable String returns false when the receiver is null, so
                        // a missing theme name never dims the card. Only the theme named black
                        // sets alpha to 0.7.
                        if (dataColor?.themeName.equals("black"))
                        {
                            ll_steps.alpha = 0.7f
                        }
                        // Titles and main values take the global text colour, while labels and
                        // secondary figures take the gray one. The other cards follow the same
                        // split.
                        holder.setTextColor(R.id.tv_step_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_title_activity, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_steps1, ColorUtils.parseColor(dataColor?.grayTextColor))
                        holder.setTextColor(R.id.tv_distance_card, ColorUtils.parseColor(dataColor?.grayTextColor))
                        holder.setTextColor(R.id.tv_kcal_card, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }
            }
            //心率
            1 -> {
                if(item!=null)
                {
                    // data must be a non-null list here, because this cast does not accept null.
                    // Its first element is the HeartRateBean shown, and an empty list means there
                    // is no reading yet.
                    val dataList: List<Any> = item.data as List<Any>
                    if(dataList.isNotEmpty())
                    {
                        var  heartBean: HeartRateBean=dataList[0] as HeartRateBean ;
                        holder.setText( R.id.tv_hr_line ,""+heartBean.heartrate)
                        AppLogger.logger.log("当前时间  "+heartBean)
                        holder.setText( R.id.tv_last_hr_time , DateFormatUtil.DateUtil.formatDateTime(heartBean.date))
                    }else{
                        // No reading: zero and a zeroed time are written so that a reused view
                        // shows empty values.
                        holder.setText( R.id.tv_hr_line ,"0")
                        holder.setText( R.id.tv_last_hr_time , "00:00")//最后心率时间
                    }
                }
                // This branch does not call loadThemeColor. It relies on dataColor having been set
                // by an earlier step or sport bind, and it skips styling while dataColor is null.
                if (dataColor?.globalTextColor != null) {
                    if (isThemeEnabled || isNight) {
                        val ll_heart_rate: LinearLayout = holder.getView(R.id.ll_heart_rate)
                        ll_heart_rate.setBackgroundColor(
                            ColorUtils.parseColor(dataColor?.homeCellBackColor)
                        )
                        if (dataColor?.themeName.equals("black"))
                        {
                            ll_heart_rate.alpha = 0.7f
                        }
                        holder.setTextColor(R.id.tv_heart_rates, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_hr_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_last_hr_time, ColorUtils.parseColor(dataColor?.grayTextColor))
                        holder.setTextColor(R.id.tv_bpms, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }
            }

            //体温
            5 -> {
                if(item!=null)
                {
                    // The list holds the TempBean at index 0, followed by Float values at indexes
                    // 1 and 2. A non-empty list shorter than three elements throws on these
                    // indexed reads.
                    var dataList: List<Any> = item.data as List<Any>
                    if(dataList.isNotEmpty())
                    {
                        var  tempBean: TempBean=dataList[0] as TempBean
                        var  max: Float=dataList[1] as Float
                        var  min: Float=dataList[2] as Float
                        // In the unit chosen (CURR_UNIT_TEMP 1: Fahrenheit), as the rows (TodayAdapter) show it.
                        val fahrenheit = PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 1
                        // Celsius to Fahrenheit for display only, so 36.5 shows as 97.7. The
                        // percentage below still uses the stored Celsius value.
                        holder.setText( R.id.tv_temp_line ,FloatFormatter.format(if (fahrenheit) tempBean.temp * 1.8f + 32 else tempBean.temp, "0.0"))
                        holder.setText(R.id.str_temp, DialDesignColors.ResourceProvider.getString(if (fahrenheit) R.string.temp_fahrenheit_unit else R.string.temp_unit))
                        holder.setText( R.id.tv_temp_zone , DialDesignColors.ResourceProvider.getString(R.string.str_main_hr_zone_0))
                        holder.setText( R.id.tv_last_temp_time,DateFormatUtil.DateUtil.formatDateTime(tempBean.date))
                        var lpb_temp=holder.getView<LevelProgressBar>(R.id.lpb_temp)
                        AppLogger.logger.log("")
                        // Maps 35–38 °C onto 0–100: 36.5 gives 50, 35.5 gives about 16.7 and 37.1
                        // gives about 70. Readings outside that band give values below 0 or above
                        // 100.
                        var percentage= ((tempBean.temp-35)/3)*100
                        // toInt truncates toward zero, so 16.7 reaches the bar as 16.
                        lpb_temp.setCurrX(percentage.toInt())
                        // Starts as normal, so a percentage that matches none of the branches
                        // below, such as NaN, keeps this label.
                        var statues= DialDesignColors.ResourceProvider.getString(R.string.temp_nomal)
                        // The bands are tested on the unrounded percentage: below 33 is low, 33 up
                        // to 66 is normal, and 66 or more is high. For example, 37.0 °C gives
                        // about 66.7 and so reads high.
                        if (percentage<33)
                        {
                            statues= DialDesignColors.ResourceProvider.getString(R.string.temp_low)
                        }else if(percentage>=33&&percentage<66)
                        {
                            statues= DialDesignColors.ResourceProvider.getString(R.string.temp_nomal)
                        }else if(percentage>=66){
                            statues= DialDesignColors.ResourceProvider.getString(R.string.temp_height)
                        }
                        // This overwrites the zone text set a few lines above, so the status label
                        // is what the card finally shows.
                        holder.setText( R.id.tv_temp_zone , statues)


                    }else{
                        // With no reading the temperature, normal status and zeroed time are
                        // written. The level bar is left untouched.
                        holder.setText( R.id.tv_temp_line ,"0.00")//温度
                        var statues= DialDesignColors.ResourceProvider.getString(R.string.temp_nomal)
                        holder.setText( R.id.tv_temp_zone , statues)
                        holder.setText( R.id.tv_last_temp_time,"00:00")
                    }
                }
                if (dataColor?.globalTextColor != null) {
                    if (isThemeEnabled || isNight) {
                        val ll_body_temps: LinearLayout = holder.getView(R.id.ll_body_temps)
                        ll_body_temps.setBackgroundColor(
                            ColorUtils.parseColor(dataColor?.homeCellBackColor)
                        )
                        if (dataColor?.themeName.equals("black"))
                        {
                            ll_body_temps.alpha = 0.7f
                        }
                        holder.setTextColor(R.id.tv_body_temps, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_last_temp_time, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_temp_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.str_temp, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }
            }
            //血氧
            9 -> {
                if(item!=null)
                {
                    // The list holds the BOBean at index 0, then Int values at indexes 1 and 2. As
                    // with temperature, a non-empty list needs all three elements.
                    var dataList: List<Any> = item.data as List<Any>
                    if(dataList.isNotEmpty())
                    {
                        var  boBean: BOBean=dataList[0] as  BOBean;
                        var  max: Int=dataList[1] as  Int
                        var  min: Int=dataList[2] as  Int
                        holder.setText( R.id.tv_bo_line ,""+boBean.bloodOxygen)
                        holder.setText( R.id.tv_last_bo_time, DateFormatUtil.DateUtil.formatDateTime(boBean.date))
                        var lpb_bo=holder.getView<LevelProgressBar>(R.id.lpb_bo)
                        // The raw oxygen value goes to the bar unchanged, so a reading of 98
                        // passes 98.
                        lpb_bo.setCurrX(boBean.bloodOxygen)
                    }else{
                        // With no reading only the value and time texts are reset.
                        holder.setText( R.id.tv_bo_line ,"0.00")//血氧
                        holder.setText( R.id.tv_last_bo_time,"00:00")//血氧时间
                    }
                }
                if (dataColor?.globalTextColor != null) {
                    if (isThemeEnabled || isNight) {
                        val ll_bo: LinearLayout = holder.getView(R.id.ll_bo)
                        val homeCellBackColor = dataColor?.homeCellBackColor
                        // These styling lines use Color.parseColor and fall back to white when a
                        // string is null or empty. A non-empty string that is not a valid colour
                        // makes Color.parseColor throw IllegalArgumentException.
                        ll_bo.setBackgroundColor(
                            if (TextUtils.isEmpty(homeCellBackColor)) Color.WHITE else Color.parseColor(homeCellBackColor)
                        )
                        if (dataColor?.themeName.equals("black"))
                        {
                            ll_bo.alpha = 0.7f
                        }
                        val globalTextColor = dataColor?.globalTextColor
                        holder.setTextColor(R.id.tv_sp, if (TextUtils.isEmpty(globalTextColor)) Color.WHITE else Color.parseColor(globalTextColor))
                        holder.setTextColor(R.id.tv_bo_line, if (TextUtils.isEmpty(globalTextColor)) Color.WHITE else Color.parseColor(globalTextColor))
                        val grayTextColor = dataColor?.grayTextColor
                        holder.setTextColor(R.id.tv_last_bo_time, if (TextUtils.isEmpty(grayTextColor)) Color.WHITE else Color.parseColor(grayTextColor))
                    }
                }
            }
            //血压
            8 -> {

                if(item!=null)
                {
                    var dataList: List<Any> = item.data as List<Any>
                    if(dataList.isNotEmpty())
                    {
                        // The card text is sbp/dbp, for example 120/80, while setCurrXBP takes dbp
                        // as its first argument and sbp as its second.
                        var  bpBean: BPBean=dataList[0] as  BPBean
                        OSportApplciation.context.resources.getString(R.string.unit_bp)
                        holder.setText( R.id.tv_bp_card ,""+bpBean.sbp+"/"+bpBean.dbp)
                        holder.setText( R.id.tv_last_bp_time,DateFormatUtil.DateUtil.formatDateTime(bpBean.date))
                        var lpb_bp=holder.getView<LevelProgressBar>(R.id.lpb_bp)
                        lpb_bp.setCurrXBP(bpBean.dbp,bpBean.sbp)

                    }else{
                        // An empty list writes only the time text.
                        holder.setText( R.id.tv_last_bp_time,"00:00")
                    }
                }
                if (dataColor?.globalTextColor != null) {
                    if (isThemeEnabled || isNight) {
                        val ll_blood_pressures: LinearLayout = holder.getView(R.id.ll_blood_pressures)
                        ll_blood_pressures.setBackgroundColor(
                            ColorUtils.parseColor(dataColor?.homeCellBackColor)
                        )
                        if (dataColor?.themeName.equals("black"))
                        {
                            ll_blood_pressures.alpha = 0.7f
                        }
                        holder.setTextColor(R.id.tv_bp_card, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_bp_card, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_unit_bp_card2, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_unit_bp_card, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_last_bp_time, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }

            }
            // 睡眠
            2->
            {
                AppLogger.logger.log(" 初始化多布局  ${item?.data } ")
                // Sleep data is either null or a map holding a SleepBean under totalSleep and a
                // list of SleepBean under sleepList. Both keys must be present with those types,
                // or the casts on the next lines throw.
                if(item?.data==null)
                {
                    holder.setText(R.id.tv_sleep_hour, "00")
                    holder.setText(R.id.tv_sleep_min, "00")
                    holder.setText( R.id.tv_last_sleep_time,"00:00")//最后睡眠时间
                }else{
                    val map: HashMap<String, Any> = item?.data as HashMap<String, Any>
                    AppLogger.logger.log("anys "+map)
                    val sleepBean: SleepBean = map["totalSleep"] as SleepBean
                     val listSleep: List<SleepBean> = map["sleepList"] as List<SleepBean>
                    //设置睡眠总分钟
                    val sleepMin = sleepBean.light + sleepBean.deep
                    val sleepHour = String.format("%02d", sleepMin / 60)
                    holder.setText(R.id.tv_sleep_hour, sleepHour)
                    val min = String.format("%02d", sleepMin % 60)
                    holder.setText(R.id.tv_sleep_min, min)

                    //设置最后睡眠时间
                    if (listSleep.isNotEmpty()) {
                        // Uses the date of the last element in sleepList, formatted as HH:mm. If
                        // the list has no entries, 00:00 is written instead.
                        holder.setText(
                            R.id.tv_last_sleep_time,
                            DateFormatUtil.DateUtil.formatByPattern(listSleep.last().date, "HH:mm")
                        )
                    } else {
                        holder.setText(R.id.tv_last_sleep_time, "00:00")
                    }
                }
                // Sleep styling: the hour and minute values take the global colour, and their unit
                // labels and the time take the gray one.
                if (dataColor?.globalTextColor != null) {
                    if (isThemeEnabled || isNight) {
                        val ll_sleep: LinearLayout = holder.getView(R.id.ll_sleep)
                        ll_sleep.setBackgroundColor(
                            ColorUtils.parseColor(dataColor?.homeCellBackColor)
                        )
                        if (dataColor?.themeName.equals("black"))
                        {
                            ll_sleep.alpha = 0.7f
                        }
                        holder.setTextColor(R.id.tv_sleeps, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_sleep_hour, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_sleep_min, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_h, ColorUtils.parseColor(dataColor?.grayTextColor))
                        holder.setTextColor(R.id.tv_min, ColorUtils.parseColor(dataColor?.grayTextColor))
                        holder.setTextColor(R.id.tv_last_sleep_time, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }

            }
            //运动
            3->
            {
                // data is a single SportBean. When it is null nothing is written, and because the
                // theme steps sit inside the let, the card is not recoloured either.
                val running: SportBean?= item?.data as   SportBean ?
                AppLogger.logger.log("页卡界面 $running")
                running?.let {

                    // The distance is always formatted with 0.00 and labelled in kilometres,
                    // without the CURR_UNIT conversion that the step card applies. Models 6 and
                    // above overwrite both texts with calories.
                    holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.distance))
                    holder.setText(R.id.tv_sport_distance_unit, OSportApplciation.context.resources.getString(R.string.kmdistanceunit))
                    // The start time of the sport is shown as HH:mm through CalendarUtils.
                    holder.setText(R.id.tv_title_sport_time, CalendarUtils.format(it.date, "HH:mm"))
                    val tv_sport_icon: ImageView = holder.getView(R.id.tv_sport_icon)
                    val tv_title_type: ThemeTextView = holder.getView(R.id.tv_title_type)

                    //设置图标，状态
                    loadThemeColor()
                    // Must run after loadThemeColor() above, because applyRunningColors reads the
                    // dataColor property and does nothing while it is null.
                    applyRunningColors(holder)//跑步界面数据
                    // model picks the icon and title. Models 1 to 5 keep the distance text, and
                    // model 5 reuses the running icon. Models 6 to 16 and 22 show calories with
                    // the calorie unit instead. Any other model only logs and sets neither icon
                    // nor title.
                    when (it.model) {
                        1 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_walking_big)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_walk)
                            tv_title_type.setText(running)
                        }
                        2 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_running_big)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_run)
                            tv_title_type.setText(running)
                        }
                        3 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_run_indoor_big)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_runindoor)
                            tv_title_type.setText(running)
                        }
                        4 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_hiking_big)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_hiking)
                            tv_title_type.setText(running)
                        }
                        5 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_running_big)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_cross_run)
                            tv_title_type.setText(running)
                        }
                        6 -> {
                            val sportId = it.id
                             // Synchronous query of the stored GpsBean rows whose sportId matches
                             // this sport, run while the card is being bound.
                             val gpsBeanList = GpsBean().query { equalTo("sportId", sportId) }
                            val isSuccess: Boolean = gpsBeanList.isEmpty()
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_cycling_big)
                            val titleType=OSportApplciation.context.resources.getString(R.string.sport_type_cycing)
                            tv_title_type.setText(titleType)
                            // From here on the distance field carries calories formatted with the
                            // 0.00 pattern, and the unit text becomes the calorie unit.
                            holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.calories))
                            val caloriesunit=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                            holder.setText(R.id.tv_sport_distance_unit, caloriesunit)
                        }
                        //SWIMMING 游泳
                        7 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_swimming_big)
                            val sportTypeSwim=OSportApplciation.context.resources.getString(R.string.sport_type_swim)
                            tv_title_type.setText(sportTypeSwim)
                            holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.calories))
                            val caloriesunit=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                            holder.setText(R.id.tv_sport_distance_unit, caloriesunit)
                        }
                        8 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_badminton)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_badminton)
                            tv_title_type.setText(running)
                            holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.calories))
                            val caloriesunit=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                            holder.setText(R.id.tv_sport_distance_unit, caloriesunit)
                        }
                        9 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_baseball)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_baseball)
                            tv_title_type.setText(running)
                            holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.calories))
                            val caloriesunit=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                            holder.setText(R.id.tv_sport_distance_unit, caloriesunit)
                        }
                        10 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_basketball)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_basketball)
                            tv_title_type.setText(running)
                            holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.calories))
                            val caloriesunit=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                            holder.setText(R.id.tv_sport_distance_unit, caloriesunit)
                        }
                        11 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_football)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_football)
                            tv_title_type.setText(running)
                            holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.calories))
                            val caloriesunit=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                            holder.setText(R.id.tv_sport_distance_unit, caloriesunit)
                        }
                        12 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_skipping)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_skipping)
                            tv_title_type.setText(running)
                            holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.calories))
                            val caloriesunit=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                            holder.setText(R.id.tv_sport_distance_unit, caloriesunit)
                        }
                        13 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_tabletennis)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_tabletennis)
                            tv_title_type.setText(running)
                            holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.calories))
                            val caloriesunit=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                            holder.setText(R.id.tv_sport_distance_unit, caloriesunit)
                        }
                        14 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_volleyball)
                            val sportTypeVolleyball=OSportApplciation.context.resources.getString(R.string.sport_type_volleyball)
                            tv_title_type.setText(sportTypeVolleyball)
                            holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.calories))
                            val caloriesunit=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                            holder.setText(R.id.tv_sport_distance_unit, caloriesunit)
                        }
                        15 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_yoga)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_yoga)
                            tv_title_type.setText(running)
                            holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.calories))
                            val caloriesunit=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                            holder.setText(R.id.tv_sport_distance_unit, caloriesunit)
                        }
                        16 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_tennis)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_tennis)
                            tv_title_type.setText(running)
                            holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.calories))
                            val caloriesunit=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                            holder.setText(R.id.tv_sport_distance_unit, caloriesunit)
                        }
                        22 -> {
                            tv_sport_icon.setImageResource(R.mipmap.sport_history_gym)
                            val running=OSportApplciation.context.resources.getString(R.string.sport_type_gym)
                            tv_title_type.setText(running)
                            holder.setText(R.id.tv_sport_distance, ColorUtils.format("0.00", it.calories))
                            val caloriesunit=OSportApplciation.context.resources.getString(R.string.caloriesunit)
                            holder.setText(R.id.tv_sport_distance_unit, caloriesunit)
                        }
                        else -> {
                            AppLogger.logger.log("未知运动  ${it.model}" )
                        }
                    }
                }
            }
            //心电
           10->
           {
               if(item!=null)
               {

                   // data is a nullable ECGBean. A null bean only resets the time text.
                   val ecgbean: ECGBean ?= item.data as   ECGBean ?
                   if(ecgbean!=null)
                   {
                       holder.setText( R.id.tv_last_ecg_time , DateFormatUtil.DateUtil.formatDateTime(ecgbean.date))
                       var ecg_show=holder.getView<EcgShowView>(R.id.esv_main_card)
                       // The bean's ECG samples are drawn into the card's EcgShowView, with 0
                       // passed as the second argument.
                       ecg_show.setData(ecgbean.ecgDataArr,0)
                   }else{
                       holder.setText( R.id.tv_last_ecg_time,"00:00")
                   }


               }
               // ECG styling uses the same white fallback for null or empty colour strings as the
               // blood oxygen card.
               if (dataColor?.globalTextColor != null) {
                   if (isThemeEnabled || isNight) {
                       val ll_ecg: LinearLayout = holder.getView(R.id.ll_ecgs)
                       val homeCellBackColor = dataColor?.homeCellBackColor
                       ll_ecg.setBackgroundColor(
                           if (TextUtils.isEmpty(homeCellBackColor)) Color.WHITE else Color.parseColor(homeCellBackColor)
                       )
                       if (dataColor?.themeName.equals("black"))
                       {
                           ll_ecg.alpha = 0.7f
                       }
                       val globalTextColor = dataColor?.globalTextColor
                       holder.setTextColor(R.id.tv_ecgs, if (TextUtils.isEmpty(globalTextColor)) Color.WHITE else Color.parseColor(globalTextColor))
                       val grayTextColor = dataColor?.grayTextColor
                       holder.setTextColor(R.id.tv_last_ecg_time, if (TextUtils.isEmpty(grayTextColor)) Color.WHITE else Color.parseColor(grayTextColor))
                   }
               }
           }
            // hrv
            11->
            {

                if(item!=null)
                {
                    // The HRV card reads the same ECGBean type. A null bean writes nothing, so no
                    // text or bar value is set.
                    val ecgbean= item.data as   ECGBean ?
                    val lpb_hrv: LevelProgressBar =holder.getView(R.id.lpb_hrv);

                    if(ecgbean!=null)
                    {
                        // Scales the index so that 155 reaches 100: 62 gives 40, and 100 gives
                        // about 64.5, which is truncated to 64. Values above 155 go past 100.
                        lpb_hrv.setCurrX(((ecgbean.healthHrvIndex.toFloat()/155)*100).toInt())
                        holder.setText(R.id.tv_last_hrv_time,DateFormatUtil.DateUtil.formatDateTime(ecgbean.date))
                        holder.setText( R.id.tv_hrv_line ,""+ecgbean.healthHrvIndex)
                    }
                }
                if (dataColor?.globalTextColor != null) {
                    if (isThemeEnabled || isNight) {
                        val ll_hrvs: LinearLayout = holder.getView(R.id.ll_hrvs)
                        val homeCellBackColor = dataColor?.homeCellBackColor
                        ll_hrvs.setBackgroundColor(
                            if (TextUtils.isEmpty(homeCellBackColor)) Color.WHITE else Color.parseColor(homeCellBackColor)
                        )
                        if (dataColor?.themeName.equals("black"))
                        {
                            ll_hrvs.alpha = 0.7f
                        }
                        val globalTextColor = dataColor?.globalTextColor
                        holder.setTextColor(R.id.tv_hrvs, if (TextUtils.isEmpty(globalTextColor)) Color.WHITE else Color.parseColor(globalTextColor))
                        holder.setTextColor(R.id.tv_hrv_line, if (TextUtils.isEmpty(globalTextColor)) Color.WHITE else Color.parseColor(globalTextColor))
                        val grayTextColor = dataColor?.grayTextColor
                        holder.setTextColor(R.id.tv_last_hrv_time, if (TextUtils.isEmpty(grayTextColor)) Color.WHITE else Color.parseColor(grayTextColor))
                    }
                }
            }
            //女性健康
            15->
            {
                if(item!=null)
                {
                    // data is a nullable list. Element 0 is a status code compared with Int
                    // values, and element 2 is a Date.
                    var cycleData: List<Any> ?= item.data as  List<Any>?
                    val status=OSportApplciation.context.resources.getString(R.string.settings_womensHealth)
                    val pregnant=OSportApplciation.context.resources.getString(R.string.settings_womensHealth)
                    val end=OSportApplciation.context.resources.getString(R.string.settings_womensHealth)
                    // The default text is written first, so codes 0 and 2, 3 and any unlisted code
                    // keep it.
                    holder.setText(R.id.tv_female_cycle_line, status)
                    if (cycleData != null) {

                        if (cycleData.isNotEmpty()) {
                            if (lastMenstruation != null) {
                                // formatDay renders the Date at index 2. The read happens only
                                // when lastMenstruation was set at construction, and then the list
                                // must have at least three elements.
                                holder.setText(R.id.tv_female_cycle_time, DateFormatUtil.DateUtil.formatDay(cycleData.get(2) as Date))
                            }
                            // Status code 1 shows the menstruation text. Codes 4, 5 and 6 set the
                            // status, pregnant and end strings read above.
                            when (cycleData[0]) {
                                0  ->
                                {
                                }
                                1 ->  //经期
                                {
                                    val  womensHealthMenstruation=OSportApplciation.context.resources.getString(R.string.womensHealth_menstruation)
                                    holder.setText(R.id.tv_female_cycle_line, womensHealthMenstruation)
                                }
                                4->
                                {
                                    holder.setText(R.id.tv_female_cycle_line, status)
                                }
                                5->
                                {
                                    holder.setText(R.id.tv_female_cycle_line, pregnant)
                                }
                                6 ->
                                {
                                    holder.setText(R.id.tv_female_cycle_line,  end )
                                }
                            }
                        }
                    }
                    // This styling block sits inside the item null check, so a null item gets no
                    // recolouring here, unlike the other cards.
                    if (dataColor?.globalTextColor != null) {
                        if (isThemeEnabled || isNight) {
                            val ll_women_health: LinearLayout = holder.getView(R.id.ll_women_health)
                            val homeCellBackColor = dataColor?.homeCellBackColor
                            ll_women_health.setBackgroundColor(
                                if (TextUtils.isEmpty(homeCellBackColor)) Color.WHITE else Color.parseColor(homeCellBackColor)
                            )
                            if (dataColor?.themeName.equals("black"))
                            {
                                ll_women_health.alpha = 0.7f
                            }
                            val globalTextColor = dataColor?.globalTextColor
                            holder.setTextColor(R.id.tv_female_cycle, if (TextUtils.isEmpty(globalTextColor)) Color.WHITE else Color.parseColor(globalTextColor))
                            val grayTextColor = dataColor?.grayTextColor
                            holder.setTextColor(R.id.tv_female_cycle_time, if (TextUtils.isEmpty(grayTextColor)) Color.WHITE else Color.parseColor(grayTextColor))
                            holder.setTextColor(R.id.tv_female_cycle_line, if (TextUtils.isEmpty(globalTextColor)) Color.WHITE else Color.parseColor(globalTextColor))
                        }
                    }
                }

            }
            //压力
            16->
            {
                if(item!=null)
                {
                    // The list holds the FreshPressureBean at index 0. An empty list resets the
                    // value and the time.
                    var dataList: List<Any> = item.data as List<Any>
                    if(dataList.isNotEmpty())
                    {
                        var pressureBean= dataList[0] as FreshPressureBean
                        holder.setText(R.id.tv_pressure_line, "" + pressureBean.pressureValue)//结果
                        // Uses the adapter's own formatDate, so the text follows the time_format
                        // preference rather than DateFormatUtil.
                        holder.setText(R.id.tv_last_pressure_time , formatDate(pressureBean.date))
                        var lpb_pressure=holder.getView<LevelProgressBar>(R.id.lpb_pressure)
                        var pressureValue= pressureBean.pressureValue
                        // Thresholds on pressureValue: below 30 is relax, below 60 is normal,
                        // below 80 is medium, and anything else is high. For example, 45 reads
                        // normal and 80 reads high.
                        if (pressureBean.pressureValue<30)
                        {
                            var pressure=OSportApplciation.context.resources.getString(R.string.stress_relax)
                            holder.setText( R.id.tv_percentage_card ,""+pressure)
                        }else if (pressureBean.pressureValue<60)
                        {
                            var pressure=OSportApplciation.context.resources.getString(R.string.stress_normal)
                            holder.setText( R.id.tv_percentage_card ,""+pressure)
                        }else if (pressureBean.pressureValue<80)
                        {
                            var pressure=OSportApplciation.context.resources.getString(R.string.stress_medium)
                            holder.setText( R.id.tv_percentage_card ,""+pressure)
                        }else{
                            var pressure=OSportApplciation.context.resources.getString(R.string.stress_high)
                            holder.setText( R.id.tv_percentage_card ,""+pressure)
                        }

                        // The raw pressure value goes to the level bar unchanged.
                        lpb_pressure.setCurrX(pressureValue)

                    }else{
                        holder.setText(R.id.tv_pressure_line, "0.00")//结果
                        holder.setText(R.id.tv_last_pressure_time, "00:00")
                    }

                }
                // Pressure styling: the title and value take the global colour, and the time and
                // status label take the gray one.
                if (dataColor?.globalTextColor != null) {
                    if (isThemeEnabled || isNight) {
                        val ll_pressure: LinearLayout = holder.getView(R.id.ll_pressure)
                        ll_pressure.setBackgroundColor(
                            ColorUtils.parseColor(dataColor?.homeCellBackColor)
                        )
                        if (dataColor?.themeName.equals("black"))
                        {
                            ll_pressure.alpha = 0.7f
                        }
                        holder.setTextColor(R.id.tv_pressure, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_pressure_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_last_pressure_time, ColorUtils.parseColor(dataColor?.grayTextColor))
                        holder.setTextColor(R.id.tv_percentage_card, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }
            }
            //体重
            17->
            {
                if(item!=null)
                {
                    var dataList: List<Any> = item.data as List<Any>
                    if(dataList.isNotEmpty())
                    {
                        // The list holds the WeightBean at index 0, with the weight in kilograms
                        // in weightValue.
                        var  weightBean=dataList[0] as WeightBean;

                        // CURR_UNIT_WEIGHT 0 shows kilograms, 2 shows stone, and any other value
                        // shows pounds. The same code also picks the bar scale below.
                        val mIsUsaUnit = PreferenceStore.getInt("CURR_UNIT_WEIGHT",0)
                        if(mIsUsaUnit==0){
                            var mkg: Float =weightBean.weightValue
                            val df = DecimalFormat("0.0")
                            try {
                                //向下取整保留一位小数
                                val floorFormat = DecimalFormat("0.0")
                                // Floors to one decimal, so 70.68 becomes 70.6. The formatter uses
                                // the default locale, so where the separator is a comma the text,
                                // such as 70,6, fails toFloat and control moves to the catch.
                                floorFormat.roundingMode = RoundingMode.FLOOR
                                mkg = floorFormat.format(mkg).toFloat()
                            } catch (e: Exception) {
                                // The fallback forces '.' as the separator and also floors.
                                val symbols = DecimalFormatSymbols()
                                symbols.setDecimalSeparator('.')
                                df.decimalFormatSymbols = symbols
                                df.roundingMode = RoundingMode.FLOOR
                                try {
                                    // If this second parse also fails, the error is logged and mkg
                                    // keeps its unrounded value.
                                    mkg = df.format(mkg).toFloat()
                                } catch (e2: Exception) {
                                    AppLogger.logger.log("数字格式化异常 $e2")
                                }
                            }
                            // The Float is printed through its own toString, so a floored 70.0
                            // shows as 70.0 and not 70.
                            holder.setText(R.id.tv_weight_line, ""+mkg)//结果
                            var weightUnit = OSportApplciation.context.resources.getString(R.string.kg)
                            holder.setText( R.id.tv_weight_card ,""+weightUnit)
                        }else if(mIsUsaUnit==2){
                            var mkg: Float =weightBean.weightValue
                            // Kilograms to stone: 70 kg times 0.15747312 is about 11.02, which
                            // floors to 11.0.
                            var sg:Float=(mkg*0.15747312f)
                            val df = DecimalFormat("0.0")
                            try {
                                //向下取整保留一位小数
                                val floorFormat = DecimalFormat("0.0")
                                floorFormat.roundingMode = RoundingMode.FLOOR
                                sg = floorFormat.format(sg).toFloat()
                            } catch (e: Exception) {
                                val symbols = DecimalFormatSymbols()
                                symbols.setDecimalSeparator('.')
                                df.decimalFormatSymbols = symbols
                                df.roundingMode = RoundingMode.FLOOR
                                try {
                                    sg = df.format(sg).toFloat()
                                } catch (e2: Exception) {
                                    AppLogger.logger.log("数字格式化异常 $e2")
                                }
                            }
                            holder.setText(R.id.tv_weight_line, ""+sg)//结果
                            // The stone unit label is the literal st, not a string resource like
                            // the kg and lb labels.
                            var weightUnit = "st"
                            holder.setText( R.id.tv_weight_card ,""+weightUnit)
                        }else{
                            var mkg: Float =weightBean.weightValue
                            // Kilograms to pounds: 70 divided by 0.45359236 is about 154.32, which
                            // floors to 154.3.
                            var sg:Float=(mkg/0.45359236f)
                            val df = DecimalFormat("0.0")
                            try {
                                //向下取整保留一位小数
                                val floorFormat = DecimalFormat("0.0")
                                floorFormat.roundingMode = RoundingMode.FLOOR
                                sg = floorFormat.format(sg).toFloat()
                            } catch (e: Exception) {
                                val symbols = DecimalFormatSymbols()
                                symbols.setDecimalSeparator('.')
                                df.decimalFormatSymbols = symbols
                                df.roundingMode = RoundingMode.FLOOR
                                try {
                                    sg = df.format(sg).toFloat()
                                } catch (e2: Exception) {
                                    AppLogger.logger.log("数字格式化异常 $e2")
                                }
                            }
                            holder.setText(R.id.tv_weight_line, ""+sg)//结果
                            var weightUnit = OSportApplciation.context.resources.getString(R.string.lb)
                            holder.setText( R.id.tv_weight_card ,""+weightUnit)
                        }

                        // The weight time goes through formatDate, so it follows the time_format
                        // preference.
                        holder.setText( R.id.tv_last_weight_time ,formatDate(weightBean.date))//最后体重时间
                        var lpb_weight=holder.getView<LevelProgressBar>(R.id.lpb_weight)
                        // The bar position comes from the weight in the unit shown, so 70 kg
                        // gives about 28 in each unit, truncated by toInt.
                        var currX= when(mIsUsaUnit){
                            0  ->   (weightBean.weightValue*0.4f)
                            2  ->   (weightBean.weightValue*0.15747312f*2.5f)
                            else -> (weightBean.weightValue/0.45359236f*0.18f)
                        }
                        lpb_weight.setCurrX(currX.toInt())

                    }else{
                        // With no reading the value and time are reset, while the unit text and
                        // the bar are left as they are.
                        holder.setText(R.id.tv_weight_line, "0.00")//结果
                        holder.setText( R.id.tv_last_weight_time ,"00:00")//最后体重时间
                    }
                }
                // Weight styling: the title and value take the global colour, and the time and
                // unit take the gray one.
                if (dataColor?.globalTextColor != null) {
                    if (isThemeEnabled || isNight) {
                        val ll_weight: LinearLayout = holder.getView(R.id.ll_weight)
                        ll_weight.setBackgroundColor(
                            ColorUtils.parseColor(dataColor?.homeCellBackColor)
                        )
                        if (dataColor?.themeName.equals("black"))
                        {
                            ll_weight.alpha = 0.7f
                        }
                        holder.setTextColor(R.id.tv_weight, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_weight_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        holder.setTextColor(R.id.tv_last_weight_time, ColorUtils.parseColor(dataColor?.grayTextColor))
                        holder.setTextColor(R.id.tv_weight_card, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }

            }
        }
    }

    /* 日期格式转换 bean.date */

    fun formatDate(date: Date?): String {
        // 日期格式化设置
        if (PreferenceStore.getInt("time_format", 3) == 0) {
            // time_format picks the pattern: 0 gives year-month-day, 1 gives year-day-month, 2
            // gives month-day-year, and any other value, including the unset default 3, gives
            // day-month-year. The chosen pattern is stored in the shared dateFormat field before
            // it is used.
            dateFormat = "yyyy-MM-dd"
        } else if (PreferenceStore.getInt("time_format", 3) == 1) {
            dateFormat = "yyyy-dd-MM"
        } else if (PreferenceStore.getInt("time_format", 3) == 2) {
            dateFormat = "MM-dd-yyyy"
        } else {
            dateFormat = "dd-MM-yyyy"
        }
        // The date is passed on as received, and may be null, together with the pattern just
        // chosen.
        return CalendarUtils.format(date, dateFormat)
    }

    /**
     * 跑步界面数据
     *
     * @param helper
     */
    fun applyRunningColors(helper: BaseViewHolder) {
        // Uses the property loaded by loadThemeColor(); callers must load it first or no colours are
        // applied.
        if (dataColor?.globalTextColor != null) {
            // Same guard as the other cards. All five sport texts take the global text colour, and
            // none takes the gray one.
            if (isThemeEnabled || isNight) {
                val llRunning: LinearLayout = helper.getView(R.id.ll_running)
                llRunning?.setBackgroundColor(
                    ColorUtils.parseColor(
                        dataColor?.homeCellBackColor
                    )
                )
                // Only the theme named black dims the sport card, to 70% opacity.
                if (dataColor?.themeName.equals("black")) {
                    llRunning?.alpha = 0.7f
                }
                helper.setTextColor(R.id.tv_toady_sport_card_records, ColorUtils.parseColor(dataColor?.globalTextColor))
                helper.setTextColor(R.id.tv_title_sport_time, ColorUtils.parseColor(dataColor?.globalTextColor))
                helper.setTextColor(R.id.tv_title_type, ColorUtils.parseColor(dataColor?.globalTextColor))
                helper.setTextColor(R.id.tv_sport_distance, ColorUtils.parseColor(dataColor?.globalTextColor))
                helper.setTextColor(R.id.tv_sport_distance_unit, ColorUtils.parseColor(dataColor?.globalTextColor))
            }
        }
    }

}
