/*
 * Loads the user's payment accounts into the view, refreshing them on a repeating timer, and sets
 * the account the user picks as the active one. onCreate starts the polling through refresh, which
 * delivers results on the Android main thread to setAccounts. selectAccount runs a separate
 * completable call that shows progress while it runs and reports onAccountSelected when it
 * completes.
 */
package com.cyvezo.ui.screen.personal.accounts

import com.cyvezo.data.pojo.AccountData
import com.cyvezo.data.usecase.account.GetPaymentAccountsUseCase
import com.cyvezo.data.usecase.profile.SetActivePaymentAccountUseCase
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AccountsPresenter : AbsPresenter<AccountsPresenter.View>() {

    interface View : BaseView {
        fun onAccountSelected()
        fun setAccounts(accounts: List<AccountData>)
    }

    private val setPaymentAccountsUseCase: SetActivePaymentAccountUseCase by lazy {
        SetActivePaymentAccountUseCase()
    }
    private val getPaymentAccountsUseCase: GetPaymentAccountsUseCase by lazy {
        GetPaymentAccountsUseCase()
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
        refresh()
    }

    fun refresh() {
        val param: GetPaymentAccountsUseCase.Params =
            GetPaymentAccountsUseCase.Params.forWithPlaceholders()
        // If no view is attached, the view ?: return argument exits refresh before subscribeWith
        // runs, so nothing is subscribed and no polling starts. An error from the use case ends
        // the chain, since repeatWhen resubscribes only after normal completion.
        add(getPaymentAccountsUseCase.execute(param)
            // Poll the accounts again 30 seconds after each completion
            .repeatWhen {
                it.delay(30, TimeUnit.SECONDS)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                Subscribe.observer(
                    this,
                    view ?: return
                ) {
                    getView()?.setAccounts(it)
                })
        )
    }

    fun selectAccount(accountData: AccountData) {
        val params: SetActivePaymentAccountUseCase.Params =
            SetActivePaymentAccountUseCase.Params.forAccountData(accountData)
        // Progress is shown on subscription and hidden in doFinally, so it is hidden after
        // success, error or disposal alike.
        addOnBind(setPaymentAccountsUseCase.execute(params)
            .doOnSubscribe { onBind { getView()?.showProgress() } }
            .doFinally { onBind { getView()?.hideProgress() } }
            .subscribeWith(
                Subscribe.completable(
                    this,
                    view!!,
                    {
                        getView()?.onAccountSelected()
                    })
            )
        )
    }
}
