/*
 * Runs one pharmacist chat session over a WebSocket and publishes its progress to the UI as
 * LiveData. The flow starts when init(sessionToken) connects. Its success callback builds the
 * protocol graph, starts the initiation timer and asks the server to open a session. The handler
 * callbacks below then move the session forward: initiated, pharmacist joined, ended, timed out or
 * failed. A Tinder StateMachine tracks the connection lifecycle, and its current state decides
 * which callbacks still post errors or retry. The session id, retry token and sender id stay at
 * their defaults until onSessionInitiatedSuccess stores them, and retryConnection and disconnect
 * send whatever those fields hold when called.
 */
package com.cyvezo.pharmacistchat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyvezo.base.App
import com.cyvezo.pharmacistchat.component.ChatValve
import com.cyvezo.pharmacistchat.component.IncomingMessagesMonitor
import com.cyvezo.pharmacistchat.component.sink.EndMessageHandler
import com.cyvezo.pharmacistchat.component.sink.ErrorMessageHandler
import com.cyvezo.pharmacistchat.component.sink.InitiatedHandler
import com.cyvezo.pharmacistchat.component.sink.PharmacistJoinedHandler
import com.cyvezo.pharmacistchat.component.sink.ReconnectionHandler
import com.cyvezo.pharmacistchat.component.source.UserInputMessage
import com.cyvezo.pharmacistchat.component.ui.UIDataMonitor
import com.cyvezo.pharmacistchat.component.ui.UIDataUpdater
import com.cyvezo.pharmacistchat.model.ChatPayload
import com.cyvezo.pharmacistchat.model.ChatPayloadType
import com.cyvezo.pharmacistchat.model.ChatSessionPayload
import com.cyvezo.pharmacistchat.model.ConnectionData
import com.cyvezo.pharmacistchat.model.Message
import com.cyvezo.pharmacistchat.model.PharmacistChatStateLog
import com.cyvezo.pharmacistchat.model.SessionControlsGroup
import com.cyvezo.pharmacistchat.model.UIDataHolder
import com.cyvezo.pharmacistchat.model.WebSocketConnectionException
import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData
import com.cyvezo.pharmacistchat.model.phamacist.state.ChatSessionState
import com.cyvezo.pharmacistchat.model.phamacist.state.ChatSideEffect
import com.cyvezo.pharmacistchat.model.phamacist.state.ChatState
import com.cyvezo.pharmacistchat.model.phamacist.state.ChatStateData
import com.cyvezo.pharmacistchat.model.phamacist.state.ChatStateEvent
import com.cyvezo.pharmacistchat.ws.WebSocketConnector
import com.cyvezo.pharmacistchat.ws.WebSocketHandler
import com.cyvezo.pharmacistchat.ws.WebSocketProtocol
import com.cyvezo.services.log.CrashLogger
import com.cyvezo.services.rest.dto.cart.CartItem
import com.fasterxml.uuid.Generators
import com.tinder.StateMachine

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Implements the listener interfaces itself, so every handler in sessionControlsGroup and the
 * protocol graph calls back into this one object.
 */
