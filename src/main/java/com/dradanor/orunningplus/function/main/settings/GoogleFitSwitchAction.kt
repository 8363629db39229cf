/*
 * Reacts to the Google Fit switch on the settings screen. Turning it off stores GOOGLE_FIT_IS_OPEN
 * as false. Turning it on stores true only when GoogleFitHelper reports the activity as
 * authorized. Without authorization it posts a GOOGLEFIT_AUTHORIZE_FAILED MessageEvent on the
 * default EventBus and opens GoogleFitActivity. Kinds 0 and 1 run the same steps. Kind 2 also logs
 * the authorization state and launches through the fragment's startIntentIfConnected instead of
 * startActivity.
 */
package com.dradanor.orunningplus.function.main.settings

import android.content.Intent
import com.dradanor.orunningplus.event.MessageEvent
import app.common.core.feature.googlefit.GoogleFitHelper
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.orunningplus.function.googleFit.GoogleFitActivity

/**
 * listener for SwitchButton
 * isChecked : true - checked , false - unchecked
 */
class GoogleFitSwitchAction : (Boolean) -> Unit {
    /**
     * Selects which branch of invoke runs; only 0, 1 and 2 are handled, and any other value throws
     * NullPointerException.
     */
    val kind: Int
    /**
     * Must be a SettingsFragment for every handled kind, otherwise the cast in invoke throws
     * ClassCastException.
     */
    val target: Any
    constructor(kind: Int,  target: Any) : super(){
        this.kind = kind
        this.target = target
    }
    override fun invoke(isChecked: Boolean): Unit {
        when (this.kind) {
            0 -> {
                val fragment = this.target as SettingsFragment
                AppLogger.log("按钮开关  " + isChecked)
                if (isChecked) {
                    // getActivity()!! requires the fragment to be attached; a detached fragment
                    // makes this line throw NullPointerException.
                    if (!(GoogleFitHelper.getInstance().isAuthorized(fragment.getActivity()!!))) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("GOOGLEFIT_AUTHORIZE_FAILED"))
                        // GoogleFit未授权
                        var intent: Intent = Intent(fragment.getActivity(),
                                GoogleFitActivity::class.java)
                        // The stored flag is not written on this path, so it keeps its previous
                        // value until a later toggle finds the activity authorized.
                        fragment.startActivity(intent)
                    } else {
                        SharedPrefUtils.put("GOOGLE_FIT_IS_OPEN", true)
                    }
                } else {
                    SharedPrefUtils.put("GOOGLE_FIT_IS_OPEN", false)
                }
            }
            1 -> {
                val fragment = this.target as SettingsFragment
                AppLogger.log("按钮开关  " + isChecked)
                if (isChecked) {
                    if (!(GoogleFitHelper.getInstance().isAuthorized(fragment.getActivity()!!))) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("GOOGLEFIT_AUTHORIZE_FAILED"))
                        // GoogleFit未授权
                        var intent: Intent = Intent(fragment.getActivity(),
                                GoogleFitActivity::class.java)
                        fragment.startActivity(intent)
                    } else {
                        SharedPrefUtils.put("GOOGLE_FIT_IS_OPEN", true)
                    }
                } else {
                    SharedPrefUtils.put("GOOGLE_FIT_IS_OPEN", false)
                }
            }
            2 -> {
                val fragment = this.target as SettingsFragment
                AppLogger.log("按钮开关  " + isChecked)
                // isAuthorized is queried once for this log and again for the check below.
                AppLogger.log("GoogleFit  " + GoogleFitHelper.getInstance().isAuthorized(fragment.getActivity()!!))
                if (isChecked) {
                    //GoogleFit未授权
                    if (!(GoogleFitHelper.getInstance().isAuthorized(fragment.getActivity()!!))) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("GOOGLEFIT_AUTHORIZE_FAILED"))
                        var intent: Intent = Intent(fragment.mActivity,
                                GoogleFitActivity::class.java)
                        fragment.startIntentIfConnected(fragment.mActivity, intent, false)
                    } else {
                        SharedPrefUtils.put("GOOGLE_FIT_IS_OPEN", true)
                    }
                } else {
                    SharedPrefUtils.put("GOOGLE_FIT_IS_OPEN", false)
                }
            }
            else -> throw NullPointerException()
        }
        return Unit
    }
}
