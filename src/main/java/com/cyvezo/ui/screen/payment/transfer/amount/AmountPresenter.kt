/*
 * Loads the bank details for a transfer whenever a view binds and keeps them in a Container, whose
 * callback passes each non-null value to the view's setData.
 */
package com.cyvezo.ui.screen.payment.transfer.amount

import com.cyvezo.data.pojo.TrasferData
import com.cyvezo.data.usecase.payments.GetBankForTransferUseCase
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.Container
import com.cyvezo.util.rx.Subscribe

class AmountPresenter : AbsPresenter<AmountPresenter.View>() {

    interface View : BaseView {
        fun setData(data: TrasferData)
    }

    private val getBankForTransferUseCase = GetBankForTransferUseCase()
    internal val transferData = Container<TrasferData?>(this, null) { if (it != null) view?.setData(it) }

    override fun bindView(view: View) {
        super.bindView(view)
        load()
    }

    private fun load() {
        // Progress is shown when the request is subscribed and hidden in doFinally, which RxJava
        // runs after success, error or disposal, and onBind wraps both view calls.
        transferData.runIfEmpty {
            // nothing is subscribed while no view is bound
            add(getBankForTransferUseCase.execute()
                    .doOnSubscribe { onBind { view?.showProgress() } }
                    .doFinally { onBind { view?.hideProgress() } }
                    .subscribeWith(Subscribe.observer(this, view ?: return@runIfEmpty) { data: TrasferData ->
                        transferData.set(data)
                    })
            )
        }
    }
}
