/*
 * Holds the Action run when AGPSActivity's download timer completes, which only logs.
 */
package shared.app.core.function.agps

import com.dradanor.orunningplus.utils.AppLogger
import io.reactivex.functions.Action

/** AGPSActivity's download timer ended. */
object TimerCompleteHandler {
    val consumer: Action = Action { AppLogger.log("AGPS计时结束") }
}
