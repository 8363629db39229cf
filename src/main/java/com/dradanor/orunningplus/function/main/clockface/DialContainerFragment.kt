/*
 * Hosts the watch-face page in a child container and paints both backgrounds from the theme
 * colours. The stored "oplayer_device_dial_version" setting picks the page shown:
 * ClockFaceFragmentIC for 1, otherwise ClockFaceFragment. initView registers for EventBus, sets a
 * solid colour or a left-to-right gradient, and then commits the first child page. Later
 * MessageEvents swap the child page again, and the registration ends in onDestroyView. Because the
 * handler is sticky, an event posted before this view existed is delivered during registerEventBus
 * in initView.
 */
package com.dradanor.orunningplus.function.main.clockface

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.just.agentweb.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.SharedPrefUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DialContainerFragment : BaseFragment() {


    /**
     * Child page placed in the container by initView; it starts as ClockFaceFragment and is
     * replaced only when the dial version is 1.
     */
    private var dialFragment:Fragment=ClockFaceFragment()


    override fun getLayoutId(): Int {
        return com.dradanor.avonsmart.R.layout.fragment_dial_container
    }


    override fun initInjector() {
    }


    override fun initView() {
        registerEventBus(this)
        // Theme colours apply only when the nav background colour is non-empty; otherwise the
        // layout's own backgrounds stay.
        if (getNavBackColor1() != "") {
            // A null list, or any size other than two, gives a solid colour from the first entry.
            // A missing or empty first entry falls back to white, because getOrNull on a null list
            // or index yields null and isNullOrEmpty is then true.
            if (getBackGroundColorLists() == null || getBackGroundColorLists()!!.size != 2) {
                requireView().findViewById<LinearLayout>(com.dradanor.avonsmart.R.id.fragment_dial_container_bg).setBackgroundColor(
                    if (getBackGroundColorLists()?.getOrNull(0).isNullOrEmpty())
                        resources.getColor(R.color.white)
                    else
                        Color.parseColor(getBackGroundColorLists()?.get(0))
                )
                // The container gets the same colour as the outer layout, so the area around the
                // dial page matches.
                requireView().findViewById<FrameLayout>(com.dradanor.avonsmart.R.id.dial_fragment_container).setBackgroundColor(
                    if (getBackGroundColorLists()?.getOrNull(0).isNullOrEmpty())
                        resources.getColor(R.color.white)
                    else
                        Color.parseColor(getBackGroundColorLists()?.get(0))
                )
            } else {
                // Exactly two entries give a gradient, and each empty entry becomes white. For
                // example, ["", "#FF0000"] yields white on the left and red on the right.
                val colors = intArrayOf(
                    if (getBackGroundColorLists()?.get(0)?.isEmpty()!! && TextUtils.isEmpty(getBackGroundColorLists()?.get(0)))
                        resources.getColor(R.color.white)
                    else
                        Color.parseColor(getBackGroundColorLists()?.get(0)), if (getBackGroundColorLists()?.get(1)?.isEmpty()!! && TextUtils.isEmpty(
                            getBackGroundColorLists()?.get(1)
                        )
                    )
                        resources.getColor(R.color.white)
                    else
                        Color.parseColor(getBackGroundColorLists()?.get(1))
                )
                val mDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                // Both views share the same drawable instance.
                requireView().findViewById<LinearLayout>(com.dradanor.avonsmart.R.id.fragment_dial_container_bg).background =
                    mDrawable
                requireView().findViewById<FrameLayout>(com.dradanor.avonsmart.R.id.dial_fragment_container).background =
                    mDrawable

            }
        }
        // Devices reporting dial version 1 use the IC dial page
        if (SharedPrefUtils.getInt(
                "oplayer_device_dial_version",
                0
            ) == 1
        ) {
            // Any other stored value, including the default 0, keeps ClockFaceFragment.
            dialFragment = ClockFaceFragmentIC()
        }
        // The child fragment manager ties the dial page's lifecycle to this fragment, and replace
        // drops whatever page the container held.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(com.dradanor.avonsmart.R.id.dial_fragment_container, dialFragment)
        fragmentTransaction.commit()
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterEventBus(this)
    }

    /**
     * A fresh page instance is built for each event. commitAllowingStateLoss lets the swap run
     * even after state has been saved, at the cost that it may be lost on restore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetEvent(event: MessageEvent) {
        if (event.message == "dial_main_fragment_refresh") {
            if (SharedPrefUtils.getInt(
                    "oplayer_device_dial_version",
                    0
                ) == 1
            ) {
                val fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.replace(com.dradanor.avonsmart.R.id.dial_fragment_container, ClockFaceFragmentIC())
                fragmentTransaction.commitAllowingStateLoss()
            } else {
                val fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.replace(com.dradanor.avonsmart.R.id.dial_fragment_container, ClockFaceFragment())
                fragmentTransaction.commitAllowingStateLoss()
            }

            AppLogger.log("DIAL_MAIN_FRAGMENT_REFRESH 收到更新通知！！！")
        }

        // This check is independent of the refresh check above. It swaps to ClockFaceFragment only
        // when the version isn't 1, and otherwise leaves the current page in place.
        if (event.message == "DIAL_KCT_SUPPORT") {
            AppLogger.log("DIAL_OPLAYER_SUPPORT 收到更新通知！！！")

            if (SharedPrefUtils.getInt(
                    "oplayer_device_dial_version",
                    0
                ) != 1
            ) {
                val fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.replace(com.dradanor.avonsmart.R.id.dial_fragment_container, ClockFaceFragment())
                fragmentTransaction.commitAllowingStateLoss()
            }

        }

    }

}
