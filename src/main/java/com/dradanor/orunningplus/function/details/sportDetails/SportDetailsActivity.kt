/*
 * Shows one recorded sport session: summary figures, a GPS route map with kilometre markers,
 * heart-rate zones, and pace, cadence and stride charts, plus image sharing and Strava upload. A
 * sticky MessageEvent supplies the SportBean and the GPS points are loaded with it.
 * showSportDetails then fills the summary, heart and step-based charts from Realm queries.
 * onMapReady runs when the map fragment is ready and draws the route, per-kilometre splits and
 * pace chart. It also rewrites the average and fastest pace labels that showSportDetails wrote
 * first. sportBean, gpsList and paceText are the state shared between these two paths, and theme
 * colours are applied only when the theme supplies a global text colour.
 */
package com.dradanor.orunningplus.function.details.sportDetails

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.GpsBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.SportHrBean
import com.dradanor.orunningplus.bean.SportStepBean
import com.dradanor.orunningplus.constant.Constant
import com.dradanor.orunningplus.constant.SportConstant
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.strava.StravaApi
import com.dradanor.orunningplus.function.web.WebViewActivity
import com.dradanor.orunningplus.manager.GpsSportIdQuery
import com.dradanor.orunningplus.manager.SportHrQuery
import com.dradanor.orunningplus.manager.SportStepQuery
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.RetrofitFactory
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.orunningplus.utils.SportUnitUtil
import com.dradanor.orunningplus.utils.TimeUtils
import com.dradanor.orunningplus.view.Progress.ProgressBar
import com.dradanor.orunningplus.view.navigationtabstrip.NavigationTabStrip
import com.dradanor.orunningplus.view.them.ThemeTextView
import app.shared.helper.common.CommonUtils
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Sort
import kotlinx.android.synthetic.main.activity_sport_details.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import java.util.Date
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * onMapReady is called by the map fragment after getMapAsync in initView; everything drawn on the
 * map depends on sportBean and gpsList already being set by then.
 */
class SportDetailsActivity : BaseActivity(), OnMapReadyCallback {
    private var sportBean: SportBean? = null
    /**
     * GPS points of the shown session, loaded by session id in onGetEvent. Null or empty means no
     * route: showSportDetails then shows a sport picture instead of the map, and onMapReady
     * returns without drawing.
     */
    var gpsList: List<GpsBean>? = null
    /**
     * Holds the Strava client id parsed in initData, 0 when remote config has none; it is sent
     * both in the token refresh and in the authorization URI built in showStrava.
     */
    private var bleIndex: Int = 0
    private var mapFragment: SupportMapFragment? = null
    /**
     * Strava client secret from remote config, sent with the token refresh request.
     */
    private var stravaClientSecret: String = ""
    /**
     * Scratch text reused for the average and then the fastest pace or speed. Both
     * showSportDetails and onMapReady assign it before each label, so its value between calls
     * carries no meaning.
     */
    private var paceText: String = "00'00\""
    /**
     * Kilometres covered since the last kilometre marker in onMapReady; each time it exceeds 1 it
     * drops by 1 and a numbered marker is added.
     */
    private var remainingDistance: Float = 0f
    /**
     * Assigned at the start of onMapReady even when nothing is drawn; the share button snapshots
     * it and onDestroy clears it.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Read once when the activity object is built, from the application context, and appended to
     * every heart zone duration.
     */
    private val minuteUnit = OSportApplciation.getContext().resources.getString(R.string.minuteshort)
    private val isThemeEnabled = AppConfig.getInstance().isThemeEnabled()
    private val isNightMode = AppConfig.getInstance().isNightMode()
    /**
     * IS_NIGHT preference; combined with isNightMode it decides how the title bar colour is
     * applied in initView.
     */
    private val isDark = SharedPrefUtils.getBoolean("IS_NIGHT", false)
    /**
     * Pace chart points built in onMapReady: negative seconds per km for most models, positive
     * speed for models 4 and 6.
     */
    private val paceEntries = mutableListOf<Entry>()
    /**
     * Heart chart points, rebuilt by showSportDetails from SportHrBean records.
     */
    private val heartEntries = mutableListOf<Entry>()
    /**
     * GPS points of the kilometre segment under way in onMapReady; emptied each time a kilometre
     * marker is placed.
     */
    private val gpsBeans = mutableListOf<GpsBean>()
    /**
     * Cadence chart points, one per step record, in steps per second at the cumulative time.
     */
    private val cadenceEntries = mutableListOf<Entry>()
    /**
     * Stride chart points, one per step record, as distance per step at the cumulative time.
     */
    private val strideEntries = mutableListOf<Entry>()
    /**
     * Every GPS point in order; onMapReady draws them as the route polyline and puts start and end
     * markers on the first and last.
     */
    private var routePoints = mutableListOf<LatLng>()

    override fun onClick(v: View) {

    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sport_details
    }

    override fun initData() {
        // Client id and secret come from Firebase Remote Config. toInt throws
        // NumberFormatException if the id is not numeric; an empty id gives 0.
        val clientId = OSportApplciation.firebaseRemoteConfig.getString("strava_client_id")
        bleIndex = if (clientId.isNotEmpty())
            clientId.toInt()
        else
            0
        stravaClientSecret = OSportApplciation.firebaseRemoteConfig.getString("strava_client_secret")
        // An empty secret is replaced by a single space before it can be sent with the token
        // refresh.
        if (stravaClientSecret.isEmpty())
            stravaClientSecret = " "

    }

    override fun initInfo() {

    }

