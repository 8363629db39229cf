package com.dradanor.orunningplus.function.network.api.firmware

import app.core.common.feature.key.KeyCheckAnswer
import com.dradanor.orunningplus.bean.FirmAuthorization
import com.dradanor.orunningplus.bean.FirmVersionBean
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The firmware backend. Its base URL is the remote-config value "otav2_url" (it ends in "otav2/"),
 * except for [getSupportContacts], which takes the file of "voicecall_device_url".
 * [token] and [timestamp] are the app's package name and version code (TokenUtil).
 */
interface FirmwareService {

    /** The server's clock, which the signatures of the other requests carry. */
    @GET("servicetime")
    fun getServiceTime(@Query("token") token: String, @Query("timestamp") timestamp: String): Observable<FirmAuthorization>

    /**
     * Whether a newer firmware exists for the watch. [md5] signs version + hard_type + platform +
     * language + times + keysn; [times] is the server time in seconds; [keysn] is the stored test
     * key or ""; [type_others] is the watch's Bluetooth name.
     */
    @GET("firmware/check")
    fun checkFirmwareVersion(
        @Query("version") version: String,
        @Query("hard_type") hard_type: String,
        @Query("platform") platform: String,
        @Query("language") language: String,
        @Query("times") times: String,
        @Query("keysn") keysn: String,
        @Query("md5") md5: String,
        @Query("token") token: String,
        @Query("timestamp") timestamp: String,
        @Query("type_others") type_others: String
    ): Observable<FirmVersionBean>

    /**
     * Reports how a firmware update went ([updateState] "0" file downloaded, "1" done, "2" failed).
     * [md5] signs firmwareId + curVersion + targetVersion + packName + clientType + times +
     * updateState.
     */
    @FormUrlEncoded
    @POST("firmware/report")
    fun checkFirmwareUpdate(
        @Field("firmwareId") firmwareId: String,
        @Field("curVersion") curVersion: String,
        @Field("targetVersion") targetVersion: String,
        @Field("packName") packName: String,
        @Field("clientType") clientType: String,
        @Field("times") times: String,
        @Field("updateState") updateState: String,
        @Field("md5") md5: String,
        @Field("versionCode") versionCode: String
    ): Call<ResponseBody>

    /**
     * The list of watch codes that support contacts, as JSON text with each code in double quotes
     * (the same form as the remote-config value "voicecall_device").
     */
    @GET
    fun getSupportContacts(@Url file: String): Observable<ResponseBody>

    /** Whether [keysn] is a valid test key (KeyCheckActivity). */
    @GET("key/check")
    fun checkKey(@Query("keysn") keysn: String, @Query("token") token: String, @Query("timestamp") timestamp: String): Observable<KeyCheckAnswer>
}
