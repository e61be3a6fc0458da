/*
 * Offers each user message to both branches of a fan-out source, branch 0 first, then branch 1.
 */
package com.cyvezo.pharmacistchat.component.source

import com.velnovik.stream.component.FanOutSource
import com.cyvezo.pharmacistchat.model.Message

class UserInputMessage : FanOutSource<Message>(2, 10) {

    fun sendMessage(message: Message) {
        this.offer(message, 0)
        this.offer(message, 1)
    }

}
