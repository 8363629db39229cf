package com.dradanor.orunningplus.function.strava

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Strava's token service (base URL https://www.strava.com). */
interface StravaApi {
    /** Trades the [code] of an authorization ([grant_type] "authorization_code") for a token. */
    @FormUrlEncoded
    @POST("oauth/token")
    fun getAccessToken(
        @Field("client_id") client_id: String,
        @Field("client_secret") client_secret: String,
        @Field("code") code: String,
        @Field("grant_type") grant_type: String
    ): Observable<StravaToken>

    /** Renews a token with its [refresh_token] ([grant_type] "refresh_token"). */
    @FormUrlEncoded
    @POST("oauth/token")
    fun refreshToken(
        @Field("client_id") client_id: String,
        @Field("client_secret") client_secret: String,
        @Field("grant_type") grant_type: String,
        @Field("refresh_token") refresh_token: String
    ): Observable<StravaToken>
}
