/*
 * Applies a promo code for a doctor and reports to the attached view the discount for one
 * consultation type. The use-case call is wrapped with progress show and hide, subscribed with the
 * current view, and its subscription handed to addOnBind. Analytics are logged on each attempt and
 * again with the outcome.
 */
package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.data.usecase.consultation.RequestConsultationUseCase
import com.cyvezo.data.usecase.consultation.UsePromoCodeUseCase
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class ConfirmPaymentPresenter : AbsPresenter<ConfirmPaymentPresenter.View>() {
    private val usePromoCodeUseCase: UsePromoCodeUseCase = UsePromoCodeUseCase()
    private val requestConsultationUseCase: RequestConsultationUseCase = RequestConsultationUseCase()

    /**
     * The discount is the amount of the first returned service whose serviceType.id equals
     * consultationType widened to Long, so type 2 matches id 2L; with no match the view receives
     * 0.
     */
    fun applyPromocode(doctorId: Long, promocode: String, consultationType: Int) {
        getAnalytics().promoUse(promocode)
        // Progress is shown when the request is subscribed and hidden in doFinally, which runs
        // after success, error or disposal alike.
        val observable = usePromoCodeUseCase.execute(UsePromoCodeUseCase.Params.forPromocode(doctorId, promocode))
          .doOnSubscribe { onBind { view?.showProgress() } }
          .doFinally { onBind { view?.hideProgress() } }
        // Nothing is subscribed while no view is attached
        val currentView = view ?: return
        observable
            .subscribeWith(
                Subscribe.observer(
                    this, currentView,
                    { promocodeDTO ->
                        view?.onPromocodeApplied(promocodeDTO.services
                                .find { it.price.serviceType.id == consultationType.toLong() }
                                ?.price?.amount ?: 0)
                        // The second argument records whether the code was accepted: true here,
                        // false in the error branch.
                        getAnalytics().applyPromo(promocode,true)
                    },
                    {
                        view?.onPromocodeFailed()
                        getAnalytics().applyPromo(promocode,false)
                    }
                )
            )
            .also { addOnBind(it) }
    }


    interface View : BaseView {
        fun onPromocodeApplied(discount: Int)
        fun onPromocodeFailed()
        fun onConsultationCreated(connectionStr: String, consultationAnalyticParam: ConfirmPaymentFragment.ConsultationAnalyticParam)
    }
}
