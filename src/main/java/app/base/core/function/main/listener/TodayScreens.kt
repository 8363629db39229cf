package app.base.core.function.main.listener

import android.content.Intent
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment
import org.greenrobot.eventbus.EventBus

/**
 * Opens one of the screens behind the circle Today page. It is named rather than referenced
 * because those screens are not in the build yet; each is declared in the manifest.
 */
internal fun TodayCircleFragment.openScreen(className: String, extras: Intent.() -> Unit = {}) {
    val context = context ?: return
    startActivity(Intent().setClassName(context, className).apply(extras))
}

/**
 * Leaves the page's day for the details screens of one kind, which read it from the sticky
 * "TodayDate" event when they open. Those screens have no host activity in this tree yet, so
 * nothing is opened.
 */
internal fun TodayCircleFragment.postDetailsDate() {
    EventBus.getDefault().postSticky(MessageEvent("TodayDate", currentDate))
}
