package com.cyvezo.network.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a connected network, for the store's HTTP client.
 */
class LiveNetworkMonitor(context: Context) {
    private val applicationContext = context.applicationContext

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetwork = cm?.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }
}
