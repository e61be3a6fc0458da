/*
 * View model that sits between the chat screen and the shared FreeChat instance, plus analytics
 * logging. Chat calls forward to the manager instance taken when the view model is created, and
 * messages and chat state come back from it as LiveData. The logging methods map UI events to
 * analytics calls, and the exit-related ones pick the event by whether the user is still queuing.
 */
package com.cyvezo.services.freechat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.cyvezo.base.App
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.services.freechat.adapter.Action
import com.cyvezo.services.freechat.chat.FreeChat
import com.cyvezo.services.freechat.chat.FreeChatManager
import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData
import com.cyvezo.services.freechat.chat.model.phamacist.state.ChatState

class FreeChatViewModel : ViewModel() {

    /**
     * Taken once at construction and fixed for this view model's life.
     */
    private val chatManager: FreeChat = FreeChatManager.getInstance()
    private val analytics: IAnalytics = App.getInstance().provideAnalyticsManager()

    /**
     * Forwards the text to the chat manager.
     */
    fun sendMessage(message: String){
        chatManager.sendMessage(message)
    }

    /**
     * The manager keeps the message list; this only returns its LiveData.
     */
    fun observeMessages(): LiveData<ArrayList<PharmacistChatData>>{
        return chatManager.observeText()
    }

    /**
     * Passes the session token to the manager.
     */
    fun init(sessionToken: String){
        chatManager.init(sessionToken)
    }

    fun observeState(): LiveData<ChatState>{
        return chatManager.observeState()
    }

    fun disconnectWebSocket(){
        chatManager.disconnect()
    }

    fun showWaitingMessage(message: String){
        chatManager.addWaitingMessage(message = message)
    }

    fun hideWaitingMessage(message: String){
        chatManager.removeWaitingMessage(message = message)
    }

    fun disableRemoveFromCartButton(messageId: String){
        chatManager.disableRemoveFromCartButton(messageId = messageId)
    }

    /**
     * Same call as addEndedMessage, but keeps the chat instance.
     */
    fun addPharmacistJoinedMessage(message: String){
        chatManager.addCommonMessage(message = message)
    }

    fun addEndedMessage(message: String){
        // Message is added before clearInstance so it reaches the current chat's list.
        chatManager.addCommonMessage(message = message)
        chatManager.clearInstance()
    }

    fun logUnavailableChatEnded() {
        analytics.pharmacistChatUnavailable()
    }

    fun logConnectivityIssueEnded() {
        analytics.pharmacistChatNotConnected()
    }

    fun logPressSupport() {
        analytics.pharmacistChatSupport()
    }

    fun logNotPressSupport() {
        analytics.pharmacistChatNoSupport()
    }

    fun logAddItemToCart(productId: Int, price: Double) {
        analytics.pharmacistChatProductAddToCart(productId.toLong(), price)
    }

    fun logRemoveItemFromCart(productId: Int, price: Double) {
        analytics.pharmacistChatProductRemoveFromCart(productId.toLong(), price)
    }

    /**
     * Only ADD_TO_CART and REMOVE_FROM_CART send an event; any other action logs nothing.
     */
    fun logOpenProductDetailPage(id: Int, from: Action) {
        when (from) {
            Action.ADD_TO_CART -> {
                analytics.pharmacistChatOpenSuggestedProduct(id.toLong())
            }

            Action.REMOVE_FROM_CART -> {
                analytics.pharmacistChatOpenSuggestedProductFromSuggestRemove(id.toLong())
            }

            else -> {}
        }
    }

    /**
     * isQueuing picks the queuing variant of the event; the confirm and cancel methods below
     * follow the same rule.
     */
    fun logTryToExitChat(isQueuing: Boolean) {
        if (isQueuing) {
            analytics.pharmacistChatEndChatWhileQueuing()
        } else {
            analytics.pharmacistChatExitChat()
        }
    }

    fun logConfirmExitChat(isQueuing: Boolean) {
        if (isQueuing) {
            analytics.pharmacistChatConfirmEndChatWhileQueuing()
        } else {
            analytics.pharmacistChatConfirmExitChat()
        }
    }

    fun logCancelExitChat(isQueuing: Boolean) {
        if (isQueuing) {
            analytics.pharmacistChatCancelEndChatWhileQueuing()
        } else {
            analytics.pharmacistChatCancelExitChat()
        }
    }
}
