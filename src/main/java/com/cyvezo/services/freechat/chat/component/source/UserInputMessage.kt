/*
 * Sends each user message to both outputs of a two-way fan-out source, buffered to 10 each, for
 * two downstream consumers.
 */
package com.cyvezo.services.freechat.chat.component.source

import com.velnovik.stream.component.FanOutSource
import com.cyvezo.services.freechat.chat.model.Message

class UserInputMessage : FanOutSource<Message>(outputCount = 2, outputBufferCapacity = 10) {

    fun sendMessage(message: Message) {
        super.offer(message, 0)
        super.offer(message, 1)
    }
}
