/*
 * Tapping the women's health circle opens the cycle calendar screen by class name, with no extras.
 */
package app.base.core.function.main.listener

import android.view.View
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment

/** The women's health circle: opens the cycle calendar. */
class FemaleCycleClickListener(private val fragment: TodayCircleFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Nothing opens while the fragment has no context.
        fragment.openScreen("com.dradanor.orunningplus.function.womensHealth.CalenderPhysiologyActivity")
    }
}
