/*
 * Logs the server's answer to an update-state report; nothing retries or acts on it.
 */
package app.sport.core.utils

import com.dradanor.orunningplus.utils.AppLogger
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The answer to a firmware update-state report (FirmwareService.checkFirmwareUpdate): logged, nothing else. */
class UpdateStateCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A non-2xx answer has no body() here, so only its code shows, followed by null.
        AppLogger.log("升级状态反馈 返回 ${response.code()} ${response.body()?.string()}")
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        AppLogger.error("升级状态反馈 失败 $t")
    }
}
