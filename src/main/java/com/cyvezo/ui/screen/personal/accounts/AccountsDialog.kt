/*
 * Shows accounts in a bottom-sheet dialog using AccountsAdapter, with AccountsPresenter supplying
 * the list through setAccounts. show() creates the dialog from a FragmentActivity and gives it a
 * validator and a result callback. Tapping a row passes the account to the callback and asks the
 * presenter to select it; the presenter's onAccountSelected then dismisses the dialog. If the
 * selected account fails the validator, the header shows a warning whose opening clause is colored
 * red. Action buttons open the payment or card screen depending on the account type.
 */
package com.cyvezo.ui.screen.personal.accounts

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvezo.R
import com.cyvezo.data.pojo.AccountData
import com.cyvezo.ui.base.dialog.bottom.AbsViewBottomDialogFragment
import com.cyvezo.ui.screen.payment.PaymentActivity
import com.cyvezo.ui.screen.payment.card.CardActivity
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.divide
import kotlinx.android.synthetic.main.dialog_accounts.view.*

class AccountsDialog : AbsViewBottomDialogFragment<AccountsPresenter, AccountsPresenter.View>(), AccountsPresenter.View {
    // Row taps are ignored until this is set; show() sets it before the dialog is shown.
    lateinit var resultClick: (AccountData) -> Unit
    // When left uninitialized, every account is treated as valid.
    private lateinit var accountValidator: (AccountData) -> Boolean

    fun topUpCredit() {
        // Needs the dialog to be attached to a context.
        PaymentActivity.start(context!!)
    }

    fun addCreditCard() {
        CardActivity.startForResult(this)
    }

    fun addCorporateAccount() {
        showToast("addCorporateAccount()")
    }

    private val accountsAdapter: AccountsAdapter by lazy {
        AccountsAdapter().apply {
            onActionClick {
                // Account types other than 0, 1 and 2 do nothing.
                when (it.type) {
                    0 -> topUpCredit()
                    1 -> addCreditCard()
                    2 -> addCorporateAccount()
                }
            }

            addOnItemClickListener {
                if (::resultClick.isInitialized) {
                    // Taps on positions that do not hold an AccountData are ignored.
                    val account = getItemAt(it) as? AccountData ?: return@addOnItemClickListener
                    resultClick.invoke(account)
                    // The presenter may be null, in which case nothing is selected and the dialog
                    // stays open.
                    presenter?.selectAccount(account)
                }
            }

        }
    }

    override fun provideLayout(): Int {
        return R.layout.dialog_accounts
    }

    override fun providePresenter() = AccountsPresenter()

    override fun provideView(): AccountsDialog {
        return this
    }

    override fun onViewCreated(view: View) {
        view.rvPaymentAccounts.apply {
            adapter = accountsAdapter
            layoutManager = LinearLayoutManager(context)
            divide()

        }
    }

    override fun setAccounts(accounts: List<AccountData>) {
        accountsAdapter.setList(accounts)
        // With no selected account the header is left as it was.
        val account = accounts.firstOrNull { it.selected } ?: return
        // The header is cleared when no validator was given or the selected account passes it.
        if (!::accountValidator.isInitialized || (accountValidator)(account)) {
            root.tvHeader.text = ""
        } else {
            val insufficient = getString(R.string.insufficient_credit_choose_payment_method)
            // highlight the text up to and including the first comma
            val endIndex = insufficient.indexOf(',') + 1
            // If the dialog has been detached, the header is left unchanged.
            root.tvHeader.text = insufficient.color(context ?: return, R.color.v2_red, 0, endIndex)
        }
    }

    override fun onAccountSelected() {
        dismiss()
    }

    companion object {
        fun tag(): String {
            return "AccountsFragment"
        }

        /**
         * Contexts that are not a FragmentActivity show nothing. The default validator accepts
         * every account.
         */
        fun show(context: Context, validator: (AccountData) -> Boolean = { true }, resultClick: (AccountData) -> Unit) {
            if (context is FragmentActivity) {
                val fragment = AccountsDialog()
                fragment.resultClick = resultClick
                fragment.accountValidator = validator
                fragment.show(context.supportFragmentManager, tag())
            }
        }

    }
}
