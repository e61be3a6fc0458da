/*
 * Sends a new company to the company model and emits the patient record the model returns, with
 * the request subscribed on the IO scheduler. Callers build the input through
 * Params.forNewCompany.
 */
package com.cyvezo.data.usecase.profile.company

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.CompanyModel
import com.cyvezo.services.rest.dto.NewCompanyDTO
import com.cyvezo.services.rest.dto.PatientDTO
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class AddCompanyUseCase : UseCaseParams<PatientDTO, AddCompanyUseCase.Params>() {

    /**
     * Read from modelService once, when the use case is constructed.
     */
    private val companyModel: CompanyModel = modelService.companyModel

    override fun buildUseCaseObservable(params: Params): Observable<PatientDTO> =
        companyModel.addNewCompany(params.newCompanyDTO)
            .subscribeOn(Schedulers.io())

    data class Params(val newCompanyDTO: NewCompanyDTO) {
        companion object {
            fun forNewCompany(newCompanyDTO: NewCompanyDTO) = Params(newCompanyDTO)
        }
    }
}
