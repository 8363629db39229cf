package app.core.base.feature.home.remind

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.function.main.remind.RemindAdapter

/** A reminder row's delete icon (edit mode): hands [remind] to the adapter's remindListener. */
class RemindDeleteClickListener(
    private val adapter: RemindAdapter,
    private val holder: BaseViewHolder?,
    private val remind: RemindBean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.remindListener?.onRemind(remind)
    }
}
