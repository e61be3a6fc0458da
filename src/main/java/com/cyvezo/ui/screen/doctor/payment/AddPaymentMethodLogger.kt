/*
 * Forwards a payment channel list and a source string to the view model's add-payment-method log.
 */
package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

internal class AddPaymentMethodLogger(
    private val owner: ConfirmPaymentFragment
) : Function2<ArrayList<PaymentChannelDetail>?, String, Unit> {
    override fun invoke(paymentChannels: ArrayList<PaymentChannelDetail>?, source: String) {
        // A null channel list is replaced by a new empty list, so the view model never receives
        // null.
        this.owner.viewModel.logAddPaymentMethod(paymentChannels ?: arrayListOf(), source)
    }
}
