/*
 * Loads the terms of service for one company by passing the id held in Params to the common model,
 * with the request subscribed on the IO scheduler.
 */
package com.cyvezo.data.usecase.profile.company

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.CommonModel
import com.cyvezo.services.rest.dto.CompanyTosDTO
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class GetCompanyTermsUseCase : UseCaseParams<CompanyTosDTO, GetCompanyTermsUseCase.Params>() {

    private val commonModel: CommonModel = modelService.commonModel

    override fun buildUseCaseObservable(params: Params): Observable<CompanyTosDTO> =
        commonModel.getCompanyTos(params.companyId)
            .subscribeOn(Schedulers.io())

    /**
     * The constructor is private, so callers build Params through forCompanyId.
     */
    class Params private constructor(val companyId: Int) {
        companion object {
            fun forCompanyId(companyId: Int) = Params(companyId)
        }
    }
}
