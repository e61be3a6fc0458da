/*
 * Registers Koin singletons for remote access: a network monitor, an ApiService built by
 * ServiceGenerator, and a Stripe client. ServiceGenerator gets the same LiveNetworkMonitor
 * instance that other components resolve.
 */
package com.cyvezo.ui.screen.store.di

import com.cyvezo.R
import com.cyvezo.network.utils.LiveNetworkMonitor
import com.cyvezo.jni.JniHelper
import com.cyvezo.ui.screen.store.service.ApiService
import com.cyvezo.ui.screen.store.utils.ServiceGenerator
import com.stripe.android.Stripe
import okhttp3.HttpUrl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val remoteDataSourceModule = module {
    single { LiveNetworkMonitor(androidContext()) }
    single {
        // The base URL comes from JniHelper.apiService and is parsed into an HttpUrl.
        ServiceGenerator.create(
                androidContext(),
                get<LiveNetworkMonitor>(),
                HttpUrl.parse(JniHelper.apiService("")) as HttpUrl,
                ApiService::class.java
        )
    }

    // Stripe
    single { Stripe(androidContext(), androidContext().getString(R.string.stripe_public_key)) }
}
