/*
 * Calls clearPromo only while promoEnabled is true. Otherwise it does nothing.
 */
package com.cyvezo.ui.screen.doctor.payment

/**
 * Clears promo if enabled
 */
internal class PromoClearOnBack(
    private val fragment: ConfirmPaymentFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.promoEnabled) {
            fragment.clearPromo()
        }
    }
}
