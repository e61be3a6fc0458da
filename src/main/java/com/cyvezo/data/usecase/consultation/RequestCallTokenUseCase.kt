/*
 * Turns a consultation id into a call token: the id is sent as a string under the "consultation"
 * key to the consultation model, and only the token field of the reply is passed downstream.
 */
package com.cyvezo.data.usecase.consultation

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.ConsultationModel
import io.reactivex.Observable

class RequestCallTokenUseCase : UseCaseParams<String, RequestCallTokenUseCase.Params>() {
    /**
     * Lazy, so the model is fetched from modelService only when the observable is first built.
     */
    private val consultationModel: ConsultationModel by lazy { modelService.consultationModel }

    override fun buildUseCaseObservable(params: Params): Observable<String> {
        return consultationModel
            .requestTokenForCall(mapOf(Pair(REQUEST_PARAM_CONSULTATION, params.consultationId.toString())))
            .map { it.token }
    }

    class Params private constructor(val consultationId: Long) {
        companion object {
            fun forConsultationId(consultationId: Long) = Params(consultationId)
        }
    }

    companion object {
        private const val REQUEST_PARAM_CONSULTATION = "consultation"
    }
}
