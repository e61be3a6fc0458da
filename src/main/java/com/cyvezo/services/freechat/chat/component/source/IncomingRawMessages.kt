/*
 * Pushes raw incoming text and ping/pong events into one string source with a buffer of 20; pings
 * and pongs travel as the fixed strings PING and PONG.
 */
package com.cyvezo.services.freechat.chat.component.source

import com.velnovik.stream.component.Source

class IncomingRawMessages : Source<String>(bufferCapacity = 20) {

    companion object {
        private const val PING="PING"
        private const val PONG="PONG"
    }
    fun onMessages(messages: String) {
        super.offer(messages)
    }

    fun onPing(){
        super.offer(PING)
    }

    fun onPong(){
        super.offer(PONG)
    }
}
