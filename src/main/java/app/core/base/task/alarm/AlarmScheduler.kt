package app.core.base.task.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dradanor.orunningplus.service.sev.MyService

/**
 * The alarm that starts MyService again, so that its women's-health reminder check keeps running.
 * init sets the manager and the intent; callers then arm it with setExact... themselves.
 */
object AlarmScheduler {
    lateinit var alarmManager: AlarmManager

    @JvmField
    var pendingIntent: PendingIntent? = null

    @JvmStatic
    fun init(context: Context) {
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        pendingIntent = PendingIntent.getService(context, 0, Intent(context, MyService::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
