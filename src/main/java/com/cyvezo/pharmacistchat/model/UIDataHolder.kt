/*
 * Keeps the chat transcript as one LiveData list that observers render. It adds user, pharmacist,
 * event and product-list rows, and marks a message as echoed. Each method changes the current list
 * in place and posts that same list back so observers are notified. Rows with ids "-1", "-2" and
 * "-3" mark events, product lists and the typing indicator. A delayed coroutine adds the typing
 * row.
 */
package com.cyvezo.pharmacistchat.model

import androidx.lifecycle.MutableLiveData
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageOwnerType.PHARMACIST
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageStatus
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageType
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageType.TEXT
import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData
import com.cyvezo.services.log.CrashLogger
import com.cyvezo.services.rest.dto.cart.CartItem
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The supplied context is the scope in which addTyping launches its delayed job.
 */
class UIDataHolder(
    private val crashLogger: CrashLogger,
    override val coroutineContext: CoroutineContext
) : CoroutineScope {

    val messages: MutableLiveData<ArrayList<PharmacistChatData>> =
        MutableLiveData(ArrayList())

    /**
     * Read inside the typing coroutine after its delay, so the flag's value at that moment, not
     * when addTyping ran, decides whether the row appears.
     */
    private val isEnableTyping: AtomicBoolean = AtomicBoolean(false)

    /**
     * Holds the pending typing job; addTyping cancels it before starting another, so quick
     * additions restart the wait instead of stacking rows.
     */
    private var typingJob: Job? = null

    /**
     * Null is ignored and nothing is posted; a non-null row is appended, then addTyping removes
     * any shown typing row and restarts its timer.
     */
    fun addUserData(data: PharmacistChatData?) {
        if (data == null) {
            return
        }

        val tmp = messages.value ?: ArrayList<PharmacistChatData>()
        tmp.add(data)
        messages.postValue(tmp)
        addTyping()
    }

    /**
     * Same steps as addUserData, for a pharmacist row.
     */
    fun addPharmacist(data: PharmacistChatData?) {
        if (data == null) {
            return
        }

        val tmp = messages.value ?: ArrayList<PharmacistChatData>()
        tmp.add(data)
        messages.postValue(tmp)
        addTyping()
    }

    /**
     * Marks the first row whose messageId matches as ECHO; an unknown id is logged rather than
     * thrown, and the list is posted either way.
     */
    fun updateEchoData(messageId: String?) {
        if (messageId == null) {
            return
        }

        val tmpArray = messages.value

        var updated: PharmacistChatData? = null

        if (tmpArray != null) {
            for (item in tmpArray) {
                if (item.messageId == messageId) {
                    updated = item
                    break
                }
            }
        }

        if (updated == null) {
            crashLogger.logException(Exception("$messageId not found in echo"))
        } else {
            updated.status = ChatMessageStatus.ECHO
        }

        messages.postValue(messages.value)

    }

    /**
     * All event rows share id "-1" and hold the text as content; unlike the other adders, this
     * leaves the typing indicator alone.
     */
    fun addEvent(message: String) {
        val tmp = messages.value ?: ArrayList<PharmacistChatData>()
        tmp.add(
            PharmacistChatData(
                "-1",
                TEXT.value,
                message,
                PHARMACIST,
                0,
                ChatMessageStatus.EVENT
            )
        )
        messages.postValue(tmp)
    }

    /**
     * The whole product list becomes the content of one row with id "-2"; null is ignored.
     */
    fun addProducts(products: ArrayList<CartItem>?) {
        if (products == null) {
            return
        }

        val tmp = messages.value ?: ArrayList<PharmacistChatData>()
        tmp.add(
            PharmacistChatData(
                "-2",
                ChatMessageType.PRODUCT_LIST.value,
                products,
                PHARMACIST,
                0,
                ChatMessageStatus.PRODUCT_LIST
            )
        )

        messages.postValue(tmp)
        addTyping()
    }

    /**
     * Example: with typing enabled, calls at 0 s and 0.5 s cancel the first job, so one typing row
     * appears at 1.5 s.
     */
    fun addTyping() {
        removeTyping()

        typingJob?.cancel()
        typingJob = launch {
            delay(1000)
            if (isEnableTyping.get()) {
                val tmp = messages.value ?: ArrayList<PharmacistChatData>()
                tmp.add(
                    PharmacistChatData(
                        "-3",
                        TEXT.value,
                        true,
                        PHARMACIST,
                        0,
                        ChatMessageStatus.TYPING
                    )
                )
                messages.postValue(tmp)
            }
        }
    }

    /**
     * ArrayList.remove drops the first element equal to this rebuilt row, so matching relies on
     * PharmacistChatData's equals; a null list is posted unchanged.
     */
    fun removeEvent(message: String) {
        val tmp = messages.value
        tmp?.remove(
            PharmacistChatData(
                "-1",
                TEXT.value,
                message,
                PHARMACIST,
                0,
                ChatMessageStatus.EVENT
            )
        )
        messages.postValue(tmp)
    }

    //This only removes the first product list found
    fun removeProducts() {
        val tmpArray = messages.value

        var event: PharmacistChatData? = null

        if (tmpArray != null) {
            for (item in tmpArray) {
                // Matches on id alone, unlike removeEvent and removeTyping, which rebuild the
                // whole row.
                if (item.messageId == "-2") {
                    event = item
                    break
                }
            }
        }

        val tmp = messages.value

        if (tmp != null && event != null) {
            tmp.remove(event)
        }
        messages.postValue(tmp)
    }

    fun removeTyping() {
        // With no list yet, returns without posting.
        val tmp = messages.value ?: return
        tmp.remove(
            PharmacistChatData(
                "-3",
                TEXT.value,
                true,
                PHARMACIST,
                0,
                ChatMessageStatus.TYPING
            )
        )
        messages.postValue(tmp)
    }

    fun enableTyping(isEnable: Boolean) {
        isEnableTyping.set(isEnable)
    }

}
