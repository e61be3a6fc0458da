/*
 * Runs the profile-info signup step. On creation it loads the company list once and passes it to
 * the view. On submit it saves the patient profile with an optional photo. Results reach the view
 * through the View callbacks, and progress is shown around the save. Signup analytics are logged
 * on success, and both requests' disposables are registered with the base presenter.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo

import com.cyvezo.data.usecase.auth.SavePersonalDataUseCase
import com.cyvezo.data.usecase.profile.company.GetCompaniesUseCase
import com.cyvezo.services.rest.dto.CompanyDTO
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.ListContainer
import com.cyvezo.util.rx.Subscribe
import java.io.File

class ProfileInfoPresenter : AbsPresenter<ProfileInfoPresenter.View>() {

    interface View : BaseView {

        fun onCompaniesFetched(
                items: List<CompanyDTO>
        )


        fun onProfileSaved(
                patientDTO: PatientDTO
        )
    }

    /**
     * Setting this container calls the view's onCompaniesFetched with the new list.
     */
    val companies = ListContainer<CompanyDTO>(this, invokeDef = true) { view?.onCompaniesFetched(it) }


    private val savePersonalDataUseCase by lazy { SavePersonalDataUseCase() }

    private val getCompaniesUseCase by lazy { GetCompaniesUseCase() }


    override fun onCreate(view: View) {
        super.onCreate(view)

        // The fetch runs only while the container is empty, so a later onCreate reuses the
        // companies already loaded instead of requesting them again.
        if (companies.isEmpty) {
            val disposable = getCompaniesUseCase.execute()
                    .subscribeWith(
                            Subscribe.observer(this, view,
                                    { companies.set(it) }
                            )
                    )


            add(disposable)
        }
    }


    fun submitUserInfo(profileDTO: PatientDTO, photo: File?) {
        val params = SavePersonalDataUseCase.Params.forPatient(profileDTO, photo)

        val disposable = savePersonalDataUseCase.execute(params)
                .doOnSubscribe { onBind { view?.showProgress() } }
                .doFinally { onBind { view?.hideProgress() } }
                .subscribeWith(
                        Subscribe.observer(
                                this, view,
                                {
                                    analytics.signupComplete()

                                    view?.onProfileSaved(it)
                                }
                        )
                )

        addOnBind(disposable)
    }

    fun logCorporateAccountSelected(companyDTO: CompanyDTO?) {
        // Nothing is logged when no company is passed or its id is null.
        companyDTO?.id?.let {
            analytics.signupPartnerChoose(it)
        }
    }

}
