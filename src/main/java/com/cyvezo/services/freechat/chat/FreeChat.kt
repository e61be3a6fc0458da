/*
 * Defines the chat service contract: start it with a session token, observe connection state and
 * the message list as LiveData, add or remove waiting and common messages, send text, disconnect,
 * and disable a message's remove-from-cart button by its id.
 */
package com.cyvezo.services.freechat.chat

import androidx.lifecycle.LiveData

import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData
import com.cyvezo.services.freechat.chat.model.phamacist.state.ChatState

import java.util.ArrayList

interface FreeChat {
    fun init(sessionToken: String)
    fun clearInstance()
    fun observeState(): LiveData<ChatState>
    fun observeText(): LiveData<ArrayList<PharmacistChatData>>
    fun addWaitingMessage(message: String)
    fun removeWaitingMessage(message: String)
    fun addCommonMessage(message: String)
    fun sendMessage(message: String)
    fun disconnect()
    fun disableRemoveFromCartButton(messageId: String)
}
