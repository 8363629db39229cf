/*
 * Runs the start-sport screen. It shows a horizontal picker of sport modes, this month's distance
 * and the last recorded distance for the chosen mode, satellite strength, and the heart-rate and
 * connect views. Realm SportBean queries in refreshMonthDistance fill monthDistance and
 * lastSportDistance, and updateDistanceText then formats them in kilometres or miles according to
 * the CURR_UNIT preference. initView must run first, because it registers for EventBus and builds
 * sportTypes and the adapter that lazyLoadData, item clicks, events and activity results later
 * update. The chosen mode lives in sportModel and is saved under SPORT_CURR_MODEL.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.orunningplus.utils.AppLogger.Companion.logger
import com.dradanor.orunningplus.utils.ResourceProvider
import com.dradanor.orunningplus.utils.ColorParser

import base.app.tools.date.CalendarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.base.getDialog
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.SportTypeBean
import com.dradanor.orunningplus.function.connect.ConnectActivity
import com.dradanor.orunningplus.view.CommonDialog
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted

import io.realm.Sort

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date

import kotlinx.android.synthetic.main.fragment_start_sport.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

class StartSportFragment : BaseFragment() {
    /**
     * These theme flags are read once, when the fragment is constructed, so a later change to them
     * only applies to a new instance.
     */
    private val isCustomTheme: Boolean = AppConfig.getInstance().isCustomTheme()
    private val isNightMode: Boolean = SharedPrefUtils.getBoolean("IS_NIGHT", false)
    /**
     * Holds the distance of the last deviceType 1 record for the current mode, in the same unit as
     * monthDistance, which the metric branch labels as kilometres.
     */
    private var lastSportDistance = 0.0
    private val packageName = ColorParser.getPackageName(OSportApplciation.getContext())

    /**
     * Holds this month's summed distance for sportModel, with deviceType 2 records left out;
     * refreshMonthDistance and the metric branch of updateDistanceText both write it.
     */
    var monthDistance: Double = 0.0

    private var modelAdapter: SelectSportAdapter? = null


    /**
     * Holds the selected mode code, which defaults to 1 (shown as walk) when nothing has been
     * saved yet.
     */
    private var sportModel = SharedPrefUtils.getInt("SPORT_CURR_MODEL", 1)
    /**
     * This list is shared with modelAdapter and changed in place, so notifyDataSetChanged is
     * enough to show edits.
     */
    private val sportTypes: MutableList<SportTypeBean> = mutableListOf()

    /**
     * Runs two queries: one gets this month's records for the mode, the other gets every
     * deviceType 1 record for the mode, whose last element supplies lastSportDistance. For
     * example, records this month of 3.0 (type 1), 5.0 (type 2) and 2.5 (type 1) give
     * monthDistance 5.5.
     */
    private fun refreshMonthDistance(sportModel: Int) {
        var monthData = SportBean().query {
            equalTo("model", sportModel)
            equalTo("year", CalendarUtils.getYear(Date()))
            equalTo("month", CalendarUtils.getMonth(Date()))
        }
        val modelData = SportBean().query {
            equalTo("model", sportModel)
            equalTo("deviceType", 1)

        }
        // With no matching records, lastSportDistance keeps whatever value it held before,
        // possibly one from another mode.
        if (modelData.isNotEmpty()) {
            lastSportDistance = modelData.last().distance.toDouble()
        }

        var monthDistance = 0.0
        monthData.forEach {
            // Records with deviceType 2 add zero, so they never count toward the monthly total.
            monthDistance += if (it.deviceType == 2) {
                0.0
            } else {
                it.distance.toDouble()
            }
        }
        // The local variable shadows the field, so this assignment is what publishes the sum.
        this.monthDistance = monthDistance
        val baseDeviceInfoAdapterData = mutableListOf<SportBean>()
        baseDeviceInfoAdapterData.addAll(monthData)

    }


    /**
     * Picks the label for sportModel first; any code outside 1 to 6 keeps the walk label.
     */
    private fun updateDistanceText() {
        var sportTypeText = ResourceProvider.getString(R.string.sport_type_walk)
        when (sportModel) {
            1 -> sportTypeText = ResourceProvider.getString(R.string.sport_type_walk)
            2 -> sportTypeText = ResourceProvider.getString(R.string.sport_type_run)
            3 -> sportTypeText = ResourceProvider.getString(R.string.sport_type_runindoor)
            4 -> sportTypeText = ResourceProvider.getString(R.string.sport_type_hiking)
            5 -> sportTypeText = ResourceProvider.getString(R.string.sport_type_cross_run)
            6 -> sportTypeText = ResourceProvider.getString(R.string.sport_type_cycing)
        }


        // A unit of 0 takes the metric branch, and any other value is treated as imperial.
        when (SharedPrefUtils.getInt("CURR_UNIT", 0)) {
            0 -> {//公制
                // When the total is still zero, for example before lazyLoadData has run, the
                // metric branch repeats the refreshMonthDistance queries itself; the imperial
                // branch does not.
                if (monthDistance == 0.0) {
                    var modelData = SportBean().query {
                        equalTo("model", sportModel)
                        equalTo("deviceType", 1)

                    }
                    if (modelData.isNotEmpty()) {
                        lastSportDistance = modelData.last().distance.toDouble()
                    }
                    val monthData = SportBean().query {
                        equalTo("model", sportModel)
                        equalTo("year", CalendarUtils.getYear(Date()))
                        equalTo("month", CalendarUtils.getMonth(Date()))
                    }
                    var monthDistance = 0.0
                    monthData.forEach {
                        monthDistance += if (it.deviceType == 2) {
                            0.0
                        } else {
                            it.distance.toDouble()
                        }
                    }
                    this.monthDistance = monthDistance
                }
                // A month with no distance also clears the last distance, so a record from an
                // earlier month shows as 00.00.
                if (monthDistance == 0.0) {
                    lastSportDistance = 0.0
                }
                // The pattern "00.00" pads to two integer digits and rounds to two decimals, for
                // example 3.456 becomes "03.46". The separator is forced to '.' whatever the
                // device locale.
                val distanceFormat = DecimalFormat("00.00")
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = '.'
                distanceFormat.decimalFormatSymbols = symbols
                tv_center_last_time.text =
                    "${ResourceProvider.getString(R.string.gpssport_lasttime)}"
                // Builds a line such as "<this month> <type> 05.50 <km unit>".
                ttv_total.text = StringBuilder().append(ResourceProvider.getString(R.string.gpssport_thismonth)).append(" ")
                    .append(sportTypeText).append(" ").append(
                        distanceFormat.format(
                            monthDistance.toFloat()
                        )
                    ).append(" ").append(
                        ResourceProvider.getString(R.string.kmdistanceunit)
                    ).toString()
                ttv_center_text.text = distanceFormat.format(
                    lastSportDistance.toFloat()
                )
            }
            else -> {//英制
                // Converts kilometres to miles at display time only, for example 10.0 km becomes
                // 6.213712 and shows as "06.21". The stored values stay in kilometres.
                val milesPerKm = (0.6213712).toFloat() //公里转换为英里
                if (monthDistance == 0.0) {
                    lastSportDistance = 0.0
                }
                val distanceFormat = DecimalFormat("00.00")
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = '.'
                distanceFormat.decimalFormatSymbols = symbols
                tv_center_last_time.text =
                    "${ResourceProvider.getString(R.string.gpssport_lasttime)}"
                ttv_total.text = StringBuilder().append(ResourceProvider.getString(R.string.gpssport_thismonth)).append(
                    " "
                ).append(sportTypeText).append(" ").append(
                    distanceFormat.format((monthDistance * milesPerKm).toFloat())
                ).append(" ").append(
                    ResourceProvider.getString(R.string.imdistanceunit)
                ).toString()
                val lastDistance = lastSportDistance * milesPerKm

                ttv_center_text.text = distanceFormat.format(
                    lastDistance.toFloat()
                )
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_start_sport

    override fun initInjector() {
    }

    /**
     * Registers for events, applies the theme colours, wires the click handlers and builds the
     * mode picker. It ends with a first distance render.
     */
    override fun initView() {
        registerEventBus(this)


        // The icon tint is applied only when a navigation image colour string is configured.
        if (getnavImageColor1() != "") {
            iv_add_sport.setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(
                    getnavImageColor1()
                )
            ) R.color.white
            else Color.parseColor(getnavImageColor1()))
        }

        if (getNavBackColor1() != "") {
            rv_sport_models.setBackgroundColor(ColorParser.parseColor(getNavBackColor1()))
            rl_gps.setBackgroundColor(ColorParser.parseColor(getNavBackColor1()))
            // Exactly two background colours produce a left-to-right gradient. Any other count
            // falls through to the per-theme rules below, which use the first colour.
            if (getBackGroundColorLists()?.size == 2) {
                val gradientColors = intArrayOf(
                    ColorParser.parseColor(getBackGroundColorLists()?.get(0)),
                    ColorParser.parseColor(getBackGroundColorLists()?.get(1))
                )
                val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)
                iv_bgks.setImageDrawable(gd)
            } else {
                if (themeColor?.themeName == "babyblue") iv_bgks.setColorFilter(
                    ColorParser.parseColor(
                        getBackGroundColorLists()?.get(
                            0
                        )
                    )
                )
                // For custom themes other than "white", the first background colour becomes the
                // view background.
                if (themeColor?.themeName != "white" && isCustomTheme) iv_bgks.setBackgroundColor(
                    ColorParser.parseColor(
                        getBackGroundColorLists()?.get(0)
                    )
                )

                // The black theme swaps in a dark map image, and one package name also gets the
                // first colour as background.
                if (themeColor?.themeName == "black") {
                    iv_bgks.setImageResource(R.mipmap.map_black)
                    if (packageName == "com.dradanor.tikkers") iv_bgks.setBackgroundColor(
                        ColorParser.parseColor(getBackGroundColorLists()?.get(0))
                    )

                }


            }
        }


        // Text colours are overridden only when a colour is configured and either a custom theme
        // or night mode is active.
        if (getglobalTextColor1() != "" && (isCustomTheme || isNightMode)) {
            ttv_center_text.setTextColor(
                if (getglobalTextColor1() == "" && TextUtils.isEmpty(
                        getglobalTextColor1()
                    )
                ) R.color.white else Color.parseColor(getglobalTextColor1())
            )
            ttv_total.setTextColor(
                if (getglobalTextColor1() == "" && TextUtils.isEmpty(
                        getglobalTextColor1()
                    )
                ) R.color.white else Color.parseColor(getglobalTextColor1())
            )
            tv_center_last_time.setTextColor(
                if (getglobalTextColor1() == "" && TextUtils.isEmpty(
                        getglobalTextColor1()
                    )
                ) R.color.white else Color.parseColor(getglobalTextColor1())
            )
            ttv_conn.setTextColor(
                if (getglobalTextColor1() == "" && TextUtils.isEmpty(
                        getglobalTextColor1()
                    )
                ) R.color.white else Color.parseColor(getglobalTextColor1())
            )
        }



        // Request code 1 is the one onActivityResult checks to rebuild the mode list.
        iv_add_sport.setOnClickListener {
            startActivityForResult(Intent(activity, ManagerSportActivity::class.java), 1)
        }

        /**
         * 开始运动
         */
        cd_go.setOnClickListener {
            // Shows an explanatory dialog first, and only its OK button asks EasyPermissions for
            // fine location, with request code 0. Cancel just closes the dialog without asking.
            val permissions = arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION)
            val locationDialog: CommonDialog = getDialog(
                context!!,
                ResourceProvider.getString(R.string.use_location),
                ResourceProvider.getString(R.string.location_tip)
            )
            setDiologColor(locationDialog)
            locationDialog
                .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                    override fun onOkClick() {//确定
                        locationDialog.dismiss()
                        EasyPermissions.requestPermissions(
                            this@StartSportFragment,
                            resources.getString(R.string.location_tip),
                            0,
                            *permissions
                        )
                    }

                    override fun onCancelClick() {
                        locationDialog.dismiss()

                    }
                }).show()
        }

        /**
         * 本月
         */
        ttv_total.setOnClickListener {
            startTo(SportHistoryActivity::class.java)
        }
        // The goal icon opens the settings screen with SETTINGS_TYPE 1; the settings icon below
        // passes 0.
        iv_goal.setOnClickListener {
            startActivity(
                Intent(activity, MotionSettingsActivity::class.java).putExtra(
                    "SETTINGS_TYPE",
                    1
                )
            )
        }
        iv_settings.setOnClickListener {
            startActivity(
                Intent(activity, MotionSettingsActivity::class.java).putExtra(
                    "SETTINGS_TYPE",
                    0
                )
            )
        }

        /**
         * 连接
         */
        ttv_conn.setOnClickListener {
            startTo(Intent(activity, ConnectActivity::class.java))
        }

        // The mode list is stored as colon-separated codes, "1:2:6:4" by default. A segment that
        // is not a number makes toInt throw.
        val sportModles = SharedPrefUtils.getString("SPORT_MODEL", "1:2:6:4")
        val modelCodes = mutableListOf<Int>()
        sportModles.split(":").forEach {
            modelCodes.add(it.toInt())
        }
        modelCodes.forEach {
            // Code 3 (indoor run) is always left out of the picker. An item is marked selected
            // only if its code equals sportModel, so if the saved mode is missing, nothing is
            // selected.
            if (it != 3) {
                sportTypes.add(
                    SportTypeBean(
                        it, it == sportModel
                    )
                )
            }
        }


        // This renders once before any refresh, relying on the metric branch's own queries or
        // showing zeros in imperial.
        updateDistanceText()

        logger.log("dateList  ${sportTypes.size}")
        modelAdapter = SelectSportAdapter(R.layout.item_layout_sport, sportTypes)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // A tap moves the selection, saves it and redraws the list, then refreshes before
        // formatting, because updateDistanceText reads the monthDistance that refreshMonthDistance
        // has just set.
        modelAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val data = (adapter.data[position] as SportTypeBean)
                sportModel = data.type
                sportTypes.forEach {
                    it.isSelect = it.type == sportModel
                }
                SharedPrefUtils.putInt("SPORT_CURR_MODEL", sportModel)
                adapter.notifyDataSetChanged()
                refreshMonthDistance(sportModel)
                updateDistanceText()
            }
        })
        rv_sport_model.layoutManager = layoutManager
        rv_sport_model.adapter = modelAdapter



    }

    /**
     * Reacts only to request 1 when it returns RESULT_FIRST_USER with data. It then rebuilds the
     * picker from the SPORT_MODEL preference, keeping the current sportModel selected, with the
     * same code-3 exclusion as initView.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.log("requestCode $requestCode   resultCode $resultCode  data $data")
        if (requestCode == 1 && Activity.RESULT_FIRST_USER == resultCode && data != null) {
            data.getIntArrayExtra("result")

            val sportModles = SharedPrefUtils.getString("SPORT_MODEL", "1:2:6:4")
            val modelCodes = mutableListOf<Int>()
            sportModles.split(":").forEach {
                modelCodes.add(it.toInt())
            }
            // The list is cleared and refilled in place because the adapter holds this same list
            // instance.
            sportTypes.clear()
            modelCodes.forEach {
                if (it != 3) sportTypes.add(
                    SportTypeBean(
                        it, it == sportModel
                    )
                )

            }
            modelAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with registerEventBus in initView, so events stop once the view is gone and
        // before the synthetic view references go stale.
        unRegisterEventBus(this)
    }


    /**
     * Each lazy load re-queries Realm and then redraws, so records saved while the screen was
     * hidden appear.
     */
    override fun lazyLoadData() {
        refreshMonthDistance(sportModel)
        updateDistanceText()
    }

    /**
     * Runs on the main thread, which allows these handlers to touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(messageEvent: MessageEvent) {
        when (messageEvent.presenter) {
            "UPDATE_TYPE_GPS_COUNT" -> {
                // The cast throws if the event payload is not an Int.
                val gpsCount = messageEvent.defaultModel as Int
                logger.log("接收卫星数量 $gpsCount ")
                // The thresholds are strict, for example 31 shows strong, 30 and 25 show medium,
                // 15 shows weak, and 10 or fewer show no signal.
                val drawable = when {
                    gpsCount > 30 -> {//>30
                        ContextCompat.getDrawable(OSportApplciation.getContext(), R.mipmap.gps_strong)
                    }
                    gpsCount > 20 -> {
                        ContextCompat.getDrawable(OSportApplciation.getContext(), R.mipmap.gps_medium)
                    }
                    gpsCount > 10 -> {
                        ContextCompat.getDrawable(OSportApplciation.getContext(), R.mipmap.gps_weak)
                    }
                    else -> {
                        ContextCompat.getDrawable(OSportApplciation.getContext(), R.mipmap.gps_no)
                    }
                }
                ttv_gps_count.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            "event_change_unit" -> {
                // A unit change only reformats the stored values, with no new query.
                updateDistanceText()


            }
            else -> {
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * When connected, the heart-rate views are shown only if the device supports heart rate and
     * records exist for this MAC. Otherwise their visibility is left as it was, and the connect
     * prompt is hidden. When disconnected, the heart-rate views are hidden and the connect prompt
     * is shown.
     */
    override fun viewResume() {
        val mac = UserManager.getInstance().getMacAddress()
        if (DeviceManager.getInstance().isConnected()) {//连接设备
            val hearts = HeartRateBean().query {
                equalTo("macAddress", mac)

            }
            val onlySyncHeart = SharedPrefUtils.getBoolean("device_support_hr", false)
            if (hearts.isNotEmpty() and onlySyncHeart) {
                ttv_bpm.visibility = View.VISIBLE
                cardview.visibility = View.VISIBLE
            }

            ttv_conn.visibility = View.GONE
        } else {
            ttv_bpm.visibility = View.GONE
            cardview.visibility = View.GONE
            ttv_conn.visibility = View.VISIBLE
        }

        // Sorting by date descending makes first() the newest reading, which feeds the bpm text
        // below.
        val allHearts = HeartRateBean().querySorted(
            "date",
            Sort.DESCENDING
        ) {
            equalTo("macAddress", mac)

        }
        if (SharedPrefUtils.getBoolean("device_support_hr", false) and allHearts.isNotEmpty()) {
            ttv_bpm.text = StringBuilder().append(allHearts.first().heartrate).append(' ')
                .append(getString(R.string.today_bpm_oneup)).toString()
        }


    }
}
