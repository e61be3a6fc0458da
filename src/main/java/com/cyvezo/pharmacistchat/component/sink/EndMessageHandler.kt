/*
 * Turns each end-of-session control message arriving on the port into one listener call with that
 * message's reason code, in arrival order.
 */
package com.cyvezo.pharmacistchat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.pharmacistchat.model.ChatSessionPayload
import com.cyvezo.pharmacistchat.model.Message

class EndMessageHandler(private val endSessionListener: EndSessionListener) : Sink<Message>() {

  interface EndSessionListener {
    fun onEndSession(reasonCode: Int)
  }

  override suspend fun onReceived(inputPort: Port<Message>) {
    for (message in inputPort) {
      // Every incoming message must be a ChatSessionCtrl carrying an EndPayload, or the cast
      // throws ClassCastException.
      val payload =
        (message as Message.ChatSessionCtrl).payload as ChatSessionPayload.EndPayload
      endSessionListener.onEndSession(payload.reasonCode)
    }
  }
}
