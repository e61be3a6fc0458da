/*
 * Forwards the text of each error message received on the port to the callback, one call per
 * message, in arrival order.
 */
package com.cyvezo.pharmacistchat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.pharmacistchat.model.Message

class ErrorMessageHandler(private val callback: ErrorMessageEvent) : Sink<Message>() {

  interface ErrorMessageEvent {
    fun onErrorMessage(errorMessage: String)
  }

  override suspend fun onReceived(inputPort: Port<Message>) {
    for (message in inputPort) {
      // Only Message.Error is accepted; any other message type throws ClassCastException here.
      callback.onErrorMessage((message as Message.Error).payload.errorMessage)
    }
  }
}
