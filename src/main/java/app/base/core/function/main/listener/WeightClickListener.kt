package app.base.core.function.main.listener

import android.view.View
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment

/** The weight circle: opens the list of weight entries. */
class WeightClickListener(private val fragment: TodayCircleFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.openScreen("com.dradanor.orunningplus.function.weight.WeightShowAllActivity")
    }
}
