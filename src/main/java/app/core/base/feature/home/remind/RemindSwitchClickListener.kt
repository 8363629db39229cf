package app.core.base.feature.home.remind

import android.widget.ImageView
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.function.main.remind.RemindAdapter
import kotlin.jvm.internal.Ref

/**
 * A reminder row's on/off switch: flips [isCheck], shows the matching icon and tells the adapter's
 * switchListener the new state of [remind].
 */
class RemindSwitchClickListener(
    private val isCheck: Ref.BooleanRef,
    private val switch: ImageView,
    private val adapter: RemindAdapter,
    private val holder: BaseViewHolder?,
    private val remind: RemindBean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        isCheck.element = !isCheck.element
        switch.setImageResource(if (isCheck.element) R.mipmap.reminder_switch_selected else R.mipmap.reminder_switch_default)
        adapter.switchListener?.onSwitchChanged(isCheck.element, remind)
    }
}
