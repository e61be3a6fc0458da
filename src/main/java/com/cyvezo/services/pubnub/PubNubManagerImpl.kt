/*
 * Runs one chat conversation over PubNub. init subscribes to a single main channel with presence,
 * and this object, as the listener, receives status, presence and message callbacks. Incoming and
 * historical messages are parsed from JSON into a shared list keyed by messageUuid, and each
 * change is pushed to the UI callbacks. Outgoing messages are published one at a time on a
 * background thread; a publish that throws is parked in a pending list, shown alongside received
 * messages and resent on reconnect. File messages take two steps: prepareFileMessage publishes a
 * placeholder and returns its uuid, and sendFileMessage later republishes it with the uploaded
 * attachment.
 */
package com.cyvezo.services.pubnub

import android.os.Handler
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.Presence
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessageType
import com.cyvezo.pubnubjni.PubnubKeys
import com.cyvezo.services.rest.dto.consultation.AttachmentDTO
import com.cyvezo.services.utils.Tools
import com.google.gson.Gson
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNOperationType
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.history.PNHistoryResult
import com.pubnub.api.models.consumer.presence.PNHereNowResult
import com.pubnub.api.models.consumer.presence.PNSetStateResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import timber.log.Timber

class PubNubManagerImpl : SubscribeCallback(), PubNubManager {

    override var onlineStatus: ((Boolean) -> Unit)? = null
    override var messagesContainer: ((List<PubNubMessage>) -> Unit)? = null
    override var onSlowConnection: (() -> Unit)? = null
    override var userTyping: ((Long, Boolean) -> Unit)? = null
    override var unreadCount: ((Int) -> Unit)? = null

    private val gson by lazy { Gson() }

    /**
     * A single thread keeps publishes in queue order and stops them from overlapping, since each
     * one uses a blocking sync call.
     */
    private val messageExecutor = Executors.newSingleThreadExecutor()

    private var myId = -1L
    private var participantsIds = listOf<Long>()
    /**
     * This list is also the lock that guards pendingMessages, because SDK callbacks and the
     * executor thread both change them.
     */
    private val messages = mutableListOf<PubNubMessage>()
    private val pendingMessages = mutableListOf<PubNubMessage>()
    /**
     * Holds file placeholders by the uuid that prepareFileMessage returns, until sendFileMessage
     * takes them out.
     */
    private val pendingFileMessages = mutableMapOf<String, PubNubMessage>()

    private val channels = mutableListOf<String>()
    private val typingHandler = Handler()
    /**
     * Posted after a typing notification, so the typing state falls back to false when no new
     * keystroke arrives within CLEAR_TYPING_DELAY.
     */
    private val clearTypingCommand = Runnable { notifyTyping(false) }
    private var pubNub: PubNub? = null
    /**
     * Built once and reused by every init, so each new PubNub client gets the same keys and device
     * uuid.
     */
    private val pnConf: PNConfiguration by lazy {
        PNConfiguration()
            .setSubscribeKey(PubnubKeys.pubnubSubscribeKey())
            .setPublishKey(PubnubKeys.pubnubPublishKey())
            .setSecretKey(PubnubKeys.pubnubSecretKey())
            .setPresenceTimeoutWithCustomInterval(PRESENCE_HEARTBEAT_VALUE, PRESENCE_HEARTBEAT_INTERVAL)
            .setUuid(Tools.getUniquePsuedoID())
    }

    /**
     * Must run before any send, since mainChannel() reads the first entry of channels. The old
     * client loses this listener before it is destroyed, so its callbacks no longer reach this
     * object. The new subscription leads to a status() callback, which loads history.
     */
    override fun init(
        mainChannel: String,
        myId: Long,
        vararg participantsIds: Long
    ) {
        this.myId = myId
        this.participantsIds = participantsIds.toList()

        synchronized(messages) {
            messages.clear()
            pendingMessages.clear()
        }
        channels.clear()
        channels.add(mainChannel)

        pubNub?.removeListener(this)
        pubNub?.destroy()
        pubNub = PubNub(pnConf).apply {
            addListener(this@PubNubManagerImpl)
            subscribe().channels(channels).withPresence().execute()
        }
    }

    /**
     * Only the callbacks, ids and client are reset; the message lists and channels stay until the
     * next init clears them.
     */
    override fun close() {
        myId = -1L

        onlineStatus = null
        messagesContainer = null
        onSlowConnection = null
        userTyping = null
        unreadCount = null

        participantsIds = listOf()

        pubNub?.removeListener(this)
        pubNub?.unsubscribeAll()
        pubNub?.destroy()
        pubNub = null
    }

    override fun reconnect() {
        pubNub?.reconnect()
        // Messages that failed while offline are republished right after the client reconnects.
        sendPendingMessages()
    }

    override fun mainChannel(): String {
        // first() throws NoSuchElementException if init has never run.
        return channels.first()
    }

