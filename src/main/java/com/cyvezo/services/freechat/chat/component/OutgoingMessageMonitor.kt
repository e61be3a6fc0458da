/*
 * Relays strings from input 0 to output 1 and answers each PING arriving on input 1 with a PONG on
 * output 0. A keep-alive timer sends PING on output 0 after 5000 ms with no message on either
 * input. Every message re-arms the timer, and an expired timer re-arms itself, so pings repeat
 * during silence.
 */
package com.cyvezo.services.freechat.chat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.BidirectionalFlow
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

internal class OutgoingMessageMonitor : BidirectionalFlow<String, String>(2, 2) {
    companion object {
        private const val PING = "PING"
        private const val PONG = "PONG"
        private const val PING_INTERVAL = 5000L
    }

    /**
     * Replaced on every arming, since a cancelled java.util.Timer rejects new schedules.
     */
    private var timer = Timer()

    /**
     * The only live task; older tasks compare against it and exit.
     */
    private var task: TimerTask? = null

    override suspend fun transform(inputPorts: List<Port<String>>, outputPorts: List<Port<String>>) {
        launch {
            for (msg in inputPorts[0]) {
                resetTimer(outputPorts[0])
                outputPorts[1].send(msg)
            }
        }

        launch {
            for (msg in inputPorts[1]) {
                resetTimer(outputPorts[0])
                if (msg == PING) {
                    outputPorts[0].send(PONG)
                }
            }
        }
    }

    // Sends a PING on the given port after PING_INTERVAL of silence, then re-arms itself.
    @Synchronized
    private fun startTimer(port: Port<String>) {
        timer.cancel()
        timer = Timer()
        val next = object : TimerTask() {
            override fun run() {
                synchronized(this@OutgoingMessageMonitor) {
                    // A task cancelled by a reset while it waited for the lock returns here
                    // instead of pinging.
                    if (task !== this) return
                    launch {
                        port.send(PING)
                    }
                    startTimer(port)
                }
            }
        }
        task = next
        timer.schedule(next, PING_INTERVAL)
    }

    @Synchronized
    fun cancelTimer() {
        timer.cancel()
        task = null
    }

    @Synchronized
    internal fun resetTimer(port: Port<String>) {
        timer.cancel()
        startTimer(port)
    }
}
