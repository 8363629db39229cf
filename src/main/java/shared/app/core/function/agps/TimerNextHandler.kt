package shared.app.core.function.agps

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppLogger
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * AGPSActivity's download timer fired: the AGPS file download showed no progress within its time.
 * The send is reported as failed (DIAL_SEND_END false), which frees the screen's sync button.
 */
object TimerNextHandler {
    val consumer: Consumer<Long> = Consumer {
        AppLogger.error("AGPS文件下载超时")
        EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
    }
}
