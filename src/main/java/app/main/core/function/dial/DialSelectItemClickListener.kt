/*
 * Forwards a tap on a row to DialSelectActions.show, together with the tapped view's context, the
 * adapter, the screen's item list and the position; this listener changes nothing itself.
 */
package app.main.core.function.dial

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.function.dialSelect.DialItemEntity
import com.dradanor.orunningplus.function.dialSelect.DialSelectActions
import com.dradanor.orunningplus.function.dialSelect.DialSelectActivity

/** A tap on a dial of DialSelectActivity's list makes the watch show it. */
class DialSelectItemClickListener(
    private val activity: DialSelectActivity,
    private val items: List<DialItemEntity>
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        DialSelectActions.show(view.context, adapter, items, position)
    }
}
