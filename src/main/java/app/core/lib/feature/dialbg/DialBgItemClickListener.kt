package app.core.lib.feature.dialbg

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.function.dialBg.DialBgActivity

/**
 * A tap on a background picture ends DialBgActivity with result code 10 and the picture's
 * resource id as "dial_design_bg" (the designers set it as the dial's background).
 */
class DialBgItemClickListener(private val activity: DialBgActivity, private val backgrounds: List<Int>) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val background = backgrounds.getOrNull(position) ?: return
        activity.setResult(RESULT_BACKGROUND, Intent().putExtra("dial_design_bg", background))
        activity.finish()
    }

    companion object {
        const val RESULT_BACKGROUND = 10
    }
}
