package app.common.core.adapter.listener

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.function.weight.WeightAllAdapter

/** A weight row's delete icon (edit mode): hands [item] to the adapter's deleteListener. */
class DeleteClickListener(
    private val adapter: WeightAllAdapter,
    private val holder: BaseViewHolder?,
    private val item: WeightBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.deleteListener?.onDelete(item)
    }
}
