/*
 * Routes session control messages by their type to fixed output ports, so each type reaches its
 * own downstream handler; types without a port are dropped.
 */
package com.cyvezo.services.freechat.chat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanOutFlow
import com.cyvezo.services.freechat.chat.model.Message
import com.cyvezo.services.freechat.chat.model.SessionCtrlType

// Five output ports, one per handled session control type
class SessionControlDispatcher : FanOutFlow<Message, Message>(5) {

    override suspend fun dispatchOut(inputPort: Port<Message>, outputPorts: List<Port<Message>>) {
        for (it in inputPort) {
            // Assumes every input is a ChatSessionCtrl; any other message throws
            // ClassCastException.
            val sessionCtrlType = (it as Message.ChatSessionCtrl).payload.sessionCtrlType

            // Port indices are fixed: 0 initiated, 1 joined, 2 end, 3 reconnected, 4 queue;
            // consumers must attach to the matching index.
            when (sessionCtrlType) {
                SessionCtrlType.INITIATED -> {
                    outputPorts[0].send(it)
                }
                SessionCtrlType.JOINED -> {
                    outputPorts[1].send(it)
                }
                SessionCtrlType.END -> {
                    outputPorts[2].send(it)
                }
                SessionCtrlType.SESSION_RECONNECTED -> {
                    outputPorts[3].send(it)
                }
                SessionCtrlType.YOU_ARE_IN_QUEUE -> {
                    outputPorts[4].send(it)
                }
                else -> {

                }
            }
        }
    }

}
