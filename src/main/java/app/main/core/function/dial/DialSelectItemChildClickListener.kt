/*
 * Routes taps on a row's child views; only the edit label acts, passing that row's DialItemEntity
 * from [items] to DialSelectActions.edit.
 */
package app.main.core.function.dial

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.dialSelect.DialItemEntity
import com.dradanor.orunningplus.function.dialSelect.DialSelectActions
import com.dradanor.orunningplus.function.dialSelect.DialSelectActivity

/** The edit label of one of the user's dials in DialSelectActivity's list opens its designer. */
class DialSelectItemChildClickListener(
    private val activity: DialSelectActivity,
    private val items: List<DialItemEntity>
) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is looked up in [items], not the adapter, and a position past its end is
        // ignored.
        val item = items.getOrNull(position) ?: return
        if (view.id == R.id.tv_dial_select_item_edit) DialSelectActions.edit(activity, item)
    }
}
