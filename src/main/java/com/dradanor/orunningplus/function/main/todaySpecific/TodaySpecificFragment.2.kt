package com.dradanor.orunningplus.function.main.todaySpecific

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.data.Entry
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.GpsBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.query
import com.dradanor.orunningplus.manager.GpsSportIdQuery
import com.dradanor.orunningplus.function.main.today.contract.TodayView
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.SportUnitUtil
import base.app.tools.date.CalendarUtils
import java.util.Locale

/**
 * Fragment side of TodayView that fills the single-sport card. setSportData may be called again on
 * the same view, and views it hides stay hidden unless a later branch shows them.
 */
class TodaySpecificFragment:BaseFragment(),TodayView {
    /**
     * Holds the last non-null record passed to setSportData. It is not cleared when a null bean
     * hides the card.
     */
    var mSportBean: SportBean? = null
    val entryList: MutableList<Entry> = ArrayList()

    override fun setSportData(sportBean: SportBean?) {
        // A null bean only hides the card and touches no other view. The safe call also makes this
        // a no-op when the fragment has no view yet.
        if (sportBean == null) {
           view?.findViewById<CardView>(R.id.cv_specific_sport)?.visibility = View.GONE
        } else {
            val mapMaxPace = ColorUtils.ColorParser.formatNumber("0.00", sportBean.distance)
            // The card is made visible before any field is filled. If a later requireView() call
            // throws, the card can stay visible with partly old values.
            view?.findViewById<CardView>(R.id.cv_specific_sport)?.visibility = View.VISIBLE

            if (sportBean.model == 6
                    || sportBean.model == 7
                    || sportBean.model == 8
                    || sportBean.model == 9
                    || sportBean.model == 10
                    || sportBean.model == 11
                    || sportBean.model == 12
                    || sportBean.model == 13
                    || sportBean.model == 14
                    || sportBean.model == 15
                    || sportBean.model == 16
                    || sportBean.model == 17
                    || sportBean.model == 18
                    || sportBean.model == 19
                    || sportBean.model == 20
                    || sportBean.model == 21
                    || sportBean.model == 22) {
                ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
            }
            // The shared duration field is assigned from this record before its time is formatted.
            // The toInt() conversion drops anything that does not fit an Int.
            DateFormatUtil.DateUtil.duration = sportBean.sportTime.toInt()
            val finalSportTime: String = DateFormatUtil.DateUtil.formatSportTime(sportBean.sportTime)

            // The bean is already known to be non-null here, so this always stores it. A null bean
            // takes the other branch and leaves mSportBean at the last shown record while the card
            // is hidden.
            sportBean?.let{
                mSportBean = it
            }

            // The unit label is the localized distance unit with a leading slash, picked by
            // SportUnitUtil.isMetric() each time a bean is shown. Changing the unit setting takes
            // effect on the next call.
            var km: String = if (SportUnitUtil.isMetric()) {
                "/" + OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit)
            } else {
                "/" + OSportApplciation.getContext().resources.getString(R.string.imdistanceunit)
            }
            // From here on requireView() is used, so a non-null bean must arrive only while the
            // fragment's view exists, or this throws IllegalStateException. The pattern shows the
            // start time to the minute, with no seconds.
            requireView().findViewById<ThemeTextView>(R.id.tv_title_sport_time).text = CalendarUtils.formatDate(sportBean.date, "yyyy-MM-dd HH:mm")

            //距离文本
            requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = SportUnitUtil.formatDistance(sportBean.distance)

            //距离单位文本
            requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text =  km

            //卡路里文本
            requireView().findViewById<ThemeTextView>(R.id.tv_sport_kcal).text =  ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)

            //运动时间文本
            requireView().findViewById<ThemeTextView>(R.id.tv_sport_time).text =  finalSportTime

