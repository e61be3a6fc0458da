/*
 * Creates a Retrofit service of the given interface type over its own OkHttp client. The client
 * uses Gson as the JSON converter and 30-second connect and read timeouts. Each create call builds
 * a fresh client, so services made by separate calls share no connection pool.
 */
package com.cyvezo.ui.screen.store.utils

import android.content.Context
import com.cyvezo.network.utils.LiveNetworkMonitor
import com.cyvezo.network.utils.NoNetworkException
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the store's Retrofit services. Without a connection a request fails at once with
 * NoNetworkException, which the flows report as Result.NetworkError.
 */
object ServiceGenerator {

    @JvmStatic
    fun <T> create(
        context: Context,
        networkMonitor: LiveNetworkMonitor,
        baseUrl: HttpUrl,
        serviceClass: Class<T>
    ): T {
        // The interceptor checks the monitor before every request. When offline it throws instead
        // of proceeding, so no network call is attempted.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                if (!networkMonitor.isConnected()) {
                    throw NoNetworkException()
                }
                chain.proceed(chain.request())
            }
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build()
            .create(serviceClass)
    }
}
