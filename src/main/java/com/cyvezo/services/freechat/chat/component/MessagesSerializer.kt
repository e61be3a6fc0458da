/*
 * Merges three message inputs into one stream of raw strings, reading each input port in its own
 * launched coroutine so one waiting port does not hold up the others.
 */
package com.cyvezo.services.freechat.chat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanInFlow
import com.cyvezo.services.freechat.chat.model.Message
import com.cyvezo.services.freechat.chat.util.MessageConverter
import kotlinx.coroutines.launch

class MessagesSerializer: FanInFlow<Message, String>(3){
    override suspend fun mergedIn(inputPorts: List<Port<Message>>, outputPort: Port<String>) {
        inputPorts.forEach { port ->
            launch {
                for (message in port) {
                    // Wrapping each message in a single-element list yields one raw string per
                    // message; order holds within a port but not across ports.
                    val rawMessage = MessageConverter.convertToRaw(listOf(message))
                    outputPort.send(rawMessage)
                }
            }
        }
    }
}
