/*
 * Drives a paginated doctor list. refresh and the three search overloads build use-case params and
 * go through request, which replaces the list the view shows. loadMore follows the stored next
 * cursor and appends pages. The fields next, query and specializationId carry state from a first
 * page to later pages, and the log methods only forward events to analytics.
 */
package com.cyvezo.ui.screen.main.doctors

import com.cyvezo.data.usecase.doctor.GetDoctorsUseCase
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.services.rest.dto.doctor.DoctorListDTO
import com.cyvezo.services.rest.dto.doctor.SpecializationDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

import ru.alexbykov.nopaginate.callback.PaginateView

class DoctorsPresenter : AbsPresenter<DoctorsPresenter.View>() {
    private val getDoctorsUseCase: GetDoctorsUseCase by lazy { GetDoctorsUseCase() }
    /**
     * Cursor for the following page, taken from each successful response; null or blank means
     * there are no more pages, and loadMore then stops the paginator.
     */
    private var next: String? = null
    /**
     * Stays unset until refresh or a search assigns it; refresh() falls back to the default params while unset.
     */
    private lateinit var params: GetDoctorsUseCase.Params
    private var query: String? = null

    /**
     * Set only by the SpecializationDTO search and cleared by refresh(true) or
     * clearPreviousSearch; when non-null, loadMore pages by specialization instead of by query.
     */
    private var specializationId: Int? = null

    fun refresh(clearParams: Boolean = false) {
        next = null
        query = null
        // A plain refresh keeps the current filter params and specialization; only clearParams or
        // still-unset params fall back to the unfiltered default.
        if (clearParams || !::params.isInitialized) {
            specializationId = null
            params = GetDoctorsUseCase.Params.forDefault()
        }
        request(params)
    }

    fun search(query: String) {
        getAnalytics().docListSearch(query)
        params = GetDoctorsUseCase.Params.forFiltered(query = query)
        request(params)
    }

    fun search(specialization: SpecializationDTO) {
        // A specialization without an id is ignored: nothing is logged and no request is made.
        specialization.id?.let {
            getAnalytics().docListFilterSelect(it)
            // The Long id is narrowed to Int so loadMore can page with it.
            specializationId = it.toInt()
            val specializationFiltered = arrayOf(specialization)
            params = GetDoctorsUseCase.Params.forFiltered(*specializationFiltered)
            request(params)
        }
    }

    /**
     * Unlike the SpecializationDTO overload, this one leaves specializationId unchanged.
     */
    fun search(specializationId: Int) {
        getAnalytics().docListFilterSelect(specializationId.toLong())
        val allSpecializations = intArrayOf(specializationId)
        params = GetDoctorsUseCase.Params.forFiltered(*allSpecializations)
        request(params)
    }

    fun loadMore(itemCount: Int) {
        // With no cursor, the last page was already shown, so the loading indicator is hidden, the
        // paginator is told to stop, and no request is made.
        if (next.isNullOrBlank()) {
            view?.showPaginateLoading(false)
            view?.setPaginateNoMoreData(true)
            return
        }
        // Next-page params carry the same filter as the first page: the specialization when one is
        // stored, otherwise the query, which may be null.
        val params: GetDoctorsUseCase.Params = if (specializationId == null) {
            GetDoctorsUseCase.Params.forNext(next!!, query)
        } else {
            GetDoctorsUseCase.Params.forNext(next!!, specializationId)
        }
        // If no view is attached, the elvis return inside the argument exits before add runs, so
        // nothing is subscribed.
        add(
            getDoctorsUseCase.execute(params)
                .doOnSubscribe {
                    onBind {
                        view?.showPaginateLoading(true)
                        getAnalytics().docListScroll(itemCount)
                    }
                }
                .doFinally { onBind { view?.showPaginateLoading(false) } }
                .subscribeWith(
                    Subscribe.observer(this, view ?: return, { it: DoctorListDTO ->
                        next = it.next
                        view?.setPaginateNoMoreData(it.next.isNullOrBlank())
                        // Without the refresh flag, the page is appended to the list already
                        // shown.
                        view?.updateDoctorList(it.results)
                        view?.showPaginateError(false)
                    }, {
                        // On failure the cursor is kept, so a retry asks for the same page.
                        view?.showPaginateLoading(false)
                        view?.showPaginateError(true)
                    })
                )
        )
    }

    private fun request(params: GetDoctorsUseCase.Params) {
        // The query is remembered so later pages of a text search can be fetched with it.
        this.query = params.query
        add(
            getDoctorsUseCase.execute(params)
                .doOnSubscribe { onBind { view?.showPaginateLoading(true) } }
                .doFinally { onBind { view?.showPaginateLoading(false) } }
                .subscribeWith(
                    Subscribe.observer(this, view ?: return, { it: DoctorListDTO ->
                        next = it.next
                        view?.setPaginateNoMoreData(it.next.isNullOrBlank())
                        // refresh = true replaces the shown list with this first page.
                        view?.updateDoctorList(it.results, true)
                        view?.showPaginateError(false)
                    }, {
                        view?.showPaginateLoading(false)
                        view?.showPaginateError(true)
                    })
                )
        )
    }

    fun logSelectSpeciality() {
        getAnalytics().docListFilter()
    }

    /**
     * Expects a non-null id and reviewCount; otherwise this throws. No hospital logs an empty name.
     */
    fun logDoctorSelected(doctorDTO: DoctorDTO) {
        getAnalytics().docListView(
            doctorDTO.id!!,
            doctorDTO.specializationObject.name ?: "",
            doctorDTO.ratingAvg,
            doctorDTO.reviewCount!!,
            doctorDTO.hospitalObjects.firstOrNull()?.name ?: ""
        )
    }

    fun logDisplayDoctor() {
        getAnalytics().displayDoctor()
    }

    /**
     * params stay as they are, so a later refresh() without clearParams still reuses the last
     * filter.
     */
    fun clearPreviousSearch() {
        next = null
        query = null
        specializationId = null
    }

    interface View : BaseView, PaginateView {
        fun setSpecializationList(specializations: List<SpecializationDTO>)
        /**
         * refresh true replaces the list; the default false appends to it.
         */
        fun updateDoctorList(doctors: List<DoctorDTO>, refresh: Boolean = false)
    }
}
