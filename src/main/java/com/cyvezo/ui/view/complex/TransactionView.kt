/*
 * Renders one TransactionItemDTO into the view_transaction layout: a signed, coloured amount, a
 * localized type and status, the creation date and a reference number with an optional promo code.
 * The layout is inflated once at construction and kept in root, and setTransaction overwrites
 * every child it touches, so the view can be filled again with another item. Which reference label
 * and promo rows appear depends on whether the item carries a consultation, a bank transfer or
 * neither.
 */
package com.cyvezo.ui.view.complex

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.cyvezo.R
import com.cyvezo.services.rest.dto.transaction.TransactionItemDTO
import com.cyvezo.services.utils.LocalizationUtil
import com.cyvezo.util.ext.DATE_FORMATTER_SLASH
import com.cyvezo.util.ext.toText
import java.math.BigDecimal
import java.text.DecimalFormat

class TransactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Holds the inflated layout; setTransaction returns without changing anything while it is
     * null.
     */
    private var root: View? = null

    init {
        inflate(context)
    }

    private fun inflate(context: Context) {
        root = LayoutInflater.from(context)
            .inflate(R.layout.view_transaction, this)
    }
    fun setTransaction(item: TransactionItemDTO) {
        val root = root ?: return

        // Missing values become zero and an empty type, so a bare item renders as a red "0.00".
        val amount = item.amount ?: BigDecimal.ZERO
        val type = item.type ?: ""
        // The type check ignores case, so "Refund" and "REFILLED" both count as incoming.
        val isIncoming = type.toLowerCase() in INCOMING_TYPE
        val isPositiveAmount = amount > BigDecimal.ZERO

        // Only amounts above zero gain a sign: 12.5 shows as "+12.50", -3 keeps its own "-3.00",
        // and zero stays "0.00".
        root.findViewById<TextView>(R.id.tvNetAmount).text = AMOUNT_FORMAT.format(amount).let {
            when {
                isPositiveAmount -> it.prependIndent("+")
                else -> it
            }
        }

        // The amount is green when the type is incoming or the amount is positive, so a "refund"
        // of -50 is still green; every other case is red.
        root.findViewById<TextView>(R.id.tvNetAmount).setTextColor(
            ContextCompat.getColor(context,
                if (isIncoming || isPositiveAmount) R.color.green else R.color.red)
        )

        root.findViewById<TextView>(R.id.tvTransactionType).text = LocalizationUtil.getStringByResourceName(context, type, item.typeDisplay ?: "")

        root.findViewById<TextView>(R.id.tvDate).text =
            item.created?.toText { formatter = DATE_FORMATTER_SLASH }

        val transactionStatus = LocalizationUtil.getStringByResourceName(context, item.status ?: "", "")
        // The status row is hidden when the lookup yields a blank string; otherwise the text is
        // lowercased and then capitalized, so "PENDING" becomes "Pending".
        root.findViewById<TextView>(R.id.tvTransactionStatus).isVisible = transactionStatus.isNotBlank()
        root.findViewById<TextView>(R.id.tvTransactionStatus).text = transactionStatus.toLowerCase().capitalize()

        val consultation = item.consultation
        val bankTransfer = item.bankTransfer
        // A consultation takes precedence over a bank transfer when both are present. Every branch
        // sets the label and the visibility of the promo rows, so nothing from a previously bound
        // item survives.
        if (consultation != null) {
            root.findViewById<TextView>(R.id.tvConsultationNumberLabel).setText(R.string.consultation_ref_no)
            val hasPromoCode = !consultation.promoCodeStr.isNullOrEmpty()

            root.findViewById<TextView>(R.id.tvPromoCodeLabel).isVisible = hasPromoCode
            root.findViewById<TextView>(R.id.tvPromoCode).isVisible = hasPromoCode
            root.findViewById<TextView>(R.id.tvPromoNetAmount).isVisible = hasPromoCode
            if (hasPromoCode) {
                // A promo code with no discount shows "+0.00".
                val promoAmts = consultation.discount ?: BigDecimal.ZERO
                root.findViewById<TextView>(R.id.tvPromoCode).text = consultation.promoCodeStr
                root.findViewById<TextView>(R.id.tvPromoNetAmount).text =
                    AMOUNT_FORMAT.format(promoAmts).prependIndent("+")
            }

            // Falls back to the transaction's own id when the consultation has none.
            root.findViewById<TextView>(R.id.tvConsultationNumber).text = consultation.id?.toString() ?: item.id.toString()
        } else if (bankTransfer != null) {
            root.findViewById<TextView>(R.id.tvConsultationNumberLabel).setText(R.string.transaction_ref_no)
            root.findViewById<TextView>(R.id.tvPromoCodeLabel).isVisible = false
            root.findViewById<TextView>(R.id.tvPromoCode).isVisible = false
            root.findViewById<TextView>(R.id.tvPromoNetAmount).isVisible = false
            // The reference shown is the toString output of the bank transfer object.
            root.findViewById<TextView>(R.id.tvConsultationNumber).text = bankTransfer.toString()
        } else {
            root.findViewById<TextView>(R.id.tvConsultationNumberLabel).setText(R.string.transaction_ref_no)
            root.findViewById<TextView>(R.id.tvPromoCodeLabel).isVisible = false
            root.findViewById<TextView>(R.id.tvPromoCode).isVisible = false
            root.findViewById<TextView>(R.id.tvPromoNetAmount).isVisible = false
            root.findViewById<TextView>(R.id.tvConsultationNumber).text = item.id.toString()
        }
    }

    companion object {
        /**
         * Always prints two decimals, with DecimalFormat's default HALF_EVEN rounding and the
         * default locale's symbols.
         */
        private val AMOUNT_FORMAT = DecimalFormat("0.00")
        private val INCOMING_TYPE = arrayOf("refunded", "refund", "refilled")
    }
}