            //平均心率
            if (!PreferenceStore.getBoolean("device_support_hr", false) || !(sportBean.avgHeart > 0)) {
                // Nothing in this method sets this row visible again. Once a bean without heart
                // rate hides it, it stays hidden on this view for every later bean.
                requireView().findViewById<LinearLayout>(R.id.ll_heartrate).visibility = View.GONE
            } else {
                // Shown as the plain average value with no unit or formatting. It is reached only
                // when the average is above zero.
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_hr).text = sportBean.avgHeart.toString() + ""
            }


            // Pace is computed only when both distance and time are positive. A zero or negative
            // value in either falls back to the fixed 00'00" text instead of calling
            // calculatePace.
            if (sportBean.distance > 0 && sportBean.sportTime > 0) {
                val pace = SportUnitUtil.calculatePace(sportBean.distance, sportBean.sportTime)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_pace).text =  pace
            } else {
                // This placeholder uses the minute ' and second " markers that the layout expects
                // for pace.
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_pace).text =  "00'00\""
            }
            //按运动类型设置图标、标题和颜色
            if (sportBean.model == 1) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_walking_big)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_walking)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_walk)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk))

            } else if (sportBean.model == 2) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_running_big)

                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_running)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_run)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRun))

            } else if (sportBean.model == 3) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_run_indoor_big)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_runindoor)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_runindoor)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))

            } else if (sportBean.model == 4) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_hiking_big)

                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_hiking)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_hiking)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportHiking))



            } else if (sportBean.model == 5) {
                // Model 5 reuses the running icons and running colour and differs from model 2
                // only in its title text.
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_running_big)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_running)

                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_cross_run)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRun))



            } else if (sportBean.model == 6) {

                // The track points are looked up by this record's id and returned as a list, so
                // the query runs inside this call. The !! throws if the bean has no id, even
                // though the model is 6.
                var gpsBeanList: List<GpsBean> = GpsBean().query(GpsSportIdQuery(sportBean?.id!!))
                var isNoData = false
                // An empty list is the only thing that switches cycling into the calories-only
                // layout. Any stored point, even just one, keeps the normal distance and pace
                // layout.
                if (gpsBeanList?.isEmpty() == true) {
                    isNoData = true
                }
                // Cycling sets its icons and title the same way whether or not a track exists.
                // Only the rows below depend on the track lookup.
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_cycling_big)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_cycling)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_cycing)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportCyc))

                //没有轨迹记录时只显示卡路里
                if (isNoData) {
                    // With no track stored for this ride, the distance slot is reused for calories
                    // and the pace and kcal rows are hidden, so calories are not shown twice. The
                    // distance and unit text written above are overwritten here.
                    requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE

                    requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                    // This is the same calories-unit text and upper-casing as the non-distance
                    // sports, so cycling without a track looks like them.
                    requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                        Locale.ROOT)

                } else {
                    // These rows are restored only here. Models 7 to 22 hide them and nothing else
                    // in this method makes them visible again, so after one of those models the
                    // rows stay hidden on this view until a cycling record with track points is
                    // shown.
                    requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.VISIBLE

                }
            } else if (sportBean.model == 7) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_swimming_big)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_swimming)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_swim)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))



                // Swimming and every later model have no pace or distance to show. The distance
                // slot carries calories with the calories unit instead, and the separate kcal row
                // is hidden so the value does not appear twice.
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)

                // Locale.ROOT keeps the upper-casing independent of the device language, so
                // locale-specific case rules such as the Turkish dotted i cannot change the unit
                // text.
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                // For swimming the kcal and pace rows are hidden after the distance slot is
                // filled. Other models hide pace first, and the result is the same.
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE
            } else if (sportBean.model == 8) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_badminton)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_badminton_small)

                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_badminton)
                // Title colours are shared between sports. This walk colour is also used by models
                // 1, 12 and 14, so changing a colour resource affects all of them.
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk))
                // Badminton and all later models hide the pace row before the distance slot is
                // reused. The order does not matter, but both views must change together.
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 9) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_baseball)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_baseball_small)

                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_baseball)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportHiking))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)


                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 10) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_basketball)

                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_basketball_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_basketball)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 11) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_football)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_football_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_football)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportHiking))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 12) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_skipping)

                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_skipping_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_skipping)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 13) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_tabletennis)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_tabletennis_small)

                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_tabletennis)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 14) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_volleyball)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_volleyball_small)

                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_volleyball)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 15) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_yoga)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_yoga_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_yoga)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 16) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_tennis)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_type_tennis)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_tennis)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 17) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_rower)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_rower_small)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_rower)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 18) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_elliptical)

                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_elliptical_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_elliptical)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 19) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_stair_climber)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_stair_climber_small)

                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_stairClimber)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 20) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_workout)

                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_workout_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_workout)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 21) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_golf)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_golf_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_golf)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportHiking))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 22) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_gym)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_type_gym)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_gym)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRun))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else {
                // An unknown model is only logged. Distance, calories, time and pace have already
                // been set above, but the icons and title keep whatever the previous record left.
                AppLogger.e("未知运动  " + sportBean.model)
            }

        }

    }
}
