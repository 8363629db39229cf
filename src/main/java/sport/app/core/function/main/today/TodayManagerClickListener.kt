package sport.app.core.function.main.today

import android.view.View
import com.dradanor.orunningplus.function.main.icTodaySpecific.IcTodaySpecificFragment
import com.dradanor.orunningplus.function.main.icTodaySpecific.ManagerSpecificActivity

/** The "manage cards" card of the Today page opens the card chooser. */
class TodayManagerClickListener(private val fragment: IcTodaySpecificFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.startTo(ManagerSpecificActivity::class.java)
    }
}
