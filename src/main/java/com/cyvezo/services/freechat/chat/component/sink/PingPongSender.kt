/*
 * Passes on only the exact, case-sensitive strings PING and PONG from its input port to the
 * matching callback method; any other string is silently dropped.
 */
package com.cyvezo.services.freechat.chat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink

class PingPongSender(private val callback: PingSenderCallback) : Sink<String>() {

    override suspend fun onReceived(inputPort: Port<String>) {
        for (it in inputPort) {
            // String equality here compares content, not identity.
            if (it == PING) {
                callback.onPingReadyToSend(PING)
            } else if (it == PONG) {
                callback.onPongReadyToSend(PONG)
            }
        }
    }

    interface PingSenderCallback {
        fun onPingReadyToSend(ping: String)

        fun onPongReadyToSend(pong: String)
    }

    companion object {
        private const val PING = "PING"
        private const val PONG = "PONG"
    }

}
