/*
 * On confirm, logs the payment with the current cost, doctor id and promo code, then starts the
 * image upload with the same values as analytics parameters.
 */
package com.cyvezo.ui.screen.doctor.payment

import android.widget.EditText
import com.cyvezo.R
import com.cyvezo.ui.view.FunctionCostView
import java.util.Locale

/**
 * Handles submit payment button action
 */
internal class SubmitPaymentAction(
    private val fragment: ConfirmPaymentFragment
) : () -> Unit {
    override fun invoke() {
        // The promo text is trimmed and upper-cased with Locale.ENGLISH, so " save10 " becomes
        // "SAVE10" in both calls. A missing consultation gives doctor id 0.
        fragment.viewModel.logConfirmPaymentComplete(
            fragment.requireView().findViewById<FunctionCostView>(R.id.fcvCost).price,
            fragment.consultation()?.doctorId ?: 0,
            "${
                fragment.requireView().findViewById<EditText>(R.id.etPromoCode)?.text
            }".trim().uppercase(Locale.ENGLISH)
        )

        fragment.uploadImages(
            ConfirmPaymentFragment.ConsultationAnalyticParam(
                fragment.requireView().findViewById<FunctionCostView>(R.id.fcvCost).price.toDouble(),
                fragment.consultation()?.doctorId?.toInt() ?: 0,
                "${
                    fragment.requireView().findViewById<EditText>(R.id.etPromoCode)?.text
                }".trim().uppercase(Locale.ENGLISH)
            )
        )
    }
}
