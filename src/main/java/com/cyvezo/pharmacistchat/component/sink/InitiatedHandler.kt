/*
 * Races a session-initiated control message against a 15-second timer that the caller starts with
 * startTimer. If the message arrives first, the timer is cancelled and its session id, participant
 * id and retry token go to the listener. Otherwise the timer's background thread reports the
 * timeout.
 */
package com.cyvezo.pharmacistchat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.pharmacistchat.model.ChatSessionPayload
import com.cyvezo.pharmacistchat.model.Message
import java.util.Timer
import java.util.TimerTask

class InitiatedHandler(private val initiatedListener: InitiatedListener) :
  Sink<Message>() {

  companion object {
    /**
     * Milliseconds for Timer.schedule, so the wait is 15 seconds.
     */
    private const val TIMEOUT = 15_000L
  }

  private var timer = Timer()

  interface InitiatedListener {
    fun onSessionInitiatedTimeOut()
    fun onSessionInitiatedSuccess(sessionId: String, senderId: Long, retryToken: String)
  }

  override suspend fun onReceived(inputPort: Port<Message>) {
    for (message in inputPort) {
      val payload =
        (message as Message.ChatSessionCtrl).payload as ChatSessionPayload.InitiatedPayload
      // Cancelling before reporting success stops a pending timeout task from running.
      cancelTimer()
      initiatedListener.onSessionInitiatedSuccess(
        payload.sessionId, payload.participantId, payload.retryToken)
    }
  }

  // Reports a timeout unless an initiated message cancels the timer first.
  fun startTimer() {
    // A cancelled java.util.Timer cannot schedule again, so it is replaced. A second startTimer
    // call restarts the wait rather than adding another timeout.
    timer.cancel()
    timer = Timer()
    timer.schedule(
      object : TimerTask() {
        override fun run() {
          initiatedListener.onSessionInitiatedTimeOut()
        }
      },
      TIMEOUT)
  }

  fun cancelTimer() {
    timer.cancel()
  }
}
