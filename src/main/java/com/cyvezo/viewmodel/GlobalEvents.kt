/*
 * Carries deep-link events from senders to a collector through one rendezvous Channel exposed as a
 * Flow.
 */
package com.cyvezo.viewmodel

import com.cyvezo.data.deeplink.DeepLinkData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import timber.log.Timber

/**
 * offer and receiver events
 */
class GlobalEvents {

    private val deeplinkEvents: Channel<DeepLinkData> = Channel()
    private val deeplinkFlow: Flow<DeepLinkData> = deeplinkEvents.receiveAsFlow()

    fun getDeeplinkFlow(): Flow<DeepLinkData> {
        return deeplinkFlow
    }

    /**
     * Suspends until a collector takes the event; with receiveAsFlow each event reaches only one
     * collector.
     */
    suspend fun sendDeepLinkEvent(deeplink: DeepLinkData) {
        Timber.d("sending $deeplink through channel")
        deeplinkEvents.send(deeplink)
    }
}
