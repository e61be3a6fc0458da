/*
 * Fetches one consultation's history record by id, converting the Long id to a String for the
 * consultation model. The model is resolved lazily on first use, and no scheduler is set here.
 */
package com.cyvezo.data.usecase.profile.consultation

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.ConsultationModel
import com.cyvezo.services.rest.dto.consultation.ConsultationHistoryDTO
import io.reactivex.Observable

class GetConsultationDetailsUseCase : UseCaseParams<ConsultationHistoryDTO, GetConsultationDetailsUseCase.Params>() {

    private val consultationModel: ConsultationModel by lazy { modelService.consultationModel }

    override fun buildUseCaseObservable(params: Params): Observable<ConsultationHistoryDTO> =
        consultationModel.getConsultationHistory(params.id.toString())

    /**
     * The constructor is private, so callers go through forConsultationId.
     */
    data class Params private constructor(val id: Long) {
        companion object {
            fun forConsultationId(id: Long) = Params(id)
        }
    }
}
