/*
 * Loads the consultation history list one page at a time: the first page by default, or the page
 * at a supplied next link. The model is resolved lazily, and no scheduler is applied here.
 */
package com.cyvezo.data.usecase.profile.consultation

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.ConsultationModel
import com.cyvezo.services.rest.dto.consultation.ConsultationListDTO
import io.reactivex.Observable

class GetConsultationsUseCase : UseCaseParams<ConsultationListDTO, GetConsultationsUseCase.Params>() {

    private val consultationModel: ConsultationModel by lazy { modelService.consultationModel }

    /**
     * A null nextPage selects the first-page request, and forFirstPage produces exactly that case.
     * forNextPage supplies the link used by the other branch.
     */
    override fun buildUseCaseObservable(params: Params): Observable<ConsultationListDTO> =
        if (params.nextPage == null) consultationModel.getConsultationHistory()
        else consultationModel.getNextConsultationHistory(params.nextPage)

    data class Params private constructor(val nextPage: String? = null) {
        companion object {
            fun forFirstPage() = Params()
            fun forNextPage(nextPage: String) = Params(nextPage)
        }
    }
}
