/*
 * Parses each raw string into a message list with MessageConverter and pushes non-empty lists into
 * an internal MessageExpander, whose grab supplies this flow's messages.
 */
package com.cyvezo.services.freechat.chat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Flow
import com.cyvezo.services.freechat.chat.model.Message
import com.cyvezo.services.freechat.chat.util.MessageConverter

class MessagesDeserializer: Flow<String, Message>() {

    private val messageExpander = MessageExpander()

    override suspend fun transform(inputPort: Port<String>, outputPort: Port<Message>) {
        for (raw in inputPort) {
            val list = MessageConverter.convertMessage(raw)
            // A null or empty parse result is skipped and produces no message.
            if(!list.isNullOrEmpty()){
                messageExpander.onPush(list, 0)
            }
        }
    }

    /**
     * Delegates to the internal expander, so callers receive the single messages flattened from
     * the pushed lists.
     */
    override suspend fun grab(portNumber: Int): Message {
        return messageExpander.grab(portNumber)
    }

}
