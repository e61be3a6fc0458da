/*
 * Forwards the newly selected and the previously selected payment channels, either of which may be
 * null, with a source string to the view model's selection log.
 */
package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

internal class PaymentMethodSelectionLogger(
    private val owner: ConfirmPaymentFragment
) : Function3<PaymentChannelDetail?, PaymentChannelDetail?, String, Unit> {
    override fun invoke(selected: PaymentChannelDetail?, previous: PaymentChannelDetail?, source: String) {
        this.owner.viewModel.logSelectPaymentMethod(selected, previous, source)
    }
}
