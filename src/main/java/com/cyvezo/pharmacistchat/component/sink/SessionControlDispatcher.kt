/*
 * Routes each session control message from the input to one of four output ports by its control
 * type. Initiated, joined, end and reconnected go to ports 0 to 3 in that order, and any other
 * type is dropped.
 */
package com.cyvezo.pharmacistchat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanOutFlow
import com.cyvezo.pharmacistchat.model.Message
import com.cyvezo.pharmacistchat.model.SessionCtrlType

class SessionControlDispatcher : FanOutFlow<Message, Message>(4) {
    override suspend fun dispatchOut(
        inputPort: Port<Message>,
        outputPorts: List<Port<Message>>
    ) {
        for (msg in inputPort) {
            // Non-control messages throw ClassCastException here.
            msg as Message.ChatSessionCtrl
            val ctrl = msg.payload.sessionCtrlType

            when (ctrl) {
                SessionCtrlType.INITIATED -> outputPorts[0].send(msg)
                SessionCtrlType.JOINED -> outputPorts[1].send(msg)
                SessionCtrlType.END -> outputPorts[2].send(msg)
                SessionCtrlType.SESSION_RECONNECTED -> outputPorts[3].send(msg)
                else -> {
                    // Do nothing
                }
            }
        }

    }
}
