/*
 * Tracks a reconnection attempt: startTimer arms a 35-second timeout that ends in
 * onReconnectionTimeOut, and each reconnected control message cancels it and reports its session
 * id to onReconnectionSuccess.
 */
package com.cyvezo.services.freechat.chat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.services.freechat.chat.model.ChatSessionPayload
import com.cyvezo.services.freechat.chat.model.Message
import java.util.Timer
import java.util.TimerTask

class ReconnectionHandler(private val reconnectionListener: ReconnectionListener) : Sink<Message>() {

    private var timer: Timer = Timer()

    override suspend fun onReceived(inputPort: Port<Message>) {
        for (message in inputPort) {
            // Every message must be a ChatSessionCtrl with a SessionReconnected payload, or
            // ClassCastException is thrown.
            val pharmacistInfo = (message as Message.ChatSessionCtrl).payload as ChatSessionPayload.SessionReconnected
            cancelTimer()
            reconnectionListener.onReconnectionSuccess(pharmacistInfo.sessionId)
        }
    }

    fun startTimer() {
        // A cancelled Timer cannot schedule again, so it is replaced; calling startTimer again
        // drops any pending timeout.
        timer.cancel()
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the Timer's own thread.
                    reconnectionListener.onReconnectionTimeOut()
                }
            }, TIMEOUT)
        }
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
