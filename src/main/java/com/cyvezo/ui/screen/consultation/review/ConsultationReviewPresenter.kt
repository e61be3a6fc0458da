/*
 * Sends a patient's star rating and written review of a doctor for one consultation, logging an
 * analytics event before the request is built. Progress is shown when the request is subscribed
 * and hidden on each event it emits. The View gets onReviewSend with the same rate whether the
 * send succeeds or fails.
 */
package com.cyvezo.ui.screen.consultation.review

import com.cyvezo.data.usecase.consultation.SendDoctorReviewUseCase
import com.cyvezo.services.rest.dto.consultation.ConsultationReviewDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class ConsultationReviewPresenter : AbsPresenter<ConsultationReviewPresenter.View>() {

  private val sendDoctorReviewUseCase: SendDoctorReviewUseCase by lazy { SendDoctorReviewUseCase() }

  fun submitReview(consultationId: String, rate: Int, review: String, doctorId: Long) {
    analytics.submitOnReview(rate, doctorId, consultationId)
    val params = SendDoctorReviewUseCase.Params.forReview(
        consultationId,
        rate,
        review,
        doctorId
    )
    sendDoctorReviewUseCase
        .execute(params)
        .doOnSubscribe { onBind { view?.showProgress() } }
        .doOnEach { onBind { view?.hideProgress() } }
        .subscribeWith(
            Subscribe.observer<ConsultationReviewDTO>(
                this,
                view ?: return,
                success = { view?.onReviewSend(rate) }, throwable = { view?.onReviewSend(rate) }
            )
        ).also(this@ConsultationReviewPresenter::add)
  }

  interface View : BaseView {

    fun onReviewSend(rate: Int)
  }
}
