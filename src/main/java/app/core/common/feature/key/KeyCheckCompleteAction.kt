package app.core.common.feature.key

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.network.api.firmware.FirmwareService
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.RetrofitFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

/**
 * Once the backend has answered its time, asks it ("otav2_url" + key/check) whether [key] is a
 * valid test key. Only a key the backend accepts is stored as "TEST_KEY_VALUE" (which the firmware
 * check then sends); a refusal or a failed request stores nothing.
 */
class KeyCheckCompleteAction(private val activity: BaseActivity, private val key: String) : Action {
    override fun run() {
        val url = FirebaseRemoteConfig.getInstance().getString("otav2_url")
        RetrofitFactory.getRetrofit(url).create(FirmwareService::class.java)
            .checkKey(key, ColorUtils.getPackageName(activity), ColorUtils.getVersionCode(activity).toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                AppLogger.log("key check: code ${answer.code} ${answer.msg}")
                if (answer.code == 0) {
                    PreferenceStore.SharedPrefUtils.putString("TEST_KEY_VALUE", key)
                    activity.showToast(R.string.key_check_accepted)
                } else {
                    activity.showToast(R.string.key_check_refused)
                }
            }, { error ->
                AppLogger.logError("key check failed", error)
                activity.showToast(R.string.key_check_refused)
            })
    }
}
