/*
 * Loads and shows a doctor's full profile, marks the doctor as favorite or not, asks to be
 * notified when the doctor comes online, and forwards profile interactions to analytics. The
 * shared state is doctorDTO: onCreate fills it from the view or from the details request, and the
 * favorite and notification calls read it, so onCreate must run before them. Each request shows a
 * loading state when subscribed and clears it in doFinally, then hands its result to the View.
 * Analytics calls replace a missing id, price or name with 0 or an empty string.
 */
package com.cyvezo.ui.screen.doctor.details

import com.cyvezo.data.usecase.doctor.GetDoctorDetailsUseCase
import com.cyvezo.data.usecase.doctor.RequestNotifyDoctorOnlineUseCase
import com.cyvezo.data.usecase.doctor.SetDoctorFavoriteUseCase
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.services.rest.dto.doctor.PatientRequestDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class DoctorDetailsPresenter : AbsPresenter<DoctorDetailsPresenter.View>() {

    lateinit var doctorDTO: DoctorDTO

    private val getDoctorDetailsUseCase: GetDoctorDetailsUseCase by lazy { GetDoctorDetailsUseCase() }
    private val setDoctorFavoriteUseCase: SetDoctorFavoriteUseCase by lazy { SetDoctorFavoriteUseCase() }
    private val requestNotifyDoctorOnlineUseCase: RequestNotifyDoctorOnlineUseCase by lazy { RequestNotifyDoctorOnlineUseCase() }

    interface View : BaseView {
        fun setDoctorData(doctor: DoctorDTO)
        fun setDoctorAsFavorite(favorite: Boolean, doctorId: Long)
        fun setDoctorFavLoading(loading: Boolean)
        fun onNotificationRequested(requestDTO: PatientRequestDTO)
        fun provideBaseDoctorDTO(): DoctorDTO
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
        // A doctorDTO that already holds full details, for example when onCreate runs again for a
        // new view, is shown directly and no request is made.
        if (::doctorDTO.isInitialized && doctorDTO is DoctorDetailsDTO) {
            view.setDoctorData(doctorDTO)
        } else {
            doctorDTO = view.provideBaseDoctorDTO()
            // The base DTO from the view must carry an id, because a null id throws here.
            val params = GetDoctorDetailsUseCase.Params.forDoctor(doctorDTO.id!!)
            // The fetched details replace doctorDTO, so a later onCreate takes the first branch
            // instead of requesting again.
            val getDoctorFlowable = getDoctorDetailsUseCase
                    .execute(params)
                    .doOnSubscribe { onBind { view.showProgress() } }
                    .doFinally { onBind { view.hideProgress() } }
                    .subscribeWith(Subscribe.observer(this, view) { result ->
                        doctorDTO = result
                        view.setDoctorData(result)
                    })
            add(getDoctorFlowable)
        }
    }

    fun setDoctorToFav() {
        // If no view is attached, the ?: return inside subscribeWith leaves the method before
        // anything is subscribed.
        val sendFavoriteUseCase = setDoctorFavoriteUseCase.execute(SetDoctorFavoriteUseCase.Params.forDoctor(doctorDTO))
                .doOnSubscribe { onBind { view?.setDoctorFavLoading(true) } }
                .doFinally {
                    onBind {
                        view?.setDoctorFavLoading(false)
                    }
                }
                .subscribeWith(Subscribe.observer(this, view ?: return) { res ->
                    doctorDTO.favorite = res
                    // The returned flag is stored on doctorDTO before the view is told. True logs
                    // a favorite event and false logs an unfavorite event.
                    view?.setDoctorAsFavorite(res, doctorDTO.id!!)
                    if (res) {
                        analytics.docProfileFavorite(doctorDTO.id!!)
                    } else {
                        analytics.docProfileUnfavorite(doctorDTO.id!!)
                    }
                })
        add(sendFavoriteUseCase)
    }

    fun requestNotificationWhenOnline() {
        val params = RequestNotifyDoctorOnlineUseCase.Params.forDoctor(doctorDTO)
        val request = requestNotifyDoctorOnlineUseCase.execute(params)
                .doOnSubscribe { onBind { view?.showProgress() } }
                .doFinally { onBind { view?.hideProgress() } }
                .subscribeWith(Subscribe.observer(this, view ?: return) { result ->
                    if (result.success == true) {
                        // Only success == true reaches onNotificationRequested. A false or null
                        // result shows the detail text instead, and shows nothing when detail is
                        // null.
                        view?.onNotificationRequested(result)
                    } else {
                        result.detail?.let {
                            view?.showError(it)
                        }
                    }
                })
        addOnBind(request)
    }

    fun docProfileExpanded(id: Long?, expanded: Boolean) {
        analytics.docProfileExpand(id ?: 0, expanded)
    }

    fun docProfileChooseService(doctorId: Long?, serviceID: Int, price: Int?) {
        analytics.docProfileChooseService(doctorId ?: 0, serviceID, price ?: 0)
    }

    fun docProfileScroll(doctorId: Long?) {
        analytics.docProfileScroll(doctorId ?: 0)
    }

    fun logDisplayDoctorDetail(doctor: DoctorDTO?) {
        // Each missing field falls back to 0 or an empty string, and only the first hospital's
        // name is sent.
        analytics.displayDoctorDetail(doctor?.id ?: 0,
                doctor?.status ?: 0,
                doctor?.specializationObject?.name ?: "",
                doctor?.ratingAvg ?: "",
                doctor?.reviewCount ?: 0,
                doctor?.hospitalObjects?.firstOrNull()?.name ?: "")
    }

}
