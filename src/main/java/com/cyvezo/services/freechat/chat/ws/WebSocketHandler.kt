/*
 * Connects one WebSocket to a set of message-processing components and passes socket events
 * between the two. initGraph and createSessionGraph build the component graph by launching
 * coroutines on one single-thread dispatcher, each running one pushTo call that links a source
 * component to a target. initProtocol or reconnectSession must create the socket and attach the
 * listener before connect runs the handshake and resumes the caller's continuation. Incoming text,
 * ping and pong frames enter the graph through incomingRawMessages. Outgoing text, pings and pongs
 * leave through the sender callbacks, which write to whichever socket is current.
 */
package com.cyvezo.services.freechat.chat.ws

import android.net.SSLCertificateSocketFactory
import android.net.Uri
import android.os.Build
import com.cyvezo.jni.JniHelper
import com.cyvezo.services.freechat.chat.component.ARQ
import com.cyvezo.services.freechat.chat.component.ChatValve
import com.cyvezo.services.freechat.chat.component.Deduplicator
import com.cyvezo.services.freechat.chat.component.IncomingMessagesMonitor
import com.cyvezo.services.freechat.chat.component.MessageBuilder
import com.cyvezo.services.freechat.chat.component.MessageDispatcher
import com.cyvezo.services.freechat.chat.component.MessagesDeserializer
import com.cyvezo.services.freechat.chat.component.MessagesSerializer
import com.cyvezo.services.freechat.chat.component.OutgoingMessageMonitor
import com.cyvezo.services.freechat.chat.component.sink.ErrorMessageHandler
import com.cyvezo.services.freechat.chat.component.sink.MessagesSender
import com.cyvezo.services.freechat.chat.component.sink.PingPongSender
import com.cyvezo.services.freechat.chat.component.sink.SessionControlDispatcher
import com.cyvezo.services.freechat.chat.component.source.IncomingRawMessages
import com.cyvezo.services.freechat.chat.component.source.OutgoingSessionControl
import com.cyvezo.services.freechat.chat.component.ui.UIDataUpdater
import com.cyvezo.services.freechat.chat.model.SessionControlsGroup
import com.cyvezo.services.log.CrashLogger
import com.cyvezo.util.ext.ValueStorage
import com.neovisionaries.ws.client.ThreadType
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.neovisionaries.ws.client.WebSocketState
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import kotlin.UninitializedPropertyAccessException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements the MessagesSender and PingPongSender callbacks so that senders built in initGraph
 * write through this instance's socket.
 */
class WebSocketHandler(private val crashLogger: CrashLogger, private val connectionEvent: IncomingMessagesMonitor.ConnectionEvent) : WebSocketProtocol, CoroutineScope, MessagesSender.MessagesSenderCallback, PingPongSender.PingSenderCallback {

    companion object {
        /**
         * Milliseconds, used both as the socket connect timeout and as the TLS handshake timeout
         * on older devices.
         */
        private const val TIMEOUT = 3000
    }

    /**
     * Set by connect and read by the listener's onDisconnected; while it is null, disconnect
     * notifications go nowhere.
     */
    private var webSocketEvents: WebSocketEvents? = null
    /**
     * Replaced by every initProtocol or reconnectSession call; while it is null, disconnect and
     * all sends do nothing.
     */
    private var ws: WebSocket? = null
    /**
     * Entry point for incoming frames, fed from the library's listener threads rather than from
     * singleThread.
     */
    private val incomingRawMessages = IncomingRawMessages()
    private val outgoingSessionControl = OutgoingSessionControl()

    val messageDispatcher = MessageDispatcher()
    val messagesSerializer = MessagesSerializer()

    /**
     * Public and shared: createSessionGraph links to it again, and onTimeout and onReconnected
     * toggle its ready flag.
     */
    val arq = ARQ(crashLogger)
    private val incomingMessagesMonitor = IncomingMessagesMonitor(connectionEvent)
    private val outgoingMessageMonitor = OutgoingMessageMonitor()

