/*
 * Runs a chat connection over a WebSocket and wires it into a graph of message components that
 * pass data through numbered ports. Text and ping/pong frames from the socket listener enter
 * IncomingRawMessages. From there they pass through the incoming monitor, deserializer and
 * dispatcher, and fan out to session-control handlers, the error handler, ARQ and, per session, a
 * deduplicator. Outgoing data from session controls, ARQ and the deduplicator is serialized,
 * passes the outgoing monitor and comes back here through the sender callbacks, which write to the
 * socket. Callers build the graph, then create a socket with initProtocol or reconnectSession
 * before calling connect.
 */
package com.cyvezo.pharmacistchat.ws

import android.net.SSLCertificateSocketFactory
import android.net.Uri
import com.cyvezo.jni.JniHelper
import com.cyvezo.pharmacistchat.component.ARQ
import com.cyvezo.pharmacistchat.component.ChatValve
import com.cyvezo.pharmacistchat.component.Deduplicator
import com.cyvezo.pharmacistchat.component.IncomingMessagesMonitor
import com.cyvezo.pharmacistchat.component.MessageBuilder
import com.cyvezo.pharmacistchat.component.MessageDispatcher
import com.cyvezo.pharmacistchat.component.MessagesDeserializer
import com.cyvezo.pharmacistchat.component.MessagesSerializer
import com.cyvezo.pharmacistchat.component.OutgoingMessageMonitor
import com.cyvezo.pharmacistchat.component.sink.ErrorMessageHandler
import com.cyvezo.pharmacistchat.component.sink.MessagesSender
import com.cyvezo.pharmacistchat.component.sink.PingPongSender
import com.cyvezo.pharmacistchat.component.sink.SessionControlDispatcher
import com.cyvezo.pharmacistchat.component.source.IncomingRawMessages
import com.cyvezo.pharmacistchat.component.source.OutgoingSessionControl
import com.cyvezo.pharmacistchat.component.ui.UIDataUpdater
import com.cyvezo.pharmacistchat.model.SessionControlsGroup
import com.cyvezo.services.log.CrashLogger
import com.neovisionaries.ws.client.ThreadType
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.neovisionaries.ws.client.WebSocketListener
import com.neovisionaries.ws.client.WebSocketState
import timber.log.Timber
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Implements both sender callback interfaces, so the graph's sink components hold this class as
 * their callback while it owns the socket.
 */
