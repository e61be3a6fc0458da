/*
 * Declares a chat contract: start it with a session token, observe the message list and the chat
 * state as LiveData, send and queue waiting messages, then disconnect.
 */
package com.cyvezo.pharmacistchat

import androidx.lifecycle.LiveData

import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData
import com.cyvezo.pharmacistchat.model.phamacist.state.ChatState

import java.util.ArrayList

interface PharmacistChat {

    fun init(sessionToken: String)

    fun observeText(): LiveData<ArrayList<PharmacistChatData>>

    fun observeState(): LiveData<ChatState>

    fun sendMessage(message: String)

    fun disconnect()

    fun addWaitingMessage(message: String)

    fun removeWaitingMessage(message: String)
}
