/*
 * Clears the promo only when the promo action icon is visible but promoEnabled is false. In every
 * other case it does nothing.
 */
package com.cyvezo.ui.screen.doctor.payment

import android.widget.ImageView
import androidx.core.view.isVisible
import com.cyvezo.R

/**
 * Checks promo action visibility and clears promo if needed
 */
internal class PromoActionVisibilityCheck(
    private val fragment: ConfirmPaymentFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.requireView().findViewById<ImageView>(R.id.ivPromoAction).isVisible && !fragment.promoEnabled) {
            fragment.clearPromo()
        }
    }
}