class WebSocketHandler(private val crashLogger: CrashLogger) : WebSocketProtocol, CoroutineScope,
    MessagesSender.MessagesSenderCallback, PingPongSender.PingSenderCallback {
    companion object {
        /**
         * Milliseconds. Used as the connection timeout for createSocket and, on SDK 23 and lower,
         * as the TLS handshake timeout.
         */
        private const val TIMEOUT = 3000
    }

    /**
     * Each read returns a new Job plus Dispatchers.IO. Every launch below passes singleThread,
     * which replaces the IO dispatcher for that coroutine.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO


    /**
     * Null until initProtocol or reconnectSession builds a socket; disconnect and the send
     * callbacks do nothing while it is null. reconnectSession replaces whatever socket was stored.
     */
    private var ws: WebSocket? = null
    /**
     * Set by connect and read by the listener's onDisconnected.
     */
    private var webSocketEvents: WebSocketEvents? = null

    // Components on The Graph
    private val incomingRawMessages = IncomingRawMessages()
    private val outgoingSessionControl = OutgoingSessionControl()
    /**
     * Created in initGraph. cleanup and endSession check isInitialized, so they can run before
     * initGraph.
     */
    private lateinit var incomingMessagesMonitor: IncomingMessagesMonitor
    private val outgoingMessageMonitor = OutgoingMessageMonitor()
    /**
     * These three are fields rather than locals because createSessionGraph links them again for
     * each session.
     */
    internal val messageDispatcher = MessageDispatcher()
    internal val messagesSerializer = MessagesSerializer()
    internal val arq = ARQ(crashLogger)
    /**
     * One-thread dispatcher: every pushTo link coroutine runs on this thread, so at most one of
     * them executes at a time.
     */
    private val singleThread = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    /**
     * Builds the session-independent part of the graph. Each launch starts one pushTo link, and
     * the named toPortNumber argument chooses the receiving port. messageDispatcher is linked here
     * with first numbers 0, 2 and 3; number 1 is linked to the deduplicator in createSessionGraph.
     */
    override fun initGraph(
        errorMessageEvent: ErrorMessageHandler.ErrorMessageEvent,
        connectionEvent: IncomingMessagesMonitor.ConnectionEvent,
        sessionControlsGroup: SessionControlsGroup
    ) {
        // Components on The Graph
        val sessionControlDispatcher = SessionControlDispatcher()
        val errorMessageHandler = ErrorMessageHandler(errorMessageEvent)
        incomingMessagesMonitor = IncomingMessagesMonitor(connectionEvent)
        val messagesDeserializer = MessagesDeserializer()
        val messagesSender = MessagesSender(this)
        val pingPongSender = PingPongSender(this)

        // Link The Graph
        launch(singleThread) { incomingRawMessages.pushTo(incomingMessagesMonitor) }

        launch(singleThread) { incomingMessagesMonitor.pushTo(messagesDeserializer, 0) }
        // outgoingMessageMonitor receives this link on port 1 and the serializer's output on port
        // 0.
        launch(singleThread) { incomingMessagesMonitor.pushTo(outgoingMessageMonitor, 1, 1) }

        launch(singleThread) { messagesDeserializer.pushTo(messageDispatcher) }

        launch(singleThread) { messageDispatcher.pushTo(sessionControlDispatcher, 0) }
        launch(singleThread) { messageDispatcher.pushTo(arq, 2, 1) }
        launch(singleThread) { messageDispatcher.pushTo(errorMessageHandler, 3) }

        // The four handlers from sessionControlsGroup take sessionControlDispatcher's numbers 0 to
        // 3.
        launch(singleThread) { sessionControlDispatcher.pushTo(sessionControlsGroup.initiatedHandler, 0) }
        launch(singleThread) { sessionControlDispatcher.pushTo(sessionControlsGroup.pharmacistJoinedHandler, 1) }
        launch(singleThread) { sessionControlDispatcher.pushTo(sessionControlsGroup.endMessageHandler, 2) }
        launch(singleThread) { sessionControlDispatcher.pushTo(sessionControlsGroup.reconnectionHandler, 3) }

        // messagesSerializer receives session controls on port 0, deduplicator output on port 1
        // and ARQ output on port 2.
        launch(singleThread) { outgoingSessionControl.pushTo(messagesSerializer, toPortNumber = 0) }
        launch(singleThread) { messagesSerializer.pushTo(outgoingMessageMonitor, toPortNumber = 0) }

        launch(singleThread) { outgoingMessageMonitor.pushTo(messagesSender, 1) }
        launch(singleThread) { outgoingMessageMonitor.pushTo(pingPongSender, 0) }
    }

    /**
     * Adds per-session links on top of the graph from initGraph. Each call creates a new
     * Deduplicator and MessageBuilder bound to the given sessionId and senderId, then launches new
     * links to the shared dispatcher, serializer and arq.
     */
    override fun createSessionGraph(sessionId: String, senderId: Long, chatValve: ChatValve, uiDataUpdater: UIDataUpdater) {
        // Components on The Graph
        val deduplicator = Deduplicator(senderId, crashLogger)
        val messageBuilder = MessageBuilder(sessionId, senderId)
        // Link The Graph
        launch(singleThread) { messageDispatcher.pushTo(deduplicator, 1) }

        launch(singleThread) { deduplicator.pushTo(messagesSerializer, 0, 1) }
        launch(singleThread) { deduplicator.pushTo(uiDataUpdater, 1, 1) }

        // User input enters through chatValve, is turned into messages, passes arq and reaches the
        // serializer on port 2.
        launch(singleThread) { chatValve.pushTo(messageBuilder) }

        launch(singleThread) { messageBuilder.pushTo(arq, toPortNumber = 0) }
        launch(singleThread) { arq.pushTo(messagesSerializer, toPortNumber = 2) }
    }

    /**
     * Only builds and configures the socket; connect opens it. The same URL lookup with "prod"
     * supplies both the host and the socket address.
     */
    override fun initProtocol(sessionToken: String) {
        val wsFactory = WebSocketFactory()
        // On SDK 23 and lower, the server name is set explicitly from the URL host. An
        // SSLCertificateSocketFactory with the 3000 ms handshake timeout is also installed.
        if (android.os.Build.VERSION.SDK_INT <= 23) {
            wsFactory.setServerName(Uri.parse(JniHelper.pharmacistChatWebSocketUrl("prod")).host)
            wsFactory.sslSocketFactory = SSLCertificateSocketFactory(TIMEOUT)
        }

        ws = wsFactory.createSocket(JniHelper.pharmacistChatWebSocketUrl("prod"), TIMEOUT)
            .addHeader(JniHelper.pharmacistChatWebSocketTokenHeader(), sessionToken)
            .also{ it.addListener(webSocketListener)}
    }

    override fun disconnect(code: Int) {
         ws?.disconnect(code)
    }

    override fun onTimeout() {
        arq.setReady(false)
    }

    override fun onReconnected() {
        arq.setReady(true)
    }

    /**
     * Same setup as initProtocol, except that "/retry_session" is appended to the URL and the
     * refresh token goes in the retry header next to the session token.
     */
    override fun reconnectSession(refreshToken: String, sessionToken: String) {
        val wsFactory = WebSocketFactory()

        if (android.os.Build.VERSION.SDK_INT <= 23) {
            wsFactory.setServerName(Uri.parse(JniHelper.pharmacistChatWebSocketUrl("prod")).host)
            wsFactory.sslSocketFactory = SSLCertificateSocketFactory(TIMEOUT)
        }

        ws = wsFactory.createSocket(JniHelper.pharmacistChatWebSocketUrl("prod") + "/retry_session", TIMEOUT)
            .addHeader(JniHelper.pharmacistChatWebSocketRetryHeader(), refreshToken)
            .addHeader(JniHelper.pharmacistChatWebSocketTokenHeader(), sessionToken)
            .also{ it.addListener(webSocketListener)}
    }

    /**
     * Blocks the calling thread until the handshake ends. The socket's connect runs on a one-off
     * executor; shutdown lets that executor finish its task and then stop, while future.get waits
     * for the result. Success resumes the continuation with true. An ExecutionException is wrapped
     * in a Throwable and resumed as an error. initProtocol or reconnectSession must run first so
     * that ws is set.
     */
    override fun connect(
        connectionListener: CancellableContinuation<Boolean>,
        webSocketEvents: WebSocketEvents
    ) {
        this.webSocketEvents = webSocketEvents

        val executorService = Executors.newSingleThreadExecutor()
        val future = ws?.connect(executorService)
        executorService.shutdown()

        try {
            future?.get()
            connectionListener.resume(true)
        } catch (e: ExecutionException) {
            connectionListener.resumeWithException(Throwable(e))
        }
    }

    /**
     * Stops the monitors' timers and cancels the outgoing monitor's output ports. The incoming
     * monitor is skipped if initGraph never ran.
     */
    override fun cleanup() {
        if (::incomingMessagesMonitor.isInitialized) incomingMessagesMonitor.cancelTimer()
        outgoingMessageMonitor.cancelTimer()
        outgoingMessageMonitor.cancelAllOutPorts()
    }

    override fun initiateSession() {
        outgoingSessionControl.initiateSession()
    }

    override fun endSession(senderId: Long, sessionId: String, reason: Int) {
        if (::incomingMessagesMonitor.isInitialized) incomingMessagesMonitor.cancelInputPort(0)
        outgoingSessionControl.endSession(senderId, sessionId, reason)
    }

    /**
     * Reached from MessagesSender; sends the serialized text as one text frame on the current
     * socket.
     */
    override fun onMessagesReadyToSend(messages: String) {
        ws?.sendText(messages)
    }

    /**
     * Both ping/pong callbacks send control frames through the library, and nothing is sent while
     * ws is null.
     */
    override fun onPingReadyToSend(ping: String) {
        ws?.sendPing()
    }

    override fun onPongReadyToSend(pong: String) {
        ws?.sendPong()
    }

    /**
     * A single listener is attached to every socket built by initProtocol and reconnectSession. It
     * bridges library events into the graph and to webSocketEvents. Each override logs and then
     * calls the adapter's own method.
     */
    private val webSocketListener = object : WebSocketAdapter() {
        override fun onSendingHandshake(
            websocket: WebSocket?,
            requestLine: String?,
            headers: MutableList<Array<String>>?
        ) {
            // Builds a log-only copy of the headers; the list passed on to super is not changed.
            var handshakeHeaders = ""
            headers?.forEach { header ->
                // Token header values are masked so they never reach the log
                val secret = header.firstOrNull().let {
                    it.equals(JniHelper.pharmacistChatWebSocketTokenHeader(), ignoreCase = true) ||
                        it.equals(JniHelper.pharmacistChatWebSocketRetryHeader(), ignoreCase = true)
                }
                // Each header is an array whose first item is the name. When the name matches the
                // token or retry header in any case, every later item is replaced. So [name,
                // value] becomes "name: ***", while an ordinary pair stays "name: value". An empty
                // array adds only the newline.
                header.forEachIndexed { index, s ->
                    handshakeHeaders += if (index > 0 && secret) "***" else s
                    if (index == 0) handshakeHeaders += ": "
                }
                handshakeHeaders += "\n"
            }
            Timber.d("onSendingHandshake:\nrequestLine = $requestLine\nheaders = \n$handshakeHeaders")
            super.onSendingHandshake(websocket, requestLine, headers)
        }

        override fun onTextMessage(websocket: WebSocket?, text: String?) {
            Timber.i("<<<< $text")
            // Null and empty text are dropped; any other text enters the graph through
            // incomingRawMessages.
            text?.apply {
                if (isNotEmpty()) incomingRawMessages.onMessages(this)
            }

            super.onTextMessage(websocket, text)
        }

        override fun onFrameSent(websocket: WebSocket?, frame: WebSocketFrame?) {
            Timber.i(">>>> $frame")
            super.onFrameSent(websocket, frame)
        }

        override fun onDisconnected(
            websocket: WebSocket?,
            serverCloseFrame: WebSocketFrame?,
            clientCloseFrame: WebSocketFrame?,
            closedByServer: Boolean
        ) {
            Timber.e("DISCONNECTED: websocket = $websocket\nclosedByServer = $closedByServer")
            Timber.e("DISCONNECTED: client = $clientCloseFrame\nserver = $serverCloseFrame")

            // Reports the close code and reason from whichever side closed. Either value may be
            // null when that side's frame is missing.
            if (closedByServer) {
                webSocketEvents?.onDisconnected(
                    closedByServer,
                    serverCloseFrame?.closeCode,
                    serverCloseFrame?.closeReason
                )
            } else {
                webSocketEvents?.onDisconnected(
                    closedByServer,
                    clientCloseFrame?.closeCode,
                    clientCloseFrame?.closeReason
                )
            }
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer)
        }

        // Library errors are logged and sent to crashLogger as a new Exception carrying the
        // cause's text. The connection itself is not touched here.
        override fun onError(websocket: WebSocket?, cause: WebSocketException?) {
            Timber.e("onError: websocket = $websocket\ncause = $cause")
            crashLogger.logException(java.lang.Exception("WebSocketOnError: cause = $cause"))
            super.onError(websocket, cause)
        }

        override fun onMessageError(
            websocket: WebSocket?,
            cause: WebSocketException?,
            frames: MutableList<WebSocketFrame>?
        ) {
            Timber.e("onMessageError: websocket = $websocket\ncause = $cause")
            crashLogger.logException(java.lang.Exception("onMessageError: cause = $cause\n frames = $frames"))
            super.onMessageError(websocket, cause, frames)
        }

        override fun onFrameError(
            websocket: WebSocket?,
            cause: WebSocketException?,
            frame: WebSocketFrame?
        ) {
            Timber.e("onFrameError: websocket = $websocket\ncause = $cause")
            crashLogger.logException(java.lang.Exception("onFrameError: cause = $cause\n frame = $frame"))
            super.onFrameError(websocket, cause, frame)
        }

        override fun onSendError(
            websocket: WebSocket?,
            cause: WebSocketException?,
            frame: WebSocketFrame?
        ) {
            Timber.e("onSendError: websocket = $websocket\ncause = $cause")
            crashLogger.logException(java.lang.Exception("onSendError: cause = $cause\nframe: $frame"))
            super.onSendError(websocket, cause, frame)
        }

        override fun onTextMessageError(
            websocket: WebSocket?,
            cause: WebSocketException?,
            data: ByteArray?
        ) {
            Timber.e("onTextMessageError: websocket = $websocket\ncause = $cause")
            crashLogger.logException(java.lang.Exception("onTextMessageError: cause = $cause\n ByteArrayData = $data"))
            super.onTextMessageError(websocket, cause, data)
        }

        // Ping and pong frames reach the graph as events through incomingRawMessages, alongside
        // text messages.
        override fun onPingFrame(websocket: WebSocket?, frame: WebSocketFrame?) {
            Timber.i("<<<< $frame")
            incomingRawMessages.onPing()
            super.onPingFrame(websocket, frame)
        }

        override fun onPongFrame(websocket: WebSocket?, frame: WebSocketFrame?) {
            Timber.i("<<<< $frame")
            incomingRawMessages.onPong()
            super.onPongFrame(websocket, frame)
        }

        override fun onThreadStopping(
            websocket: WebSocket?,
            threadType: ThreadType?,
            thread: Thread?
        ) {
            Timber.d("onThreadStopping")
            super.onThreadStopping(websocket, threadType, thread)
        }

        override fun onStateChanged(websocket: WebSocket?, newState: WebSocketState?) {
            Timber.d("onStateChanged: >> $newState")
            super.onStateChanged(websocket, newState)
        }
    }

    /**
     * Implemented by the caller of connect. onDisconnected receives the close code and reason
     * picked by the listener.
     */
    interface WebSocketEvents {
        fun onDisconnected(closedByServer: Boolean, closeCode: Int?, reason: String?)
    }
}
