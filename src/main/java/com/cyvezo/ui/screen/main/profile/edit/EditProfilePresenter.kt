/*
 * Backs an edit-profile screen: on creation it logs a profile view, loads the user's profile and
 * the province list, and later saves profile edits, uploads a photo or logs out. Each action is an
 * Rx stream built from a use case, with its subscription handed to the presenter, and all but the
 * province load show progress while running. Loaded data is kept in the provinces and patient
 * containers, whose lambdas forward values to the attached view.
 */
package com.cyvezo.ui.screen.main.profile.edit

import com.cyvezo.data.usecase.auth.LogoutUseCase
import com.cyvezo.data.usecase.commons.GetProvincesUseCase
import com.cyvezo.data.usecase.profile.GetMyProfileUseCase
import com.cyvezo.data.usecase.profile.SetProfileUseCase
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.ProvinceDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.Container
import com.cyvezo.util.mvp.ListContainer
import com.cyvezo.util.rx.Subscribe
import timber.log.Timber
import java.io.File

class EditProfilePresenter : AbsPresenter<EditProfilePresenter.View>() {

    /**
     * The lambda passes the stored list to the view when the container invokes it, and does
     * nothing if no view is attached.
     */
    val provinces = ListContainer<ProvinceDTO>(this) { view?.setProvinces(it) }
    /**
     * Starts as null until the profile load or a save sets it.
     */
    val patient = Container<PatientDTO?>(this, null) { view?.setPatient(it) }

    /**
     * Each use case is created only on first access, so one that is never called is never built.
     */
    private val logoutUseCase by lazy { LogoutUseCase() }
    private val getMyProfileUseCase by lazy { GetMyProfileUseCase() }
    private val getProvincesUseCase by lazy { GetProvincesUseCase() }
    private val setProfileUseCase by lazy { SetProfileUseCase() }

    override fun onCreate(view: View) {
        super.onCreate(view)

        analytics.profileView()
        loadPatient()
        loadProvinces()
    }

    fun loadProvinces() {
        // If no view is attached, the method returns before subscribing or registering anything,
        // so no subscription is made.
        add(getProvincesUseCase.execute()
            .subscribeWith(Subscribe.observer(this, view ?: return) { provinces.set(it) })
        )
    }

    fun loadPatient() {
        // The ignoreAccountData params are passed, and only the patient part of the result is
        // stored.
        add(getMyProfileUseCase.execute(GetMyProfileUseCase.Params.ignoreAccountData())
            .doOnSubscribe { onBind { view?.showProgress() } }
            .doFinally { onBind { view?.hideProgress() } }
            .subscribeWith(Subscribe.observer(this, view ?: return) { patient.set(it.patientDTO) })
        )
    }

    fun saveProfilePhoto(file: File) {
        addOnBind(setProfileUseCase.execute(SetProfileUseCase.Params.forPhoto(file))
            .doOnSubscribe { onBind { view?.showProgress() } }
            .doFinally { onBind { view?.hideProgress() } }
            .subscribeWith(Subscribe.observer(this, view ?: return) { view?.onPhotoChanged(file) })
        )
    }

    fun saveProfile(patient: PatientDTO) {
        addOnBind(setProfileUseCase.execute(SetProfileUseCase.Params.forPatient(patient))
            .doOnSubscribe { onBind { view?.showProgress() } }
            .doFinally { onBind { view?.hideProgress() } }
            .subscribeWith(Subscribe.observer(this, view ?: return) {
                // The object returned by the save replaces the stored patient, which also
                // refreshes the view through the container lambda.
                this.patient.set(it)
                view?.onProfileSaved()
            })
        )
    }

    fun logout() {

        add(logoutUseCase.execute()
            .doOnSubscribe { onBind { view?.showProgress() } }
            .doFinally { onBind { view?.hideProgress() } }
            .subscribeWith(Subscribe.completable(this,
                view ?: return,
                { view?.onLoggedOut() },
                {
                    // A failed logout is only logged, and the view is still told it logged out, so
                    // the screen ends the same way on success or error.
                    Timber.e(it)
                    view?.onLoggedOut()
                }))
        )
    }

    interface View : BaseView {
        fun setProvinces(provinces: List<ProvinceDTO>)
        fun setPatient(patient: PatientDTO?)
        fun providePatient(): PatientDTO?
        fun onLoggedOut()
        fun onPhotoChanged(file: File)
        fun onProfileSaved()
    }
}
