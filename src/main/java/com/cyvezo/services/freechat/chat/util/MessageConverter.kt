/*
 * Converts between JSON text and lists of chat messages using one Moshi adapter, built when the
 * object is first used. Three polymorphic factories pick the concrete subclass of Message,
 * ChatSessionPayload and ChatPayload from each object's "$type" field. This lets a message and its
 * nested payload decode under the same label rule.
 */
package com.cyvezo.services.freechat.chat.util

import com.cyvezo.services.freechat.chat.model.ChatPayload
import com.cyvezo.services.freechat.chat.model.ChatPayloadType
import com.cyvezo.services.freechat.chat.model.ChatSessionPayload
import com.cyvezo.services.freechat.chat.model.Message
import com.cyvezo.services.freechat.chat.model.MessageType
import com.cyvezo.services.freechat.chat.model.SessionCtrlType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import timber.log.Timber
import java.lang.reflect.ParameterizedType

object MessageConverter {

    /**
     * MutableList::class.java is java.util.List at runtime, so this matches the List<Message> the
     * adapter is typed as.
     */
    val listType: ParameterizedType = Types.newParameterizedType(MutableList::class.java, Message::class.java)
    /**
     * Moshi consults factories in the order they are added, so the polymorphic factories must come
     * before KotlinJsonAdapterFactory. Otherwise the reflective factory would try to build the
     * sealed base types itself. No default subtype is set, so reading an unlisted "$type" label
     * fails with a JsonDataException, and so does writing an unregistered subclass.
     */
    val adapter: JsonAdapter<List<Message>> = Moshi.Builder()
        .add(PolymorphicJsonAdapterFactory.of(Message::class.java, "\$type")
            .withSubtype(Message.ChatSessionCtrl::class.java, MessageType.CHAT_SESSION_CTRL.value)
            .withSubtype(Message.Chat::class.java, MessageType.CHAT.value)
            .withSubtype(Message.ChatAck::class.java, MessageType.CHAT_ACK.value)
            .withSubtype(Message.Error::class.java, MessageType.ERROR.value))
        .add(PolymorphicJsonAdapterFactory.of(ChatSessionPayload::class.java, "\$type")
            .withSubtype(ChatSessionPayload.InitiatePayload::class.java, SessionCtrlType.INITIATE.value)
            .withSubtype(ChatSessionPayload.InitiatedPayload::class.java, SessionCtrlType.INITIATED.value)
            .withSubtype(ChatSessionPayload.JoinedPayload::class.java, SessionCtrlType.JOINED.value)
            .withSubtype(ChatSessionPayload.EndPayload::class.java, SessionCtrlType.END.value)
            .withSubtype(ChatSessionPayload.SessionReconnected::class.java, SessionCtrlType.SESSION_RECONNECTED.value)
            .withSubtype(ChatSessionPayload.QueuePayload::class.java, SessionCtrlType.YOU_ARE_IN_QUEUE.value))
        .add(PolymorphicJsonAdapterFactory.of(ChatPayload::class.java, "\$type")
            .withSubtype(ChatPayload.TextPayload::class.java, ChatPayloadType.TEXT.value)
            .withSubtype(ChatPayload.EchoPayload::class.java, ChatPayloadType.ECHO.value)
            .withSubtype(ChatPayload.AckPayload::class.java, ChatPayloadType.ACK.value)
            .withSubtype(ChatPayload.NackPayload::class.java, ChatPayloadType.NACK.value)
            .withSubtype(ChatPayload.ErrorPayload::class.java, ChatPayloadType.ERROR.value)
            .withSubtype(ChatPayload.DisplayCartItemsPayload::class.java, ChatPayloadType.DISPLAY_CART_ITEMS.value)
            .withSubtype(ChatPayload.ProductSuggestion::class.java, ChatPayloadType.PRODUCT_SUGGESTION.value))
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter(listType)


    fun convertToRaw(messages: List<Message>): String {
        return adapter.toJson(messages)
    }

    /**
     * Null or empty input returns null without parsing. Otherwise the raw text is logged and then
     * parsed, and a JSON literal null also yields null. Malformed JSON or an unknown label throws
     * instead of returning null.
     */
    fun convertMessage(json: String?): List<Message>? {
        return if (json.isNullOrEmpty()) {
            null
        }else {
            Timber.d("Converting: $json")
            adapter.fromJson(json)
        }
    }

}
