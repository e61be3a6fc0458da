/*
 * Fetches the company list from the common model, subscribing on the IO scheduler. No input is
 * needed, so it extends the parameterless UseCase base rather than UseCaseParams.
 */
package com.cyvezo.data.usecase.profile.company

import com.cyvezo.data.usecase.base.UseCase
import com.cyvezo.models.CommonModel
import com.cyvezo.services.rest.dto.CompanyDTO
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class GetCompaniesUseCase : UseCase<List<CompanyDTO>>() {

    private val commonModel: CommonModel = modelService.commonModel

    override fun buildUseCaseObservable(): Observable<List<CompanyDTO>> =
        commonModel.getCompanies()
            .subscribeOn(Schedulers.io())
}
