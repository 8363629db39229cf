/*
 * Retrofit GET to getThemes.php that sends package, version and client type as query parameters
 * and emits a ThemeColorBean through an RxJava Observable.
 */
package com.dradanor.orunningplus.function.themeColor

import retrofit2.http.GET
import retrofit2.http.Query

import io.reactivex.Observable

interface ThemeService {
    /**
     * @param apppkg  包名
     * @param appver  版本号
     */
    @GET("getThemes.php?")
    fun requestDial(@Query("apppkg") apppkg: String, @Query("appver") appver: String, @Query("clientType") clientType: String): Observable<ThemeColorBean>
}
