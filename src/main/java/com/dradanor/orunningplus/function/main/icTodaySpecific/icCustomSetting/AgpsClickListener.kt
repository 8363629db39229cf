/*
 * Starts AGPSActivity through the held BaseActivity on each tap, without the connected-watch check
 * that the contacts row makes.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.view.View
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.agps.AGPSActivity

/** The AGPS row: opens the AGPS update screen. */
class AgpsClickListener(private val activity: BaseActivity) : View.OnClickListener {
    /**
     * The tapped view is not used, so a null v acts like any other view.
     */
    override fun onClick(v: View?) {
        activity.startTo(AGPSActivity::class.java)
    }
}
