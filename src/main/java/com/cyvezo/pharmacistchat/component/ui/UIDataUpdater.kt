/*
 * Merges two Message inputs into one UIData stream. Input 0 holds the user's own chat messages,
 * and input 1 holds incoming chat messages whose payload type picks the UI operation. Each input
 * is drained by its own coroutine. Order within one input is kept, but output from the two inputs
 * can interleave in any order.
 */
package com.cyvezo.pharmacistchat.component.ui

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanInFlow
import com.cyvezo.pharmacistchat.model.ChatPayloadType
import com.cyvezo.pharmacistchat.model.Message
import com.cyvezo.pharmacistchat.model.UIData
import com.cyvezo.pharmacistchat.model.UpdateOperation
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageOwnerType
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageStatus
import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData

import kotlinx.coroutines.launch

class UIDataUpdater : FanInFlow<Message, UIData>(inputCount = 2, bufferCapacity = 20) {
    override suspend fun mergedIn(inputPorts: List<Port<Message>>, outputPort: Port<UIData>) {
        // Every user message is shown at once with PENDING status until a matching echo arrives on
        // input 1.
        launch {
            for (it in inputPorts[0]) {
                // A message that is not Message.Chat fails the cast with ClassCastException, which
                // ends this coroutine.
                outputPort.send(
                    UIData(
                        operation = UpdateOperation.ADD_USER_DATA,
                        data = PharmacistChatData(
                            chat = it as Message.Chat,
                            ownerType = ChatMessageOwnerType.USER,
                            status = ChatMessageStatus.PENDING
                        )
                    )
                )
            }
        }
        launch {
            for (it in inputPorts[1]) {
                // This bare cast throws for non-Chat messages and smart-casts it to Message.Chat
                // for the rest of the loop body.
                it as Message.Chat
                when (it.payload.chatPayload) {
                    // An echo confirms a user message that is already shown, so only its messageId
                    // is sent, to update that entry.
                    ChatPayloadType.ECHO -> {
                        outputPort.send(
                            UIData(
                                operation = UpdateOperation.UPDATE_USER_DATA,
                                messageId = it.messageId,
                            )
                        )
                    }

                    // Pharmacist text is added with ECHO status from the start, since it arrived
                    // from the other side.
                    ChatPayloadType.TEXT -> {
                        outputPort.send(
                            UIData(
                                operation = UpdateOperation.ADD_PHARMACIST_DATA,
                                data = PharmacistChatData(
                                    chat = it,
                                    ownerType = ChatMessageOwnerType.PHARMACIST,
                                    status = ChatMessageStatus.ECHO
                                )
                            )
                        )
                    }

                    // No data is carried; UIDataMonitor supplies the cart items it was built with.
                    ChatPayloadType.DISPLAY_CART_ITEMS -> {
                        outputPort.send(
                            UIData(
                                operation = UpdateOperation.DISPLAY_CART_ITEMS,
                            )
                        )
                    }

                    else -> Unit
                }
            }
        }
    }
}
