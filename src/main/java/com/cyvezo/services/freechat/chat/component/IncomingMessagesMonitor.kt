/*
 * Watches the incoming string stream for silence. Every received string restarts a one-shot timer.
 * If TIMEOUT milliseconds pass with no input, connectionEvent.onConnectionTimeOut is called on the
 * timer's own thread.
 */
package com.cyvezo.services.freechat.chat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanOutFlow
import java.util.Timer
import java.util.TimerTask

class IncomingMessagesMonitor(private val connectionEvent: ConnectionEvent) :
    FanOutFlow<String, String>(2) {
    /**
     * The first Timer has no task. startTimer replaces it because a cancelled Timer rejects new
     * tasks with IllegalStateException.
     */
    private var timer = Timer()

    private fun startTimer() {
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                connectionEvent.onConnectionTimeOut()
            }
        }, TIMEOUT)
    }

    private fun resetTimer() {
        timer.cancel()
        startTimer()
    }

    /**
     * Stops the current timer. The next input starts a fresh one through resetTimer.
     */
    fun cancelTimer() {
        timer.cancel()
    }

    override suspend fun dispatchOut(inputPort: Port<String>, outputPorts: List<Port<String>>) {
        for (it in inputPort) {
            // The reset runs for every string, so a PONG, though dropped below, still keeps the
            // timeout from firing.
            resetTimer()
            // PING goes to the second port, PONG is dropped, everything else goes to the first port
            if (it == PING) {
                outputPorts[1].send(it)
            } else if (it != PONG) {
                outputPorts[0].send(it)
            }
        }
    }

    companion object {
        private const val PING = "PING"
        private const val PONG = "PONG"
        /**
         * The value is in milliseconds, as passed to Timer.schedule, so 7000 means seven seconds
         * without input.
         */
        private const val TIMEOUT = 7000L
    }

    interface ConnectionEvent {
        fun onConnectionTimeOut()
    }
}
