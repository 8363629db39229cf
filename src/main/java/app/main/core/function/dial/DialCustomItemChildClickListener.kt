/*
 * Handles taps on a design row's child views: edit passes the design to DialSelectActions.edit,
 * while delete removes the stored record with that id and then the row from the adapter, so the
 * shown list matches what is stored.
 */
package app.main.core.function.dial

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.ZdDialCustomEntity
import com.dradanor.orunningplus.function.dialSelect.DialCustomActivity
import com.dradanor.orunningplus.function.dialSelect.DialSelectActions
import com.vicpin.krealmextensions.delete

/** The edit and delete labels of a design in DialCustomActivity's list: open its designer, or delete it. */
class DialCustomItemChildClickListener(private val activity: DialCustomActivity) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A row whose item is missing or is not a ZdDialCustomEntity is ignored.
        val design = adapter.getItem(position) as? ZdDialCustomEntity ?: return
        when (view.id) {
            R.id.tv_dial_bg_custom_item_edit -> DialSelectActions.edit(activity, design)
            R.id.tv_dial_bg_custom_item_delete -> {
                ZdDialCustomEntity().delete { equalTo("id", design.id) }
                adapter.remove(position)
            }
        }
    }
}