    /**
     * One worker thread, so the graph coroutines launched below run one at a time.
     */
    private val singleThread = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    /**
     * A new Job is built on every access, so the launched coroutines have no common parent to
     * cancel; the dispatcher passed to each launch replaces Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    /**
     * Incoming path: raw frames, then the monitor, deserializer and dispatcher, which fans out to
     * session control, arq and error handling; outgoing path: session control, serializer,
     * outgoing monitor, then the text and ping/pong senders.
     */
    override fun initGraph(errorMessageEvent: ErrorMessageHandler.ErrorMessageEvent, sessionControlsGroup: SessionControlsGroup) {

        val sessionControlDispatcher = SessionControlDispatcher()
        val errorMessageHandler = ErrorMessageHandler(errorMessageEvent)
        val messagesDeserializer = MessagesDeserializer()
        val messageSender = MessagesSender(this)
        val pingPongSender = PingPongSender(this)

        launch(singleThread) { incomingRawMessages.pushTo(incomingMessagesMonitor) }

        launch(singleThread) { incomingMessagesMonitor.pushTo(messagesDeserializer, 0) }
        // The incoming monitor also feeds the outgoing monitor, so incoming traffic reaches the
        // component that drives the senders.
        launch(singleThread) { incomingMessagesMonitor.pushTo(outgoingMessageMonitor, 1, 1) }
        launch(singleThread) { messagesDeserializer.pushTo(messageDispatcher) }
        launch(singleThread) { messageDispatcher.pushTo(sessionControlDispatcher, 0) }
        launch(singleThread) { messageDispatcher.pushTo(arq, 2, 1) }
        launch(singleThread) { messageDispatcher.pushTo(errorMessageHandler, 3) }

        // Each session control type goes to its own handler in the caller's group, selected by
        // port 0 to 4.
        launch(singleThread) { sessionControlDispatcher.pushTo(sessionControlsGroup.initiatedHandler, 0) }
        launch(singleThread) { sessionControlDispatcher.pushTo(sessionControlsGroup.pharmacistJoinedHandler, 1) }
        launch(singleThread) { sessionControlDispatcher.pushTo(sessionControlsGroup.endMessageHandler, 2) }
        launch(singleThread) { sessionControlDispatcher.pushTo(sessionControlsGroup.reconnectionHandler, 3) }
        launch(singleThread) { sessionControlDispatcher.pushTo(sessionControlsGroup.queueMessageHandler, 4) }

        // Initiate and end requests are serialized and queued like chat messages before reaching
        // the senders.
        launch(singleThread) { outgoingSessionControl.pushTo(messagesSerializer, 0, 0) }
        launch(singleThread) { messagesSerializer.pushTo(outgoingMessageMonitor, 0, 0) }

        launch(singleThread) { outgoingMessageMonitor.pushTo(messageSender, 1) }
        launch(singleThread) { outgoingMessageMonitor.pushTo(pingPongSender, 0) }
    }

    /**
     * Each call adds another set of links to the shared dispatcher, serializer and arq; the
     * per-session deduplicator and builder are reachable only through these coroutines.
     */
    override fun createSessionGraph(sessionId: String, senderId: Long, chatValve: ChatValve, uiDataUpdater: UIDataUpdater) {
        val deduplicator = Deduplicator(senderId, crashLogger)
        val messageBuilder = MessageBuilder(sessionId, senderId)

        launch(singleThread) { messageDispatcher.pushTo(deduplicator, 1) }
        // Deduplicated output goes both back to the serializer and to the UI updater.
        launch(singleThread) { deduplicator.pushTo(messagesSerializer, 0, 1) }
        launch(singleThread) { deduplicator.pushTo(uiDataUpdater, 1, 1) }

        // User input flows valve, builder, arq, serializer, so arq sits between composing a
        // message and sending it.
        launch(singleThread) { chatValve.pushTo(messageBuilder) }
        launch(singleThread) { messageBuilder.pushTo(arq, 0, 0) }
        launch(singleThread) { arq.pushTo(messagesSerializer, 0, 2) }
    }

    override fun initProtocol() {
        // Throws if the stored token is null or not a String.
        val token = ValueStorage.Token.get() as String
        val webSocketFactory = WebSocketFactory()
        // On API 23 and below the SNI host name is set explicitly and TLS sockets come from an
        // SSLCertificateSocketFactory with the handshake timeout.
        if (Build.VERSION.SDK_INT <= 23) {
            webSocketFactory.setServerName(Uri.parse(JniHelper.freeChatWebSocketUrl("prod")).host)
            webSocketFactory.sslSocketFactory = SSLCertificateSocketFactory(TIMEOUT)
        }

        // The stored token is sent with a "Token " prefix in the header value.
        ws = webSocketFactory.createSocket(JniHelper.freeChatWebSocketUrl("prod"), TIMEOUT).addHeader(JniHelper.freeChatWebSocketTokenHeader(), "Token $token")
        // The listener must be attached here, before connect, or frames and disconnects would not
        // reach the graph.
        ws?.addListener(webSocketListener)
    }

