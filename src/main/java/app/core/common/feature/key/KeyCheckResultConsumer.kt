package app.core.common.feature.key

import com.dradanor.orunningplus.bean.FirmAuthorization
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.utils.AppLogger
import io.reactivex.functions.Consumer

/**
 * The key check's first step: the backend answered its time, so it is reachable. The key itself
 * is checked when the request completes (KeyCheckCompleteAction).
 */
class KeyCheckResultConsumer(private val activity: BaseActivity) : Consumer<FirmAuthorization> {
    override fun accept(authorization: FirmAuthorization) {
        AppLogger.log("key check: server time ${authorization.time} (${activity.localClassName})")
    }
}
