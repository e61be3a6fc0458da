/*
 * Defines a chat session over PubNub channels, with callback properties that the implementation
 * calls for incoming messages, typing, online status, unread counts and slow connections. A
 * session is set up with init for a main channel and its participants, then used to send text or
 * file messages, and is ended with close.
 */
package com.cyvezo.services.pubnub

import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.services.rest.dto.consultation.AttachmentDTO
import io.reactivex.Observable
import java.io.File

interface PubNubManager {

    var onSlowConnection: (() -> Unit)?
    var messagesContainer: ((List<PubNubMessage>) -> Unit)?
    var userTyping: ((Long, Boolean) -> Unit)?
    var onlineStatus: ((Boolean) -> Unit)?
    var unreadCount: ((Int) -> Unit)?

    fun init(mainChannel: String, myId: Long, vararg participantsIds: Long)
    fun close()
    fun messages(): List<PubNubMessage>
    fun channels(): List<String>
    fun mainChannel(): String
    fun sendMessage(message: String)
    fun prepareFileMessage(file: File): String
    /**
     * Observable.just evaluates prepareFileMessage immediately at call time, not when the
     * Observable is subscribed.
     */
    fun prepareFileMessageObservable(file: File): Observable<String> = Observable.just(prepareFileMessage(file))
    /**
     * Unpacks the pair into the two-argument overload so it can follow an Rx chain that emits
     * pairs.
     */
    fun sendFileMessage(pair: Pair<AttachmentDTO, String>) {
        sendFileMessage(pair.first, pair.second)
    }

    fun sendFileMessage(attachmentDTO: AttachmentDTO, uuid: String)
    fun notifyTyping(typing: Boolean)
    fun markAllAsRead()
    fun markAsRead(pubNubMessage: PubNubMessage)
    fun unreadCount(): Int
    fun reconnect()

}