    override fun channels(): List<String> {
        return channels.toList()
    }

    override fun messages(): List<PubNubMessage> {
        // distinctBy keeps the first copy of each uuid, so a received copy wins over a pending
        // one. reversed puts the latest addition first: messages [A, B] with pending [C] gives [C,
        // B, A].
        return synchronized(messages) { messages.union(pendingMessages) }
            .distinctBy { it.messageUuid }
            .reversed()
    }

    override fun sendMessage(message: String) {
        notifyTyping(false)
        PubNubMessage()
            .apply {
                // isPatient marks messages sent from this side; the unread count and mark-as-read
                // logic skip them.
                isPatient = true
                messageType = PubNubMessageType.TEXT.value
                messageUuid = UUID.randomUUID().toString()
                userId = myId
                text = message
                isRead = false
                date = currentTimeInSeconds()
            }.let(::publish)
    }

    override fun prepareFileMessage(file: File): String {
        val uuid = UUID.randomUUID().toString()
        PubNubMessage()
            .apply {
                isPatient = true
                messageType = PubNubMessageType.getFileType(file).value
                attachmentUrl = null
                attachmentId = null
                messageUuid = uuid
                userId = myId
                isRead = false
                date = currentTimeInSeconds()
            }.apply {
                // Stored before publishing, so sendFileMessage can still find the placeholder if
                // this publish fails.
                pendingFileMessages[uuid] = this
            }.let(::publish)
        return uuid
    }

    override fun sendFileMessage(attachmentDTO: AttachmentDTO, uuid: String) {
        // remove returns null for an unknown or already used uuid, so a second call for the same
        // upload does nothing.
        pendingFileMessages.remove(uuid)?.apply {
            attachmentId = attachmentDTO.id
            attachmentUrl = attachmentDTO.attachment
            publish(this)
        }
    }

    override fun notifyTyping(typing: Boolean) {
        // typing true passes clearOnly false, which schedules the automatic clear after 3000 ms;
        // typing false only cancels any scheduled clear.
        refreshTypingHandler(!typing)
        Presence(myId, typing).also { p ->
            pubNub?.setPresenceState()
                ?.apply {
                    state(p)
                    channels(channels)
                    uuid(UUID.randomUUID().toString())
                }
                ?.async(object : PNCallback<PNSetStateResult>() {
                    override fun onResponse(result: PNSetStateResult?, status: PNStatus?) {
                        Timber.d(status.toString())
                        Timber.d(result.toString())
                    }
                })
        }
    }

