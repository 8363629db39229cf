package app.core.common.ui.notification

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.bean.SettingItem

/** Row taps of the notification list (NotifiManagerActivity): run the tapped SettingItem's onClick. */
object ItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.getItem(position) as? SettingItem)?.onClick?.invoke()
    }
}
