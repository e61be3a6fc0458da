/*
 * Merges several message input ports into one string output, converting each message separately as
 * it arrives; each input is drained by its own coroutine, so no port waits on another.
 */
package com.cyvezo.pharmacistchat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanInFlow
import com.cyvezo.pharmacistchat.model.Message
import com.cyvezo.pharmacistchat.util.MessageConverter
import kotlinx.coroutines.launch

class MessagesSerializer : FanInFlow<Message, String>(3) {
    override suspend fun mergedIn(inputPorts: List<Port<Message>>, outputPort: Port<String>) {
        for (port in inputPorts) {
            launch {
                for (message in port) {
                    // Wrapping the single message in a list yields one raw string per message,
                    // never a batch.
                    val outMessage = MessageConverter.convertToRaw(listOf(message))
                    outputPort.send(outMessage)
                }
            }
        }
    }
}
