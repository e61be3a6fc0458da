/*
 * Starts a payment for the session token in the receipt the view supplies, and passes the response
 * back to the view through onPaymentProcessed. PayForShipmentUseCase is created lazily on first
 * use. showProgress runs when the request is subscribed and hideProgress runs when it ends,
 * whether it succeeds or fails. The subscription is handed to add. The remaining methods only
 * forward analytics events.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.payment

import com.cyvezo.data.usecase.checkout.PayForShipmentUseCase
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.services.rest.dto.cart.OrderReceiptDTO
import com.cyvezo.services.rest.dto.cart.PayCartResponse
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class PaymentPresenter : AbsPresenter<PaymentPresenter.View>() {

    private val payForShipmentUseCase by lazy { PayForShipmentUseCase() }

    fun pay() {
        // Nothing is requested when there is no view, the view gives no receipt, or the receipt
        // has no session token.
        view?.provideReceipt()?.also { token ->
            token.sessionToken?.also {
                // The observer is built before subscribeWith runs. If the view is gone at that
                // moment, the `return` leaves pay, so the request is never subscribed.
                payForShipmentUseCase
                        .execute(PayForShipmentUseCase.Params.forToken(it))
                        .doOnSubscribe {
                            view?.showProgress()
                        }
                        .doFinally {
                            view?.hideProgress()
                        }.subscribeWith(Subscribe.observer(this,
                                this@PaymentPresenter.view ?: return) { payment ->
                            this@PaymentPresenter.view?.onPaymentProcessed(payment)
                        }).also { add(it) }
            }
        }
    }

    // Reports the payment with the product ids joined by commas
    fun logPaymentConfirm(amount: Int, items: ArrayList<CartItem>) {
        var listItemId = ""

        // Null product ids become 0 and no comma follows the last id. For example, ids 5, null and
        // 7 give "5,0,7", and an empty list gives "".
        items.map { it.productId ?: 0 }.forEachIndexed { index, itemId ->
            listItemId += if (index == items.size - 1) "$itemId" else "$itemId,"
        }

        analytics.pharmacyPaymentComplete(amount, listItemId)
    }

    fun logPaymentSuccessWithOutChat(){
        analytics.paymentCompleteWithOutChat()
    }
    fun logPaymentSuccessAndNavigateToChat(){
        analytics.paymentCompleteRequireChat()
    }


    interface View : BaseView {

        fun onPaymentProcessed(payment: PayCartResponse)

        fun provideReceipt(): OrderReceiptDTO?
    }
}
