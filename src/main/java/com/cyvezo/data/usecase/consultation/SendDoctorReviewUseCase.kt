/*
 * Posts a doctor review for a consultation and emits the review object the model returns. The
 * Params fields are repacked into a ConsultationReviewDTO in doctorId, review, rate order, while
 * the consultation id travels separately as a string.
 */
package com.cyvezo.data.usecase.consultation

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.consultation.ConsultationReviewDTO
import io.reactivex.Observable

class SendDoctorReviewUseCase : UseCaseParams<ConsultationReviewDTO, SendDoctorReviewUseCase.Params>() {
    private val consultationModel by lazy { modelService.consultationModel }

    override fun buildUseCaseObservable(params: Params): Observable<ConsultationReviewDTO> {
        return consultationModel.createDoctorReview(
            params.consultationId,
            ConsultationReviewDTO(params.doctorId, params.review, params.rate)
        )
    }

    /**
     * Built only through forReview, which takes arguments in the same order as this constructor.
     */
    class Params private constructor(
        val consultationId: String, val rate: Int, val review: String, val doctorId: Long
    ) {
        companion object {
            fun forReview(consultationId: String, rate: Int, review: String, doctorId: Long) =
                Params(consultationId, rate, review, doctorId)
        }
    }
}
