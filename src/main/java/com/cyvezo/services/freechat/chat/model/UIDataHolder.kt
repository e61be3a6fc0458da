/*
 * Keeps the chat's on-screen message list in one LiveData and changes it for user messages,
 * pharmacist replies, events, product lists, cart bubbles and a typing indicator. Each method
 * edits the list held at that moment (or a new empty one) in place and republishes it with
 * postValue, so observers receive the same list instance every time. Items the holder builds
 * itself use fixed ids ("-1" event, "-2" product list, "-3" typing, "-4" common message), and the
 * remove methods look for these ids. A typing indicator is added after a one second delay, and
 * only if enableTyping(true) is still in effect when the delay ends. A messageId lookup that finds
 * nothing is reported to the crash logger rather than thrown.
 */
package com.cyvezo.services.freechat.chat.model

import androidx.lifecycle.MutableLiveData

import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageOwnerType
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageStatus
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageType
import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData
import com.cyvezo.services.log.CrashLogger
import com.cyvezo.services.rest.dto.cart.CartItem

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The holder is its own CoroutineScope with the injected context, so the delayed job in addTyping
 * runs in, and is tied to, that context.
 */
class UIDataHolder(private val crashLogger: CrashLogger, override val coroutineContext: CoroutineContext) : CoroutineScope {

    /**
     * Starts as an empty list, so messages.value is non-null until something posts null.
     */
    val messages = MutableLiveData<ArrayList<PharmacistChatData>>(ArrayList())
    /**
     * Read by the delayed job in addTyping after its wait, which may run on a different thread
     * from the one calling enableTyping.
     */
    private val isEnableTyping = AtomicBoolean(false)

    //this method is used to add user text
    fun addUserData(data: PharmacistChatData?) {
        data ?: return
        val orderList = messages.value ?: ArrayList()
        orderList.add(data)
        messages.postValue(orderList)
        // Every user message schedules a typing indicator, which shows only if typing is enabled
        // once the delay is over.
        addTyping()
    }

    //add pharmacist reply
    fun addPharmacist(data: PharmacistChatData?) {
        data ?: return
        val orderList = messages.value ?: ArrayList()
        orderList.add(data)
        messages.postValue(orderList)
        addTyping()
    }

    //update echo from user
    fun updateEchoData(messageId: String?) {
        messageId ?: return
        // Only the first item with this id is changed, and its status is set on the object in
        // place.
        val data = messages.value?.firstOrNull { it.messageId == messageId }
        if (data == null) {
            crashLogger.logException(Exception("$messageId not found in echo"))
        } else {
            data?.status = ChatMessageStatus.ECHO
        }
        // The list is reposted even when the id was not found, so observers redraw either way.
        messages.postValue(messages.value)
    }

    fun addEvent(message: String) {
        val orderList = messages.value ?: ArrayList()
        // All event items share the id "-1", so several can be present at once; removeEvent tells
        // them apart by their text.
        orderList.add(PharmacistChatData(
                messageId = "-1",
                messageType = ChatMessageType.TEXT.value,
                message = message,
                ownerType = ChatMessageOwnerType.PHARMACIST,
                ownerId = 0,
                status = ChatMessageStatus.EVENT))
        messages.postValue(orderList)
    }

    fun addProducts(products: ArrayList<CartItem>?) {
        products ?: return
        val orderList = messages.value ?: ArrayList()
        // The product list always uses id "-2", and removeProducts drops only the first entry with
        // that id.
        orderList.add(PharmacistChatData(
                messageId = "-2",
                messageType = ChatMessageType.PRODUCT_LIST.value,
                message = products,
                ownerType = ChatMessageOwnerType.PHARMACIST,
                ownerId = 0,
                status = ChatMessageStatus.PRODUCT_LIST))
        messages.postValue(orderList)
        addTyping()
    }

