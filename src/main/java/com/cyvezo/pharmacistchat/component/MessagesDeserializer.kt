/*
 * Turns raw strings into Message objects: MessageConverter parses each string into a list, and an
 * inner MessageExpander splits that list into single messages that readers take through grab.
 */
package com.cyvezo.pharmacistchat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Flow
import com.cyvezo.pharmacistchat.model.Message
import com.cyvezo.pharmacistchat.util.MessageConverter

class MessagesDeserializer : Flow<String, Message>() {
    private val messageExpander = MessageExpander()

    override suspend fun transform(inputPort: Port<String>, outputPort: Port<Message>) {
        for (incomingMessages in inputPort) {
            val deserializedMessages = MessageConverter.convertMessage(incomingMessages)
            // A null or empty parse result is skipped, so strings that do not convert produce no
            // messages.
            deserializedMessages?.let {
                if (deserializedMessages.isNotEmpty()) {
                    messageExpander.onPush(deserializedMessages, 0)
                }
            }
        }
    }

    override suspend fun grab(portNumber: Int): Message {
        return messageExpander.grab(portNumber)
    }
}