    override fun initView() {
        // EventBus delivers an already posted sticky MessageEvent to onGetEvent during
        // registration. Registration therefore comes before getMapAsync, and onMapReady draws
        // nothing while sportBean or gpsList is still null.
        registerEventBus(this)
        with(iv_back){
            setColorFilter(ContextCompat.getColor(OSportApplciation.getContext(), R.color.toolbarIconColor))
            setOnClickListener{  finish()}
        }
        AppLogger.log("运动详情 $sportBean ")

        with(iv_strava){
            setColorFilter(ContextCompat.getColor(OSportApplciation.getContext(), R.color.toolbarIconColor))

            setOnClickListener{ showStrava()}
        }

        nts_date.run {
            // Starts with two tabs; onMapReady later replaces them with three by adding a leading
            // map tab.
            setTitles(intArrayOf(R.string.overview, R.string.chart))
        }

        setupTabStrip()

        mapFragment = supportFragmentManager.findFragmentById(R.id.fl_map_detail) as SupportMapFragment
        // The map loads asynchronously; onMapReady runs once it is ready and does all route
        // drawing.
        mapFragment!!.getMapAsync(this)
        fl_map_container.setScrollView(scrollView)
        tv_heart_str.text = "${OSportApplciation.getContext().resources.getString(R.string.today_avg)} ${OSportApplciation.getContext().resources.getString(R.string.manage_hr)}"
        // iv_imageView is visible only when the session has no GPS points, as set by
        // showSportDetails, so a plain screenshot is shared. Otherwise the map is snapshotted
        // asynchronously and joined with a bitmap of ll_detail.
        iv_share.setOnClickListener {
            if (iv_imageView.visibility == View.VISIBLE){
                DialDesignColors.shareScreenshot(this@SportDetailsActivity, this@SportDetailsActivity)
            }else{
                googleMap?.let { map->

                    map.snapshot { bitmap ->
                        val drawBitmaps = arrayListOf<Bitmap>().apply {
                            add(bitmap!!)
                            add(CommonUtils.view2Bitmap(ll_detail))
                        }
                        AppLogger.log("initView:  color = ${DialDesignColors.getString(R.color.white)}" )
                        var  drawMultiV = CommonUtils.drawMultiV(DialDesignColors.getString(R.color.white),drawBitmaps)
                        // The background colour passed to drawMultiV changes only when the theme
                        // has a global text colour. The black and gray themes use their home-cell
                        // background, and every other theme uses white, which is also the value
                        // kept when no text colour is set.
                        getThemeColor()?.getGlobalTextColor()?.let {
                            when {
                                getThemeColor()?.getThemeName()=="black" ->
                                    drawMultiV = CommonUtils.drawMultiV((getThemeColor()?.getHomeCellBackColor()),drawBitmaps)
                                getThemeColor()?.getThemeName()=="gray" ->
                                    drawMultiV = CommonUtils.drawMultiV((getThemeColor()?.getHomeCellBackColor()),drawBitmaps)
                                else ->
                                    drawMultiV = CommonUtils.drawMultiV(DialDesignColors.getString(R.color.white),drawBitmaps)
                            }
                        }
                        val context: Context = this@SportDetailsActivity
                        // The combined bitmap is saved to a file and exposed through FileProvider
                        // under Constant.FILE_PROVIDER_AUTHORITY, so the receiving app reads it
                        // through a content URI. A chooser titled with today_str_share lets the
                        // user pick the target.
                        val file = DialDesignColors.saveBitmap(drawMultiV)
                        val intent = Intent()
                        intent.action = "android.intent.action.SEND"
                        intent.type = "image/*"
                        intent.putExtra(
                            "android.intent.extra.STREAM",
                            FileProvider.getUriForFile(DialDesignColors.getContext(), Constant.FILE_PROVIDER_AUTHORITY, file)
                        )
                        context.startActivity(Intent.createChooser(intent, context.getString(R.string.today_str_share)))
                    }


                }
            }

            android.os.Handler(Looper.getMainLooper()).postDelayed({
            }, 1000)
        }

        // Theme colouring runs only when the theme defines a global text colour. Main figures and
        // chart labels take that colour, and secondary captions take the theme's gray text colour.
        getThemeColor()?.getGlobalTextColor()?.let {

            // The white theme keeps the sport type colour from the layout.
            if(getThemeColor()?.getThemeName()!="white"){
                tv_sport_type.setTextColor(getThemeColor()?.getGlobalTextColor().toColor())
            }
            iv_share.setColorFilter(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            iv_strava.setColorFilter(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            nts_date.setInactiveColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            tv_distance.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            tv_user_name.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            tv_sport_hr.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            tv_sport_details_time.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            tv_sport_details_pace.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            tv_unit.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            tv_kcal.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))

            tv_sport_details_distance.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            tv_steps2.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            tv_heart_str.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGrayTextColor()))
            tv_total.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGrayTextColor()))
            tv_pace_str.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGrayTextColor()))
            tv_sport_details_distance_suffix.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGrayTextColor()))
            tv_total2.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGrayTextColor()))
            tv_sport_time.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGrayTextColor()))
            tv_str_km.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGrayTextColor()))
            tv_sport_details_calories.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))

            ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_1).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_2).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_3).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_4).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_5).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_6).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))

            ll_heart.findViewById<ThemeTextView>(R.id.tv_sport_chart_hr_zone).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))

            ll_heart.findViewById<ThemeTextView>(R.id.tv_hr_max).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_rate_threshold).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_rate_aerobic).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_rate_easy).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_rate_warmup).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_rate_nozone).setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))

            heart_chart_fastest.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            heart_chart_agerage.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            tv_manage_hr.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))

            ttv_title_pace.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ttv_avg_pace.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ttv_fast_pace.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            tv_pace_1.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            tv_km_unit_pace.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ttv_time_unit.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))

            ttv_avg_cadence.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ttv_fast_cadence.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ttv_title_cadence.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))

            ttv_title_stride.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ttv_avg_stride.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))
            ttv_fast_stride.setTextColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getGlobalTextColor()))

            // Exactly two background colours give a left-to-right gradient; any other count uses
            // the first entry as a solid colour.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {
                val colors = IntArray(2)
                colors[0] = ColorUtils.getColorCodeFromColorValue(getBackGroundColorLists()?.get(0))
                colors[1] = ColorUtils.getColorCodeFromColorValue(getBackGroundColorLists()?.get(1))
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                ll_sport_bgk.background = gradientDrawable
            } else {
                ll_sport_bgk.setBackgroundColor(ColorUtils.getColorCodeFromColorValue(getBackGroundColorLists()?.get(0)))
            }
            // The white theme keeps the layout's title bar and navigation icon colours.
            if (getThemeColor()?.getThemeName()!="white") {
                rl_title.setBackgroundColor(ColorUtils.getColorCodeFromColorValue(getThemeColor()?.getNavBackColor()))
                // In night mode with the IS_NIGHT preference off, the nav colour is set a second
                // time through toColor, which falls back to white for an empty value.
                if (isNightMode && !isDark) {
                    rl_title.setBackgroundColor(getThemeColor()?.getNavBackColor().toColor())
                }
            }
        }
        getThemeColor()?.getNavImageColor()?.let {
            if (getThemeColor()?.getThemeName()!="white"){
                iv_back.setColorFilter(getThemeColor()?.getNavImageColor().toColor())
                iv_share.setColorFilter(getThemeColor()?.getNavImageColor().toColor())
            }
        }

        // With themes disabled the kcal row is hidden entirely.
        if (!isThemeEnabled)
        {
            rl_kcal.visibility = View.GONE
        }
    }

    /**
     * Colours the active tab, selects the first tab and sets the scroll listener. onMapReady calls
     * it again after replacing the titles.
     */
    private fun setupTabStrip() {
        nts_date.setActiveColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.icon_green_color))
        nts_date.setTabIndex(0, true)
        nts_date.setOnTabStripSelectedIndexListener(object : NavigationTabStrip.OnTabStripSelectedIndexListener {

            override fun onStartTabSelected(title: String, index: Int) {
            }

            override fun onEndTabSelected(title: String, index: Int) {
                AppLogger.log("页面切换 title $title  Int $index ")

                // The tab's title picks the place: Map scrolls to the top, Overview to ll_detail and
                // Charts to ll_report, whether or not onMapReady has added the Map tab.
                if (title == getString(R.string.map)) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP)
                } else if (title == getString(R.string.overview)) {
                    scrollView.scrollTo(0,ll_detail.top)
                } else if (title == getString(R.string.chart)) {
                    scrollView.scrollTo(0, ll_report.top)
                }
            }

        })
    }


    /**
     * Removes the map fragment only while it is visible, then clears any overlays added in
     * onMapReady.
     */
    override fun onDestroy() {
        super.onDestroy()

        unregisterEventBus(this)
        val fm = supportFragmentManager
        val sm = fm.findFragmentById(R.id.fl_map_detail)
        if (sm != null && sm.isVisible) {
            val ft = fm.beginTransaction()
            ft.remove(sm)
            ft.commit()
        }
        googleMap?.clear()
    }

    /**
     * Sticky subscriber that runs on the posting thread. SPORT_DATE and SPORT_GPS_DATE both load
     * the session and its GPS points, and the GPS variant also hides the tab strip and shows a
     * done button that closes the screen. The two Strava result types only show alerts.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: MessageEvent) {
        if (event.type == "SPORT_DATE") {
            // event.data must be a SportBean; the cast throws ClassCastException otherwise.
            sportBean = event.data as SportBean

            AppLogger.log("显示运动报表  $sportBean")
            sportBean?.let {
                // GPS points are loaded before showSportDetails, which reads gpsList to choose
                // between the map and the sport picture.
                gpsList = GpsBean().query(GpsSportIdQuery(it.id))
                showSportDetails(it)
            }
        } else if(event.type == "SPORT_GPS_DATE"){
            nts_date.visibility = View.GONE
            ttv_done.visibility = View.VISIBLE
            sportBean = event.data as SportBean

            AppLogger.log("显示运动报表  $sportBean")
            sportBean?.let {
                gpsList = GpsBean().query(GpsSportIdQuery(it.id))
                showSportDetails(it)
            }
            ttv_done.setOnClickListener { finish() }
        } else if (event.type == "STRAVA_SHARE_FAILED") {
            showAlert(OSportApplciation.getContext().resources.getString(R.string.sport_strava_share_fail), false,
                R.mipmap.icon_fail,true)
        } else if (event.type == "STRAVA_SHARE_SUCCESS") {
            showAlert(getString(R.string.sport_strava_share_succeed), false,
                R.mipmap.icon_success,true)
        }
    }

    /**
     * Runs on every return to the screen so avatar and name changes made elsewhere appear. A null
     * icon path or name leaves the current image or text as it is.
     */
    override fun onResume() {
        super.onResume()
        if (sport_user_image!=null){
            sport_user_image.bringToFront()
            val mHeadPortrait =  UserManager.getInstance().getUserInfo().iconPath
            val mNickName = UserManager.getInstance().getUserInfo().name
            if (mHeadPortrait != null) {
                Glide.with(this).load(mHeadPortrait).into(sport_user_image)
            }
            if (mNickName != null) {
                tv_user_name.text = mNickName
            }
        }

    }

    /**
     * Fills every non-map part of the screen from one session. The rows it runs through are the
     * sport picture or map area, the type label and distance, calories and time, the
     * device-dependent average heart rate, pace or speed, and the heart zones and chart. It
     * finishes with the cadence and stride charts.
     */
    fun showSportDetails(sportBean: SportBean) {
        AppLogger.log("运动详情：$sportBean")
        // Without GPS points the map area is hidden and a picture chosen by sport model and gender
        // takes its place; gender 1 counts as male and a null gender as female.
        if (gpsList.isNullOrEmpty()) {
            iv_imageView.visibility = View.VISIBLE
            rl_map.visibility = View.GONE
            this.sportBean?.let { bean ->

                val model = bean.model
                val userGender = UserManager.getInstance().getUserInfo().gender
                val isMale = userGender != null && userGender.toInt() == 1
                // Models 1 to 7 have male and female pictures, 8 to 22 one picture each, and any
                // other model falls back to the male walking picture.
                val res = when (model) {
                    1 -> {
                        if (!isMale) R.mipmap.map_walk_female else R.mipmap.map_walk_male
                    }
                    2 -> {
                        if (isMale) R.mipmap.map_running_male else R.mipmap.map_running_female
                    }

                    3 -> {
                        if (isMale) R.mipmap.map_runindoor_male else R.mipmap.map_runindoor_female
                    }

                    4 -> {
                        if (isMale) R.mipmap.map_climbing_male else R.mipmap.map_climbing_female
                    }

                    5 -> {
                        if (isMale) R.mipmap.map_crossrun_male else R.mipmap.map_crossrun_female
                    }

                    6 -> {
                        if (isMale) R.mipmap.map_cycling_male else R.mipmap.map_cycling_female
                    }

                    7 -> {
                        if (isMale) R.mipmap.map_swimming_male else R.mipmap.map_swimming_female
                    }

                    8 -> R.mipmap.map_badminton_male
                    9 -> R.mipmap.map_baseball_male
                    10 -> R.mipmap.map_basketball_male
                    11 -> R.mipmap.map_football_male
                    12 -> R.mipmap.map_skipping_male
                    13 -> R.mipmap.map_tabletennis_male
                    14 -> R.mipmap.map_volleyball_male
                    15 -> R.mipmap.map_yoga_male
                    16 -> R.mipmap.map_tennis
                    17 -> R.mipmap.map_rower
                    18 -> R.mipmap.map_elliptical
                    19 -> R.mipmap.map_stair_climber
                    20 -> R.mipmap.map_workout
                    21 -> R.mipmap.map_golf
                    22 -> R.mipmap.map_gym

                    else -> R.mipmap.map_walk_male
                }
                iv_imageView.setImageResource(res)
            }
        } else {
            iv_imageView.visibility = View.GONE
            rl_map.visibility = View.VISIBLE
        }
        // Any model outside 1 to 22 is labelled as walking, matching the picture fallback above.
        tv_sport_type.text = when (sportBean.model) {
            1 -> DialDesignColors.getString(R.string.sport_type_walk)

            2 -> DialDesignColors.getString(R.string.sport_type_run)

            3 -> DialDesignColors.getString(R.string.sport_type_runindoor)

            4 -> DialDesignColors.getString(R.string.sport_type_hiking)

            5 -> DialDesignColors.getString(R.string.sport_type_cross_run)

            6 -> DialDesignColors.getString(R.string.sport_type_cycing)

            7 -> DialDesignColors.getString(R.string.sport_type_swim)

            8 -> DialDesignColors.getString(R.string.sport_type_badminton)

            9 -> DialDesignColors.getString(R.string.sport_type_baseball)

            10 -> DialDesignColors.getString(R.string.sport_type_basketball)

            11 -> DialDesignColors.getString(R.string.sport_type_football)

            12 -> DialDesignColors.getString(R.string.sport_type_skipping)

            13 -> DialDesignColors.getString(R.string.sport_type_tabletennis)

            14 -> DialDesignColors.getString(R.string.sport_type_volleyball)

            15 -> DialDesignColors.getString(R.string.sport_type_yoga)

            16 -> DialDesignColors.getString(R.string.sport_type_tennis)

            20 -> DialDesignColors.getString(R.string.sport_type_workout)

            17 -> DialDesignColors.getString(R.string.sport_type_rower)

            18 -> DialDesignColors.getString(R.string.sport_type_elliptical)

            19 -> DialDesignColors.getString(R.string.sport_type_stairClimber)

            22 -> DialDesignColors.getString(R.string.sport_type_gym)

            21 -> DialDesignColors.getString(R.string.sport_type_golf)

            else -> DialDesignColors.getString(R.string.sport_type_walk)
        }
        var disgance = sportBean.distance
        // CURR_UNIT 1 converts kilometres to miles for this label only; pace and speed below still
        // use the raw sportBean.distance. Example: 5.0 km gives 3.106856, shown as 3.11.
        if (SharedPrefUtils.getInt("CURR_UNIT", 0) == 1) {
            disgance *= 0.6213712f
            tv_str_km.text = DialDesignColors.getString(R.string.imdistanceunit)
        }
        // replace(',', '.') keeps a dot as decimal separator in locales that format with a comma.
        tv_distance.text = DecimalFormat("0.00").format(disgance).replace(',', '.')
        tv_sport_details_calories.text = DecimalFormat("0.00").format(sportBean.calories).replace(',', '.')
        tv_sport_details_time.text = TimeUtils.formatSportTime(sportBean.sportTime.toInt())
        tv_sport_details_distance.text = "${sportBean.step}"

        // For this device type avgHeart is recomputed from stored heart-rate records. The result
        // is written back into the SportBean before the heart row and chart labels below read it.
        if (UserManager.getInstance().getDeviceInfo().deviceType == "DEVICE_CRP") {
            // average of the heart rate samples recorded during the sport session
            val avgHeart = if (sportBean.date != null) {
                val startDate = sportBean.date!!
                // sportTime is taken as seconds and scaled to milliseconds: a session of 1800 s
                // ends 1 800 000 ms after its start date.
                val endDate = Date(sportBean.sportTime * 1000 + sportBean.date!!.time)
                val hrs = HeartRateBean().querySorted("date", Sort.DESCENDING, HeartRateRangeQuery(startDate, endDate))
                AppLogger.log(" hrs.size = ${hrs.size}  ")
                var total = 0
                hrs.forEach { total += it.heartrate }
                // No records give 0, which hides the heart row below. Example: 30 records summing
                // to 3600 bpm give 120.
                if (hrs.isEmpty()) 0 else CommonUtils.div(total, hrs.size, 0).toInt()
            } else {
                0
            }
            sportBean.avgHeart = avgHeart
        }

        // The heart row shows only when the device_support_hr preference is on and the average is
        // positive.
        if (!SharedPrefUtils.getBoolean("device_support_hr", false)) {
            rl_heart.visibility = View.GONE
        } else
            if (sportBean.avgHeart > 0) {
                tv_sport_hr.text = "${sportBean.avgHeart} ${OSportApplciation.getContext().resources.getString(R.string.today_bpm_oneup)}"
            } else {
                rl_heart.visibility = View.GONE
            }

        ttv_title_pace.text = DialDesignColors.getString(R.string.sport_chart_pace)
        ttv_unit_pace.text = "min/km"
        // Indoor models get pace with a distance unit. Models 4 and 6 get speed, with the chart
        // title switched to real-time speed and a per-hour unit. Every other model gets speed
        // under the normal pace chart title. onMapReady later rewrites ttv_avg_pace and
        // ttv_fast_pace.
        when {
            sportBean.model in SportConstant.indoorArray -> {
                paceText = SportUnitUtil.getPace(sportBean.distance, sportBean.sportTime)
                tv_unit.text = SportUnitUtil.getDistanceUnit()
                tv_pace_str.text = DialDesignColors.getString(R.string.sport_avg_pace)
            }
            sportBean.model != 4 && sportBean.model != 6 -> {
                paceText = SportUnitUtil.getSpeed(sportBean.distance, sportBean.sportTime)
                tv_unit.text = SportUnitUtil.getSpeedUnit()
                tv_pace_str.text = DialDesignColors.getString(R.string.gps_current_avgpeed)
            }
            else -> {
                paceText = SportUnitUtil.getSpeed(sportBean.distance, sportBean.sportTime)
                tv_unit.text = SportUnitUtil.getSpeedUnit()
                tv_pace_str.text = DialDesignColors.getString(R.string.gps_current_avgpeed)
                ttv_title_pace.text = DialDesignColors.getString(R.string.gps_current_realtimespeed)
                ttv_unit_pace.text = "${SportUnitUtil.getDistanceUnit()}/h"
            }
        }
        tv_sport_details_pace.text = paceText

        ttv_avg_pace.text =
            "${getString(R.string.today_avg)} ${paceText}"

        // maxPace is treated as seconds per kilometre: models 4 and 6 turn it into speed as 3600 /
        // maxPace, converted to miles when not metric. Example: 300 gives 12.00, or 07.46 in
        // miles, as the pattern pads to two integer digits.
        val maxPace = sportBean.maxPace

        // When maxPace is null, paceText still holds the average from above, so the fastest label
        // repeats the average.
        if (maxPace != null) {
            paceText = if (sportBean.model != 4 && sportBean.model != 6) {
                SportUnitUtil.formatPace(maxPace.toFloat())
            } else {
                val speedValue = 3600 / maxPace.toFloat()
                if (SportUnitUtil.isMetric()
                ) DecimalFormat("00.00").format(speedValue).replace(',', '.')
                else DecimalFormat("00.00").format(speedValue * 0.6213712f).replace(',', '.')
            }
        }

        ttv_fast_pace.text =
            "${getString(R.string.sport_chart_pace_fast)} $paceText"

        tv_sport_time.text = DateUtils.dateToStrFormat(sportBean.date, "yyyy-MM-dd HH:mm")
        tv_user_name.text = UserManager.getInstance().getUserInfo().name

        val id = sportBean.id
        // Model 6 shows calories in place of distance only when it has no GPS points, while models
        // 7 to 18 and 22 always do. Both cases hide the step row.
        val isQueryEmpty = GpsBean().query(GpsSportIdQuery(id)).isEmpty()
        when (sportBean.model) {
            6 -> {
                if (isQueryEmpty)
                    showCaloriesView(sportBean)
                rl_step.visibility = View.GONE
            }
            7, 8, 9, 10, 11, 12, 13, 14, 15, 22, 18, 17, 16 -> {
                rl_step.visibility = View.GONE
                showCaloriesView(sportBean)
            }
        }

        // A session without an average pace hides the pace row.
        if (sportBean.avgPace == null) {
            rl_pace.visibility = View.GONE
        }
        // Cleared first so that a second sticky event does not append points to the previous
        // session's chart.
        heartEntries.clear()
        val heartList = SportHrBean().query(SportHrQuery(id))

        AppLogger.log("显示运动报表：心率数据-》$heartList")
        var heartRateDuration1 = 0f
        var heartRateDuration2 = 0f
        var heartRateDuration3 = 0f
        var heartRateDuration4 = 0f
        var heartRateDuration5 = 0f
        var heartRateDuration6 = 0f
        var index = 0
        // Session length in seconds; each heart sample is credited with an equal share of it.
        val second = sportBean.sportTime.toInt()
        if (heartList.isNotEmpty()) {
            ll_heart.visibility = View.VISIBLE
            // Integer division: 1800 s over 600 samples gives 3 s per sample, and entries sit at x
            // = 3, 6, 9 and so on. The remainder is dropped. With more samples than seconds every
            // share is 0, so all zone durations stay 0 and every entry sits at x = 0.
            val avgSecond = second / heartList.size

            heartList.forEach {
                index += avgSecond
                heartEntries.add(Entry(index.toFloat(), it.value.toFloat()))
                val hr = it.value
                // Zones by bpm: above 178, 159 to 178, 139 to 158, 119 to 138, 99 to 118, and 98
                // or below. The 159 to 178 total goes into heartRateDuration3 and 139 to 158 into
                // heartRateDuration2, so rows 1 to 6 below run from the highest zone to the
                // lowest.
                when {
                    hr > 178 -> {
                        heartRateDuration1 += avgSecond.toFloat()
                    }

                    hr in 159..178 -> {
                        heartRateDuration3 += avgSecond.toFloat()
                    }

                    hr in 139..158 -> {
                        heartRateDuration2 += avgSecond.toFloat()
                    }

                    hr in 119..138 -> {
                        heartRateDuration4 += avgSecond.toFloat()
                    }

                    hr in 99..118 -> {
                        heartRateDuration5 += avgSecond.toFloat()
                    }

                    else -> {
                        heartRateDuration6 += avgSecond.toFloat()
                    }
                }


            }

            // Fastest shows the stored maxHeart and average shows avgHeart, which may have just
            // been recomputed for CRP devices.
            heart_chart_fastest.text =
                "${getString(R.string.sport_chart_pace_fast)} ${sportBean.maxHeart}"

            heart_chart_agerage.text =
                "${getString(R.string.today_avg)} ${sportBean.avgHeart}"


            with(ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_1)) {
                text = TimeUtils.formatSportTime(heartRateDuration1.toInt()) + " ${minuteUnit}"
            }

            // Each bar is the zone's share of the whole session. Example: 600 s in a zone of an
            // 1800 s session gives 0.333.
            ll_heart.findViewById<ProgressBar>(R.id.pv_heart_1).setPercent(heartRateDuration1 / second.toFloat())

            with(ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_2)) {
                text = TimeUtils.formatSportTime(heartRateDuration3.toInt()) + " ${minuteUnit}"
            }
            ll_heart.findViewById<ProgressBar>(R.id.pv_heart_2).setPercent((heartRateDuration3 / second.toFloat()))
            with(ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_3)) {
                text = TimeUtils.formatSportTime(heartRateDuration2.toInt()) + " ${minuteUnit}"
            }
            ll_heart.findViewById<ProgressBar>(R.id.pv_heart_3).setPercent((heartRateDuration2 / second.toFloat()))
            with(ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_4)) {
                text = TimeUtils.formatSportTime(heartRateDuration4.toInt()) + " ${minuteUnit}"
            }
            ll_heart.findViewById<ProgressBar>(R.id.pv_heart_4).setPercent((heartRateDuration4 / second.toFloat()))
            with(ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_5)) {
                text = TimeUtils.formatSportTime(heartRateDuration5.toInt()) + " ${minuteUnit}"
            }
            ll_heart.findViewById<ProgressBar>(R.id.pv_heart_5).setPercent((heartRateDuration5 / second.toFloat()))
            with(ll_heart.findViewById<ThemeTextView>(R.id.tv_heart_6)) {
                text = TimeUtils.formatSportTime(heartRateDuration6.toInt()) + " ${minuteUnit}"
            }
            ll_heart.findViewById<ProgressBar>(R.id.pv_heart_6).setPercent((heartRateDuration6 / second.toFloat()))

            val heartColor = ContextCompat.getColor(OSportApplciation.getContext(), R.color.pick_heart_color)
            val lineDateSet1 = LineDataSet(heartEntries, "").apply {
                color = heartColor
                setCircleColor(heartColor)
                lineWidth = 1f
                setDrawFilled(true)
                setDrawCircles(false)
                fillColor = heartColor
                fillAlpha = 80
                mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            }
            bc_heart_chart.run {
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                axisRight.isEnabled = false
                legend.isEnabled = false
                xAxis.run {
                    setDrawAxisLine(true)
                    setDrawGridLines(false)
                    setLabelCount(6)
                    // Called again with force false, keeping six labels but letting the chart
                    // choose their positions instead of spreading them evenly.
                    setLabelCount(labelCount, false)
                    // The -0.5 minimum leaves a small gap before the first point at the left edge.
                    axisMinimum = -0.5f
                }
                applyAxisTextColors(xAxis)
                xAxis.valueFormatter = HeartXFormatter()
                description.isEnabled = false
                axisLeft.apply {
                    setLabelCount(7)
                    setLabelCount(labelCount, false)
                }

                applyAxisColors(axisLeft)
                axisLeft.apply {
                    axisMinimum = 0f
                    // The heart axis uses a fixed range from 0 to 199 bpm, whatever the samples
                    // are.
                    axisMaximum = 199f
                    setDrawAxisLine(false)
                    enableGridDashedLine(5f, 5f, 0f)
                }

                val data = LineData(lineDateSet1)
                data.setDrawValues(false)
                setData(data)
                invalidate()
                this.animateX(1000)
            }
        }

        showCadenceData(sportBean)
        showStrideData(sportBean)

    }


    /**
     * Each step record gives steps per second as step / consumeTime, plotted at the cumulative
     * time; the labels multiply by 60 for steps per minute. Records with consumeTime 0 plot 0.
     */
    private fun showCadenceData(it: SportBean) {

        val cadenceList = SportStepBean().query(SportStepQuery(it.id))
        AppLogger.log("查询到的步数数据：$cadenceList")
        if (cadenceList.isNotEmpty()) {
            cadenceEntries.clear()
            ll_cadence.visibility = View.VISIBLE
            var step = 0
            var cadence = 0f
            var currentTimeStamp = 0
            cadenceList.forEach {
                currentTimeStamp += it.consumeTime
                step += it.step

                val curStep = if (it.consumeTime != 0) {
                    (it.step.toFloat() / it.consumeTime)
                } else 0f
                if (curStep > cadence) {
                    cadence = curStep
                }

                AppLogger.log("步频填充的数据：$currentTimeStamp   $curStep")
                cadenceEntries.add(Entry(currentTimeStamp.toFloat(), curStep))
            }
            // The average is total steps over total time: 1700 steps in 600 s gives 170 per
            // minute. The fastest is the highest record rate times 60.
            ttv_avg_cadence.text =
                "${getString(R.string.today_avg)} ${(step.toFloat() / currentTimeStamp * 60).toInt()}"

            ttv_fast_cadence.text =
                "${getString(R.string.sport_chart_pace_fast)} ${(cadence * 60f).toInt()}"

            // Every record adds one entry, so this holds whenever records exist. The non-null
            // assertions on the minimum and maximum below rely on it.
            if (cadenceEntries.isNotEmpty()) {
                val cadenceColor = ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk)
                val lineDateSet1 = LineDataSet(cadenceEntries, "").apply {
                    color = cadenceColor
                    setCircleColor(cadenceColor)
                    lineWidth = 1f
                    setDrawFilled(true)
                    setDrawCircles(false)
                    fillColor = cadenceColor
                    fillAlpha = 80
                    mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                }

                lc_cadence_chart.run {
                    xAxis.position = XAxis.XAxisPosition.BOTTOM
                    axisRight.isEnabled = false
                    legend.isEnabled = false
                    xAxis.run {
                        setDrawAxisLine(true)
                        setDrawGridLines(false)
                        setLabelCount(6)
                        // force true spreads exactly six labels evenly over the x range, unlike
                        // the heart chart.
                        setLabelCount(labelCount, true)
                        axisMinimum = -0.5f
                    }
                    applyAxisTextColors(xAxis)
                    xAxis.valueFormatter = CadenceXFormatter()
                    description.isEnabled = false
                    axisLeft.apply {
                        setLabelCount(6)
                        setLabelCount(labelCount, false)
                        val maxEntry = cadenceEntries.maxByOrNull { it.y }
                        val minEntry = cadenceEntries.minByOrNull { it.y }
                        // The y axis spans exactly the lowest to highest record rate.
                        // CadenceFillFormatter receives this axis for the filled area.
                        axisMinimum = minEntry!!.y
                        axisMaximum = maxEntry!!.y
                    }

                    applyAxisColors(axisLeft)
                    axisLeft.apply {
                        setDrawAxisLine(false)
                        enableGridDashedLine(5f, 5f, 0f)
                        valueFormatter = CadenceYFormatter()
                    }
                    lineDateSet1.fillFormatter = CadenceFillFormatter(axisLeft)

                    val data = LineData(lineDateSet1)
                    data.setDrawValues(false)
                    setData(data)
                    invalidate()
                    this.animateX(1000)
                }
            }
        }
    }

    /**
     * Queries the same step records again. Stride per record is distance / step, and the labels
     * multiply it by 100 and call the result centimetres, so distance is read as metres. A record
     * with 0 steps plots 0.
     */
    private fun showStrideData(it: SportBean) {

        val list = SportStepBean().query(SportStepQuery(it.id))
        AppLogger.log("查询到的步数数据：$list")
        if (list.isNotEmpty()) {
            strideEntries.clear()
            ll_stride.visibility = View.VISIBLE
            var step = 0
            var distance = 0
            var stride = 0f
            var currentTimeStamp = 0
            list.forEach {
                currentTimeStamp += it.consumeTime
                step += it.step
                distance += it.distance
                val curStep = if (it.step != 0) {
                    (it.distance.toFloat() / it.step)
                } else 0f
                if (curStep > stride) {
                    stride = curStep
                }

                AppLogger.log("步频填充的数据：$currentTimeStamp   $curStep")
                strideEntries.add(Entry(currentTimeStamp.toFloat(), curStep))
            }


            // Average over the whole session: 1200 m over 1600 steps gives 0.75, shown as 75.
            val avgValue = (distance.toFloat() / step) * 100

            // CURR_UNIT 0 shows whole centimetres. Otherwise feet come from cm / 30.48 and inches
            // from the remainder / 2.54. Example: 75 cm gives 2 feet 5 inches.
            val avgStride = if (SharedPrefUtils.getInt("CURR_UNIT", 0) == 0
            ) avgValue.toInt() else "${(avgValue / 30.48f).toInt()}'${((avgValue % 30.48f) / 2.54f).toInt()}\""

            ttv_avg_stride.text =
                "${getString(R.string.today_avg)} ${avgStride}"

            // tv_unit_stride is set only here, together with the fastest value, which is the
            // largest per-record distance / step.
            val fast = if (SharedPrefUtils.getInt("CURR_UNIT", 0) == 0
            ) {
                tv_unit_stride.text = "cm"
                (stride * 100f).toInt()
            } else {
                tv_unit_stride.text = OSportApplciation.getContext().resources.getString(R.string.ftin)
                "${(stride * 100f / 30.48f).toInt()}'${((stride * 100f % 30.48f) / 2.54f).toInt()}\""
            }

            ttv_fast_stride.text =
                "${getString(R.string.sport_chart_pace_fast)} ${fast}"

            if (strideEntries.isNotEmpty()) {
                val strideColor = ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorLgreen)
                val strideDateSet = LineDataSet(strideEntries, "").apply {
                    color = strideColor
                    setCircleColor(strideColor)
                    lineWidth = 1f
                    setDrawFilled(true)
                    setDrawCircles(false)
                    fillColor = strideColor
                    fillAlpha = 80
                    mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                }

                lc_stride_chart.run {
                    xAxis.position = XAxis.XAxisPosition.BOTTOM
                    axisRight.isEnabled = false
                    legend.isEnabled = false
                    xAxis.run {
                        setDrawAxisLine(true)
                        setDrawGridLines(false)
                        setLabelCount(6)
                        setLabelCount(labelCount, true)
                        axisMinimum = -0.5f
                    }
                    applyAxisTextColors(xAxis)
                    xAxis.valueFormatter = StrideXFormatter()
                    description.isEnabled = false
                    axisLeft.apply {
                        setLabelCount(6)
                        setLabelCount(labelCount, false)
                        val maxEntry = strideEntries.maxByOrNull { it.y }
                        val minEntry = strideEntries.minByOrNull { it.y }
                        axisMinimum = minEntry!!.y
                        // Like the cadence chart, the y axis spans exactly the lowest to highest
                        // stride, and StrideFillFormatter receives the axis.
                        axisMaximum = maxEntry!!.y
                    }

                    applyAxisColors(axisLeft)
                    axisLeft.apply {
                        setDrawAxisLine(false)
                        enableGridDashedLine(5f, 5f, 0f)
                        valueFormatter = StrideYFormatter()
                    }
                    strideDateSet.fillFormatter = StrideFillFormatter(axisLeft)

                    val data = LineData(strideDateSet)
                    data.setDrawValues(false)
                    setData(data)
                    invalidate()
                    this.animateX(1000)
                }
            }
        }
    }

    /**
     * Theme colours are hex strings. Null or empty falls back to the white resource, and a
     * malformed string makes Color.parseColor throw IllegalArgumentException.
     */
    private fun String?.toColor(): Int =
        if (TextUtils.isEmpty(this)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(this)

    /**
     * Colours chart x-axis text and line with the theme text colour; without one the chart
     * defaults stay.
     */
    private fun applyAxisTextColors(axis: XAxis) {
        if (getThemeColor()?.getGlobalTextColor() != null) {
            axis.textColor = getThemeColor()?.getGlobalTextColor().toColor()
            axis.axisLineColor = getThemeColor()?.getGlobalTextColor().toColor()
        }
    }
    /**
     * Same as applyAxisTextColors for a y axis, also covering the grid lines.
     */
    private fun applyAxisColors(axis: YAxis) {
        if (getThemeColor()?.getGlobalTextColor() != null) {
            axis.textColor = getThemeColor()?.getGlobalTextColor().toColor()
            axis.gridColor = getThemeColor()?.getGlobalTextColor().toColor()
            axis.axisLineColor = getThemeColor()?.getGlobalTextColor().toColor()
        }
    }
    /**
     * Reuses the distance field for calories: it hides the pace and step block and the kcal row,
     * and puts calories with their unit where distance was.
     */
    private fun showCaloriesView(sportBean: SportBean) {
        ll_pace_step.visibility = View.GONE
        rl_kcal.visibility = View.GONE
        tv_distance.text = DecimalFormat("0.00").format(sportBean.calories).replace(',', '.')
        tv_str_km.text = getString(R.string.caloriesunit)

    }

    /**
     * getColor(int) on Context, used below, needs API 23.
     */
    @RequiresApi(23)
    override fun onMapReady(map: GoogleMap) {
        // Assigned before the early returns so that share and onDestroy can use the map even when
        // nothing is drawn.
        googleMap = map

        paceEntries.clear()
        val sportBean = sportBean ?: return
        val gpsList = gpsList
        if (gpsList.isNullOrEmpty()) return

        // GPS points are treated as evenly spaced in time: 1800 s over 900 points gives 2 s per
        // point, used for chart x values and speed.
        val timeCount = sportBean.sportTime.toFloat() / gpsList.size
        var lastGps = gpsList.first()
        gpsBeans.add(lastGps)

        AppLogger.log("当前模式： ${sportBean.model}")
        var index = 0
        val allHashMap = arrayListOf<HashMap<String, Int>>()
        val allPoints = gpsList.toMutableList()

        gpsList.forEachIndexed { i, it ->
            routePoints.add(LatLng(it.lat!!, it.lon!!))
            // A missing pace counts as 0, and the stored pace is clamped to the range 0 to 1080
            // before plotting.
            var pace = it.pace ?: 0
            if (pace < 0)
                pace = 0

            if (pace > 1080)
                pace = 1080
            // haversine distance between the previous and the current point, in km
            val radLat1 = Math.toRadians(lastGps.lat!!)
            val radLat2 = Math.toRadians(it.lat!!)
            val a = radLat1 - radLat2
            val b = Math.toRadians(lastGps.lon!!) - Math.toRadians(it.lon!!)
            // Rounded to whole metres before dividing by 1000, so the result is in km with metre
            // steps. On the first point lastGps is the point itself, giving 0.
            val distance = Math.round(
                asin(sqrt(sin(b / 2).pow(2) * (cos(radLat2) * cos(radLat1)) + sin(a / 2).pow(2))) * 2 * 6378.137 * 1000
            ).toFloat() / 1000
            // km over hours: 10 m in 2 s gives 0.01 / (2 / 3600) = 18 km/h.
            val speed = distance / (timeCount / 3600f)

            remainingDistance += distance
            gpsBeans.add(it)

            // A pace of 0 after a move is derived from the step: 2 s over 0.01 km gives 200 s per
            // km.
            if (pace == 0 && distance != 0f) {
                AppLogger.log("计算配速：-》 $timeCount   $distance")
                pace = (timeCount / distance).toInt()
            }
            // Subtracting 1 instead of resetting carries the overshoot into the next kilometre.
            // Markers therefore fall on the first point past each whole kilometre and are numbered
            // 1, 2, 3 in order.
            if (remainingDistance > 1f) {
                remainingDistance -= 1f
                index++
                val position = LatLng(it.lat!!, it.lon!!)
                val inflater = LayoutInflater.from(this)

                val customView = inflater.inflate(R.layout.layout_map_cicle_view, null)
                val textView = customView.findViewById<ThemeTextView>(R.id.tv_index)
                textView.text = index.toString()

                // The inflated circle layout, showing the kilometre number, is turned into the
                // marker icon by DialDesignColors.getBitmapDescriptor.
                val markerIcon = DialDesignColors.getBitmapDescriptor(this, customView)
                AppLogger.log("添加坐标点 $position")
                val markerOptions = MarkerOptions()
                markerOptions.icon(markerIcon)
                markerOptions.position(position)
                markerOptions.title("$index ${DialDesignColors.getString(R.string.kmdistanceunit)}")
                markerOptions.draggable(false)
                googleMap!!.addMarker(markerOptions)
                val segmentAvgSpeed = gpsBeans.sumBy { bean -> bean.pace ?: 0 } / gpsBeans.size

                val hashMap = HashMap<String, Int>()
                hashMap["avgPace"] = segmentAvgSpeed
                hashMap["time"] = (gpsBeans.size * timeCount).toInt()
                allHashMap.add(hashMap)
                allPoints.removeAll(gpsBeans)
                // Emptying gpsBeans starts the next kilometre's segment.
                gpsBeans.clear()
            }
            // Prefixing a minus sign gives -pace, so faster paces, with fewer seconds, plot higher
            // on the chart. Models 4 and 6 plot positive speed instead. x is the point's time
            // offset i * timeCount.
            val negativePace = Integer.parseInt("-$pace")

            if (sportBean.model != 4 && sportBean.model != 6) {
                paceEntries.add(
                    Entry(
                        (i * timeCount),
                        negativePace.toFloat()
                    )
                )
            } else {

                paceEntries.add(
                    Entry(
                        (i * timeCount),
                        speed
                    )
                )
            }
            lastGps = it
        }

        // When step records exist, paceEntries is cleared and rebuilt from them, replacing the
        // GPS-derived chart points.
        val paceList = SportStepBean().query(SportStepQuery(sportBean.id))

        AppLogger.log("显示运动报表：步数数据-》$paceList")
        if (paceList.isNotEmpty()) {

            paceEntries.clear()
            var currentTimeStamp = 0
            paceList.forEach {
                AppLogger.log("步数详情-》 $it")
                currentTimeStamp += it.consumeTime

                // Seconds per km from metres: 60 s over 200 m gives 300. pace here is the speed
                // 3600 / secondsPerKm, so 300 gives 12 km/h. Zero distance leaves both at 0.
                val secondsPerKm = if (it.distance != 0) {
                    (it.consumeTime / (it.distance / 1000f)).toInt()
                } else {
                    0
                }
                var pace = 0f
                if (secondsPerKm != 0) {
                    pace = 3600f / secondsPerKm
                }


                AppLogger.log("计算时速：$pace   =  3600 /  $secondsPerKm")

                val mPace = String.format("%.2f", pace)
                AppLogger.log("计算时速：格式化：$mPace")

                val seconds = secondsPerKm % 60
                val minutes = secondsPerKm / 60
                val secondsText = String.format("%02d", seconds)
                val mySpeed = "$minutes'$secondsText\""
                AppLogger.log("显示运动报表：配速-》  $mySpeed")
                // As with the GPS points, the chart gets -secondsPerKm for most models and the
                // speed for models 4 and 6, at the cumulative time.
                val negativePace = Integer.parseInt("-$secondsPerKm")

                if (sportBean.model != 4 && sportBean.model != 6) {

                    paceEntries.add(
                        Entry(
                            (currentTimeStamp.toFloat()),
                            negativePace.toFloat()
                        )
                    )
                } else {
                    paceEntries.add(
                        Entry(
                            (currentTimeStamp.toFloat()),
                            (pace)
                        )
                    )
                }
            }



        }

        // One map per split, holding pace (seconds per km), time (seconds) and maxPace (largest
        // seconds per km among its records). Splits come from step records when present and
        // otherwise from GPS points.
        val paceSizeList = arrayListOf<HashMap<String, Int>>()

        if (paceList.isNotEmpty()) {
            var distance = 0f
            var time = 0
            var maxGameSpeed = 0
            for (inx in paceList.indices) {
                distance += paceList[inx].distance.toFloat()
                time += paceList[inx].consumeTime
                val currentSpeed =
                    paceList[inx].consumeTime / (paceList[inx].distance / 1000f)
                // Zero-distance records are left out of the maximum; their division gives
                // infinity, which the distance check skips.
                if (paceList[inx].distance != 0 && maxGameSpeed < currentSpeed)
                    maxGameSpeed = currentSpeed.toInt()
                AppLogger.log("计算step距离：$distance")
                // A split closes once its distance passes 1000 m, or at the last record. The
                // overshoot is not carried over, so a split may cover more than 1 km. Example:
                // records of 200 m in 60 s close after six, at 1200 m and 360 s, giving 300 s per
                // km.
                if (distance > 1000 || inx == paceList.size -1) {

                    val avgGameSpeed = (time / (distance / 1000f))

                    val hashMap = HashMap<String, Int>()
                    hashMap["pace"] = avgGameSpeed.toInt()
                    hashMap["time"] = time
                    hashMap["maxPace"] = maxGameSpeed
                    paceSizeList.add(hashMap)
                    distance = 0f
                    time = 0
                    maxGameSpeed = 0
                }
            }
        } else {
            // Falls back to consecutive GPS point pairs, each credited timeCount seconds; with two
            // or fewer points no split is made.
            val timeCount = this.sportBean?.sportTime?.div(gpsList.size)
            if (gpsList.size > 2) {
                var distance = 0f
                var time = 0
                var maxGameSpeed = 0
                for (index in 0..gpsList.size - 2) {
                    val lon1 = gpsList[index].lon!!
                    val lat1 = gpsList[index].lat!!
                    val lon2 = gpsList[index + 1].lon!!
                    val lat2 = gpsList[index + 1].lat!!

                    val radLat1: Double = Math.toRadians(lat1)
                    val radLat2: Double = Math.toRadians(lat2)
                    val a = radLat1 - radLat2
                    val b: Double = Math.toRadians(lon1) - Math.toRadians(lon2)
                    // haversine distance in meters
                    val gpsDistance = Math.round(
                        asin(sqrt(sin(b / 2).pow(2) * (cos(radLat2) * cos(radLat1)) + sin(a / 2).pow(2))) * 2 * 6378.137 * 1000
                    ).toFloat()
                    distance += gpsDistance
                    AppLogger.log("计算gps距离：$distance")
                    time += timeCount!!.toInt()
                    val currentSpeed = timeCount / (gpsDistance / 1000f)
                    if (gpsDistance != 0f && maxGameSpeed < currentSpeed)
                        maxGameSpeed = currentSpeed.toInt()
                    // Same closing rule as for step records; index size - 2 is the last pair, so
                    // the final partial split is always kept.
                    if (distance > 1000 || index == gpsList.size - 2) {
                        val avgGameSpeed = (time / (distance / 1000f))
                        val hashMap = HashMap<String, Int>()
                        hashMap["pace"] = avgGameSpeed.toInt()
                        hashMap["time"] = time
                        hashMap["maxPace"] = maxGameSpeed
                        paceSizeList.add(hashMap)
                        distance = 0f
                        time = 0
                        maxGameSpeed = 0
                    }
                }
            }
        }

        // Each split becomes an inflated row. Its bar shows the split pace over the split's
        // largest interval pace, capped at 1: 300 over 330 gives about 0.91. The last split is
        // marked with '<', and models 4 and 6 label the row with 3600 / pace as speed.
        for (i in 0 until paceSizeList.size) {
            val mySpeed = paceSizeList[i]["pace"] as Int
            val currentTime = paceSizeList[i]["time"] as Int
            val maxSpeed = paceSizeList[i]["maxPace"] as Int
            var mProgress: Float = mySpeed.toFloat() / maxSpeed
            if (mProgress > 1) mProgress = 1f
            AppLogger.log("配速进度：$mySpeed   /   $maxSpeed  ")
            AppLogger.log("配速进度条：$mProgress  ")
            val convertView = LayoutInflater.from(this@SportDetailsActivity).inflate(R.layout.layout_pace_line, null)
            val progressBar = convertView.findViewById<ProgressBar>(R.id.pv_pace_1)
            val paceTimeView = convertView.findViewById<ThemeTextView>(R.id.tv_pace_1)
            var speedText = SportUnitUtil.formatPace(mySpeed.toFloat())
            if (this.sportBean?.model == 4 || this.sportBean?.model == 6) {
                speedText = DecimalFormat("00.00").format(3600f / mySpeed.toFloat()).replace(',', '.')
            }
            val rowText = if (i + 1 == paceSizeList.size) "< ${i + 1}   $speedText" else "  ${i + 1}   $speedText"
            progressBar.setPercent(
                mProgress,
                rowText,
                getThemeColor()?.getGlobalTextColor().toColor()
            )
            // The row's right-hand text is the split duration in seconds, formatted by
            // TimeUtils.formatSeconds.
            paceTimeView.text = TimeUtils.formatSeconds(currentTime)

            getThemeColor()?.getGlobalTextColor()?.let {
                paceTimeView.setTextColor(getThemeColor()?.getGlobalTextColor().toColor())
            }
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The margin is in pixels, as LayoutParams margins are.
            layoutParams.topMargin = 10
            ll_pace_line_view.addView(convertView, layoutParams)

        }



        // Recomputes the summary labels now that the map is ready, overwriting what
        // showSportDetails wrote. Indoor models show pace with a trailing slash before the
        // distance unit, and models 4 and 6 show speed. Every other model shows pace in the
        // average label, where showSportDetails had shown speed.
        paceText = SportUnitUtil.getPace(sportBean.distance, sportBean.sportTime)
        when {
            sportBean.model in SportConstant.indoorArray -> {
                tv_sport_details_pace.text = "$paceText/"
                tv_unit.text = SportUnitUtil.getDistanceUnit()
            }
            sportBean.model != 4 && sportBean.model != 6 -> {
                paceText = SportUnitUtil.getPace(sportBean.distance, sportBean.sportTime)
            }
            else -> {
                paceText = SportUnitUtil.getSpeed(sportBean.distance, sportBean.sportTime)
            }
        }
        ttv_avg_pace.text = "${getString(R.string.today_avg)} $paceText"
        // The fastest label follows the same maxPace rule as in showSportDetails, including
        // repeating the average when maxPace is null.
        val maxSpeed = sportBean.maxPace
        if (maxSpeed != null) {
            val maxSpeedValue = maxSpeed.toFloat()
            paceText = if (sportBean.model != 4 && sportBean.model != 6) {
                SportUnitUtil.formatPace(maxSpeedValue)
            } else {
                val speedValue = 3600 / maxSpeedValue
                if (SportUnitUtil.isMetric()
                ) DecimalFormat("00.00").format(speedValue).replace(',', '.')
                else DecimalFormat("00.00").format(speedValue * 0.6213712f).replace(',', '.')
            }

        }

        ttv_fast_pace.text =
            "${getString(R.string.sport_chart_pace_fast)} $paceText"


        // Shown only when entries exist. The y axis spans the lowest to highest entry, so for
        // negative paces the top of the axis is the fastest value.
        if (paceEntries.isNotEmpty()) {
            ll_chart.visibility = View.VISIBLE

            val paceColor = getColor(R.color.yellow_heart_color)
            val lineDateSet1 = LineDataSet(paceEntries, "").apply {
                color = paceColor
                setCircleColor(paceColor)
                lineWidth = 1f
                setDrawCircles(false)
                setDrawFilled(true)
                fillColor = paceColor
                mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            }

            bc_pace_chart.run {
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                axisRight.isEnabled = false
                legend.isEnabled = false
                xAxis.run {
                    setDrawAxisLine(true)
                    setDrawGridLines(false)
                    axisMinimum = -0.5f
                    axisMinimum = -0.5f
                    setLabelCount(6)
                    setLabelCount(labelCount, true)
                }

                if (getThemeColor()?.getGlobalTextColor() != null) {
                    applyAxisTextColors(xAxis)
                }
                xAxis.valueFormatter = PaceXvalues()
                description.isEnabled = false

                axisLeft.apply {
                    setLabelCount(6)
                    setLabelCount(labelCount, false)
                    val maxEntry = paceEntries.maxByOrNull { it.y }
                    val minEntry = paceEntries.minByOrNull { it.y }
                    axisMinimum = minEntry!!.y
                    axisMaximum = maxEntry!!.y
                }

                if (getThemeColor()?.getGlobalTextColor() != null) {
                    applyAxisColors(axisLeft)
                }
                axisLeft.apply {
                    setDrawAxisLine(false)
                    enableGridDashedLine(5f, 5f, 0f)
                    valueFormatter = PaceYFormatter(this@SportDetailsActivity)
                }
                // PaceFillFormatter receives the y axis for the filled area beneath the line.
                lineDateSet1.fillFormatter = PaceFillFormatter(axisLeft)
                val data = LineData(lineDateSet1)
                data.setDrawValues(false)
                setData(data)
                invalidate()
                this.animateX(1000)
            }
        }

        // The route is drawn as one green polyline over all GPS points, in recorded order.
        if (routePoints.isNotEmpty()) {
            val sportPoints = routePoints
            googleMap?.let {
                val polylineOptions = PolylineOptions()
                polylineOptions.addAll(sportPoints)
                polylineOptions.width(10f)
                polylineOptions.color(getColor(R.color.icon_green_color))
                it.addPolyline(polylineOptions)
            }
            // The camera centres on the middle point by index, not on the route's geometric
            // centre: 5 points give index 2, at zoom 15.
            val middleIndex = (sportPoints.size / 2)
            googleMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    sportPoints[middleIndex],
                    15f
                )
            )
            val start = BitmapDescriptorFactory.fromResource(R.mipmap.map_start)
            val end = BitmapDescriptorFactory.fromResource(R.mipmap.map_end)

            googleMap?.let {
                val endOptions = MarkerOptions()
                endOptions.icon(end)
                endOptions.position(sportPoints.last())
                endOptions.draggable(false)
                it.addMarker(endOptions)
            }
            googleMap?.let {
                val startOptions = MarkerOptions()
                startOptions.icon(start)
                startOptions.position(sportPoints.first())
                startOptions.draggable(false)
                it.addMarker(startOptions)
            }

            // The Strava button appears only when there is a route to upload.
            iv_strava.visibility = View.VISIBLE
        }
        // Once the map exists the strip gains a leading map tab. The listener is set again along
        // with the new titles.
        nts_date.setTitles(intArrayOf(R.string.map,R.string.overview, R.string.chart))
        setupTabStrip()
    }

    /**
     * Uploading to Strava starts either with a token refresh or, without a stored token, with
     * authorization in a web view.
     */
    private fun showStrava() {

        val token = SharedPrefUtils.getString("STRAVA_TOKEN", "")
        // An empty stored token, "null" and "null null" all count as no token and start
        // authorization instead.
        if (token != "" && token != "null null" && token != "null") {

            AppLogger.log("检测token是否过期")
            // The refresh request runs on the io scheduler and StravaRefreshObserver receives the
            // result on the main thread. It carries the client id from bleIndex, the secret and
            // the stored refresh token.
            RetrofitFactory.getRetrofit("https://www.strava.com").create(
                StravaApi::class.java
            ).refreshToken(
                bleIndex.toString(),
                stravaClientSecret, "refresh_token", SharedPrefUtils.getString("REFRESH_TOKEN", "")
            ).subscribeOn(
                Schedulers.io()
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                StravaRefreshObserver(this)
            )
        } else {
            AppLogger.log("token为空  进行登录")
            // The authorization URI carries the client id, a redirect into this app's own scheme
            // and package, the code response type and the activity:write scope. WebViewActivity
            // opens it.
            val uriAuthorization = Uri.parse("https://www.strava.com/oauth/mobile/authorize").buildUpon()
                .appendQueryParameter("client_id", bleIndex.toString())
                .appendQueryParameter("redirect_uri", "xs://$packageName/stravaRespone")
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("approval_prompt", "auto")
                .appendQueryParameter("scope", "activity:write").build()

            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra(Constant.WEB_URL, uriAuthorization.toString())
            this@SportDetailsActivity.startActivity(intent)

        }
    }
}
