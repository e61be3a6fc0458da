/*
 * Runs one websocket chat session with a pharmacist and publishes its progress as ChatState values
 * on the state LiveData. init(sessionToken) connects, builds the protocol graph with the session
 * control handlers, starts the initiate timer and requests a session. The handler callbacks then
 * move a small state machine and post Initiated, Queue, Ready, Ended or Error states. Text typed
 * by the user goes through userInputMessage into pipes started at construction: one feeds the UI
 * updater and monitor, the other feeds chatValve, which createSessionGraph later links to the
 * socket. A connection timeout disconnects with TIMEOUT_CODE, and doOnDisconnected answers that
 * close code with a retry that uses the session and refresh tokens stored at initiation.
 */
package com.cyvezo.services.freechat.chat

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyvezo.base.App
import com.cyvezo.services.freechat.chat.component.ChatValve
import com.cyvezo.services.freechat.chat.component.IncomingMessagesMonitor
import com.cyvezo.services.freechat.chat.component.sink.EndMessageHandler
import com.cyvezo.services.freechat.chat.component.sink.ErrorMessageHandler
import com.cyvezo.services.freechat.chat.component.sink.InitiatedHandler
import com.cyvezo.services.freechat.chat.component.sink.PharmacistJoinedHandler
import com.cyvezo.services.freechat.chat.component.sink.QueueMessageHandler
import com.cyvezo.services.freechat.chat.component.sink.ReconnectionHandler
import com.cyvezo.services.freechat.chat.component.source.UserInputMessage
import com.cyvezo.services.freechat.chat.component.ui.UIDataMonitor
import com.cyvezo.services.freechat.chat.component.ui.UIDataUpdater
import com.cyvezo.services.freechat.chat.model.ChatPayload
import com.cyvezo.services.freechat.chat.model.ChatPayloadType
import com.cyvezo.services.freechat.chat.model.ChatSessionPayload
import com.cyvezo.services.freechat.chat.model.ConnectionData
import com.cyvezo.services.freechat.chat.model.Message
import com.cyvezo.services.freechat.chat.model.PharmacistChatStateLog
import com.cyvezo.services.freechat.chat.model.SessionControlsGroup
import com.cyvezo.services.freechat.chat.model.UIDataHolder
import com.cyvezo.services.freechat.chat.model.WebSocketConnectionException
import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData
import com.cyvezo.services.freechat.chat.model.phamacist.state.ChatSessionState
import com.cyvezo.services.freechat.chat.model.phamacist.state.ChatSideEffect
import com.cyvezo.services.freechat.chat.model.phamacist.state.ChatState
import com.cyvezo.services.freechat.chat.model.phamacist.state.ChatStateData
import com.cyvezo.services.freechat.chat.model.phamacist.state.ChatStateEvent
import com.cyvezo.services.freechat.chat.ws.WebSocketConnector
import com.cyvezo.services.freechat.chat.ws.WebSocketHandler
import com.cyvezo.services.freechat.chat.ws.WebSocketProtocol
import com.cyvezo.services.rest.dto.cart.CartItem
import com.fasterxml.uuid.Generators
import com.tinder.StateMachine
import timber.log.Timber
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.asCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

