/*
 * Reports how a reconnection attempt ends to one listener. A reconnected control message from the
 * input port cancels the pending timer and reports success with its session id. startTimer arms a
 * 35-second timeout that reports failure if nothing cancels it first.
 */
package com.cyvezo.pharmacistchat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.pharmacistchat.model.ChatSessionPayload
import com.cyvezo.pharmacistchat.model.Message
import java.util.Timer
import java.util.TimerTask

class ReconnectionHandler(
    private val reconnectionListener: ReconnectionListener
) : Sink<Message>() {
    private var timer: Timer = Timer()

    override suspend fun onReceived(inputPort: Port<Message>) {
        for (msg in inputPort) {
            // Any other message or payload type throws ClassCastException here and ends the loop.
            msg as Message.ChatSessionCtrl
            val payload = msg.payload as ChatSessionPayload.SessionReconnected
            cancelTimer()
            reconnectionListener.onReconnectionSuccess(payload.sessionId)
        }
    }

    fun startTimer() {
        timer.cancel()
        // A cancelled Timer can't schedule again, so each call makes a new one.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                reconnectionListener.onReconnectionTimeOut()
            }
        }, TIMEOUT)
    }

    fun cancelTimer() {
        timer.cancel()
    }

    interface ReconnectionListener {

        fun onReconnectionSuccess(sessionId: String)

        fun onReconnectionTimeOut()
    }

    companion object {
        private const val TIMEOUT = 35000L
    }
}
