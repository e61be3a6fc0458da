/*
 * Presenter for the card top-up screen. It turns the entered card data into a
 * ChargeCreditCardUseCase request, shows progress while the request runs, and reports the outcome
 * to the View. chargeCard is the only path that starts a charge; the two log methods only forward
 * events to analytics. Success calls View.onCreditCardCharged, HTTP failures show a dialog, and
 * other errors go to ErrorHandler.
 */
package com.cyvezo.ui.screen.payment.card.topup

import android.content.res.Resources
import com.cyvezo.R
import com.cyvezo.base.App
import com.cyvezo.data.usecase.payments.ChargeCreditCardUseCase
import com.cyvezo.services.rest.dto.payments.CreditCardChargeResponseDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.viewextention.ErrorView
import com.cyvezo.util.mvp.viewextention.MessageView
import com.cyvezo.util.rx.ErrorHandler
import com.cyvezo.util.rx.Subscribe
import retrofit2.HttpException

class CardTopUpPresenter: AbsPresenter<CardTopUpPresenter.View>() {

    interface View : BaseView {

        fun onCreditCardCharged()

    }

    /**
     * Taken from the App singleton, so dialog strings can be resolved without a bound view.
     */
    private val resources: Resources = App.getInstance().provideResources()

    private val chargeCreditCardUseCase = ChargeCreditCardUseCase()

    /**
     * Logs the submit first, so the attempt is counted even when no view is attached and nothing
     * subscribes. month and year are the two-character strings split off by the fragment.
     */
    fun chargeCard(amount: Int, cardHolderName: String, cardNumber: String, month: String, year: String, cvv: String) {
        analytics.topupCCSubmit()

        val params = ChargeCreditCardUseCase.Params.forCreditCard(
                amount = amount,
                cardHolderName = cardHolderName,
                cardNumber = cardNumber,
                month = month,
                year = year,
                cvv = cvv)
        // Progress calls go through onBind. doFinally hides progress after success, error or
        // disposal alike.
        val observable = chargeCreditCardUseCase.execute(params)
            .doOnSubscribe { onBind { view?.showProgress() } }
            .doFinally { onBind { view?.hideProgress() } }

        // Subscription happens only if a view is attached at call time; otherwise the observable
        // is built but never subscribed. The resulting observer is handed to add.
        view?.let {
            add(observable.subscribeWith(Subscribe.observer(this, it, { _: CreditCardChargeResponseDTO ->

                analytics.topupCCSuccess(amount)

                view?.onCreditCardCharged()

            }, { error: Throwable ->
                if (error is HttpException) {
                    // HTTP errors show the message from ErrorHandler.tryGetErrorMessage under an
                    // authorization-failed title. The cast throws ClassCastException unless the
                    // view also implements MessageView.
                    val message = ErrorHandler.tryGetErrorMessage(error)
                    view?.let {
                        (it as MessageView).showDialog(resources.getString(R.string.authorization_failed), message, resources.getString(R.string.dismiss))
                    }
                } else {
                    view?.let {
                        // Any other error goes to ErrorHandler.handle, which needs the view to
                        // implement ErrorView.
                        ErrorHandler.handle(error, it as ErrorView)
                    }
                }
            })))
        }
    }

    fun logScanCard() {
        analytics.topupScanCard()
    }

    fun logInsufficientAmount(amount: Int) {
        analytics.topupMinAmountError(amount)
    }
}
