/*
 * Wraps one nv-websocket-client socket at a time: connect builds a fresh socket with the extra
 * headers, forwards its connect, message, close and connect-error events to listener, and starts
 * connecting in the background. send, disconnect and the parser's ping all act on whichever socket
 * the last connect created.
 */
package com.cyvezo.services.websockets

import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import java.net.URI
import java.nio.channels.NotYetConnectedException

/**
 * The consultation websocket: connects to uri with the given extra headers and reports events to
 * listener on the socket's own thread.
 */
class WebSocketClient(
    private val uri: URI,
    private val listener: Listener,
    private val extraHeaders: Map<String, String>?
) {

    interface Listener {
        fun onConnect()
        fun onMessage(message: String)
        fun onMessage(data: ByteArray)
        fun onDisconnect(code: Int, reason: String)
        fun onError(error: Exception)
    }

    private var socket: WebSocket? = null

    /**
     * Control frames of the open socket.
     */
    val parser = Parser()

    inner class Parser {
        fun ping(message: String) {
            // Does nothing before the first connect.
            socket?.sendPing(message)
        }
    }

    fun connect() {
        // Drops the old socket's listeners before disconnecting it, so its close event is not
        // reported for the new connection.
        socket?.let {
            it.clearListeners()
            it.disconnect()
        }
        val newSocket = WebSocketFactory().createSocket(uri)
        extraHeaders?.forEach { (name, value) -> newSocket.addHeader(name, value) }
        newSocket.addListener(object : WebSocketAdapter() {
            override fun onConnected(websocket: WebSocket?, headers: MutableMap<String, MutableList<String>>?) {
                listener.onConnect()
            }

            override fun onTextMessage(websocket: WebSocket?, text: String) {
                listener.onMessage(text)
            }

            override fun onBinaryMessage(websocket: WebSocket?, binary: ByteArray) {
                listener.onMessage(binary)
            }

            override fun onDisconnected(
                websocket: WebSocket?,
                serverCloseFrame: WebSocketFrame?,
                clientCloseFrame: WebSocketFrame?,
                closedByServer: Boolean
            ) {
                // Takes the close frame from the side that closed; with no frame the listener gets
                // code 0 and an empty reason.
                val frame = if (closedByServer) serverCloseFrame else clientCloseFrame
                listener.onDisconnect(frame?.closeCode ?: 0, frame?.closeReason ?: "")
            }

            override fun onConnectError(websocket: WebSocket?, exception: WebSocketException) {
                listener.onError(exception)
            }
        })
        socket = newSocket
        // Returns at once; the outcome arrives through onConnected or onConnectError on a library
        // thread.
        newSocket.connectAsynchronously()
    }

    fun disconnect() {
        socket?.disconnect()
    }

    /**
     * Throws NotYetConnectedException while the socket is not open.
     */
    fun send(message: String) {
        val current = socket
        // A socket still connecting or already closed fails here too, not only a missing one.
        if (current == null || !current.isOpen) throw NotYetConnectedException()
        current.sendText(message)
    }
}
