/*
 * Relays keep-alive strings from the port: "PING" triggers the ping callback and "PONG" the pong
 * callback, each receiving that same constant.
 */
package com.cyvezo.pharmacistchat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink

class PingPongSender(private val callback: PingSenderCallback) : Sink<String>() {

  companion object {
    private const val PING = "PING"
    private const val PONG = "PONG"
  }

  interface PingSenderCallback {
    fun onPingReadyToSend(ping: String)
    fun onPongReadyToSend(pong: String)
  }

  override suspend fun onReceived(inputPort: Port<String>) {
    for (message in inputPort) {
      // The comparison is exact and case-sensitive, so any other string is dropped without a
      // callback.
      if (message == PING) {
        callback.onPingReadyToSend(PING)
      } else if (message == PONG) {
        callback.onPongReadyToSend(PONG)
      }
    }
  }
}
