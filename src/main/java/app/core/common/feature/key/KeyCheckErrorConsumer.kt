package app.core.common.feature.key

import com.dradanor.orunningplus.utils.AppLogger
import io.reactivex.functions.Consumer

/** The backend could not be reached for the key check; the key is not checked and nothing is stored. */
class KeyCheckErrorConsumer private constructor() : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AppLogger.logError("key check: no answer from the server", error)
    }

    companion object {
        @JvmField
        val INSTANCE = KeyCheckErrorConsumer()
    }
}
