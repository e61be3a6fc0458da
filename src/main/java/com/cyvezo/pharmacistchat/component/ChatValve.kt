/*
 * Passes every incoming message through unchanged, in arrival order.
 */
package com.cyvezo.pharmacistchat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Flow
import com.cyvezo.pharmacistchat.model.Message

class ChatValve : Flow<Message, Message>(50){
    override suspend fun transform(inputPort: Port<Message>, outputPort: Port<Message>) {
        // Runs until the input port stops yielding messages.
        for (msg in inputPort) {
            outputPort.send(msg)
        }
    }


}
