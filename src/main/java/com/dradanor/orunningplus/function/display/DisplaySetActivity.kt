/*
 * Builds the display settings screen: a switch that stores night or light mode with a theme number
 * and then restarts into MainActivity, a row that opens a bottom popup for picking the today
 * layout type, and a row that opens DisplaySetThemeActivity only when a network is up. Colors from
 * getThemeColor and getBackGroundColorLists tint the toolbar, texts, background and popup. The
 * popup window is created once and reused, while its content view and the five ImageView fields
 * are rebuilt on every tap of the layout row. updateTypeIcons works on those fields, so it changes
 * nothing until the popup has been built at least once.
 */
package com.dradanor.orunningplus.function.display

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import app.shared.helper.common.CommonUtils
import app.base.core.helper.AppRestarter
import app.core.shared.ui.display.CircleListener
import app.core.shared.ui.display.DismissListener
import app.core.shared.ui.display.IconListener
import app.core.shared.ui.display.NegativeListener
import app.core.shared.ui.display.PositiveListener
import app.core.shared.ui.display.RowListener
import app.core.shared.ui.display.SpecificListener
import app.core.shared.ui.display.SquaresListener
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorParser
import com.dradanor.orunningplus.utils.SharedPrefUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.themeColor.DisplaySetThemeActivity
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView
import com.suke.widget.SwitchButton

class DisplaySetActivity : BaseActivity() {
    /**
     * Read once at construction from AppConfig; it decides which THEME number the switch stores
     * when light mode is chosen.
     */
    val isCustomTheme: Boolean
    val displayOptions: List<String>
    /**
     * A single instance kept for the activity's lifetime; each tap on the layout row swaps in a
     * freshly inflated content view, and onDestroy dismisses it if still showing.
     */
    var popupWindow: PopupWindow
    /**
     * Stored today layout type, read once at construction with 3 as the default, so with nothing
     * stored the detail icon is the highlighted one.
     */
    var todayType: Int
    var currentTheme: Int
    var selectedTheme: Int
    /**
     * These five icon fields point into the most recent popup content view and stay null until the
     * layout row is first tapped.
     */
    var rowIconView: ImageView? = null
    var rowView: ImageView? = null
    var circleView: ImageView? = null
    var squaresView: ImageView? = null
    var specificView: ImageView? = null

    init {
        // All of these run when the instance is constructed, so the values reflect the preferences
        // at that moment and are not reloaded later in this class.
        this.isCustomTheme = AppConfig.instance.isCustomTheme
        this.displayOptions = listOf(
            OSportApplciation.getContext().resources.getString(R.string.row),
            OSportApplciation.getContext().resources.getString(R.string.display_cic),
            OSportApplciation.getContext().resources.getString(R.string.display_card),
            OSportApplciation.getContext().resources.getString(R.string.display_card)
        )
        // Full width and content height; initView sets the same size again before each show.
        this.popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.todayType = SharedPrefUtils.getInt("TODAY_TYPE", 3)
        this.currentTheme = SharedPrefUtils.getInt("THEME", 2)
        // Starts equal to the stored theme, so both hold the same value until something changes
        // one of them.
        this.selectedTheme = currentTheme
    }

    /**
     * Changes the alpha of the whole activity window; initView sets it to 0.5f when the popup
     * opens, and nothing in this class sets it back.
     */
    fun setWindowAlpha(alpha: Float) {
        val window = getWindow()
        val lp = window.getAttributes()
        lp.alpha = alpha
        window.setAttributes(lp)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_display_set
    }

    override fun initInfo() {
    }

    override fun initView() {
        val title = getString(R.string.settings_display)
        initToolbar(title, true)
        val themeSwitch = findViewById<SwitchButton>(R.id.sb_them)
        // The switch starts from the stored night flag, false when nothing is stored.
        themeSwitch.isChecked = SharedPrefUtils.getBoolean("IS_NIGHT", false)
        SharedPrefUtils.getInt("TODAY_TYPE", 3)
        // The property defaults to "0", so unless the config sets supportRemoteTheme to "1" the
        // switch and its label are shown and the remote theme row is disabled.
        if (AppConfig.instance.properties.getProperty("supportRemoteTheme", "0") != "1") {
            findViewById<ThemeTextView>(R.id.tv_them).visibility = View.VISIBLE
            findViewById<SwitchButton>(R.id.sb_them).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_display_them).isEnabled = false
        }

