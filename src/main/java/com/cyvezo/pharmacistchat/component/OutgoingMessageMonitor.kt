/*
 * Relays strings and emits PING heartbeats on idle. Input 0 is forwarded to output 1, while input
 * 1 is only checked for PING and answered with PONG on output 0. Traffic on either input restarts
 * a 5-second timer, and expiry sends PING on output 0 and rearms it. No ping is scheduled before
 * the first message, and a message after cancelTimer starts pinging again.
 */
package com.cyvezo.pharmacistchat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.BidirectionalFlow
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class OutgoingMessageMonitor : BidirectionalFlow<String, String>(2, 2) {

    companion object {
        private const val PING = "PING"
        private const val PING_INTERVAL = 5000L
        private const val PONG = "PONG"
    }

    private var timer: Timer = Timer()
    private var cancelled = false

    override suspend fun transform(inputPorts: List<Port<String>>, outputPorts: List<Port<String>>) {
        launch {
            for (message in inputPorts[0]) {
                resetTimer(outputPorts[0])
                outputPorts[1].send(message)
            }
        }
        launch {
            for (message in inputPorts[1]) {
                resetTimer(outputPorts[0])
                if (message == PING) {
                    outputPorts[0].send(PONG)
                }
            }
        }
    }

    // Sends a PING after each idle interval and reschedules itself.
    @Synchronized
    private fun startTimer(port: Port<String>) {
        // A cancelled java.util.Timer cannot schedule again, so each restart needs a fresh
        // instance.
        timer = Timer()
        cancelled = false
        val owner = timer
        owner.schedule(object: TimerTask() {
            override fun run() {
                synchronized(this@OutgoingMessageMonitor) {
                    // A task whose timer was replaced or cancelled can still fire, so it exits
                    // here.
                    if (timer !== owner || cancelled) return
                    // run() cannot suspend, so the send is launched as a coroutine instead of
                    // awaited.
                    launch {
                        port.send(PING)
                    }
                    resetTimer(port)
                }
            }
        }, PING_INTERVAL)
    }

    @Synchronized
    fun cancelTimer() {
        cancelled = true
        timer.cancel()
    }

    @Synchronized
    private fun resetTimer(port: Port<String>) {
        timer.cancel()
        startTimer(port)
    }
}