class ChatManager(private val cartItems: ArrayList<CartItem>) :
    PharmacistChat,
    ErrorMessageHandler.ErrorMessageEvent,
    IncomingMessagesMonitor.ConnectionEvent,
    InitiatedHandler.InitiatedListener,
    PharmacistJoinedHandler.PharmacistListener,
    EndMessageHandler.EndSessionListener,
    ReconnectionHandler.ReconnectionListener,
    CoroutineScope {

    /**
     * Written only with postValue, because the WebSocket and timer callbacks can run off the main
     * thread; observeState exposes it read-only.
     */
    val state: MutableLiveData<ChatState> = MutableLiveData()
    private val crashLogger: CrashLogger = App.getInstance().provideCrashLogger()
    private val webSocketProtocol: WebSocketProtocol = WebSocketHandler(crashLogger)
    private val webSocketConnector: WebSocketConnector =
        WebSocketConnector(webSocketProtocol)
    private val userInputMessage: UserInputMessage = UserInputMessage()
    private var senderId: Long = 0
    private var sessionToken: String = ""
    private var refreshToken: String = ""
    /**
     * Receives the coroutineContext getter's result, which is a fresh Job plus Dispatchers.IO
     * built at this moment.
     */
    private val uiDataHolder = UIDataHolder(crashLogger, coroutineContext)
    private val uiDataUpdater = UIDataUpdater()
    private val uiDataMonitor = UIDataMonitor(uiDataHolder, cartItems)

    //Session group
    private val sessionControlsGroup = SessionControlsGroup(
        InitiatedHandler(this),
        PharmacistJoinedHandler(this),
        EndMessageHandler(this),
        ReconnectionHandler(this)
    )
    /**
     * Fed with user input by the third launch in init, and handed to createSessionGraph once the
     * session exists.
     */
    private val chatValve: ChatValve =
        ChatValve()

    // State machine
    // Its one thread ends after 10 s idle, so a finished chat's manager leaves no thread behind.
    private val singleThread: ExecutorCoroutineDispatcher = ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
        .apply { allowCoreThreadTimeOut(true) }.asCoroutineDispatcher()
    /**
     * Events a state does not list produce an invalid transition and leave the state unchanged, so
     * Ended and Error, with no events at all, are terminal.
     */
    private val stateMachine: StateMachine<ChatSessionState, ChatStateEvent, ChatSideEffect> =
        StateMachine.create {

            // Preparing to init and connect to WebSocket server. 
            initialState(ChatSessionState.Preparing)

            // Only a successful first connection or a connection error can leave Preparing.
            // Disconnecting or EndingSession sent here is ignored.
            state<ChatSessionState.Preparing> {

                // Fired from init's onSuccess callback.
                on<ChatStateEvent.Connecting> { transitionTo(ChatSessionState.Connected) }
                on<ChatStateEvent.PromptError> { transitionTo(ChatSessionState.Error) }
            }

            // Init and connect to WebSocket server completed.  
            state<ChatSessionState.Connected> {

                // A disconnect is sent twice, first by the connector callback and then by
                // doOnDisconnected. The second one arrives in Disconnected, which has no
                // Disconnecting entry, so it is ignored.
                on<ChatStateEvent.Disconnecting> { transitionTo(ChatSessionState.Disconnected) }
                on<ChatStateEvent.PromptError> { transitionTo(ChatSessionState.Error) }
                on<ChatStateEvent.EndingSession> { transitionTo(ChatSessionState.Ended) }
            }

            // Disconnected from WebSocket server.  
            state<ChatSessionState.Disconnected> {

                // Reached from retryConnection's onSuccess, which returns a dropped session to
                // Connected.
                on<ChatStateEvent.Connecting> { transitionTo(ChatSessionState.Connected) }
                on<ChatStateEvent.PromptError> { transitionTo(ChatSessionState.Error) }
                on<ChatStateEvent.EndingSession> { transitionTo(ChatSessionState.Ended) }
            }

            // Chat session has ended. 
            state<ChatSessionState.Ended> { }
            
            // Chat session has error. 
            state<ChatSessionState.Error> { }

            // Logs valid transitions only, so ignored events such as the repeated Disconnecting
            // leave no trace.
            onTransition { transition: StateMachine.Transition<ChatSessionState, ChatStateEvent, ChatSideEffect> ->
                if (transition is StateMachine.Transition.Valid)
                    Timber.d("STATE: ${transition.fromState} >>> ${transition.toState}")
            }

        }

    companion object {
        /**
         * Passed to webSocketProtocol.disconnect on a connection timeout and matched in
         * doOnDisconnected, where it selects the retry branch instead of the error branch.
         */
        const val TIMEOUT_CODE = 9999
        /**
         * The error code put in ErrorData for failures detected on this side rather than reported
         * through a server close code.
         */
        const val CLIENT_ERROR = 0
    }

    /**
     * Atomic because onPharmacistJoined sets it from a handler callback while sendMessage reads it
     * from the caller's thread.
     */
    private var isPharmacistJoined = AtomicBoolean(false)

    /**
     * Each launch combines the scope's fresh Job and IO context with singleThread, which replaces
     * the IO dispatcher. These launches wire user input to the UI updater and the valve, and the
     * updater to the monitor.
     */
    init {
        crashLogger.setState(PharmacistChatStateLog.INIT.state)

        launch(singleThread) { userInputMessage.pushTo(uiDataUpdater, 0, 0) }

        launch(singleThread) { uiDataUpdater.pushTo(uiDataMonitor) }

        launch(singleThread) { userInputMessage.pushTo(chatValve, 1) }
    }

    // | -------------------------------------------------------------------------------------------------------
    // | Initiation of WebSocket connection and session initiation.
    // | -------------------------------------------------------------------------------------------------------

    override fun init(sessionToken: String) {
        webSocketConnector.connectWebSocket(
            ConnectionData.InitiateWebSocket(sessionToken),
            object : WebSocketConnector.ConnectionEvent {

                // The state machine moves to Connected before any handler can fire. The initiation
                // timer starts before initiateSession so it covers the whole wait for the server's
                // reply.
                override fun onSuccess() {
                    crashLogger.setState(PharmacistChatStateLog.CONNECTED.state)
                    stateMachine.transition(ChatStateEvent.Connecting)
                    webSocketProtocol.initGraph(this@ChatManager, this@ChatManager, sessionControlsGroup)
                    sessionControlsGroup.initiatedHandler.startTimer()
                    webSocketProtocol.initiateSession()
                }

                // Reached when the connector gives up. PromptError moves Preparing to Error, the
                // protocol is cleaned up and the UI receives ErrorData(CLIENT_ERROR, "Connection
                // Error").
                override fun onError(exception: Throwable) {
                    Timber.e("All connection retry are failed.")
                    stateMachine.transition(ChatStateEvent.PromptError)
                    crashLogger.logException(WebSocketConnectionException("Initial connection error", exception))
                    webSocketProtocol.cleanup()
                    state.postValue(ChatState(ChatSessionState.Error, ChatStateData.ErrorData(CLIENT_ERROR, "Connection Error")))
                }

                override fun onDisconnected(
                    closedByServer: Boolean,
                    closeCode: Int?,
                    reason: String?
                ) {
                    // Moves Connected to Disconnected before the close code is inspected.
                    stateMachine.transition(ChatStateEvent.Disconnecting)
                    doOnDisconnected(closedByServer, closeCode, reason)
                }
            }
        )
    }

    /**
     * Branches on the close code. Null returns after the transition, and 1000 does nothing.
     * TIMEOUT_CODE retries unless the session has ended. Any other code is logged, the protocol
     * cleaned up, and an error with that code posted unless the state is Ended. For example, code
     * 1006 with a null reason posts ErrorData(1006, "").
     */
    private fun doOnDisconnected(
        closedByServer: Boolean,
        reasonCode: Int?,
        reasonText: String?
    ) {
        stateMachine.transition(ChatStateEvent.Disconnecting)
        if (reasonCode == null) return
        when (reasonCode) {
            1000 -> {
                // Normal close WebSocket
            }

            TIMEOUT_CODE -> {
                // Skipped once Ended, so a session the user or server closed is not reopened by a
                // late timeout close.
                if (stateMachine.state != ChatSessionState.Ended) retryConnection()
            }

            else -> {
                crashLogger.logException(Exception("Disconnected session {$sessionToken} with [$reasonCode]: $reasonText"))
                webSocketProtocol.cleanup()
                if (stateMachine.state != ChatSessionState.Ended) {
                    state.postValue(
                        ChatState(
                            ChatSessionState.Error,
                            ChatStateData.ErrorData(
                                reasonCode,
                                reasonText ?: ""
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Reconnects with the session id and retry token saved by onSessionInitiatedSuccess; it does
     * not start a new session.
     */
    private fun retryConnection() {
        webSocketConnector.connectWebSocket(
            connectionData = ConnectionData.RetryWebSocket(sessionToken, refreshToken ),
            connectionEvent = object : WebSocketConnector.ConnectionEvent {
                override fun onSuccess() {
                    // The session may have ended while the retry was in flight. In that case the
                    // new socket is closed and cleaned up instead of moving to Connected.
                    if (stateMachine.state != ChatSessionState.Ended) {
                        stateMachine.transition(ChatStateEvent.Connecting)
                        crashLogger.setState(PharmacistChatStateLog.RETRY_CONNECTED.state)
                    } else {
                        webSocketProtocol.disconnect()
                        webSocketProtocol.cleanup()
                    }
                }

                override fun onError(exception: Throwable) {
                    // Moves Disconnected to Error, then reports the same client-side "Connection
                    // Error" as the first connection attempt.
                    stateMachine.transition(ChatStateEvent.PromptError)
                    exception.printStackTrace()
                    crashLogger.logException(WebSocketConnectionException("Retry connection error", exception))
                    webSocketProtocol.cleanup()
                    state.postValue(ChatState(ChatSessionState.Error, ChatStateData.ErrorData(CLIENT_ERROR, "Connection Error")))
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

    // | -------------------------------------------------------------------------------------------------------
    // | User sending event message.
    // | -------------------------------------------------------------------------------------------------------

    override fun sendMessage(message: String) {
        // Each message gets a new time-based UUID as its id and goes into userInputMessage, from
        // which the coroutines started in init forward it.
        val chatMessage = buildBlankChatMessage(message)
        userInputMessage.sendMessage(chatMessage)
        // Until a pharmacist joins, sending a message turns the typing indicator on. After the
        // join, onPharmacistJoined has already turned it off and this branch no longer runs.
        if(!isPharmacistJoined.get()) {
            uiDataHolder.enableTyping(true)
        }
    }

    override fun addWaitingMessage(message: String) {
        uiDataHolder.addEvent(message)
    }

    override fun removeWaitingMessage(message: String) {
        uiDataHolder.removeEvent(message)
    }

    private fun buildBlankChatMessage(message: String): Message.Chat {
        return Message.Chat(
            Generators.timeBasedGenerator().generate().toString(),
            0,
            ChatPayload.TextPayload( ChatPayloadType.TEXT.value, message),
            ""
        )
    }

    // | -------------------------------------------------------------------------------------------------------
    // | Observable data providing to UI layer.
    // | -------------------------------------------------------------------------------------------------------

    override fun observeText(): LiveData<ArrayList<PharmacistChatData>> = uiDataHolder.messages

    override fun observeState(): LiveData<ChatState> = state

    // | -------------------------------------------------------------------------------------------------------
    // | Finishing chat session.
    // | -------------------------------------------------------------------------------------------------------

    override fun disconnect() {
        // EndingSession is valid only from Connected or Disconnected. From Preparing or Error it
        // is ignored, but endSession is still sent with the stored sender id and token.
        stateMachine.transition(ChatStateEvent.EndingSession)
        webSocketConnector.endSession(senderId, sessionToken, 1)
    }

    // | -------------------------------------------------------------------------------------------------------
    // | Get and handling commonly used event message for both WebSocket Server and UI layer.
    // | -------------------------------------------------------------------------------------------------------

    override fun onSessionInitiatedSuccess(sessionId: String, senderId: Long, retryToken: String) {
        // Stores the ids that retryConnection, disconnect and doOnDisconnected's log message use
        // later. The state machine stays Connected; Initiated exists only in the LiveData state.
        Timber.d("onSessionInitiated")
        crashLogger.setState(PharmacistChatStateLog.SESSION_INITIATED.state)
        crashLogger.logSessionId(sessionId)
        this.sessionToken = sessionId
        this.refreshToken = retryToken
        this.senderId = senderId
        webSocketProtocol.createSessionGraph(sessionId, senderId, chatValve, uiDataUpdater)
        state.postValue(ChatState(ChatSessionState.Initiated))
        sessionControlsGroup.pharmacistJoinedHandler.startTimer()
    }

    override fun onSessionInitiatedTimeOut() {
        // Moves Connected to Error. The protocol is cleaned up and then disconnected, so the close
        // that follows is reported after the listeners are gone.
        stateMachine.transition(ChatStateEvent.PromptError)
        webSocketProtocol.cleanup()
        webSocketProtocol.disconnect()
        state.postValue(ChatState(ChatSessionState.Error, ChatStateData.ErrorData(CLIENT_ERROR, "Initiate session timeout.")))
    }

    /**
     * Posts Ready with the pharmacist data, sets the join flag and turns typing off. A coroutine
     * on IO then removes the typing item after 1200 ms.
     */
    override fun onPharmacistJoined(pharmacist: ChatSessionPayload.JoinedPayload) {
        Timber.d("onPharmacistJoined")
        crashLogger.setState(PharmacistChatStateLog.PHARMACIST_JOINED.state)
        state.postValue(ChatState(ChatSessionState.Ready, ChatStateData.PharmacistData(pharmacist)))
        isPharmacistJoined.set(true)
        uiDataHolder.enableTyping(false)
        launch {
            delay(1200)
            uiDataHolder.removeTyping()
        }

    }

    /**
     * Only logs; no state change or UI update happens when the pharmacist does not join.
     */
    override fun onPharmacistNotJoin() {
        Timber.e("onPharmacistNotJoin")

    }

    /**
     * EndingSession moves Connected or Disconnected to Ended. The Ended state is what the later
     * error paths check so they do not post an error after a normal end.
     */
    override fun onEndSession(reasonCode: Int) {
        Timber.d("onEndSession")
        crashLogger.setState(PharmacistChatStateLog.ENDED.state)
        stateMachine.transition(ChatStateEvent.EndingSession)
        webSocketProtocol.disconnect()
        webSocketProtocol.cleanup()
        state.postValue(ChatState(ChatSessionState.Ended, ChatStateData.EndSessionData(reasonCode)))
    }

    override fun onReconnectionSuccess(sessionId: String) {
        webSocketProtocol.onReconnected()
    }

    /**
     * If the session already ended, PromptError is ignored and the state stays Ended, so the check
     * below suppresses the timeout error. From Disconnected the state becomes Error and the error
     * is posted.
     */
    override fun onReconnectionTimeOut() {
        crashLogger.setState(PharmacistChatStateLog.ERROR.state)
        stateMachine.transition(ChatStateEvent.PromptError)
        crashLogger.logException(Exception("Error Reconnection: ReconnectionTimeOutException"))
        webSocketProtocol.cleanup()
        webSocketProtocol.disconnect()
        if(stateMachine.state != ChatSessionState.Ended) {
            state.postValue(ChatState(ChatSessionState.Error, ChatStateData.ErrorData(CLIENT_ERROR, "Reconnection timeout")))
        }
    }

    /**
     * Follows the same order as the reconnection timeout: mark Error, log, clean up, disconnect,
     * then post the message as ErrorData unless already Ended.
     */
    override fun onErrorMessage(errorMessage: String) {
        Timber.e("onErrorMessage: $errorMessage")
        crashLogger.setState(PharmacistChatStateLog.ERROR.state)
        stateMachine.transition(ChatStateEvent.PromptError)
        crashLogger.logException(Exception("Error chat: $errorMessage"))
        webSocketProtocol.cleanup()
        webSocketProtocol.disconnect()
        if(stateMachine.state != ChatSessionState.Ended) {
            state.postValue(
                ChatState(
                    ChatSessionState.Error,
                    ChatStateData.ErrorData(CLIENT_ERROR, errorMessage)
                )
            )
        }
    }

    override fun onConnectionTimeOut() {
        // While the session is live, closing with TIMEOUT_CODE sends the later close through
        // doOnDisconnected's retry branch, and the reconnection timer limits how long that may
        // take. After Ended or Error, only cleanup runs.
        if(stateMachine.state != ChatSessionState.Ended && stateMachine.state != ChatSessionState.Error) {
            webSocketProtocol.disconnect(TIMEOUT_CODE)
            sessionControlsGroup.reconnectionHandler.startTimer()
            Timber.e("Connection TimeOut")
        } else {
            webSocketProtocol.cleanup()
        }
    }

    /**
     * Every access builds a new Job, so coroutines launched from this scope share no parent Job.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

}
