/*
 * Passes each string arriving on the port, unchanged and in order, to the callback as ready to
 * send.
 */
package com.cyvezo.pharmacistchat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink

class MessagesSender(private val callback: MessagesSenderCallback) : Sink<String>() {
  interface MessagesSenderCallback {
    fun onMessagesReadyToSend(messages: String)
  }

  override suspend fun onReceived(inputPort: Port<String>) {
    for (message in inputPort) {
      callback.onMessagesReadyToSend(message)
    }
  }
}
