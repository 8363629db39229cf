package base.app.core.feature.home.sport

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.SportUnitUtil
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Fills the headline figure of a sport history row (R.id.tv_sport_distance and its unit) by the
 * kind of session: a distance session shows its distance in the user's unit with the pace and
 * calorie columns; a calorie-only session (no distance to show) shows its calories there instead
 * and hides those two columns.
 */
class SportItemViewBinder(
    private val paceView: TextView?,
    private val kcalView: TextView?,
    private val sportBean: SportBean,
    private val unitView: TextView?,
    adapter: BaseQuickAdapter<*, *>,
    private val helper: BaseViewHolder?,
    item: SportBean
) {
    fun applyFlag(caloriesOnly: Boolean) {
        val columns = if (caloriesOnly) View.GONE else View.VISIBLE
        (paceView?.parent as? View)?.visibility = columns
        (kcalView?.parent as? View)?.visibility = columns
        if (caloriesOnly) {
            val format = DecimalFormat("0.00")
            format.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
            helper?.setText(R.id.tv_sport_distance, format.format(sportBean.calories))
            unitView?.text = DialDesignColors.getString(R.string.caloriesunit).uppercase(Locale.ROOT)
        } else {
            helper?.setText(R.id.tv_sport_distance, SportUnitUtil.formatDistance(sportBean.distance))
            unitView?.text = SportUnitUtil.getDistanceUnit()
        }
    }
}
