/*
 * Collects the top-up amount for a bank transfer and shows the bank details that AmountPresenter
 * supplies through setData. The fragment is its own presenter View, so the loaded TrasferData
 * fills in the bank description, account number and logo, and the copy button puts the account
 * number on the clipboard. Pressing upload runs validate. Only a passing amount moves on with
 * nextFragment, whose callback gives that amount to UploadReceiptFragment.applyTo.
 */
package com.cyvezo.ui.screen.payment.transfer.amount

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.cyvezo.R
import com.cyvezo.data.pojo.TrasferData
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.ui.screen.payment.transfer.receipt.UploadReceiptFragment
import com.cyvezo.ui.view.text.AmountEditText
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.labo.kaji.fragmentanimations.MoveAnimation

class AmountFragment : AbsViewFragment<AmountPresenter, AmountPresenter.View>(), AmountPresenter.View {

    companion object {

        fun instance() = AmountFragment()

        fun tag() = "CardActivity"
    }

    override fun provideLayout(): Int? = R.layout.fragment_payment_transfer

    override fun providePresenter(): AmountPresenter = AmountPresenter()

    override fun provideView(): AmountFragment = this

    override fun provideTag(): String = tag()

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation? = moveToTop(enter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The amount is read from the view again at click time, after validate has passed, so the
        // value handed on is the one just checked.
        requireView().findViewById<Button>(R.id.btnUploadReceipt).onClick {
            if (validate()) {
                nextFragment {
                    // hand the entered amount over to the receipt upload screen
                    if (it is UploadReceiptFragment) {
                        UploadReceiptFragment.applyTo(it, requireView().findViewById<AmountEditText>(R.id.amountView).amount)
                    }
                }
            }
        }
    }

    override fun setData(data: TrasferData) {
        requireView().findViewById<TextView>(R.id.tvPaymentLabel2).text = data.bankDescription
        requireView().findViewById<TextView>(R.id.tvAccountNumber).text = data.accountNumber
        requireView().findViewById<ImageView>(R.id.ivBankIcon).load(data.logo)
        requireView().findViewById<Button>(R.id.btnCopy).onClick {
            // A null account number returns from the click handler, so nothing is copied and no
            // toast appears.
            storeToClipboard(data.accountNumber ?: return@onClick)
        }
    }

    private fun storeToClipboard(text: String) {
        // With no context, or a service that is not a ClipboardManager, clipMgr is null and
        // nothing is copied, yet the copied toast is still shown.
        val clipMgr = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        ClipData.newPlainText("label", text).also {
            clipMgr?.setPrimaryClip(it)
        }
        showToast(R.string.copied)
    }

    // amounts below the minimum top-up are rejected with a dialog
    private fun validate(): Boolean {
        val ok: Boolean
        val amount = requireView().findViewById<AmountEditText>(R.id.amountView).amount
        // For example, 19 marks the field in error, shows the minimum top-up dialog and returns
        // false, while 20 clears the error and returns true.
        if (amount < 20) {
            requireView().findViewById<AmountEditText>(R.id.amountView).error = true
            showDialog(getString(R.string.min_topup_title), getString(R.string.min_topup), getString(R.string.ok))
            ok = false
        } else {
            requireView().findViewById<AmountEditText>(R.id.amountView).error = false
            ok = true
        }
        return ok
    }

}
