/*
 * Flattens each incoming list into its individual messages, sending them one by one in list order;
 * an empty list sends nothing.
 */
package com.cyvezo.pharmacistchat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Flow
import com.cyvezo.pharmacistchat.model.Message

class MessageExpander : Flow<List<Message>, Message>(bufferCapacity = 20) {
    override suspend fun transform(inputPort: Port<List<Message>>, outputPort: Port<Message>) {
        for (messages in inputPort) {
            messages.forEach {
                outputPort.send(it)
            }
        }
    }
}
