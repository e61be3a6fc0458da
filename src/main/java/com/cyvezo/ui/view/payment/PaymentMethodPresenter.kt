/*
 * Loads the active payment account when the presenter is created and stores each emitted value in
 * accountData; the subscription is registered through add, and unless the view is in edit mode,
 * the Container callback hands non-null accounts to the view's setActiveAccount.
 */
package com.cyvezo.ui.view.payment

import com.cyvezo.data.pojo.AccountData
import com.cyvezo.data.usecase.account.GetActivePaymentAccountUseCase
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.Container
import com.cyvezo.util.rx.Subscribe

class PaymentMethodPresenter : AbsPresenter<PaymentMethodPresenter.View>() {

    private val getActivePaymentAccountUseCase: GetActivePaymentAccountUseCase by lazy { GetActivePaymentAccountUseCase() }

    /**
     * The callback skips null, so the view is only ever given an actual account.
     */
    val accountData = Container<AccountData?>(this, null) { it?.let { view?.setActiveAccount(it) } }

    override fun onCreate(view: View) {
        super.onCreate(view)
        // Skipped in layout previews so no use case runs at design time.
        if (!view.isInEditMode()) {
            add(getActivePaymentAccountUseCase.execute().subscribeWith(Subscribe.observer(this, view) { accountData.set(it) }))
        }
    }

    interface View : BaseView {
        fun setActiveAccount(accountData: AccountData)
        fun isInEditMode(): Boolean
    }
}
