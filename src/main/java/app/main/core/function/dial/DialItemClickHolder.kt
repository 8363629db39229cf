package app.main.core.function.dial

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.bean.ZdDialCustomEntity
import com.dradanor.orunningplus.function.dialSelect.DialSelectActions

object DialItemClickHolder {
    /** A tap on one of the user's designs sends its dial file to the watch again (if it was built). */
    @JvmField
    val LONCLICK = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
        val design = adapter.getItem(position) as? ZdDialCustomEntity
        if (design != null) DialSelectActions.resend(design.dialId)
    }
}
