/*
 * Shows the account list inside a toolbar fragment using AccountsAdapter, with AccountsPresenter
 * supplying accounts through setAccounts. There is no result callback: row taps only move the
 * adapter's selection mark, and onAccountSelected does nothing. The action buttons route by
 * account type to methods that currently only show a toast.
 */
package com.cyvezo.ui.screen.personal.accounts

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvezo.R
import com.cyvezo.data.pojo.AccountData
import com.cyvezo.ui.base.fragment.AbsToolbarFragment
import com.cyvezo.util.ext.divide
import kotlinx.android.synthetic.main.fragment_accounts.view.*

class AccountsFragment : AbsToolbarFragment<AccountsPresenter, AccountsPresenter.View>(), AccountsPresenter.View {

    // Lazy, so the adapter is built on its first use in onViewCreated or setAccounts.
    private val adapter: AccountsAdapter by lazy {
        AccountsAdapter().apply {
            onActionClick {
                // Account types other than 0, 1 and 2 are ignored.
                when (it.type) {
                    0 -> topUpCredit()
                    1 -> addCreditCard()
                    2 -> addCorporateAccount()
                }
            }
        }

    }

    fun topUpCredit() {
        showToast("topUpCredit()")
    }

    fun addCreditCard() {
        showToast("addCreditCard()")
    }

    fun addCorporateAccount() {
        showToast("addCorporateAccount()")
    }


    override fun provideLayout(): Int {
        return R.layout.fragment_accounts
    }

    override fun providePresenter() = AccountsPresenter()

    override fun provideView(): AccountsFragment {
        return this
    }

    override fun provideTag(): String {
        return tag()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment's view is already set by the time onViewCreated runs, so the non-null
        // assertion holds here.
        this.view!!.rvPaymentAccounts.apply {
            // The qualified name is needed because, inside apply, a bare adapter refers to the
            // RecyclerView's own property.
            this.adapter = this@AccountsFragment.adapter
            layoutManager = LinearLayoutManager(context)
            divide()

        }
    }

    override fun setAccounts(accounts: List<AccountData>) {
        // The adapter marks the first account flagged as selected.
        adapter.setList(accounts)
    }

    override fun onAccountSelected() {
    }

    companion object {
        fun tag(): String {
            return "AccountsFragment"
        }

        fun instance(): AccountsFragment {
            return AccountsFragment()
        }

    }
}
