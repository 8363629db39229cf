package app.core.shared.ui.display

import android.view.View
import com.dradanor.orunningplus.function.display.DisplaySetActivity

/** Cancel of DisplaySetActivity's layout popup: closes it; the choice is dropped (DismissListener). */
class NegativeListener(private val activity: DisplaySetActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.popupWindow.dismiss()
    }
}
