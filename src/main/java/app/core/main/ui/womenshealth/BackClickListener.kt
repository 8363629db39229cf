package app.core.main.ui.womenshealth

import android.app.Activity
import android.view.View

/** A back arrow (the cycle settings', the firmware screen's): closes the screen. */
class BackClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
