/*
 * Merges two Message inputs into one UIData stream. Input 0 becomes user chat entries marked
 * PENDING. Input 1 is sorted by chat payload type into pharmacist entries, echo updates, cart
 * display and drug suggestion updates, and other payload types produce nothing. Each input is
 * drained in its own coroutine, so the two sides interleave on the output and order holds only
 * within one input.
 */
package com.cyvezo.services.freechat.chat.component.ui

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanInFlow
import com.cyvezo.services.freechat.chat.model.ChatPayloadType
import com.cyvezo.services.freechat.chat.model.Message
import com.cyvezo.services.freechat.chat.model.UIData
import com.cyvezo.services.freechat.chat.model.UpdateOperation
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageOwnerType
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageStatus
import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData

import kotlinx.coroutines.launch

class UIDataUpdater : FanInFlow<Message, UIData>(inputCount = 2, bufferCapacity = 20) {
    override suspend fun mergedIn(inputPorts: List<Port<Message>>, outputPort: Port<UIData>) {
        // Reading each input in a separate coroutine keeps a waiting input from blocking the
        // other.
        launch {
            for (message in inputPorts[0]) {
                // Input 0 must carry only Message.Chat; the unchecked cast throws
                // ClassCastException on any other subtype.
                val uiData = UIData(
                    operation = UpdateOperation.ADD_USER_DATA,
                    data = PharmacistChatData(
                        chat = message as Message.Chat,
                        ownerType = ChatMessageOwnerType.USER,
                        status = ChatMessageStatus.PENDING
                    )
                )
                outputPort.send(uiData)
            }
        }
        launch {
            for (message in inputPorts[1]) {
                // Input 1 has the same Message.Chat requirement; routing then depends only on
                // payload.chatPayload.
                val chat = message as Message.Chat
                val chatPayload = chat.payload.chatPayload
                when (chatPayload) {
                    // Plain text is shown as a pharmacist-owned entry with ECHO status.
                    ChatPayloadType.TEXT -> {
                        val uiData = UIData(
                            operation = UpdateOperation.ADD_PHARMACIST_DATA,
                            data = PharmacistChatData(
                                chat = chat,
                                ownerType = ChatMessageOwnerType.PHARMACIST,
                                status = ChatMessageStatus.ECHO
                            )
                        )
                        outputPort.send(uiData)
                    }
                    // An ECHO payload adds no entry; it sends only the message id, which the
                    // monitor hands to updateEchoData.
                    ChatPayloadType.ECHO -> {
                        val uiData = UIData(
                            operation = UpdateOperation.UPDATE_USER_DATA,
                            messageId = chat.messageId
                        )
                        outputPort.send(uiData)
                    }
                    // Cart display carries no chat data, since the monitor supplies its own cart
                    // list.
                    ChatPayloadType.DISPLAY_CART_ITEMS -> {
                        val uiData = UIData(
                            operation = UpdateOperation.DISPLAY_CART_ITEMS
                        )
                        outputPort.send(uiData)
                    }
                    // Suggestions are wrapped like pharmacist text but tagged DRUG_SUGGESTION, so
                    // the monitor reads the ProductSuggestion and its add or remove operation.
                    ChatPayloadType.PRODUCT_SUGGESTION -> {
                        val uiData = UIData(
                            operation = UpdateOperation.DRUG_SUGGESTION,
                            data = PharmacistChatData(
                                chat = chat,
                                ownerType = ChatMessageOwnerType.PHARMACIST,
                                status = ChatMessageStatus.ECHO
                            )
                        )
                        outputPort.send(uiData)
                    }
                    else -> {

                    }
                }

            }
        }
    }
}
