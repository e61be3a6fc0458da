/*
 * Fetches the prescriptions of one consultation by passing its Long id as a String to the
 * consultation model. The model is looked up lazily on first use, and no scheduler is applied
 * here.
 */
package com.cyvezo.data.usecase.profile.consultation

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.ConsultationModel
import com.cyvezo.services.rest.dto.prescriptions.PrescriptionsDTO
import io.reactivex.Observable

class GetPrescriptionsUseCase : UseCaseParams<PrescriptionsDTO, GetPrescriptionsUseCase.Params>() {

    private val consultationModel: ConsultationModel by lazy { modelService.consultationModel }

    override fun buildUseCaseObservable(params: Params): Observable<PrescriptionsDTO> =
        consultationModel.getConsultationPrescriptions(params.id.toString())

    /**
     * The constructor is private, so callers go through forConsultationId.
     */
    data class Params private constructor(val id: Long) {
        companion object {
            fun forConsultationId(id: Long) = Params(id)
        }
    }
}
