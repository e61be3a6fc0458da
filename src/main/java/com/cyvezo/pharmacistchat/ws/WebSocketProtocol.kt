/*
 * Defines the contract the connector drives. initProtocol or reconnectSession prepares state, and
 * connect then opens the socket. After that come the session calls, disconnect and cleanup.
 * connect signals completion by resuming the given continuation, which is what ends a suspended
 * connector attempt.
 */
package com.cyvezo.pharmacistchat.ws

import com.cyvezo.pharmacistchat.component.ChatValve
import com.cyvezo.pharmacistchat.component.IncomingMessagesMonitor
import com.cyvezo.pharmacistchat.component.sink.ErrorMessageHandler
import com.cyvezo.pharmacistchat.component.ui.UIDataUpdater
import com.cyvezo.pharmacistchat.model.SessionControlsGroup
import kotlinx.coroutines.CancellableContinuation

interface WebSocketProtocol {

    fun initProtocol(sessionToken: String)
    fun initiateSession()
    fun reconnectSession(refreshToken: String, sessionToken: String)
    fun onTimeout()
    /**
     * Resuming the continuation more than once throws IllegalStateException, so an implementation
     * should resume it once per attempt.
     */
    fun connect(connectionListener: CancellableContinuation<Boolean>, webSocketEvents: WebSocketHandler.WebSocketEvents)
    fun onReconnected()
    fun endSession(senderId: Long, sessionId: String, reason: Int)
    /**
     * 1000 is the WebSocket protocol's normal-closure status code.
     */
    fun disconnect(code: Int = 1000)
    fun cleanup()

    fun initGraph(errorMessageEvent: ErrorMessageHandler.ErrorMessageEvent,
                  connectionEvent: IncomingMessagesMonitor.ConnectionEvent,
                  sessionControlsGroup: SessionControlsGroup)
    fun createSessionGraph(sessionId: String,
                           senderId: Long,
                           chatValve: ChatValve,
                           uiDataUpdater: UIDataUpdater)

}
