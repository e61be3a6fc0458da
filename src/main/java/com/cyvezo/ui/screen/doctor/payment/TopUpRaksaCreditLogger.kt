/*
 * Forwards a top-up amount, a channel list and a source string to the view model's top-up credit
 * log.
 */
package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

internal class TopUpRaksaCreditLogger(
    private val owner: ConfirmPaymentFragment
) : Function3<Double, ArrayList<PaymentChannelDetail>?, String, Unit> {
    override fun invoke(amount: Double, paymentChannels: ArrayList<PaymentChannelDetail>?, source: String) {
        // A null channel list becomes an empty list before logging.
        this.owner.viewModel.logTopUpRaksaCredit(amount, paymentChannels ?: arrayListOf(), source)
    }
}
