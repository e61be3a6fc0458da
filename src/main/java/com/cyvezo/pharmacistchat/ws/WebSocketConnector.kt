/*
 * Opens a WebSocket session in the background, retries through RetryUtils and reports the outcome
 * through ConnectionEvent. Each attempt first prepares the protocol for either a fresh session or
 * a reconnect, depending on the ConnectionData subtype. It then suspends until WebSocketProtocol
 * resumes the continuation passed to connect. All launches share one SupervisorJob on
 * Dispatchers.IO, so endSession can cancel pending attempts before it tells the protocol to end
 * the session.
 */
package com.cyvezo.pharmacistchat.ws

import com.cyvezo.pharmacistchat.model.ConnectionData
import com.cyvezo.util.RetryUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class WebSocketConnector(
    private val webSocketProtocol: WebSocketProtocol
) : CoroutineScope {

    /**
     * For each connectWebSocket call, either onSuccess or onError fires, never both.
     * onDisconnected is forwarded from the protocol and can fire independently of them.
     */
    interface ConnectionEvent {
        fun onSuccess()
        fun onDisconnected(closedByServer: Boolean, closeCode: Int?, reason: String?)
        fun onError(exception: Throwable)
    }

    /**
     * Establish the WebSocket connection.
     */
    fun connectWebSocket(connectionData: ConnectionData, connectionEvent: ConnectionEvent) {
        launch {
            try {
                RetryUtils.retry(RETRY_INITIAL, RETRY_TIMES, RETRY_TIMEOUT) {
                    return@retry suspendCancellableCoroutine<Boolean?> { continuation ->
                        initWebSocketInstance(connectionData)
                        webSocketProtocol.connect(continuation, object : WebSocketHandler.WebSocketEvents {
                            override fun onDisconnected(closedByServer: Boolean, closeCode: Int?, reason: String?) {
                                connectionEvent.onDisconnected(closedByServer, closeCode, reason)
                            }
                        })
                    }
                }
            } catch (e: Throwable) {
                // An attempt cancelled by endSession is not reported; any other failure goes
                // through onError, and onSuccess is then skipped.
                if (e is CancellationException) return@launch
                connectionEvent.onError(e)
                return@launch
            }
            connectionEvent.onSuccess()
        }
    }

    /**
     * Any ConnectionData other than these two subtypes leaves the protocol as it is before
     * connect.
     */
    private fun initWebSocketInstance(connectionData: ConnectionData) {
        if (connectionData is ConnectionData.InitiateWebSocket) {
            webSocketProtocol.initProtocol(connectionData.sessionToken)
        } else if (connectionData is ConnectionData.RetryWebSocket) {
            webSocketProtocol.reconnectSession(connectionData.refreshToken, connectionData.sessionToken)
        }
    }

    companion object {
        const val RETRY_INITIAL = 1
        const val RETRY_TIMEOUT = 3000L
        const val RETRY_TIMES = 10
    }

    /**
     * Every launch runs under one shared parent Job on the IO dispatcher.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    /**
     * Children are cancelled first so that an in-flight attempt cannot finish connecting after the
     * session has ended. Their CancellationException is swallowed in connectWebSocket.
     * cancelChildren leaves the parent job active, so later connectWebSocket calls still launch.
     */
    fun endSession(senderId: Long, sessionId: String, reason: Int) {
        job.cancelChildren()
        webSocketProtocol.endSession(senderId, sessionId, reason)
    }
    
}