        // The label text follows the same stored flag as the switch, so both agree when the screen
        // opens.
        if (SharedPrefUtils.getBoolean("IS_NIGHT", false)) {
            findViewById<ThemeTextView>(R.id.tv_them).setText(R.string.display_night)
        } else {
            findViewById<ThemeTextView>(R.id.tv_them).setText(R.string.display_light)
        }

        findViewById<SwitchButton>(R.id.sb_them).setOnCheckedChangeListener(object :
            SwitchButton.OnCheckedChangeListener {
            // The flag and THEME are written before the restart so the restarted app reads the new
            // values. Example: unchecked with isCustomTheme true and themeName "black" stores
            // THEME 1; with no themeName the default "gray" falls to the else branch and stores 2;
            // unchecked with isCustomTheme false stores 4; checked always stores 1.
            public override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                SharedPrefUtils.put("IS_NIGHT", isChecked)
                if (isChecked) {
                    this@DisplaySetActivity.findViewById<ThemeTextView>(R.id.tv_them)
                        .setText(R.string.display_night)
                    SharedPrefUtils.put("THEME", 1)
                } else {
                    this@DisplaySetActivity.findViewById<ThemeTextView>(R.id.tv_them)
                        .setText(R.string.display_light)
                    if (!isCustomTheme) {
                        SharedPrefUtils.put("THEME", 4)
                    } else {
                        when (AppConfig.instance.properties.getProperty("themeName", "gray")) {
                            "white" -> {
                                SharedPrefUtils.put("THEME", 0)
                            }
                            "black" -> {
                                SharedPrefUtils.put("THEME", 1)
                            }
                            else -> {
                                SharedPrefUtils.put("THEME", 2)
                            }
                        }
                    }
                }
                // The restart runs first, then MainActivity is started through the base class
                // helper.
                AppRestarter.getInstance().restart()
                this@DisplaySetActivity.startToNewTask(MainActivity::class.java)
            }
        })
        findViewById<RelativeLayout>(R.id.ll_row)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val options = listOf(
                        this@DisplaySetActivity.getString(R.string.row),
                        this@DisplaySetActivity.getString(R.string.display_cic),
                        this@DisplaySetActivity.getString(R.string.display_card)
                    )
                    // A new view is inflated on every tap, with no parent, so settings made on the
                    // previous popup view do not carry over.
                    val popupView: View = LayoutInflater.from(this@DisplaySetActivity).inflate(
                        R.layout.pop_display, null
                    )
                    // The fields are overwritten here so that updateTypeIcons and the click
                    // listeners below act on the view about to be shown.
                    this@DisplaySetActivity.rowIconView = popupView.findViewById<ImageView>(R.id.iv_row_ic)
                    this@DisplaySetActivity.rowView = popupView.findViewById<ImageView>(R.id.iv_row)
                    this@DisplaySetActivity.circleView = popupView.findViewById<ImageView>(R.id.iv_circle)
                    this@DisplaySetActivity.squaresView = popupView.findViewById<ImageView>(R.id.iv_squares)
                    this@DisplaySetActivity.specificView = popupView.findViewById<ImageView>(R.id.iv_specific)
                    val currentPackage = ColorParser.currentPackageName(OSportApplciation.getContext())
                    // For these two package names the specific layout icon is hidden.
                    if (currentPackage == "com.dradanor.silvercrestwatch" || currentPackage == "com.dradanor.gojiactive") {
                        specificView?.setVisibility(View.GONE)
                    }
                    // Customized builds only offer the icon and squares layouts
                    if (SharedPrefUtils.getBoolean("customization_ic", false)) {
                        rowIconView?.setVisibility(View.VISIBLE)
                        rowView?.setVisibility(View.GONE)
                        circleView?.setVisibility(View.GONE)
                        squaresView?.setVisibility(View.VISIBLE)
                        specificView?.setVisibility(View.GONE)
                    }
                    // Popup colors are applied only when a global text color exists; in each block
                    // below an empty or null string falls back to white, and any other string goes
                    // to Color.parseColor, which throws for a string it cannot read, so "#FF0000"
                    // gives red and "" gives white.
                    if (this@DisplaySetActivity.getThemeColor()
                            ?.getGlobalTextColor() != null
                    ) {
                        val positiveTitleView = popupView.findViewById<ThemeTextView>(
                            R.id.tv_pop_display_positive_title
                        )
                        val positiveTitleColor = this@DisplaySetActivity.getThemeColor()?.getGlobalTextColor()
                        positiveTitleView.setTextColor(
                            if (positiveTitleColor == "" || TextUtils.isEmpty(positiveTitleColor))
                                Color.WHITE
                            else Color.parseColor(positiveTitleColor)
                        )
                        val negativeView = popupView.findViewById<ThemeTextView>(
                            R.id.tv_pop_display_negtive
                        )
                        val negativeColor = this@DisplaySetActivity.getThemeColor()?.getGlobalTextColor()
                        negativeView.setTextColor(
                            if (negativeColor == "" || TextUtils.isEmpty(negativeColor))
                                Color.WHITE
                            else Color.parseColor(negativeColor)
                        )
                        val positiveView = popupView.findViewById<ThemeTextView>(
                            R.id.tv_pop_display_positive
                        )
                        val positiveColor = this@DisplaySetActivity.getThemeColor()?.getGlobalTextColor()
                        positiveView.setTextColor(
                            if (positiveColor == "" || TextUtils.isEmpty(positiveColor))
                                Color.WHITE
                            else Color.parseColor(positiveColor)
                        )
                        // The popup background uses the home cell color with the same white
                        // fallback.
                        val backgroundLayout = popupView.findViewById<LinearLayout>(
                            R.id.ll_pop_display_bgk
                        )
                        val cellBackColor = this@DisplaySetActivity.getThemeColor()?.getHomeCellBackColor()
                        backgroundLayout.setBackgroundColor(
                            if (cellBackColor == "" || TextUtils.isEmpty(cellBackColor))
                                Color.WHITE
                            else Color.parseColor(cellBackColor)
                        )
                    }
                    val popDisplayNegtive = popupView.findViewById<ThemeTextView>(R.id.tv_pop_display_negtive)
                    // Each listener is given the activity; what they do with it lies in those
                    // listener classes, not here.
                    popupView.findViewById<ThemeTextView>(R.id.tv_pop_display_positive)
                        .setOnClickListener(PositiveListener(this@DisplaySetActivity))
                    popDisplayNegtive.setOnClickListener(NegativeListener(this@DisplaySetActivity))
                    rowView?.setOnClickListener(RowListener(this@DisplaySetActivity))
                    circleView?.setOnClickListener(CircleListener(this@DisplaySetActivity))
                    squaresView?.setOnClickListener(SquaresListener(this@DisplaySetActivity))
                    specificView?.setOnClickListener(SpecificListener(this@DisplaySetActivity))
                    rowIconView?.setOnClickListener(IconListener(this@DisplaySetActivity))
                    // Content and size are set on every tap even when the window is already
                    // showing.
                    popupWindow.setContentView(popupView)
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Outside touch together with focus lets a tap outside the popup close it;
                    // disabled clipping lets the window be placed past the screen edges.
                    popupWindow.setOutsideTouchable(true)
                    popupWindow.setFocusable(true)
                    popupWindow.setClippingEnabled(false)
                    // Slides the content from one parent height below its place up to its final
                    // place, speeding up over 200 ms.
                    val translateAnimation = TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT,
                        0.0f,
                        Animation.RELATIVE_TO_PARENT,
                        0.0f,
                        Animation.RELATIVE_TO_PARENT,
                        1.0f,
                        Animation.RELATIVE_TO_PARENT,
                        0.0f
                    )
                    translateAnimation.setInterpolator(AccelerateInterpolator())
                    translateAnimation.setDuration(200L)
                    // Opening is skipped while already showing, so a second tap rebuilds the
                    // content but does not animate or dim again.
                    if (!this@DisplaySetActivity.popupWindow.isShowing) {
                        // The icons are updated after the fields point at the new view; todayType
                        // comes from construction time, so with nothing stored type 3 highlights
                        // the detail icon.
                        updateTypeIcons(this@DisplaySetActivity.todayType)
                        CommonUtils.logMessage(
                            CommonUtils.stringBuilder("currType "),
                            this@DisplaySetActivity.todayType,
                            AppLogger.logger
                        )
                        // Anchored to the main layout at the bottom center with no offset.
                        popupWindow.showAtLocation(
                            findViewById<View>(R.id.ll_main),
                            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                            0,
                            0
                        )
                        popupView.startAnimation(translateAnimation)
                        setWindowAlpha(0.5f)
                    }
                    // The dismiss listener is attached after the show call, on every tap.
                    popupWindow.setOnDismissListener(DismissListener(this@DisplaySetActivity))
                }
            })
        // Toolbar and texts are tinted only when a global text color exists.
        if (getThemeColor()?.getGlobalTextColor() != null) {
            val remoteThemeEnabled = AppConfig.instance.isRemoteThemeEnabled()
            // The toolbar is recolored unless the theme is named "white" while remote themes are
            // on; with remote themes off it is recolored even for "white".
            if (getThemeColor()?.getThemeName() != "white" || !remoteThemeEnabled) {
                val toolbar = findViewById<RelativeLayout>(R.id.toolbar)
                val navBackColor = getThemeColor()?.getNavBackColor()
                toolbar.setBackgroundColor(
                    if (navBackColor == "" || TextUtils.isEmpty(navBackColor))
                        Color.WHITE
                    else Color.parseColor(navBackColor)
                )
                val toolbarTitle = findViewById<ToolbarTextView>(R.id.toolbar_title)
                val titleColor = getThemeColor()?.getGlobalTextColor()
                toolbarTitle.setTextColor(
                    if (titleColor == "" || TextUtils.isEmpty(titleColor))
                        Color.WHITE
                    else Color.parseColor(titleColor)
                )
            }
            // These three go through ColorParser.toColorInt instead of the inline white fallback
            // used above.
            findViewById<ThemeTextView>(
                R.id.dispaly_graph
            ).setTextColor(
                ColorParser.toColorInt(
                    getThemeColor()?.getGlobalTextColor()
                )
            )
            findViewById<ThemeTextView>(R.id.tv_theme)
                .setTextColor(
                    ColorParser.toColorInt(
                        getThemeColor()?.getGlobalTextColor()
                    )
                )
            findViewById<ThemeTextView>(R.id.tv_them)
                .setTextColor(
                    ColorParser.toColorInt(
                        getThemeColor()?.getGrayTextColor()
                    )
                )
            // Exactly two entries give a left to right gradient; any other count, including none,
            // takes the single color branch when the theme name is not empty.
            val backGroundColorLists = getBackGroundColorLists()
            if (backGroundColorLists != null && backGroundColorLists.size == 2) {
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorParser.toColorInt(getBackGroundColorLists()?.get(0)),
                        ColorParser.toColorInt(getBackGroundColorLists()?.get(1))
                    )
                )
                findViewById<LinearLayout>(R.id.ll_main).background = drawable
            } else if (getThemeColor()?.getThemeName() != "") {
                // getOrNull gives null for an empty list, and that null is handed to
                // ColorParser.toColorInt.
                findViewById<LinearLayout>(R.id.ll_main).setBackgroundColor(
                    ColorParser.toColorInt(getBackGroundColorLists()?.getOrNull(0))
                )
            }
        }
        // The back arrow is tinted unless the theme is named "white"; an empty color string gives
        // white.
        if (getThemeColor()?.getNavImageColor() != null) {
            if (getThemeColor()?.getThemeName() != "white") {
                val backView = findViewById<ImageView>(R.id.iv_back)
                val navImageColor = getThemeColor()?.getNavImageColor()
                backView.setColorFilter(
                    if (navImageColor == "" || TextUtils.isEmpty(navImageColor))
                        Color.WHITE
                    else Color.parseColor(navImageColor)
                )
            }
        }

        // Remote themes can only be chosen with a network connection
        findViewById<RelativeLayout>(
            R.id.ll_display_them
        )
            .setOnClickListener(object : View.OnClickListener {
                // On API 23 and above a network counts only when its capabilities include Wi-Fi,
                // cellular or Ethernet; with no active network the capabilities are null and the
                // result stays false. Below API 23 the older active network info is used. Example:
                // only a Bluetooth transport counts as offline and shows the toast.
                public override fun onClick(clickView: View) {
                    val context: Context = this@DisplaySetActivity
                    val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    var isConnected = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val capabilities = connManager.getNetworkCapabilities(connManager.activeNetwork)
                        if (capabilities != null) {
                            isConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        }
                    } else {
                        val networkInfo = connManager.activeNetworkInfo
                        isConnected = networkInfo != null && networkInfo.isConnected
                    }
                    if (isConnected) {
                        this@DisplaySetActivity.startTo(DisplaySetThemeActivity::class.java)
                    } else {
                        this@DisplaySetActivity.showToast(R.string.permission_networkstate)
                    }
                }
            })
    }

    override fun initData() {
    }

    override fun onClick(view: View) {
    }

    /**
     * The popup is dismissed before super.onDestroy so its window does not outlive the activity.
     */
    override fun onDestroy() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
        super.onDestroy()
    }

    // Highlights the icon of the selected today layout type
    fun updateTypeIcons(type: Int) {
        // Type 0 selects rows, 1 circles, 2 squares, 3 the detail layout and 4 the icon layout;
        // any other value changes nothing, and null fields are skipped, so calling this before the
        // popup exists has no effect.
        when (type) {
            0 -> {
                rowIconView?.setImageResource(R.mipmap.ictheme)
                rowView?.setImageResource(R.mipmap.graph_rows_selected)
                circleView?.setImageResource(R.mipmap.graph_circles_gray)
                squaresView?.setImageResource(R.mipmap.graph_squares_gray)
                specificView?.setImageResource(R.mipmap.graph_detail)
            }

            1 -> {
                rowIconView?.setImageResource(R.mipmap.ictheme)
                rowView?.setImageResource(R.mipmap.graph_rows_gray)
                circleView?.setImageResource(R.mipmap.graph_circles_selected)
                squaresView?.setImageResource(R.mipmap.graph_squares_gray)
                specificView?.setImageResource(R.mipmap.graph_detail)
            }

            2 -> {
                rowIconView?.setImageResource(R.mipmap.ictheme)
                rowView?.setImageResource(R.mipmap.graph_rows_gray)
                circleView?.setImageResource(R.mipmap.graph_circles_gray)
                squaresView?.setImageResource(R.mipmap.graph_squares_selected)
                specificView?.setImageResource(R.mipmap.graph_detail)
            }

            3 -> {
                rowIconView?.setImageResource(R.mipmap.ictheme)
                rowView?.setImageResource(R.mipmap.graph_rows_gray)
                circleView?.setImageResource(R.mipmap.graph_circles_gray)
                squaresView?.setImageResource(R.mipmap.graph_squares_gray)
                specificView?.setImageResource(R.mipmap.graph_detail_selected)
            }

            4 -> {
                rowIconView?.setImageResource(R.mipmap.ictheme_selected)
                rowView?.setImageResource(R.mipmap.graph_rows_gray)
                circleView?.setImageResource(R.mipmap.graph_circles_gray)
                squaresView?.setImageResource(R.mipmap.graph_squares_gray)
                specificView?.setImageResource(R.mipmap.graph_detail)
            }
        }
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field to Java callers; nothing in this class
         * reads it.
         */
        @JvmField
        val defaultType = 0
    }
}
