/*
 * Converts between JSON text and lists of Message using one Moshi adapter, which is built the
 * first time the object is used. Three polymorphic factories read the "$type" field to pick the
 * concrete subclass of Message, ChatSessionPayload and ChatPayload, and KotlinJsonAdapterFactory
 * reads and writes every other Kotlin class by reflection. convertToRaw serialises a list and
 * convertMessage parses one, both through this same adapter, so the output of one can be read back
 * by the other.
 */
package com.cyvezo.pharmacistchat.util

import com.cyvezo.pharmacistchat.model.ChatPayload
import com.cyvezo.pharmacistchat.model.ChatPayloadType
import com.cyvezo.pharmacistchat.model.ChatSessionPayload
import com.cyvezo.pharmacistchat.model.Message
import com.cyvezo.pharmacistchat.model.MessageType
import com.cyvezo.pharmacistchat.model.SessionCtrlType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.ParameterizedType

object MessageConverter {

    /**
     * The element type has to be given at runtime because generic arguments are erased, and
     * List::class alone would not tell Moshi that the elements are Message.
     */
    val listType: ParameterizedType = Types.newParameterizedType(List::class.java, Message::class.java)
    /**
     * The polymorphic factories are added before KotlinJsonAdapterFactory so that Moshi asks them
     * first for the three base types. The reflective factory goes last because it accepts any
     * Kotlin class. "\$type" escapes the Kotlin string template, so the key is the literal $type.
     * No fallback subtype is set, so reading an unknown label throws instead of skipping that
     * element.
     */
    val adapter : JsonAdapter<List<Message>> = Moshi.Builder()
        .add(PolymorphicJsonAdapterFactory
            .of(Message::class.java, "\$type")
            .withSubtype(Message.ChatSessionCtrl::class.java, MessageType.CHAT_SESSION_CTRL.value)
            .withSubtype(Message.Chat::class.java, MessageType.CHAT.value)
            .withSubtype(Message.ChatAck::class.java, MessageType.CHAT_ACK.value)
            .withSubtype(Message.Error::class.java, MessageType.ERROR.value)
        )
        .add(PolymorphicJsonAdapterFactory
            .of(ChatSessionPayload::class.java, "\$type")
            .withSubtype(ChatSessionPayload.InitiatePayload::class.java, SessionCtrlType.INITIATE.value)
            .withSubtype(ChatSessionPayload.InitiatedPayload::class.java, SessionCtrlType.INITIATED.value)
            .withSubtype(ChatSessionPayload.JoinedPayload::class.java, SessionCtrlType.JOINED.value)
            .withSubtype(ChatSessionPayload.EndPayload::class.java, SessionCtrlType.END.value)
            .withSubtype(ChatSessionPayload.SessionReconnected::class.java, SessionCtrlType.SESSION_RECONNECTED.value)
        )
        .add(PolymorphicJsonAdapterFactory
            .of(ChatPayload::class.java, "\$type")
            .withSubtype(ChatPayload.TextPayload::class.java, ChatPayloadType.TEXT.value)
            .withSubtype(ChatPayload.EchoPayload::class.java, ChatPayloadType.ECHO.value)
            .withSubtype(ChatPayload.AckPayload::class.java, ChatPayloadType.ACK.value)
            .withSubtype(ChatPayload.NackPayload::class.java, ChatPayloadType.NACK.value)
            .withSubtype(ChatPayload.ErrorPayload::class.java, ChatPayloadType.ERROR.value)
            .withSubtype(ChatPayload.DisplayCartItemsPayload::class.java, ChatPayloadType.DISPLAY_CART_ITEMS.value)
        )
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter(listType)

    /**
     * Each element is written with the "$type" label registered for its subclass, which lets
     * convertMessage choose the same subclass when it reads the text back.
     */
    fun convertToRaw(messages: List<Message>): String {
        return adapter.toJson(messages)
    }

    /**
     * Null or empty input returns null without parsing. A JSON literal null also gives null, while
     * malformed text or an unknown "$type" throws from fromJson.
     */
    fun convertMessage(json: String?): List<Message>? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return adapter.fromJson(json)
    }

}
