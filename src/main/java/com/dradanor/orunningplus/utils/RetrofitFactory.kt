package com.dradanor.orunningplus.utils

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit clients for a base URL: JSON through Gson, calls as RxJava 2 types, all over one
 * shared OkHttp client. Retrofit wants the base URL to end in "/" when it has a path.
 */
object RetrofitFactory {

    private val client: OkHttpClient by lazy { OkHttpClient() }

    val instance: RetrofitFactory
        get() = this

    fun getRetrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun createRetrofit(baseUrl: String): Retrofit = getRetrofit(baseUrl)

    fun retrofit(baseUrl: String): Retrofit = getRetrofit(baseUrl)

    fun url(baseUrl: String): Retrofit = getRetrofit(baseUrl)
}