class FreeChatManager(private val cartItems: ArrayList<CartItem>?) : FreeChat, ErrorMessageHandler.ErrorMessageEvent,
    IncomingMessagesMonitor.ConnectionEvent, InitiatedHandler.InitiatedListener,
    PharmacistJoinedHandler.PharmacistListener, EndMessageHandler.EndSessionListener,
    ReconnectionHandler.ReconnectionListener, QueueMessageHandler.QueueListener,
    CoroutineScope {

    /**
     * Set in onSessionInitiatedSuccess and passed to endSession by disconnect; it stays 0 until
     * the session is initiated.
     */
    private var senderId: Long = 0
    /**
     * Each posted state is delivered: a plain postValue keeps only the last of the states posted before the main
     * thread runs, and Initiated and YouAreInQueue arrive together.
     */
    val state: MutableLiveData<ChatState> = object : MutableLiveData<ChatState>() {
        override fun postValue(value: ChatState?) {
            // A value read through state.value only reflects states the main thread has already
            // run, so the Ended checks in disconnect and onEndSession do not see an Ended that is
            // still queued.
            Handler(Looper.getMainLooper()).post { setValue(value) }
        }
    }

    private val crashLogger = App.getInstance().provideCrashLogger()
    /**
     * The handler receives this manager, which implements the connection and error event
     * interfaces it may call back.
     */
    private val webSocketProtocol: WebSocketProtocol =
        WebSocketHandler(crashLogger, this)
    private val webSocketConnector = WebSocketConnector(webSocketProtocol)
    private val userInputMessage = UserInputMessage()
    /**
     * These are replaced by the session id and retry token in onSessionInitiatedSuccess; the token
     * passed to init() is used only for the first connection and is never stored here.
     */
    private var sessionToken: String = ""
    private var refreshToken: String = ""
    /**
     * coroutineContext is a getter, so the holder receives a fresh Job on Dispatchers.IO rather
     * than one shared with this manager.
     */
    private val uiDataHolder = UIDataHolder(crashLogger, coroutineContext)
    private val uiDataUpdater = UIDataUpdater()
    private val uiDataMonitor = UIDataMonitor(uiDataHolder, cartItems)
    /**
     * Every handler reports back to this manager. The initiated timer starts when the first
     * connection succeeds, the pharmacist timer starts at initiation, and the reconnection timer
     * starts in onConnectionTimeOut.
     */
    private val sessionControlsGroup = SessionControlsGroup(
        InitiatedHandler(this),
        PharmacistJoinedHandler(this),
        EndMessageHandler(this),
        ReconnectionHandler(this),
        QueueMessageHandler(this)
    )
    private val chatValve = ChatValve()
    /**
     * One thread for the three pipes started in init, so their work never runs in parallel. The
     * thread ends after 10 s idle, so a finished chat's manager leaves no thread behind.
     */
    private val singleThread = ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
        .apply { allowCoreThreadTimeOut(true) }.asCoroutineDispatcher()
    /**
     * Ended and Error have no outgoing transitions. An event that a state does not list gives an
     * invalid transition and leaves the state unchanged; for example, PromptError while Ended
     * keeps Ended. Initiated, Queue and Ready are posted to the LiveData but are not states of
     * this machine.
     */
    private val stateMachine = StateMachine.create<ChatSessionState, ChatStateEvent, ChatSideEffect> {
        initialState(ChatSessionState.Preparing)

        state<ChatSessionState.Preparing> {
            on<ChatStateEvent.Connecting> { transitionTo(ChatSessionState.Connected) }
            on<ChatStateEvent.PromptError> { transitionTo(ChatSessionState.Error) }
        }
        state<ChatSessionState.Connected> {
            on<ChatStateEvent.Disconnecting> { transitionTo(ChatSessionState.Disconnected) }
            on<ChatStateEvent.PromptError> { transitionTo(ChatSessionState.Error) }
            on<ChatStateEvent.EndingSession> { transitionTo(ChatSessionState.Ended) }
        }
        state<ChatSessionState.Disconnected> {
            on<ChatStateEvent.Connecting> { transitionTo(ChatSessionState.Connected) }
            on<ChatStateEvent.PromptError> { transitionTo(ChatSessionState.Error) }
            on<ChatStateEvent.EndingSession> { transitionTo(ChatSessionState.Ended) }
        }
        state<ChatSessionState.Ended> {}
        state<ChatSessionState.Error> {}
        onTransition {
            // Invalid transitions are not logged, so repeated events such as a second
            // Disconnecting leave no trace.
            val validTransition = it as? StateMachine.Transition.Valid ?: return@onTransition
            Timber.d("STATE: ${validTransition.fromState} >>> ${validTransition.toState}")
        }
    }
    /**
     * Read in sendMessage so that the typing indicator is only enabled before a pharmacist joins.
     */
    private var isPharmacistJoined = AtomicBoolean(false)

    /**
     * Each read builds a new Job, so every launch on this scope gets its own parent, and the
     * launched coroutines share no Job that could cancel them together.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    init {
        crashLogger.setState(PharmacistChatStateLog.INIT.state)

        // All three pipes run on singleThread rather than the IO context, so their work is
        // serialised.
        launch(singleThread) {
            userInputMessage.pushTo(uiDataUpdater, 0, 0)
        }
        launch(singleThread) {
            uiDataUpdater.pushTo(uiDataMonitor)
        }
        launch(singleThread) {
            userInputMessage.pushTo(chatValve, 1)
        }
    }

    override fun init(sessionToken: String) {
        webSocketConnector.connectWebSocket(
            ConnectionData.InitiateWebSocket(
                sessionToken
            ), object : WebSocketConnector.ConnectionEvent {
                override fun onSuccess() {
                    crashLogger.setState(PharmacistChatStateLog.CONNECTED.state)

                    // The transition to Connected comes first, then the graph is built and the
                    // initiate timer is started, and only then is the session requested.
                    stateMachine.transition(ChatStateEvent.Connecting)
                    webSocketProtocol.initGraph(this@FreeChatManager, sessionControlsGroup)

                    // Set timer for initialing
                    sessionControlsGroup.initiatedHandler.startTimer()

                    webSocketProtocol.initiateSession()
                }

                // Reached from Preparing, so PromptError moves the machine to Error before the
                // Error state is posted with CLIENT_ERROR.
                override fun onError(exception: Throwable) {
                    Timber.e("All connection retry are failed.")
                    stateMachine.transition(ChatStateEvent.PromptError)
                    crashLogger.logException(
                        WebSocketConnectionException(
                            "Initial connection error",
                            exception
                        )
                    )

                    webSocketProtocol.cleanup()

                    state.postValue(
                        ChatState(
                            ChatSessionState.Error,
                            ChatStateData.ErrorData(CLIENT_ERROR, "Connection Error")
                        )
                    )
                }

                override fun onDisconnected(
                    closedByServer: Boolean,
                    closeCode: Int?,
                    reason: String?
                ) {
                    // doOnDisconnected sends Disconnecting again; from Disconnected that second
                    // event is invalid and changes nothing.
                    stateMachine.transition(ChatStateEvent.Disconnecting)
                    doOnDisconnected(closedByServer, closeCode, reason)
                }
            }
        )
    }

    /**
     * closeCode picks the handling. A null code does nothing after the transition, and 1000, the
     * WebSocket normal-closure code, is ignored. TIMEOUT_CODE retries unless the session has
     * Ended. Any other code is logged and cleaned up, and it posts Error unless the session has
     * Ended. In that last case the machine stays Disconnected; for example, code 1006 with a null
     * reason posts ErrorData(1006, "").
     */
    private fun doOnDisconnected(closedByServer: Boolean, closeCode: Int?, reason: String?) {
        stateMachine.transition(ChatStateEvent.Disconnecting)
        if (closeCode == null) return
        when (closeCode) {
            1000 -> {
                // Nothing to do. Ignore Normal Closure
            }
            TIMEOUT_CODE -> {
                when (stateMachine.state) {
                    ChatSessionState.Ended -> {
                        // Nothing to do
                    }
                    else -> {
                        // Session still alive, try to reconnect
                        retryConnection()
                    }
                }
            }
            else -> {
                crashLogger.logException(Exception("Disconnected session {$sessionToken} with [$closeCode]: $reason"))
                webSocketProtocol.cleanup()

                if (stateMachine.state != ChatSessionState.Ended) {
                    state.postValue(
                        ChatState(
                            ChatSessionState.Error,
                            ChatStateData.ErrorData(
                                closeCode,
                                reason ?: ""
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Reconnects with the stored session id and refresh token. No initiateSession is sent here;
     * the reconnection handler's success leads to onReconnectionSuccess.
     */
    private fun retryConnection() {
        webSocketConnector.connectWebSocket(
            ConnectionData.RetryWebSocket(sessionToken, refreshToken),
            object : WebSocketConnector.ConnectionEvent {
                override fun onSuccess() {
                    when (stateMachine.state) {
                        // The user may have called disconnect() while the retry was pending; in
                        // that case the new socket is closed at once.
                        ChatSessionState.Ended -> {
                            // Session already ended: don't retry, clean up
                            webSocketProtocol.disconnect()
                            webSocketProtocol.cleanup()
                        }
                        else -> {
                            stateMachine.transition(ChatStateEvent.Connecting)
                            crashLogger.setState(PharmacistChatStateLog.RETRY_CONNECTED.state)
                        }
                    }
                }

                override fun onError(exception: Throwable) {
                    // From Disconnected this moves the machine to Error, so later TIMEOUT_CODE
                    // handling in onConnectionTimeOut only cleans up.
                    stateMachine.transition(ChatStateEvent.PromptError)
                    exception.printStackTrace()
                    crashLogger.logException(
                        WebSocketConnectionException(
                            "Retry connection error",
                            exception
                        )
                    )

                    webSocketProtocol.cleanup()

                    state.postValue(
                        ChatState(
                            ChatSessionState.Error,
                            ChatStateData.ErrorData(CLIENT_ERROR, "Connection Error")
                        )
                    )
                }

                override fun onDisconnected(
                    closedByServer: Boolean,
                    closeCode: Int?,
                    reason: String?
                ) {
                    stateMachine.transition(ChatStateEvent.Disconnecting)
                    doOnDisconnected(closedByServer, closeCode, reason)
                }
            }
        )
    }

    /**
     * The message is pushed into the input pipes, which fan it out to the UI and to chatValve.
     * Until a pharmacist joins, every send calls enableTyping(true) again.
     */
    override fun sendMessage(message: String) {
        val chat = buildBlankChatMessage(message)
        userInputMessage.sendMessage(chat)

        if (!isPharmacistJoined.get()) uiDataHolder.enableTyping(true)
    }

    /**
     * This method and the four below forward directly to uiDataHolder, which backs the LiveData
     * returned by observeText.
     */
    override fun addWaitingMessage(message: String) {
        uiDataHolder.addEvent(message)
    }

    override fun removeWaitingMessage(message: String) {
        uiDataHolder.removeEvent(message)
    }

    override fun addCommonMessage(message: String) {
        uiDataHolder.addCommonMessage(message)
    }

    override fun disableRemoveFromCartButton(messageId: String) {
        uiDataHolder.disableRemoveFromCartButton(messageId)
    }

    /**
     * A time-based UUID gives each outgoing message its own id; the 0 and the empty strings are
     * left as built here.
     */
    private fun buildBlankChatMessage(message: String): Message.Chat {
        val payload = ChatPayload.TextPayload(ChatPayloadType.TEXT.value, message)
        return Message.Chat(
            Generators.timeBasedGenerator().generate().toString(), 0, payload,
            "", ""
        )
    }

    override fun observeText(): LiveData<ArrayList<PharmacistChatData>> {
        return uiDataHolder.messages
    }

    override fun observeState(): LiveData<ChatState> {
        return state
    }

    /**
     * EndingSession is valid only from Connected or Disconnected; from Preparing the machine stays
     * Preparing. The client side posts its own Ended state with code 1 and "CANCEL" unless an
     * Ended state has already been delivered, and then drops the singleton.
     */
    override fun disconnect() {
        stateMachine.transition(ChatStateEvent.EndingSession)
        webSocketConnector.endSession(senderId, sessionToken, 1)

        //In case of Cancel, disconnect session from client side
        if (state.value?.state != ChatSessionState.Ended) {
            state.postValue(
                ChatState(
                    ChatSessionState.Ended,
                    ChatStateData.EndSessionData(1, "CANCEL")
                )
            )
        }
        clearInstance()
    }

    /**
     * Only the companion reference is cleared; this object and its timers and pipes continue to
     * exist, and the next getInstance builds a new manager.
     */
    override fun clearInstance() {
        INSTANCE = null
    }

    /**
     * The ids are kept for retryConnection and disconnect. createSessionGraph wires chatValve
     * (outgoing) and uiDataUpdater into the session, and then the Initiated state is posted and
     * the pharmacist timer started.
     */
    override fun onSessionInitiatedSuccess(sessionId: String, senderId: Long, retryToken: String) {
        Timber.d("onSessionInitiated")
        crashLogger.setState(PharmacistChatStateLog.SESSION_INITIATED.state)
        crashLogger.logSessionId(sessionId)

        sessionToken = sessionId
        refreshToken = retryToken
        this.senderId = senderId

        webSocketProtocol.createSessionGraph(sessionId, senderId, chatValve, uiDataUpdater)

        state.postValue(ChatState(ChatSessionState.Initiated))

        sessionControlsGroup.pharmacistJoinedHandler.startTimer()
    }

    override fun onSessionInitiatedTimeOut() {
        // From Connected this gives Error. Cleanup runs before disconnect here, which is the
        // reverse of onEndSession.
        stateMachine.transition(ChatStateEvent.PromptError)
        webSocketProtocol.cleanup()
        webSocketProtocol.disconnect()
        state.postValue(
            ChatState(
                ChatSessionState.Error,
                ChatStateData.ErrorData(
                    CLIENT_ERROR,
                    "Initiate session timeout."
                )
            )
        )
    }

    /**
     * Ready is posted with the pharmacist payload and the flag is set, so sendMessage stops
     * enabling typing. The typing indicator is switched off, then removed 1200 ms later on an IO
     * coroutine.
     */
    override fun onPharmacistJoined(pharmacist: ChatSessionPayload.JoinedPayload) {
        Timber.d("onPharmacistJoined")
        crashLogger.setState(PharmacistChatStateLog.PHARMACIST_JOINED.state)

        state.postValue(
            ChatState(
                ChatSessionState.Ready,
                ChatStateData.PharmacistData(pharmacist)
            )
        )
        isPharmacistJoined.set(true)

        uiDataHolder.enableTyping(false)
        @Suppress("EXPERIMENTAL_API_USAGE")
        launch {
            delay(1200)
            uiDataHolder.removeTyping()
        }
    }

    override fun onPharmacistNotJoin() {
        // Only logs; no state is posted and the machine does not move.
        Timber.e("onPharmacistNotJoin")
    }

    override fun onEndSession(endPayload: ChatSessionPayload.EndPayload) {
        Timber.d("onEndSession")
        crashLogger.setState(PharmacistChatStateLog.ENDED.state)
        // Ended is reached from Connected or Disconnected. The guard below keeps the server's
        // reason from following a client-side CANCEL that was already delivered.
        stateMachine.transition(ChatStateEvent.EndingSession)
        webSocketProtocol.disconnect()
        webSocketProtocol.cleanup()

        if (state.value?.state != ChatSessionState.Ended) {
            state.postValue(
                ChatState(
                    ChatSessionState.Ended,
                    ChatStateData.EndSessionData(
                        endPayload.reasonCode,
                        endPayload.message
                    )
                )
            )
        }
    }

    override fun onReconnectionSuccess(sessionId: String) {
        // Completes the retry started in doOnDisconnected; the protocol resumes on the reconnected
        // socket.
        webSocketProtocol.onReconnected()
    }

    override fun onReconnectionTimeOut() {
        crashLogger.setState(PharmacistChatStateLog.ERROR.state)
        // After PromptError the state is Error unless it was already Ended, which ignores the
        // event. For example, a timeout arriving after the user cancelled posts nothing.
        stateMachine.transition(ChatStateEvent.PromptError)
        crashLogger.logException(Exception("Error Reconnection: ReconnectionTimeOutException"))

        webSocketProtocol.cleanup()
        webSocketProtocol.disconnect()

        if (stateMachine.state != ChatSessionState.Ended) {
            state.postValue(
                ChatState(
                    ChatSessionState.Error,
                    ChatStateData.ErrorData(CLIENT_ERROR, "Reconnection timeout")
                )
            )
        }
    }

    override fun onErrorMessage(errorMessage: String) {
        Timber.e("onErrorMessage: $errorMessage")
        crashLogger.setState(PharmacistChatStateLog.ERROR.state)
        // The same order as onReconnectionTimeOut: log, move to Error, clean up and disconnect,
        // then post Error with the server text unless the session has Ended.
        stateMachine.transition(ChatStateEvent.PromptError)
        crashLogger.logException(Exception("Error chat: $errorMessage"))

        webSocketProtocol.cleanup()
        webSocketProtocol.disconnect()

        if (stateMachine.state != ChatSessionState.Ended) {
            state.postValue(
                ChatState(
                    ChatSessionState.Error,
                    ChatStateData.ErrorData(CLIENT_ERROR, errorMessage)
                )
            )
        }
    }

    /**
     * number is the queue position from the handler; the machine is not changed, and this state
     * often follows Initiated closely.
     */
    override fun onQueuing(number: Int) {
        state.postValue(
            ChatState(
                ChatSessionState.Queue,
                ChatStateData.QueueData(number)
            )
        )
    }

    /**
     * While the session is live, the socket is closed with TIMEOUT_CODE so that doOnDisconnected
     * starts retryConnection, and the reconnection timer bounds how long that may take. Once Ended
     * or Error, the protocol is only cleaned up.
     */
    override fun onConnectionTimeOut() {
        if (stateMachine.state != ChatSessionState.Ended && stateMachine.state != ChatSessionState.Error) {
            webSocketProtocol.disconnect(TIMEOUT_CODE)
            sessionControlsGroup.reconnectionHandler.startTimer()
            Timber.e("Connection TimeOut")
        } else {
            webSocketProtocol.cleanup()
        }
    }

    /**
     * CLIENT_ERROR marks errors raised on this side rather than by a server close code.
     * TIMEOUT_CODE is the close code this class both sends and recognises.
     */
    companion object {
        var INSTANCE: FreeChat? = null
        const val CLIENT_ERROR = 0
        const val TIMEOUT_CODE = 9999

        /**
         * Lazily builds the shared manager with no cart items; it is reset to null by
         * clearInstance.
         */
        fun getInstance(): FreeChat {
            if (INSTANCE == null) INSTANCE = FreeChatManager(null)
            return INSTANCE as FreeChat
        }

        /**
         * Returns the current manager or null, and never creates one.
         */
        fun getExistedInstance(): FreeChat? {
            return INSTANCE
        }
    }
}