    /**
     * Implemented by the caller of connect, which receives the close code and reason from the side
     * that closed.
     */
    interface WebSocketEvents {
        fun onDisconnected(closedByServer: Boolean, closeCode: Int?, reason: String?)
    }

    override fun disconnect(code: Int) {
        ws?.disconnect(code)
    }

    /**
     * Marks arq not ready; onReconnected marks it ready again.
     */
    override fun onTimeout() {
        arq.setReady(false)
    }

    override fun onReconnected() {
        arq.setReady(true)
    }

    /**
     * Builds a new socket to the retry_session path of a different endpoint, sending refreshToken
     * in the retry header plus the usual token header; the previous socket is not disconnected
     * here.
     */
    override fun reconnectSession(refreshToken: String) {

        val token = ValueStorage.Token.get() as String
        val webSocketFactory = WebSocketFactory()
        // Same older-device TLS setup as initProtocol, but with the host taken from the retry
        // endpoint.
        if (Build.VERSION.SDK_INT <= 23) {
            webSocketFactory.setServerName(Uri.parse(JniHelper.pharmacistChatWebSocketUrl("prod")).host)
            webSocketFactory.sslSocketFactory = SSLCertificateSocketFactory(TIMEOUT)
        }
        ws = webSocketFactory.createSocket("${JniHelper.pharmacistChatWebSocketUrl("prod")}/retry_session", TIMEOUT).addHeader(JniHelper.pharmacistChatWebSocketRetryHeader(), refreshToken).addHeader(JniHelper.freeChatWebSocketTokenHeader(), "Token $token")
        ws?.addListener(webSocketListener)
    }

    /**
     * Blocks the calling thread until the handshake finishes, then resumes the continuation with
     * true or with the wrapped failure.
     */
    override fun connect(connectionListener: CancellableContinuation<Boolean>, webSocketEvents: WebSocketEvents) {
        this.webSocketEvents = webSocketEvents
        val connectExecutor = Executors.newSingleThreadExecutor()
        // The library runs the connect on this executor and returns a Future.
        val connectResponse = ws?.connect(connectExecutor)
        // shutdown only refuses new tasks; the connect already submitted keeps running and the
        // thread ends afterwards.
        connectExecutor.shutdown()
        try {
            connectResponse?.get()
            connectionListener.resume(true)
        } catch (e: ExecutionException) {
            e.printStackTrace()
            Timber.e("WebSocketEvent: Error:${e.message}")
            connectionListener.resumeWithException(Throwable(e))
        }
    }