    override fun status(pubnub: PubNub?, status: PNStatus?) {
        when (status?.operation) {
            PNOperationType.PNSubscribeOperation,
            PNOperationType.PNUnsubscribeOperation -> {
                when (status?.category) {
                    PNStatusCategory.PNConnectedCategory -> {
                        // On the first connect, history is loaded. On a reconnect it is loaded
                        // again, and addMessage replaces entries by uuid, so repeats don't create
                        // duplicates.
                        pubNub?.fetchMessages()
                        fetchHistory()
                    }
                    PNStatusCategory.PNReconnectedCategory -> {
                        fetchHistory()
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun presence(pubnub: PubNub?, presence: PNPresenceEventResult?) {
        presence?.event?.also { event ->
            when (event) {
                PRESENCE_STATE_CHANGE -> handleTyping(presence)
                PRESENCE_JOIN -> {
                    // Our own join: ask the channel who is there instead of trusting the event
                    if (presence.uuid == pubNub?.configuration?.uuid) {
                        requestHereNow()
                    } else {
                        // For another user's join, a timeout or a leave, the occupancy in the
                        // event is used directly.
                        processHereNowResult(presence.occupancy)
                    }
                }
                PRESENCE_TIMEOUT -> processHereNowResult(presence.occupancy)
                PRESENCE_LEAVE -> processHereNowResult(presence.occupancy)
            }
        }
    }

    override fun message(pubnub: PubNub?, message: PNMessageResult?) {
        // The payload is turned back into a JSON string and merged by uuid, then the whole list is
        // pushed to the listener.
        addMessage(message?.message.toString())
        notifyListeners()
    }

    private fun sendPendingMessages() {
        // The list is copied and cleared under the lock. A resend that fails is added back by
        // publish, so a message stays pending until a publish succeeds.
        val pending = synchronized(messages) {
            pendingMessages.toList().also { pendingMessages.clear() }
        }
        pending.forEach { publish(it) }
    }

    private fun refreshTypingHandler(clearOnly: Boolean = true) {
        // A null token removes every queued clear, so only the latest typing call sets the timer.
        typingHandler.removeCallbacksAndMessages(null)
        if (clearOnly) return
        typingHandler.postDelayed(clearTypingCommand, CLEAR_TYPING_DELAY)
    }

    private fun notifyListeners() {
        messagesContainer?.invoke(messages())
    }

    /**
     * If the sync call throws, the message goes to pendingMessages and listeners are told, so the
     * UI shows it as unsent.
     */
    private fun publish(pubNubMessage: PubNubMessage) {
        messageExecutor.execute {
            try {
                pubNub?.publish()
                    ?.apply {
                        message(pubNubMessage)
                        channel(mainChannel())
                    }
                    ?.sync()
            } catch (e: Exception) {
                Timber.e(e)
                synchronized(messages) { pendingMessages.add(pubNubMessage) }
                notifyListeners()
            }
        }
    }

    private fun fetchHistory() {
        pubNub?.history()
            ?.channel(mainChannel())?.count(HISTORY_FETCH_COUNT)
            ?.async(object : PNCallback<PNHistoryResult>() {
                override fun onResponse(result: PNHistoryResult?, status: PNStatus?) {
                    // A null or empty history returns without notifying the listeners.
                    val list = result?.messages ?: return
                    if (list.isEmpty()) return
                    // Each history entry goes through the same parse-and-replace path as a live
                    // message.
                    result?.messages?.forEach { m ->
                        addMessage(m.entry.toString())
                    }
                    notifyListeners()
                }
            })
    }

    private fun requestHereNow() {
        pubNub?.hereNow()?.apply {
            channels(channels)
        }?.async(object : PNCallback<PNHereNowResult>() {
            // totalOccupancy counts users across every subscribed channel, which here is only the
            // main channel.
            override fun onResponse(result: PNHereNowResult?, status: PNStatus) {
                result?.also {
                    processHereNowResult(it.totalOccupancy)
                }
            }
        })
    }

    private fun addMessage(message: String) {
        // Blank payloads are skipped, because Gson cannot build a message from them.
        if (message.isBlank()) return
        val pMsg = gson.fromJson(message, PubNubMessage::class.java)
        synchronized(messages) {
            // Replaces by uuid: a copy with isRead true, sent by markAsRead on the other side,
            // overwrites the unread original in place.
            messages.indexOfFirst { it.messageUuid == pMsg.messageUuid }
                .run {
                    if (this == -1) {
                        messages.add(pMsg)
                    } else {
                        messages[this] = pMsg
                    }
                }
        }
        // Called after the lock is released, so the callback can call unreadCount() again.
        unreadCount?.invoke(unreadCount())
    }

    // The other participant counts as online when at least two users occupy the channel
    private fun processHereNowResult(occupancy: Int) {
        // Our own client alone gives occupancy 1, so the status is false.
        val status = occupancy >= 2
        onlineStatus?.invoke(status)
    }

    private fun handleTyping(presence: PNPresenceEventResult) {
        if (presence.state != null) {
            val p = gson.fromJson(presence.state.toString(), Presence::class.java)
            val (pId, typing) = p
            // Events whose id is not in participantsIds are dropped.
            if (pId != null && participantsIds.contains(pId)) {
                userTyping?.invoke(pId, typing)
            }
        }
    }

    private fun currentTimeInSeconds() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

    override fun unreadCount(): Int {
        // Unread means received from the other side (isPatient false) and not yet marked read.
        return synchronized(messages) { messages.filter { !it.isRead && !it.isPatient } }
            .size
    }

    override fun markAllAsRead() {
        // The filtered copy is taken under the lock, and markAsRead runs outside it, because it
        // publishes.
        synchronized(messages) { messages.filter { !it.isRead && !it.isPatient } }
            .forEach(::markAsRead)
    }

    override fun markAsRead(pubNubMessage: PubNubMessage) {
        if (pubNubMessage.isRead || pubNubMessage.isPatient) return
        pubNubMessage.apply {
            // The flag is set on the local object first, so unreadCount() drops right away. The
            // published copy has the same uuid, so receivers replace their entry with it.
            isRead = true
            pubNub?.publish()?.apply {
                message(pubNubMessage)
                channel(mainChannel())
            }?.async(object : PNCallback<PNPublishResult>() {
                override fun onResponse(result: PNPublishResult?, status: PNStatus) {
                    try {
                        if (!status.isError)
                            Timber.v("publish(" + result + ")")
                        else
                            Timber.e("publishErr(%s)", status.errorData.information)
                    } catch (e: Exception) {
                        Timber.e(e)
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    companion object {

        /**
         * Passed to setPresenceTimeoutWithCustomInterval as the presence timeout and the heartbeat
         * interval.
         */
        private const val PRESENCE_HEARTBEAT_VALUE = 6
        private const val PRESENCE_HEARTBEAT_INTERVAL = 10
        private const val PRESENCE_JOIN = "join"
        private const val PRESENCE_LEAVE = "leave"
        private const val PRESENCE_TIMEOUT = "timeout"
        private const val PRESENCE_STATE_CHANGE = "state-change"
        private const val HISTORY_FETCH_COUNT = 100
        /**
         * In milliseconds, as Handler.postDelayed expects.
         */
        private const val CLEAR_TYPING_DELAY = 3000L
    }

}
