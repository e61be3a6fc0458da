package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.R
import com.cyvezo.ui.view.FunctionCostView

/**
 * Recalculates the price shown in the cost view, charged per 15-unit block
 */
internal class PriceChangeListener(
    private val fragment: ConfirmPaymentFragment,
    private val price: Int
) : (Int) -> Unit {
    override fun invoke(duration: Int) {
        // Integer division drops partial blocks: a duration of 40 gives 2 blocks, so a price of
        // 5000 shows 10000.
        fragment.requireView().findViewById<FunctionCostView>(R.id.fcvCost).price = price * (duration / 15)
    }
}
