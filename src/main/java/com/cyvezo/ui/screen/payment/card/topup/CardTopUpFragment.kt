/*
 * Collects a top-up amount and card details, checks them locally and hands them to
 * CardTopUpPresenter, then closes the host activity once the charge succeeds. The presenter comes
 * from providePresenter and reports back through the CardTopUpPresenter.View methods this fragment
 * implements. Clicking the top-up button runs validate, which flags every bad field. Only when all
 * checks pass does it split the four-character expiry into month and year strings for chargeCard.
 * A card-scan result arriving in onActivityResult pre-fills the holder name and card number.
 */
package com.cyvezo.ui.screen.payment.card.topup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.ui.view.text.AmountEditText
import com.cyvezo.ui.view.text.LabeledEditText
import com.cyvezo.ui.view.text.dashed.LabeledDashedEditText
import com.cyvezo.util.ext.YEAR_SHORT
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onTextChange
import com.cyvezo.util.ext.toDateText
import com.labo.kaji.fragmentanimations.MoveAnimation
import io.card.payment.CreditCard

class CardTopUpFragment
    : AbsViewFragment<CardTopUpPresenter, CardTopUpPresenter.View>(), CardTopUpPresenter.View {

    // Current year as rendered by the YEAR_SHORT formatter and parsed to an Int. It is computed on
    // first use in validate and then kept for the fragment's lifetime, not re-read on later
    // clicks.
    private val currentYearShort: Int by lazy {
        System.currentTimeMillis().toDateText {
            formatter = YEAR_SHORT
        }.toInt()
    }

    companion object {

        fun instance(): CardTopUpFragment {
            return CardTopUpFragment()
        }

        fun tag(): String {
            return "CardTopUpFragment"
        }

        /**
         * Request code checked in onActivityResult; results with any other code are ignored.
         */
        private const val REQUEST_CARD = 1023
    }

    override fun provideTag(): String {
        return tag()
    }

    // Only enter is passed to moveToTop; transit and nextAnim are not used.
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation? {
        return moveToTop(enter)
    }

    override fun provideLayout(): Int {
        return R.layout.fragment_card
    }

    override fun providePresenter(): CardTopUpPresenter {
        return CardTopUpPresenter()
    }

    override fun provideView(): CardTopUpFragment {
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AmountEditText>(R.id.amountView).editText.onTextChange(arrayOf(
            requireView().findViewById<LabeledEditText>(R.id.letCardHolderName).editText,

            *requireView().findViewById<LabeledDashedEditText>(R.id.ldetCardNumber).editTextsArray,
            *requireView().findViewById<LabeledDashedEditText>(R.id.ldetExpDate).editTextsArray,
            *requireView().findViewById<LabeledDashedEditText>(R.id.ldetCvv).editTextsArray)) {
        }

        requireView().findViewById<Button>(R.id.btnTopUp).onClick(disableDuration = 500L) {
            // validate must run first because the subSequence calls below assume exactly four
            // expiry characters. For example, "0527" gives month "05" and year "27"; a shorter
            // text would throw.
            if (validate()) {
                val expDate = requireView().findViewById<LabeledDashedEditText>(R.id.ldetExpDate).text
                val expMonth = expDate.subSequence(0, 2).toString()
                val expYear = expDate.subSequence(2, 4).toString()
                presenter?.chargeCard(
                        amount = requireView().findViewById<AmountEditText>(R.id.amountView).amount,
                        cardHolderName = requireView().findViewById<LabeledEditText>(R.id.letCardHolderName).text.toString(),
                        cardNumber = requireView().findViewById<LabeledDashedEditText>(R.id.ldetCardNumber).text,
                        month = expMonth,
                        year = expYear,
                        cvv = requireView().findViewById<LabeledDashedEditText>(R.id.ldetCvv).text)
            }
        }

        // Shows the CVV explanation as the dialog message, with no title.
        requireView().findViewById<TextView>(R.id.btnCVVHelp).onClick {
            val title = getString(R.string.cvv_help)
            showDialog(title = null, message = title, positiveText = getString(R.string.close))
        }

    }

    // Called by the presenter after a successful charge. It finishes the whole activity rather
    // than just this fragment, and does nothing when the fragment has no activity.
    override fun onCreditCardCharged() {
        activity?.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads the scanner extra only for REQUEST_CARD results that actually carry it. Expiry and
        // CVV are not pre-filled, so the user still types them.
        if (requestCode == REQUEST_CARD && data != null && data.hasExtra("io.card.payment.scanResult")) {
            val result = data.getParcelableExtra<CreditCard>("io.card.payment.scanResult")
            if (result != null) {
                requireView().findViewById<LabeledEditText>(R.id.letCardHolderName).text = result.cardholderName
                requireView().findViewById<LabeledDashedEditText>(R.id.ldetCardNumber).setText(result.cardNumber)
            }
        }
    }

    // Runs every check without stopping at the first failure, so invalid fields get their error
    // flag set and valid ones get it cleared in the same pass. Returns true only if all checks
    // passed.
    private fun validate(): Boolean {
        var result = true

        val amount = requireView().findViewById<AmountEditText>(R.id.amountView).amount

        // Amounts under 20 are logged through the presenter and also trigger a dialog; the other
        // fields only get an error flag.
        if (amount < 20) {
            presenter?.logInsufficientAmount(amount)
            requireView().findViewById<AmountEditText>(R.id.amountView).error = true
            showDialog(getString(R.string.min_topup_title), getString(R.string.min_topup), getString(R.string.ok))
            result = false
        } else {
            requireView().findViewById<AmountEditText>(R.id.amountView).error = false
        }

        if (requireView().findViewById<LabeledEditText>(R.id.letCardHolderName).editText.text.isNullOrBlank()) {
            requireView().findViewById<LabeledEditText>(R.id.letCardHolderName).error = true
            result = false
        } else {
            requireView().findViewById<LabeledEditText>(R.id.letCardHolderName).error = false
        }

        // Only the length is tested, so any text of 16 or more characters passes.
        if (requireView().findViewById<LabeledDashedEditText>(R.id.ldetCardNumber).text.length < 16) {
            requireView().findViewById<LabeledDashedEditText>(R.id.ldetCardNumber).error = true
            result = false
        } else {
            requireView().findViewById<LabeledDashedEditText>(R.id.ldetCardNumber).error = false
        }

        val expDate = requireView().findViewById<LabeledDashedEditText>(R.id.ldetExpDate).text

        // The month is parsed only when there are more than two characters, and the year only when
        // there are exactly four. Non-digit text yields null through toIntOrNull.
        val expMonth = if (expDate.length > 2) {
            expDate.substring(0, 2).toIntOrNull()
        } else {
            null
        }

        val expYear = if (expDate.length == 4) {
            expDate.substring(2, 4).toIntOrNull()
        } else {
            null
        }

        // With currentYearShort 25: "0527" passes, "1327" fails the month range, "0524" fails the
        // year, and "052" fails the length. Only the year is compared, so any month of the current
        // year is accepted.
        if (expDate.length < 4 || expMonth == null || expMonth !in 1..12 || expYear == null || expYear < currentYearShort) {
            requireView().findViewById<LabeledDashedEditText>(R.id.ldetExpDate).error = true
            result = false
        } else {
            requireView().findViewById<LabeledDashedEditText>(R.id.ldetExpDate).error = false
        }

        // A CVV of three or more characters passes.
        if (requireView().findViewById<LabeledDashedEditText>(R.id.ldetCvv).text.length < 3) {
            requireView().findViewById<LabeledDashedEditText>(R.id.ldetCvv).error = true
            result = false
        } else {
            requireView().findViewById<LabeledDashedEditText>(R.id.ldetCvv).error = false
        }

        return result
    }
}
