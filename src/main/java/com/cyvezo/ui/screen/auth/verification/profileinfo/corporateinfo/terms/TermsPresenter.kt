/*
 * Loads a company's terms when the view reports source 0, shows progress while the request runs
 * and hands the loaded terms to onCompanyTermsLoaded. For any other source the presenter does
 * nothing, and the view renders the HTML it was given.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo.terms

import com.cyvezo.data.usecase.profile.company.GetCompanyTermsUseCase
import com.cyvezo.services.rest.dto.CompanyTosDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class TermsPresenter : AbsPresenter<TermsPresenter.View>() {
    private val getCompanyTermsUseCase: GetCompanyTermsUseCase = GetCompanyTermsUseCase()

    override fun onCreate(view: View) {
        super.onCreate(view)

        if (view.provideSrc() == 0) {
            val params = GetCompanyTermsUseCase.Params.forCompanyId(view.provideCompanyId())
            getCompanyTermsUseCase.execute(params)
                .doOnSubscribe {
                    onBind { getView()?.showProgress() }
                }
                .doFinally {
                    onBind { getView()?.hideProgress() }
                }
                .subscribeWith(Subscribe.observer(this, getView() ?: return) {
                    getView()?.onCompanyTermsLoaded(it)
                })
                .let { add(it) }
        }
    }

    interface View : BaseView {
        fun onCompanyTermsLoaded(terms: CompanyTosDTO)
        fun provideCompanyId(): Int
        fun provideSrc(): Int
    }
}
