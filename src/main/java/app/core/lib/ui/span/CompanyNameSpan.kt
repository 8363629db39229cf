package app.core.lib.ui.span

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import com.dradanor.orunningplus.utils.AppLogger

/**
 * Marks [companyName] in ShieldActivity's message as a link. The tap itself is handled by the
 * message view's own click listener, which opens the company's page; the span only logs it.
 */
class CompanyNameSpan(private val context: Context, private val companyName: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        AppLogger.log("CompanyNameSpan: $companyName tapped in ${context.javaClass.simpleName}")
    }
}
