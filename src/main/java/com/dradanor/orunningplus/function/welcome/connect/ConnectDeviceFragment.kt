/*
 * Shows the third welcome step, where the user either opens ConnectActivity to pair a device or
 * leaves for MainActivity in a new task. initView wires both buttons and marks step three in the
 * progress strip. It then applies skin colors in a fixed order, and each later block overwrites
 * what an earlier one set. onResume checks DeviceManager every time the page returns, so coming
 * back from ConnectActivity with a device connected calls showWelecomNext.
 */
package com.dradanor.orunningplus.function.welcome.connect

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.connect.ConnectActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.view.them.ThemeTextView

class ConnectDeviceFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_connect_device
    }
    override fun initInjector() {

    }

    override fun viewResume() {

    }
    /**
     * Captured when the fragment object is created. It gates only the white-text block inside
     * initView; the global text color block further down runs whatever this value is.
     */
    private val useDefaultSkin = AppConfig.get().isDefaultSkin
    override fun initView() {
        // Opens the device connection screen. Nothing is read back from it here, because onResume
        // checks the connection instead.
        requireView().findViewById<RelativeLayout>(R.id.rl_conn).setOnClickListener {
            startTo(Intent(activity, ConnectActivity::class.java))
        }
        // Leaves the welcome pages without a device, starting MainActivity through startToNewTask.
        requireView().findViewById<ThemeTextView>(R.id.btn_skin_conn).setOnClickListener {
            startToNewTask(MainActivity::class.java)
        }
        // The progress image and the three step labels mark this page: the device label gets
        // textColor and the goals and personal labels get the gray color.
        requireView().findViewById<ImageView>(R.id.iv_progress).setImageResource(R.mipmap.progress_3_select)
        requireView().findViewById<ThemeTextView>(R.id.tv_welcome_goals).setTextColor(getBGGrayColor())
        requireView().findViewById<ThemeTextView>(R.id.tv_welcome_personal).setTextColor(getBGGrayColor())
        requireView().findViewById<ThemeTextView>(R.id.tv_welcome_device).setTextColor(textColor)
        // All theming below is skipped when the nav color is the empty string, so the layout's own
        // colors and the step colors just set remain.
        if(getNavBackColor1() != "") {
            if (!useDefaultSkin) {
                // The background takes entry 0 of backGroundColorLists, or white when that entry
                // is null or empty, since TextUtils.isEmpty already covers the == "" test. A
                // non-empty entry must be a string Color.parseColor accepts, such as "#1E88E5", or
                // that call throws.
                requireView().findViewById<FrameLayout>(R.id.fl_welcome_connect_notdevice)
                    .setBackgroundColor(
                        if (backGroundColorLists?.get(0) == "" || TextUtils.isEmpty(
                                backGroundColorLists?.get(
                                    0
                                )
                            )
                        ) ContextCompat.getColor(
                            OSportApplciation.context,
                            R.color.white
                        ) else Color.parseColor(backGroundColorLists?.get(0))
                    )
                // This and the next four calls paint every label white, including the three step
                // labels, so on a custom skin the gray and textColor difference set above no
                // longer shows.
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_connect_notdevice)
                    .setTextColor(
                        ContextCompat.getColor(
                            OSportApplciation.context,
                            R.color.white
                        )
                    )
                requireView().findViewById<ThemeTextView>(R.id.tv_seletedevice)
                    .setTextColor(
                        ContextCompat.getColor(
                            OSportApplciation.context,
                            R.color.white
                        )
                    )
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_personal)
                    .setTextColor(
                        ContextCompat.getColor(
                            OSportApplciation.context,
                            R.color.white
                        )
                    )
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_goals)
                    .setTextColor(
                        ContextCompat.getColor(
                            OSportApplciation.context,
                            R.color.white
                        )
                    )
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_device)
                    .setTextColor(
                        ContextCompat.getColor(
                            OSportApplciation.context,
                            R.color.white
                        )
                    )
            }
            // Runs after the white block and also on the default skin, so a non-empty global text
            // color replaces white on the same five labels.
            if(getglobalTextColor1() != "") {
                requireView().findViewById<ThemeTextView>(R.id.tv_seletedevice)
                    .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_connect_notdevice)
                    ?.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_personal)
                    ?.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_goals)
                    ?.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_device)
                    ?.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

                // Exactly two background entries give a left-to-right gradient from entry 0 to
                // entry 1, replacing the solid color set above. Any other count uses entry 0 alone
                // through ColorUtils.parseColor, with no white fallback in this branch.
                if (backGroundColorLists?.size == 2) {
                    val drawable =
                        GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                                ColorUtils.parseColor(
                                    backGroundColorLists?.get(
                                        0
                                    )
                                ),
                                ColorUtils.parseColor(
                                    backGroundColorLists?.get(
                                        1
                                    )
                                )
                            )
                        )
                    requireView().findViewById<FrameLayout>(R.id.fl_welcome_connect_notdevice).background =
                        drawable
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_welcome_connect_notdevice)
                        .setBackgroundColor(
                            ColorUtils.parseColor(
                                backGroundColorLists?.get(
                                    0
                                )
                            )
                        )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun lazyLoadData() {

    }

    /**
     * Runs on first display and on every return, for example back from ConnectActivity after
     * pairing, so a device connected there moves the flow on at once.
     */
    override fun onResume() {
        super.onResume()
        // Skip this step once a device is already connected
        if(DeviceManager.getInstance().isConnected){
            showWelecomNext()
        }
    }

}
