/*
 * Declares what a WebSocket chat transport offers, from opening or reconnecting a socket to
 * building the session graph and ending a session.
 */
package com.cyvezo.services.freechat.chat.ws

import com.cyvezo.services.freechat.chat.component.ChatValve
import com.cyvezo.services.freechat.chat.component.sink.ErrorMessageHandler
import com.cyvezo.services.freechat.chat.component.ui.UIDataUpdater
import com.cyvezo.services.freechat.chat.model.SessionControlsGroup
import kotlinx.coroutines.CancellableContinuation

interface WebSocketProtocol {
    fun initProtocol()
    /**
     * WebSocketConnector keeps an attempt suspended until connectionListener is resumed, so each
     * call must resume or cancel it exactly once.
     */
    fun connect(connectionListener: CancellableContinuation<Boolean>, webSocketEvents: WebSocketHandler.WebSocketEvents)
    /**
     * 1000 is the WebSocket normal-closure status code.
     */
    fun disconnect(code: Int = 1000)
    fun reconnectSession(refreshToken: String)
    fun endSession(senderId: Long, sessionId: String, reason: Int)
    fun createSessionGraph(sessionId: String, senderId: Long, chatValve: ChatValve, uiDataUpdater: UIDataUpdater)
    fun onTimeout()
    fun onReconnected()
    fun initiateSession()
    fun initGraph(errorMessageEvent: ErrorMessageHandler.ErrorMessageEvent, sessionControlsGroup: SessionControlsGroup)
    fun cleanup()
}
