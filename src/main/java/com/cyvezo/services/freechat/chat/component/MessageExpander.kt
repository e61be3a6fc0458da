/*
 * Flattens each incoming list into single messages sent in list order, so a list of three messages
 * gives three sends and an empty list gives none.
 */
package com.cyvezo.services.freechat.chat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Flow
import com.cyvezo.services.freechat.chat.model.Message

class MessageExpander: Flow<List<Message>, Message>(outputBufferCapacity = 20) {
    override suspend fun transform(inputPort: Port<List<Message>>, outputPort: Port<Message>) {
        for (chatList in inputPort) {
            for (message in chatList) {
                outputPort.send(message)
            }
        }
    }
}
