/*
 * Binds a chat screen to a ChatManager built from the cart items, forwarding sent messages, the
 * message list, connection state and waiting-message placeholders to it. The analytics methods
 * send checkout-chat events, each passing the summary, product IDs and order code through
 * unchanged.
 */
package com.cyvezo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cyvezo.base.App
import com.cyvezo.pharmacistchat.ChatManager
import com.cyvezo.pharmacistchat.PharmacistChat
import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData
import com.cyvezo.pharmacistchat.model.phamacist.state.ChatState
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.ui.screen.store.model.CheckOutSummary

class PharmacistChatViewModel(private val cartItems: ArrayList<CartItem>) : ViewModel() {

    /**
     * Typed as the PharmacistChat interface; the concrete ChatManager is only created in the init
     * block below.
     */
    private val chatManager: PharmacistChat
    private val analytics: IAnalytics

    init {
        chatManager = ChatManager(cartItems)
        analytics = App.getInstance().provideAnalyticsManager()
    }

    fun sendMessage(message: String) {
        chatManager.sendMessage(message)
    }

    /**
     * Returns the chat manager's LiveData directly, so every observer shares the same message list
     * stream.
     */
    fun observeMessages(): LiveData<ArrayList<PharmacistChatData>> {
        return chatManager.observeText()
    }

    /**
     * Unlike the init block, this is an ordinary method; it only hands the session token to the
     * chat manager.
     */
    fun init(sessionToken: String) {
        chatManager.init(sessionToken)
    }

    fun observeState(): LiveData<ChatState> {
        return chatManager.observeState()
    }

    fun disconnectWebSocket() {
        chatManager.disconnect()
    }

    /**
     * Showing and hiding each pass only the message text to the chat manager.
     */
    fun showWaitingMessage(message: String) {
        chatManager.addWaitingMessage(message)
    }

    fun hideWaitingMessage(message: String) {
        chatManager.removeWaitingMessage(message)
    }

    /**
     * summary may be null.
     */
    fun logCartApprove(summary: CheckOutSummary?, productIds: String, orderCode: String) {
        analytics.checkoutChatApprove(
            summary = summary,
            productIds = productIds,
            orderCode = orderCode
        )
    }

    fun logCartReject(summary: CheckOutSummary?, productIds: String, orderCode: String) {
        analytics.checkoutChatReject(
            summary = summary,
            productIds = productIds,
            orderCode = orderCode
        )
    }

    /**
     * Exit attempt, confirm and cancel are three separate events carrying identical fields.
     */
    fun logTryToExitChat(summary: CheckOutSummary?, productIds: String, orderCode: String) {
        analytics.checkoutChatExit(
            summary = summary,
            productIds = productIds,
            orderCode = orderCode
        )

    }

    fun logConfirmExitChat(summary: CheckOutSummary?, productIds: String, orderCode: String) {
        analytics.checkoutChatConfirmExit(
            summary = summary,
            productIds = productIds,
            orderCode = orderCode
        )
    }

    fun logCancelExitChat(summary: CheckOutSummary?, productIds: String, orderCode: String){
        analytics.checkoutChatCancelExit(
            summary = summary,
            productIds = productIds,
            orderCode = orderCode
        )
    }
}
