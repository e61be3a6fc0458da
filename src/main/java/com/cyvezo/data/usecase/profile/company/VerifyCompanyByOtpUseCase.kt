/*
 * Verifies an OTP and its token through the company model on the IO scheduler. It emits the
 * returned bhToken and updates ValueStorage as a side effect before subscribers see the value.
 */
package com.cyvezo.data.usecase.profile.company

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.CompanyModel
import com.cyvezo.util.ext.ValueStorage
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class VerifyCompanyByOtpUseCase : UseCaseParams<String, VerifyCompanyByOtpUseCase.Params>() {

    private val companyModel: CompanyModel = modelService.companyModel

    /**
     * A missing bhToken becomes an empty string, so subscribers receive "" rather than null and
     * the storage step clears the saved token. A blank token is treated the same way.
     */
    override fun buildUseCaseObservable(params: Params): Observable<String> =
        companyModel.verifyCompanyByOTP(params.otp, params.token)
            .subscribeOn(Schedulers.io())
            .map { it.bhToken ?: "" }
            .doOnNext {
                // Persist the received token, or drop the stored one when none came back
                if (it.isNullOrBlank()) ValueStorage.BhToken.clear() else ValueStorage.BhToken.set(it)
            }

    class Params private constructor(
        val token: String,
        val otp: String
    ) {
        companion object {
            fun forOpt(token: String, otp: String) = Params(
                token = token,
                otp = otp
            )
        }
    }
}
