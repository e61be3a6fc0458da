/*
 * Wraps the company endpoints of the REST API: adding, activating and deleting a partnered
 * company, plus an OTP check in two steps. Every call subscribes on the IO scheduler and delivers
 * on the Android main thread. The OTP flow is a request step followed by verifyCompanyByOTP, which
 * takes the code and a token argument.
 */
package com.cyvezo.models

import com.cyvezo.data.pojo.BhOtpResponse
import com.cyvezo.services.rest.RestApi
import com.cyvezo.services.rest.RestService
import com.cyvezo.services.rest.RetryWithDelay
import com.cyvezo.services.rest.dto.NewCompanyDTO
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.RequestCompanyByOTP
import com.cyvezo.services.rest.dto.VerifyByOtpResult
import com.cyvezo.services.rest.dto.VerifyCompanyOTP
import com.cyvezo.services.utils.Tools
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompanyModel {
    /**
     * Built lazily on the first call, so constructing a CompanyModel creates no REST service.
     */
    private val api: RestApi by lazy { RestService.createRestService() }

    /**
     * Unlike the other models, each call here builds a fresh RetryWithDelay(3, 1000) rather than
     * reusing a shared field.
     */
    fun addNewCompany(company: NewCompanyDTO): Observable<PatientDTO> =
            api.addPartneredCompany(company)
                    .retryWhen(RetryWithDelay(3, 1000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Activation and deletion are sent once with no retry, so any failure goes straight to the
     * subscriber.
     */
    fun activateCompany(id :Int): Completable =
            api.activateCompany(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    fun deleteCompany(id :Int): Completable =
            api.deleteCompany(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())


    /**
     * Sends the number as hn together with this device's pseudo ID, retrying through
     * RetryWithDelay(3, 1000).
     */
    fun requestCompanyByOTP(number: String): Observable<VerifyByOtpResult> = api.requestCompanyByOtp(RequestCompanyByOTP(hn =number, deviceId = Tools.getUniquePsuedoID())).retryWhen(RetryWithDelay(3, 1000))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Not retried. The token argument goes in the token field, and the same device pseudo ID is
     * sent as in the request step.
     */
    fun verifyCompanyByOTP(otp: String,token:String): Observable<BhOtpResponse> = api.verifyCompanyByOtp(VerifyCompanyOTP(otp = otp,token = token, deviceId = Tools.getUniquePsuedoID()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}
