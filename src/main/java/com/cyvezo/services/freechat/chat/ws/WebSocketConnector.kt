/*
 * Runs WebSocket connection attempts in coroutines and reports the outcome through a
 * ConnectionEvent callback. connectWebSocket launches one coroutine that repeats attempts through
 * RetryUtils. Each attempt prepares the protocol and then suspends until WebSocketProtocol resumes
 * the continuation it was handed. endSession cancels any such attempt before asking the protocol
 * to end the session.
 */
package com.cyvezo.services.freechat.chat.ws

import com.cyvezo.services.freechat.chat.model.ConnectionData
import com.cyvezo.util.RetryUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class WebSocketConnector(private val webSocketProtocol: WebSocketProtocol) : CoroutineScope {
    companion object {
        const val RETRY_TIMES = 10
        const val RETRY_INITIAL = 1
        const val RETRY_TIMEOUT = 3000L
    }

    /**
     * Every launch runs under one shared parent Job on Dispatchers.IO.
     */
    private val job = SupervisorJob()

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Because endSession cancels
     * only the children, this scope can still launch later connects.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    interface ConnectionEvent {
        fun onSuccess()
        fun onError(exception: Throwable)
        fun onDisconnected(closedByServer: Boolean, closeCode: Int?, reason: String?)
    }

    fun connectWebSocket(connectionData: ConnectionData, connectionEvent: ConnectionEvent) {
        launch {
            try {
                RetryUtils.retry(RETRY_INITIAL, RETRY_TIMES, RETRY_TIMEOUT) {
                    // The attempt stays suspended until the protocol resumes or cancels cont. The
                    // Boolean is not read; getting past retry is what counts as success.
                    suspendCancellableCoroutine<Boolean> { cont ->
                        initWebSocketInstance(connectionData)
                        webSocketProtocol.connect(cont, object : WebSocketHandler.WebSocketEvents {
                            override fun onDisconnected(closedByServer: Boolean, closeCode: Int?, reason: String?) {
                                connectionEvent.onDisconnected(closedByServer, closeCode, reason)
                            }
                        })
                    }
                }
            } catch (exception: Throwable) {
                // An attempt cancelled by endSession is not a connection error.
                if (exception is CancellationException) return@launch
                // Reached only when retry ends with a non-cancellation failure, so onSuccess is
                // skipped.
                connectionEvent.onError(exception)
                return@launch
            }

            connectionEvent.onSuccess()
        }
    }

    /**
     * Runs on every attempt. ConnectionData of any other subtype leaves the protocol untouched.
     */
    private fun initWebSocketInstance(connectionData: ConnectionData) {
        if (connectionData is ConnectionData.InitiateWebSocket) {
            webSocketProtocol.initProtocol()
        } else if (connectionData is ConnectionData.RetryWebSocket) {
            webSocketProtocol.reconnectSession(connectionData.refreshToken)
        }
    }

    fun endSession(senderId: Long, sessionId: String, reason: Int) {
        // Cancelling first stops a pending connect from calling onSuccess or onError after the
        // session ends.
        job.cancelChildren()
        webSocketProtocol.endSession(senderId, sessionId, reason)
    }
}
