/*
 * Shows the network error prompt with the text "-1"; the close choice finishes the activity and
 * the retry choice runs the given refresh.
 */
package com.cyvezo.ui.screen.doctor.payment

internal class NetworkErrorRetryHandler(
    private val owner: ConfirmPaymentFragment
) : Function1<Function0<Unit>, Unit> {
    override fun invoke(refresh: Function0<Unit>) {
        this.owner.showNetworkError(
            "-1",
            ActivityFinisher(this.owner),
            refresh
        )
    }
}