    fun addAddToCartProduct(messageId: String, product: ChatPayload.ProductSuggestion?) {
        product ?: return
        val orderList = messages.value ?: ArrayList()
        // The messageId comes from the caller, so disableRemoveFromCartButton can find this bubble
        // later.
        orderList.add(PharmacistChatData(
                messageId = messageId,
                messageType = ChatMessageType.PRODUCT_LIST.value,
                message = product,
                ownerType = ChatMessageOwnerType.PHARMACIST,
                ownerId = 0,
                status = ChatMessageStatus.PRODUCT_ADD_TO_CART))
        messages.postValue(orderList)
    }

    fun addRemoveFromCartProduct(messageId: String, product: ChatPayload.ProductSuggestion?) {
        product ?: return
        val orderList = messages.value ?: ArrayList()
        orderList.add(PharmacistChatData(
                messageId = messageId,
                messageType = ChatMessageType.PRODUCT_LIST.value,
                message = product,
                ownerType = ChatMessageOwnerType.PHARMACIST,
                ownerId = 0,
                status = ChatMessageStatus.PRODUCT_REMOVE_FROM_CART))
        messages.postValue(orderList)
    }

    fun addTyping() {
        // Clears any indicator already shown first, so a new one is not appended next to it.
        removeTyping()
        launch {
            // For example, if addUserData is followed by enableTyping(false) within 1000 ms, the
            // check below reads false and nothing is added.
            delay(1000)
            if (isEnableTyping.get()){
                val orderList = messages.value ?: ArrayList()
                orderList.add(PharmacistChatData(
                        messageId = "-3",
                        messageType = ChatMessageType.TEXT.value,
                        message = true,
                        ownerType = ChatMessageOwnerType.PHARMACIST,
                        ownerId = 0,
                        status = ChatMessageStatus.TYPING))
                messages.postValue(orderList)
            }
        }
    }

    fun removeEvent(message: String) {
        // remove matches by equals against a fresh item built exactly as addEvent builds it, so
        // message must be the same text; if no entry matches, the list is unchanged but is still
        // reposted.
        messages.value?.remove(PharmacistChatData(
                messageId = "-1",
                messageType = ChatMessageType.TEXT.value,
                message = message,
                ownerType = ChatMessageOwnerType.PHARMACIST,
                ownerId = 0,
                status = ChatMessageStatus.EVENT))
        messages.postValue(messages.value)
    }

    fun removeProducts() {
        val data = messages.value?.firstOrNull { it.messageId == "-2" }
        if (data!=null){
            messages.value?.remove(data)
        }
        messages.postValue(messages.value)
    }

    fun removeTyping() {
        // Matches the indicator addTyping builds, with id "-3", message true and TYPING status, by
        // equals.
        messages.value?.remove(PharmacistChatData(
                messageId = "-3",
                messageType = ChatMessageType.TEXT.value,
                message = true,
                ownerType = ChatMessageOwnerType.PHARMACIST,
                ownerId = 0,
                status = ChatMessageStatus.TYPING))
        messages.postValue(messages.value)
    }

    fun enableTyping(isEnable: Boolean){
        isEnableTyping.set(isEnable)
    }

    fun disableRemoveFromCartButton(messageId: String) {
        // Requires that the found item's message is a ChatPayload.ProductSuggestion, as the cart
        // bubble methods create it; its isEnable flag is cleared on that object in place.
        val data = messages.value?.firstOrNull { it.messageId == messageId }
        if (data == null) {
            crashLogger.logException(Exception("$messageId not found in remove bubble"))
        } else {
            (data?.message as ChatPayload.ProductSuggestion).isEnable = false
        }
        messages.postValue(messages.value)
    }

    fun addCommonMessage(message: String) {
        val orderList = messages.value ?: ArrayList()
        orderList.add(PharmacistChatData(
                messageId = "-4",
                messageType = ChatMessageType.TEXT.value,
                message = message,
                ownerType = ChatMessageOwnerType.PHARMACIST,
                ownerId = 0,
                status = ChatMessageStatus.MESSAGE))
        messages.postValue(orderList)
    }

}
