/*
 * Feeds raw incoming text into the stream; ping and pong events enter as the fixed strings PING
 * and PONG, mixed with message text.
 */
package com.cyvezo.pharmacistchat.component.source

import com.velnovik.stream.component.Source

class IncomingRawMessages : Source<String>(20) {

    fun onMessages(messages: String) {
        this.offer(messages)
    }

    fun onPing() {
        this.offer(PING)
    }

    fun onPong() {
        this.offer(PONG)
    }

    companion object {
        private const val PING = "PING"
        private const val PONG = "PONG"
    }
}
