/*
 * Passes every message from its input to its output unchanged and in order.
 */
package com.cyvezo.services.freechat.chat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Flow
import com.cyvezo.services.freechat.chat.model.Message

class ChatValve : Flow<Message, Message>(50) {

    override suspend fun transform(inputPort: Port<Message>, outputPort: Port<Message>) {
        // Returns only when iteration over the input ends.
        for (it in inputPort) { outputPort.send(it) }
    }
}
