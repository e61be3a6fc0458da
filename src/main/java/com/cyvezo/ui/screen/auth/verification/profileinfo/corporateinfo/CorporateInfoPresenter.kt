/*
 * Drives the corporate-info step of verification: adding a company, and linking a company through
 * a one-time code. addCompany sends the new company, shows progress while the call runs and
 * reports the resulting patient to the view. requestCompanyByOTP stores the returned token in
 * otpToken, and verifyCompanyByOTP sends that token back with the entered code, so a successful
 * request must come before verification. Known HTTP failures become view messages, and the rest go
 * to ErrorHandler.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo

import com.cyvezo.R
import com.cyvezo.data.usecase.profile.company.AddCompanyUseCase
import com.cyvezo.data.usecase.profile.company.GetCompaniesUseCase
import com.cyvezo.data.usecase.profile.company.RequestCompanyOptUseCase
import com.cyvezo.data.usecase.profile.company.VerifyCompanyByOtpUseCase
import com.cyvezo.services.rest.dto.CompanyDTO
import com.cyvezo.services.rest.dto.NewCompanyDTO
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.ListContainer
import com.cyvezo.util.rx.ErrorHandler
import com.cyvezo.util.rx.Subscribe
import retrofit2.HttpException

class CorporateInfoPresenter : AbsPresenter<CorporateInfoPresenter.View>() {

    /**
     * Built on first access, so its starting items are whatever the view provides at that moment,
     * or an empty list if no view is bound; later changes are pushed back through setCompanies.
     */
    private val companies by lazy {
        ListContainer<CompanyDTO>(
                this,
                view?.provideCompanies() ?: listOf(),
                true,
                { view?.setCompanies(it) }
        )
    }

    private val getCompaniesUseCase by lazy {GetCompaniesUseCase()}
    private val addCompaniesUseCase by lazy {AddCompanyUseCase()}

    private val requestCompanyOptUseCase by lazy { RequestCompanyOptUseCase() }
    private val verifyCompanyByOtpUseCase by lazy { VerifyCompanyByOtpUseCase() }

    // Token received from the OTP request, sent back together with the entered code
    private var otpToken = ""

    override fun bindView(view: View) {
        super.bindView(view)
    }

    fun addCompany(company: NewCompanyDTO) {
        addCompaniesUseCase.execute(AddCompanyUseCase.Params.forNewCompany(company))
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .doOnError {
                    // The partner analytics event is logged only when partneredCompany is
                    // non-null; the early return skips logging otherwise, both here and on
                    // success.
                    analytics.signupPartnerAdded(company.partneredCompany ?: return@doOnError, false)
                }
                .subscribeWith(Subscribe.observer(this, view, {
                    view?.onCompanyAdded(it)
                    analytics.signupPartnerAdded(company.partneredCompany ?: return@observer, true)
                } ))
                .add()
    }

    /**
     * If no view is bound, the view ?: return below exits before subscribeWith runs, so the
     * request is never subscribed and no token is stored.
     */
    fun requestCompanyByOTP(number: String) {
        requestCompanyOptUseCase.execute(RequestCompanyOptUseCase.Params.forHN(number))
                .doOnSubscribe { onBind { view?.showProgress() } }
                .doFinally { onBind { view?.hideProgress() } }
                .subscribeWith(Subscribe.observer(
                        this,
                        view ?: return,
                        { otpToken = it; view?.onOtpRequested() },
                        {
                            // A 422 response means the entered number was rejected, shown as
                            // HN_does_not_exist; other errors are handled by ErrorHandler only
                            // while a view remains bound.
                            if(it is HttpException && it.code() == 422)
                                view?.onOtpError(R.string.HN_does_not_exist)
                            else ErrorHandler.handle(it, view ?: return@observer)
                        }))
                .add()
    }

    fun verifyCompanyByOTP(otp: String) {
        // Pairs the token saved by the last successful requestCompanyByOTP with the code the user
        // typed.
        verifyCompanyByOtpUseCase.execute(VerifyCompanyByOtpUseCase.Params.forOpt(otpToken,otp))
                .doOnSubscribe { onBind { view?.showProgress() } }
                .doFinally { onBind { view?.hideProgress() } }
                .subscribeWith(Subscribe.observer(
                        this,
                        view ?: return,
                        { view?.onOtpVerified() },
                        {
                            // A 401 response is shown as invalid credentials rather than a generic
                            // error.
                            if(it is HttpException && it.code() == 401)
                                view?.onOtpError(R.string.invalid_credentials)
                            else ErrorHandler.handle(it, view ?: return@observer)
                        }))
                .add()
    }

    interface View: BaseView {
        fun setCompanies(items: List<CompanyDTO>)
        fun provideCompanies(): List<CompanyDTO>?
        fun onCompanyAdded(patientDTO: PatientDTO)
        fun onOtpRequested()
        fun onOtpError(error: Int)
        fun onOtpVerified()
    }
}
