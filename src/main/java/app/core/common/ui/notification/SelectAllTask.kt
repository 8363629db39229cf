package app.core.common.ui.notification

import com.dradanor.orunningplus.bean.NotificationBean
import com.dradanor.orunningplus.function.notification.NotifiManagerActivity
import com.dradanor.orunningplus.utils.AppLogger
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.save

/**
 * The "all on" / "all off" change of NotifiManagerActivity, run off the UI thread: every stored
 * per-app switch (NotificationBean) is replaced by one set to [on], in the store and in the
 * activity's list at the same index. It touches no view; the activity updates its rows itself.
 */
class SelectAllTask(private val activity: NotifiManagerActivity, private val on: Boolean) : Runnable {
    override fun run() {
        val notifications = activity.notifications
        for (i in notifications.indices) {
            val pkg = notifications[i].pkg
            NotificationBean().delete { equalTo("pkg", pkg) }
            val bean = NotificationBean(pkg, on)
            bean.save()
            notifications[i] = bean
        }
        AppLogger.log("通知开关全部改变  $on  ${notifications.size}")
    }
}
