/*
 * Fills one row of the workout history list from a SportBean: duration, calories, start date, a
 * pace or speed figure, a badge for deviceType 2, theme text colors, and either a sport icon or a
 * drawn GPS track. The track comes from GpsBean rows stored under the same sport id, read through
 * a Realm query on every bind. After these fields are set, the sport model number picks the icon,
 * label and label color, and the boolean passed to a SportItemViewBinder built from the pace,
 * calories and km views. The binder call is the last step of each bind.
 */
package com.dradanor.orunningplus.function.main.sport

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import base.app.tools.date.CalendarUtils
import app.core.main.constant.EventType
import com.dradanor.orunningplus.manager.ThemeColorProvider
import base.app.core.feature.home.sport.SportItemViewBinder
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.SportUnitUtil
import app.shared.view.bitmap.util.ViewBitmapUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.maps.model.LatLng
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.GpsBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.view.TraView.TrajectoryView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.query
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class SportAdapter(layoutResId: Int, data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    var themeColorBean: DataColorBean? = null

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // A null item leaves the row unbound, while a non-null item of another type makes this
        // cast throw ClassCastException.
        val sportBean = item as SportBean?
        if (sportBean != null) {

            val ivSportDevice = helper?.getView<ImageView>(R.id.iv_sport_device)
            // Only deviceType 2 shows the device badge; every other value sets it to GONE, so a
            // reused row never keeps a badge from its previous item.
            if (sportBean.deviceType == 2) {
                ivSportDevice?.visibility = View.VISIBLE
            } else {
                ivSportDevice?.visibility = View.GONE
            }
            // sportTime goes through toInt() before formatDuration, so formatDuration only ever
            // sees a whole number.
            helper?.setText(R.id.tv_sport_time, DateFormatUtil.formatDuration(sportBean.sportTime.toInt()))
            if (helper != null) {
                val calories = sportBean.calories
                // The '.' separator is forced so calories read the same in every locale, and the
                // "0.00" pattern always gives exactly two decimals: 123.456 shows as 123.46 and 80
                // as 80.00.
                val df = DecimalFormat("0.00")
                df.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                helper.setText(R.id.tv_sport_kcal, df.format(calories))
            }
            var unitTime: String
            // pace for the models in sportModel, speed in km/h for the others
            if (sportBean.model in EventType.sportModel) {
                // Pace needs both a positive distance and a positive time. Otherwise the cell
                // shows the 00'00" placeholder and a log line records that the average pace is
                // missing, so calculatePace is never called with a zero.
                if (sportBean.distance > 0 && sportBean.sportTime > 0) {
                    unitTime = SportUnitUtil.calculatePace(sportBean.distance, sportBean.sportTime)
                    helper?.setText(R.id.tv_sport_pace, unitTime)
                } else {
                    AppLogger.log("平均配速为空")
                    helper?.setText(R.id.tv_sport_pace, "00'00\"")
                }


            } else {
                // Distance is scaled by 1000 before calculateSpeed. The result times 3.6 is shown
                // as a two-decimal float with a '.' separator: taking the result as metres per
                // second, 2.5 becomes 9.00 km/h.
                val result = ViewBitmapUtil.calculateSpeed(sportBean.distance * 1000, sportBean.sportTime)
                if (helper != null) {
                    val df = DecimalFormat("0.00")
                    df.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                    helper.setText(R.id.tv_sport_pace, df.format((result * 3.6).toFloat()))
                }
            }
            // The date shows month-day and 24-hour time with no year, for example 03-07 18:05.
            helper?.setText(R.id.tv_sport_date, CalendarUtils.formatDate(sportBean.date, "MM-dd HH:mm"))
            val tvSportModel = helper?.getView<ThemeTextView>(R.id.tv_sport_model)
            val tvSportDistance = helper?.getView<ThemeTextView>(R.id.tv_sport_distance)
            val tvStrKm = helper?.getView<ThemeTextView>(R.id.tv_str_km)
            val tvSportPace = helper?.getView<ThemeTextView>(R.id.tv_sport_pace)
            val tvSportKcal = helper?.getView<ThemeTextView>(R.id.tv_sport_kcal)
            val tvSportTime = helper?.getView<ThemeTextView>(R.id.tv_sport_time)
            val tvSportDate = helper?.getView<ThemeTextView>(R.id.tv_sport_date)
            val llRunning = helper?.getView<LinearLayout>(R.id.ll_running)
            val tvLocation = helper?.getView<TrajectoryView>(R.id.tv_location)
            val ivSportIcon = helper?.getView<ImageView>(R.id.iv_sport_icon)
            // This Realm query for every GpsBean with this sport's id runs on each bind. Its
            // result decides both the icon-or-track switch and the points that are drawn.
            val gpsList = GpsBean().query { equalTo("sportId", sportBean.id) }
            AppLogger.log("SportAdapter gpsList: " + gpsList.size)
            // The THEME preference (default 2) is re-read per row and stored in the field, so
            // after a scroll the field holds the theme of the last row bound.
            themeColorBean = ThemeColorProvider.getThemeColor(PreferenceStore.getInt("THEME", 2))
            // Recoloring is gated on navImageColor, but the colors come from grayTextColor and
            // globalTextColor. Only distance uses the global color. White is chosen when the
            // string is empty or missing.
            if (themeColorBean?.navImageColor != null) {
                val colorTextSel = OSportApplciation.getContext().resources.getColor(com.just.agentweb.R.color.white)
                tvStrKm?.setTextColor(if (themeColorBean?.grayTextColor == "" || TextUtils.isEmpty(themeColorBean?.grayTextColor)) colorTextSel else Color.parseColor(themeColorBean?.grayTextColor))
                tvSportDistance?.setTextColor(if (themeColorBean?.globalTextColor == "" || TextUtils.isEmpty(themeColorBean?.globalTextColor)) colorTextSel else Color.parseColor(themeColorBean?.globalTextColor))
                tvSportPace?.setTextColor(if (themeColorBean?.grayTextColor == "" || TextUtils.isEmpty(themeColorBean?.grayTextColor)) colorTextSel else Color.parseColor(themeColorBean?.grayTextColor))
                tvSportKcal?.setTextColor(if (themeColorBean?.grayTextColor == "" || TextUtils.isEmpty(themeColorBean?.grayTextColor)) colorTextSel else Color.parseColor(themeColorBean?.grayTextColor))
                tvSportTime?.setTextColor(if (themeColorBean?.grayTextColor == "" || TextUtils.isEmpty(themeColorBean?.grayTextColor)) colorTextSel else Color.parseColor(themeColorBean?.grayTextColor))
                tvSportDate?.setTextColor(if (themeColorBean?.grayTextColor == "" || TextUtils.isEmpty(themeColorBean?.grayTextColor)) colorTextSel else Color.parseColor(themeColorBean?.grayTextColor));
            }
            // A workout with no stored points shows the static sport icon and hides the track. One
            // with points hides the icon and hands every point, in query order, to the
            // TrajectoryView.
            if (gpsList.isEmpty()) {
                ivSportIcon?.visibility = View.VISIBLE;
                tvLocation?.visibility = View.GONE
            } else {
                ivSportIcon?.visibility = View.GONE;
                tvLocation?.visibility = View.VISIBLE
                val pointList = ArrayList<LatLng>()
                for (gpsBean in gpsList) {
                    // lat and lon are unwrapped with !!, so a point missing either coordinate
                    // throws NullPointerException and the whole row fails to bind.
                    pointList.add(LatLng(gpsBean.lat!!, gpsBean.lon!!))
                }
                tvLocation?.setLocationList(pointList);
            }
            // The binder is built once per bind. Each known model below calls applyFlag exactly
            // once: false for models 1 to 5, a GPS-dependent value for 6, and true for 7 to 22.
            // The same SportBean fills two of its argument slots.
            val flagUtil = SportItemViewBinder(tvSportPace, tvSportKcal, sportBean, tvStrKm, this, helper, sportBean)

            // Model numbers map to an icon, a label string and a label color. Several sports share
            // one color resource; for example, models 8, 12 and 14 all use colorSportWalk, and 17
            // to 22 all use colorSportRunInDoor.
            when (sportBean.model) {
                1 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_walking_big)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_walk)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportWalk))
                    flagUtil.applyFlag(false);
                }
                2 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_running_big)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_run)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportRun))
                    flagUtil.applyFlag(false);
                }
                3 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_run_indoor_big)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_runindoor)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportRunInDoor))
                    flagUtil.applyFlag(false);
                }
                4 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_hiking_big)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_hiking)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportHiking))
                    flagUtil.applyFlag(false);


                }
                5 -> {
                    // Model 5 reuses the running icon and colorSportRun, so on screen it differs
                    // from model 2 only by its label string.
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_running_big)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_cross_run)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportRun))
                    flagUtil.applyFlag(false);

                }
                6 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_cycling_big)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_cycing)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportCyc))
                    // Cycling is the only model whose flag depends on stored data. A second query
                    // for this id gives true only when the ride has no GPS points, the same
                    // condition as gpsList.isEmpty() above.
                    val id = sportBean.id
                    flagUtil.applyFlag(GpsBean().query { equalTo("sportId", id) }.isEmpty());

                }
                7 -> {
                    // From model 7 on, every branch passes true to applyFlag whatever GPS data
                    // exists, and the icons drop the _big suffix after model 7.
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_swimming_big)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_swim)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportSwim))
                    flagUtil.applyFlag(true);

                }
                8 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_badminton)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_badminton)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportWalk))
                    flagUtil.applyFlag(true);

                }
                9 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_baseball)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_baseball)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportHiking))
                    flagUtil.applyFlag(true);

                }
                10 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_basketball)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_basketball)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportRunInDoor))
                    flagUtil.applyFlag(true);
                }
                11 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_football)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_football)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportHiking))
                    flagUtil.applyFlag(true);

                }
                12 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_skipping)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_skipping)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportWalk))
                    flagUtil.applyFlag(true);

                }
                13 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_tabletennis)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_tabletennis)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportSwim))
                    flagUtil.applyFlag(true);

                }
                14 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_volleyball)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_volleyball)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportWalk))
                    flagUtil.applyFlag(true);

                }
                15 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_yoga)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_yoga)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportSwim))
                    flagUtil.applyFlag(true);

                }
                16 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_tennis)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_tennis)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportRunInDoor))
                    flagUtil.applyFlag(true);

                }
                17 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_rower)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_rower)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportRunInDoor))
                    flagUtil.applyFlag(true);

                }
                18 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_elliptical)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_elliptical)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportRunInDoor))
                    flagUtil.applyFlag(true);

                }
                // Models 17 to 22 share colorSportRunInDoor and differ only by icon and label, so
                // a new machine or gym sport can follow this same shape with its own resources.
                19 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_stair_climber)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_stairClimber)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportRunInDoor))
                    flagUtil.applyFlag(true);
                }
                20 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_workout)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_workout)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportRunInDoor))
                    flagUtil.applyFlag(true);
                }
                21 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_golf)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_golf)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportRunInDoor))
                    flagUtil.applyFlag(true);
                }
                22 -> {
                    ivSportIcon?.setImageResource(R.mipmap.sport_history_gym)
                    tvSportModel?.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_gym)
                    tvSportModel?.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.colorSportRunInDoor))
                    flagUtil.applyFlag(true);

                }
                else -> {
                    // An unknown model only writes a log line. The icon, label, label color and
                    // applyFlag are left untouched, so those views keep whatever they already
                    // showed.
                    AppLogger.log("未知运动  ${sportBean.model}")
                }
            }
        }
    }
}
