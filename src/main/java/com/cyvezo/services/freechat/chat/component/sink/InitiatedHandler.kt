/*
 * Waits for session initiation. startTimer arms a 15000 ms timeout. If an InitiatedPayload arrives
 * first, the timeout is cancelled and the session id, participant id and retry token go to the
 * listener.
 */
package com.cyvezo.services.freechat.chat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.services.freechat.chat.model.ChatSessionPayload
import com.cyvezo.services.freechat.chat.model.Message
import java.util.Timer
import java.util.TimerTask

class InitiatedHandler(private val initiatedListener: InitiatedListener) : Sink<Message>() {
    private var timer: Timer = Timer()

    companion object {
        private const val TIMEOUT = 15000L
    }

    override suspend fun onReceived(inputPort: Port<Message>) {
        for (message in inputPort) {
            val msg = message as Message.ChatSessionCtrl
            // Cancelled before the callback so a late timeout cannot follow a success report.
            cancelTimer()
            with(msg.payload as ChatSessionPayload.InitiatedPayload) {
                initiatedListener.onSessionInitiatedSuccess(sessionId, participantId, retryToken)
            }
        }
    }

    fun startTimer() {
        timer.cancel()
        // A cancelled Timer cannot schedule again, so a new one is made.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread, not in the sink's coroutine.
                initiatedListener.onSessionInitiatedTimeOut()
            }
        }, TIMEOUT)
    }

    fun cancelTimer() {
        timer.cancel()
    }

    interface InitiatedListener {
        fun onSessionInitiatedSuccess(sessionId: String, senderId: Long, retryToken: String)
        fun onSessionInitiatedTimeOut()
    }
}
