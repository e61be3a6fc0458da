/*
 * Asks the company model to start OTP verification for the given hn on the IO scheduler, and
 * reduces the reply to just its token string.
 */
package com.cyvezo.data.usecase.profile.company

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.CompanyModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class RequestCompanyOptUseCase : UseCaseParams<String, RequestCompanyOptUseCase.Params>() {

    private val companyModel: CompanyModel = modelService.companyModel

    override fun buildUseCaseObservable(params: Params): Observable<String> =
        companyModel.requestCompanyByOTP(params.hn)
            .subscribeOn(Schedulers.io())
            .map { it.token ?: "" }

    class Params private constructor(val hn: String) {
        companion object {
            fun forHN(hn: String) = Params(hn)
        }
    }
}
