package shared.app.core.function.agps

import com.dradanor.orunningplus.utils.AppLogger
import io.reactivex.functions.Consumer

/** An error of AGPSActivity's download timer: logged, so that it does not crash the app. */
object TimerErrorHandler {
    val consumer: Consumer<Throwable> = Consumer { AppLogger.error("AGPS计时出错 $it") }
}
