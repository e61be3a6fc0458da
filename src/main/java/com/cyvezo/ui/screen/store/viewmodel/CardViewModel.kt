/*
 * Backs a card-entry form: it checks the entered card fields, sends a valid card to the payment
 * use case for registration, and then attaches the returned token as a payment channel. The
 * cardholder name comes from the shared CardInfo holder. The number, expiry and CVV are passed in
 * by the caller. Checks only ever clear the validity flags, so a screen reusing this model calls
 * resetCardField before a new entry.
 */
package com.cyvezo.ui.screen.store.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.cyvezo.ui.screen.store.model.AddPaymentChannelRequest
import com.cyvezo.ui.screen.store.model.Card
import com.cyvezo.ui.screen.store.model.CardInfo
import com.cyvezo.ui.screen.store.model.CardMeta
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.usecase.PaymentUseCase

class CardViewModel(
    private val paymentUseCase: PaymentUseCase,
) : ViewModel() {

    /**
     * Holds the form's text LiveData; the name field is exposed through nameOnCard() so the view
     * can bind to it directly.
     */
    private val cardInfo = CardInfo()
    /**
     * Each flag starts true so no error shows before the first check; verifyCard only ever posts
     * false.
     */
    val isNameOnCardValid = MutableLiveData<Boolean>().apply { value = true }
    val isCardNumberValid = MutableLiveData<Boolean>().apply { value = true }
    val isExpiredDateValid = MutableLiveData<Boolean>().apply { value = true }
    val isCVVValid = MutableLiveData<Boolean>().apply { value = true }
    val isLoading = MutableLiveData<Boolean>().apply { value = false }

    fun nameOnCard(): MutableLiveData<String> {
        return cardInfo.nameOnCard
    }

    /**
     * Builds a Card with nulls turned into empty strings, then runs every check rather than
     * stopping at the first, so all invalid fields get flagged together. Example: a name, "4111"
     * as number, "1225" and "123" flag only the number (4 < 16 digits) and return null.
     */
    fun verifyCard(cardNumber : String?, expiredDateOnCard : String?, cvv : String?) : Card? {
        val card = Card(
            nameOnCard().value ?: "",
            cardNumber           ?: "",
            expiredDateOnCard    ?: "",
            cvv                  ?: ""
        )

        var allValid = true
        if (card.name.isEmpty()) {
            allValid = false
            // postValue is asynchronous, so observers may see the flag after this method has
            // already returned.
            isNameOnCardValid.postValue(false)
        }
        // Numbers shorter than 16 characters fail; the check does not look at content beyond
        // length.
        if (card.number.isEmpty() || card.number.length < MAX_CARD_NUMBER_DIGIT) {
            allValid = false
            isCardNumberValid.postValue(false)
        }
        // An expiry shorter than 4 characters fails.
        if (card.expirationDate.isEmpty() || card.expirationDate.length < MAX_EXPIRED_DATE_DIGIT) {
            allValid = false
            isExpiredDateValid.postValue(false)
        }
        if (card.cvv.isEmpty()) {
            allValid = false
            isCVVValid.postValue(false)
        }
        // Null signals the caller that at least one flag was set false.
        return if(allValid) card else null
    }

    fun registerCard(card: Card): LiveData<Result<String>> {
        return paymentUseCase.registerCard(card).asLiveData()
    }

    /**
     * Wraps the card token in CardMeta and files it under the "CARD" type; a null channelId is
     * sent as -1.
     */
    fun addCardChannel(
        token: String,
        channelId: Int?,
    ): LiveData<Result<ResponseSuccess>> {
        val cardMeta = CardMeta(cardToken = token)
        return paymentUseCase.addPaymentChannel("CARD", AddPaymentChannelRequest(
            channelId ?: -1,
            cardMeta,
            null
        )).asLiveData()
    }

    /**
     * Clears the text fields and restores the validity flags, so stale errors don't carry into the
     * next entry.
     */
    fun resetCardField() {
        with(cardInfo){
            cardNumber.postValue("")
            nameOnCard.postValue("")
            expiredDateOnCard.postValue("")
            cvv.postValue("")
            isNameOnCardValid.postValue(true)
            isCardNumberValid.postValue(true)
            isExpiredDateValid.postValue(true)
            isCVVValid.postValue(true)
        }
    }

    companion object {
        const val MAX_CARD_NUMBER_DIGIT = 16
        const val MAX_EXPIRED_DATE_DIGIT = 4
    }
}
