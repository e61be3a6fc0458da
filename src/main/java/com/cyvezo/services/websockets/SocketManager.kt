/*
 * Owns one websocket client, passes its open, text, error and close events to an optional
 * listener, and keeps a keep-alive ping running on the main thread while the socket is open.
 * prepare must run before connect, because connect and sendMessage do nothing while the client is
 * null. The state flags are updated by the client callbacks and by close, and the ping task reads
 * isConnected on every run.
 */
package com.cyvezo.services.websockets

import android.os.Handler
import android.os.Looper
import com.cyvezo.R
import com.cyvezo.base.App
import java.net.URI
import java.nio.channels.NotYetConnectedException
import timber.log.Timber

class SocketManager(var listener: OnWebSocketListener?) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by prepare and cleared by close. isConnected is set on open and cleared on disconnect,
     * error or close.
     */
    var isPrepared = false
    var isConnected = false

    private val url by lazy {
        URI.create(App.getInstance().provideResources().getString(R.string.webscocket_url))
    }
    private var webSocketClient: WebSocketClient? = null
    fun prepare() {
        webSocketClient = WebSocketClient(url, object : WebSocketClient.Listener {
            override fun onConnect() {
                Timber.d("WebSocket is opened")
                isConnected = true
                listener?.onOpenSocket()
                // start send ping messages
                handler.post(pingTask)
            }

            override fun onMessage(message: String) {
                Timber.d("WebSocket message - $message")
                listener?.onMessage(message)
            }

            // Binary frames are ignored, so only text messages reach the listener.
            override fun onMessage(data: ByteArray) {}
            override fun onDisconnect(code: Int, reason: String) {
                Timber.d("WebSocket is closed - $reason")
                isConnected = false
                handler.removeCallbacks(pingTask)
                listener?.onCloseSocket(reason)
            }

            override fun onError(error: Exception) {
                Timber.e("WebSocket error - %s", error.message)
                isConnected = false

                handler.removeCallbacks(pingTask)
                listener?.onError(error)
            }
        }, null)
        isPrepared = true
    }

    fun connect() {
        webSocketClient?.connect()
    }

    fun close() {
        isConnected = false
        isPrepared = false
        handler.removeCallbacks(pingTask)
        webSocketClient?.disconnect()
    }

    fun sendMessage(message: String) {

        // If the socket is not open yet, the message is dropped after its exception is printed; it
        // is not queued for later.
        webSocketClient?.let {
            try {
                it.send(message)
            } catch (e: NotYetConnectedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reschedules itself every 15000 ms whether or not a ping was sent. It keeps running until
     * removeCallbacks stops it on disconnect, error or close.
     */
    private val pingTask: Runnable = object : Runnable {
        override fun run() {
            if (isConnected) {
                sendPing("PING")
            }
            handler.postDelayed(this, 15000)
        }
    }

    private fun sendPing(string: String) = webSocketClient!!.parser.ping(string)

    interface OnWebSocketListener {
        fun onOpenSocket()

        fun onMessage(message: String)

        fun onError(error: Exception)

        fun onCloseSocket(reason: String)
    }

}