    /**
     * The monitors' timers or ports may not be set yet, which raises
     * UninitializedPropertyAccessException; that case is printed and ignored.
     */
    override fun cleanup() {
        try {
            incomingMessagesMonitor.cancelTimer()
            outgoingMessageMonitor.cancelTimer()
            outgoingMessageMonitor.cancelAllOutPorts()
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
    }

    override fun initiateSession() {
        outgoingSessionControl.initiateSession()
    }

    /**
     * Input port 0 of the incoming monitor is cancelled before the end request is queued.
     */
    override fun endSession(senderId: Long, sessionId: String, reason: Int) {
        incomingMessagesMonitor.cancelInputPort(0)
        outgoingSessionControl.endSession(senderId, sessionId, reason)
    }

    /**
     * One serialized batch is sent as one text frame.
     */
    override fun onMessagesReadyToSend(messages: String) {
        ws?.sendText(messages)
    }

    override fun onPingReadyToSend(ping: String) {
        // Sends a ping frame without payload; the ping string is not included.
        ws?.sendPing()
    }

    override fun onPongReadyToSend(pong: String) {
        ws?.sendPong()
    }

    /**
     * The library calls these on its own threads; most only log and then call the base
     * implementation.
     */
    private val webSocketListener = object : WebSocketAdapter() {

        override fun onFrameSent(websocket: WebSocket?, frame: WebSocketFrame?) {
            Timber.i(">>>> $frame")
            super.onFrameSent(websocket, frame)
        }

        override fun onSendingHandshake(websocket: WebSocket?, requestLine: String?, headers: MutableList<Array<String>>?) {
            var headerLines = ""
            // Each header is an array whose first element is the name; every later element is
            // replaced, so ["Host", "x"] logs as "Host: ***".
            headers?.forEachIndexed { i, line ->
                line.forEachIndexed { j, component ->
                    // header values may carry auth tokens, so only names are logged
                    headerLines += if (j == 0) component else "***"
                    if (j == 0) {
                        headerLines += ":" + " "
                    }
                }
                headerLines += "\n"
            }
            Timber.d("onSendingHandshake:\nrequestLine = $requestLine\nheaders = \n$headerLines")
            super.onSendingHandshake(websocket, requestLine, headers)
        }

        override fun onTextMessage(websocket: WebSocket?, text: String?) {
            Timber.i("<<<< $text")
            // Null or empty text is not pushed into the graph, but the base handler still gets it.
            if (!text.isNullOrEmpty()) {
                incomingRawMessages.onMessages(text)
            }
            super.onTextMessage(websocket, text)
        }

        override fun onDisconnected(websocket: WebSocket?, serverCloseFrame: WebSocketFrame?, clientCloseFrame: WebSocketFrame?, closedByServer: Boolean) {
            Timber.e("DISCONNECTED: websocket = $websocket\nclosedByServer = $closedByServer")
            Timber.e("DISCONNECTED: client = $clientCloseFrame\nserver = $serverCloseFrame")
            // The close code and reason come from the frame of the side that closed, and are null
            // if that frame is missing.
            if (closedByServer) {
                webSocketEvents?.onDisconnected(closedByServer, serverCloseFrame?.closeCode, serverCloseFrame?.closeReason)
            } else {
                webSocketEvents?.onDisconnected(closedByServer, clientCloseFrame?.closeCode, clientCloseFrame?.closeReason)
            }
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer)
        }

        override fun onError(websocket: WebSocket?, cause: WebSocketException?) {
            Timber.e("onError: websocket = $websocket\ncause = $cause")
            // Only the cause's text is carried into the logged exception, not the cause itself;
            // the four handlers below do the same.
            crashLogger.logException(Exception("WebSocketOnError: cause = $cause"))
            super.onError(websocket, cause)
        }

        override fun onMessageError(websocket: WebSocket?, cause: WebSocketException?, frames: MutableList<WebSocketFrame>?) {
            Timber.e("onMessageError: websocket = $websocket\ncause = $cause")
            crashLogger.logException(Exception("onMessageError: cause = $cause\n frames = $frames"))
            super.onMessageError(websocket, cause, frames)
        }

        override fun onFrameError(websocket: WebSocket?, cause: WebSocketException?, frame: WebSocketFrame?) {
            Timber.e("onFrameError: websocket = $websocket\ncause = $cause")
            crashLogger.logException(Exception("onFrameError: cause = $cause\n frame = $frame"))
            super.onFrameError(websocket, cause, frame)
        }

        override fun onSendError(websocket: WebSocket?, cause: WebSocketException?, frame: WebSocketFrame?) {
            Timber.e("onSendError: websocket = $websocket\ncause = $cause")
            crashLogger.logException(Exception("onSendError: cause = $cause\nframe: $frame"))
            super.onSendError(websocket, cause, frame)
        }

        override fun onTextMessageError(websocket: WebSocket?, cause: WebSocketException?, data: ByteArray?) {
            Timber.e("onTextMessageError: websocket = $websocket\ncause = $cause")
            crashLogger.logException(Exception("onTextMessageError: cause = $cause\n ByteArrayData = $data"))
            super.onTextMessageError(websocket, cause, data)
        }

        override fun onPingFrame(websocket: WebSocket?, frame: WebSocketFrame?) {
            Timber.i("<<<< $frame")
            // Ping and pong frames only signal the graph; their payload is not passed on.
            incomingRawMessages.onPing()
            super.onPingFrame(websocket, frame)
        }

        override fun onPongFrame(websocket: WebSocket?, frame: WebSocketFrame?) {
            Timber.i("<<<< $frame")
            incomingRawMessages.onPong()
            super.onPongFrame(websocket, frame)
        }

        // Logging only, to trace reader and writer thread shutdown.
        override fun onThreadStopping(websocket: WebSocket?, threadType: ThreadType?, thread: Thread?) {
            Timber.d("onThreadStopping")
            super.onThreadStopping(websocket, threadType, thread)
        }

        // Logging only; state changes are not passed to the graph.
        override fun onStateChanged(websocket: WebSocket?, newState: WebSocketState?) {
            Timber.d("onStateChanged: >> $newState")
            super.onStateChanged(websocket, newState)
        }
    }
}
