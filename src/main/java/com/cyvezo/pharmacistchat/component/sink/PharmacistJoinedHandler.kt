/*
 * Races a pharmacist-joined control message against a 15-second timer that the caller starts with
 * startTimer. A joined message cancels the timer and hands its whole JoinedPayload to the
 * listener. If none arrives in time, the timer's background thread calls onPharmacistNotJoin.
 */
package com.cyvezo.pharmacistchat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.pharmacistchat.model.ChatSessionPayload
import com.cyvezo.pharmacistchat.model.Message
import java.util.Timer
import java.util.TimerTask

class PharmacistJoinedHandler(private val pharmacistListener: PharmacistListener) :
  Sink<Message>() {

  companion object {
    /**
     * Milliseconds, so the wait is 15 seconds.
     */
    private const val TIMEOUT = 15_000L
  }

  private var timer = Timer()

  interface PharmacistListener {
    fun onPharmacistJoined(pharmacist: ChatSessionPayload.JoinedPayload)
    fun onPharmacistNotJoin()
  }

  override suspend fun onReceived(inputPort: Port<Message>) {
    for (message in inputPort) {
      val payload =
        (message as Message.ChatSessionCtrl).payload as ChatSessionPayload.JoinedPayload
      cancelTimer()
      pharmacistListener.onPharmacistJoined(payload)
    }
  }

  // Reports that no pharmacist joined unless a joined message cancels the timer first.
  fun startTimer() {
    // A cancelled Timer rejects new tasks, so a fresh one is created. Calling startTimer twice
    // restarts the 15-second wait.
    timer.cancel()
    timer = Timer()
    timer.schedule(
      object : TimerTask() {
        override fun run() {
          pharmacistListener.onPharmacistNotJoin()
        }
      },
      TIMEOUT)
  }

  fun cancelTimer() {
    timer.cancel()
  }
}
