/*
 * Waits for a pharmacist to join: startTimer arms a 15-second timeout that ends in
 * onPharmacistNotJoin, and each joined control message cancels it and reports its payload to
 * onPharmacistJoined.
 */
package com.cyvezo.services.freechat.chat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.services.freechat.chat.model.ChatSessionPayload
import com.cyvezo.services.freechat.chat.model.Message
import java.util.Timer
import java.util.TimerTask

class PharmacistJoinedHandler(private val pharmacistListener: PharmacistListener) : Sink<Message>() {

    private var timer: Timer = Timer()

    override suspend fun onReceived(inputPort: Port<Message>) {
        for (message in inputPort) {
            // Every message must be a ChatSessionCtrl carrying a JoinedPayload; anything else
            // throws ClassCastException.
            val pharmacistInfo = (message as Message.ChatSessionCtrl).payload as ChatSessionPayload.JoinedPayload
            cancelTimer()
            pharmacistListener.onPharmacistJoined(pharmacistInfo)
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
                    pharmacistListener.onPharmacistNotJoin()
                }
            }, TIMEOUT)
        }
    }

    fun cancelTimer() {
        timer.cancel()
    }

    interface PharmacistListener {
        fun onPharmacistJoined(pharmacist: ChatSessionPayload.JoinedPayload)
        fun onPharmacistNotJoin()
    }

    companion object {
        private const val TIMEOUT = 15000L
    }
}
