/*
 * Routes raw incoming strings and detects a silent connection: every message restarts a 7000 ms
 * timer, PING goes to output 1, PONG is swallowed, other text goes to output 0, and an expired
 * timer calls onConnectionTimeOut.
 */
package com.cyvezo.pharmacistchat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanOutFlow
import java.util.Timer
import java.util.TimerTask

class IncomingMessagesMonitor(private val connectionEvent: ConnectionEvent) :
    FanOutFlow<String, String>(outputCount = 2) {

    companion object {
        private const val PING = "PING"
        private const val PONG = "PONG"
        private const val TIMEOUT: Long = 7000
    }

    /**
     * No task is scheduled here, so timeouts only start after the first message.
     */
    private var timer: Timer = Timer()

    private fun startTimer() {
        // A cancelled Timer rejects new tasks, so each restart builds a fresh one.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                connectionEvent.onConnectionTimeOut()
            }
        }, TIMEOUT)
    }

    private fun resetTimer() {
        timer.cancel()
        this.startTimer()
    }

    fun cancelTimer() {
        timer.cancel()
    }

    override suspend fun dispatchOut(inputPort: Port<String>, outputPorts: List<Port<String>>) {
        for (incommingMsg in inputPort) {
            resetTimer()

            when (incommingMsg) {
                PING -> outputPorts[1].send(incommingMsg)
                PONG -> {
                    //just to reset timer. do nothing.
                }
                else -> outputPorts[0].send(incommingMsg)
            }
        }
    }

    interface ConnectionEvent {
        fun onConnectionTimeOut()
    }
}
