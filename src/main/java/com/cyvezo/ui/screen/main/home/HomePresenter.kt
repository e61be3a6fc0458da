/*
 * Drives the home screen: on creation it requests the first page of doctors and the banner list,
 * then loads further doctors on demand using the next-page link kept from the latest response.
 * Each request is added to the presenter's subscriptions, and the paginate view callbacks toggle
 * loading, error and no-more-data. The remaining methods forward user actions to analytics, and
 * banner swipes also remember the last banner id.
 */
package com.cyvezo.ui.screen.main.home

import com.cyvezo.data.usecase.commons.GetBannersUseCase
import com.cyvezo.data.usecase.doctor.GetDoctorsUseCase
import com.cyvezo.services.rest.dto.BannerDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.services.rest.dto.doctor.DoctorListDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

import ru.alexbykov.nopaginate.callback.PaginateView

class HomePresenter : AbsPresenter<HomePresenter.View>() {

    private val getBannersUseCase = GetBannersUseCase()
    private val doctorUseCase: GetDoctorsUseCase by lazy { GetDoctorsUseCase() }

    override fun onCreate(view: View) {
        super.onCreate(view)

        refresh()
        loadBanners()
    }

    /**
     * Next-page link from the latest doctors response, where null or blank means there is no
     * further page.
     */
    private var nextDoctorsUrl: String? = null

    fun refresh() {
        // Cleared first, so a load-more issued before the new first page arrives finds no link and
        // reports no more data instead of fetching from the old list.
        nextDoctorsUrl = null
        // If no view is attached, the `?: return` exits before subscribing, so nothing is fetched.
        add(
                doctorUseCase.execute(GetDoctorsUseCase.Params.forHome())
                        .doOnSubscribe { onBind { view?.showPaginateLoading(true) } }
                        .doFinally { onBind { view?.showPaginateLoading(false) } }
                        .subscribeWith(Subscribe.observer(this, this.view ?: return,
                                { result: DoctorListDTO ->
                                    view?.setDoctorsCount(result.count)
                                    nextDoctorsUrl = result.next
                                    // A null or blank next link marks the list as complete, so
                                    // pagination stops asking for more.
                                    view?.setPaginateNoMoreData(result.next.isNullOrBlank())
                                    // Passing true puts this first page in place of the list
                                    // shown.
                                    view?.updateDoctors(result.results, true)

                                    view?.showPaginateError(false)
                                },
                                {
                                    view?.showPaginateLoading(false)
                                    view?.showPaginateError(true)
                                }))
        )
    }

    fun loadMoreDoctors(itemCount: Int) {
        analytics.homeScroll(itemCount)

        // With no next link, the indicators are set to finished without any request.
        if (nextDoctorsUrl.isNullOrBlank()) {
            view?.showPaginateLoading(false)
            view?.setPaginateNoMoreData(true)
            view?.showPaginateError(false)
        } else add(
                doctorUseCase.execute(GetDoctorsUseCase.Params.forNext(nextDoctorsUrl!!))
                        .doOnSubscribe { onBind { view?.showPaginateLoading(true) } }
                        .doFinally { onBind { view?.showPaginateLoading(false) } }
                        .subscribeWith(Subscribe.observer(this, this.view ?: return,
                                { result: DoctorListDTO ->
                                    nextDoctorsUrl = result.next
                                    view?.setPaginateNoMoreData(result.next.isNullOrBlank())
                                    // Passing false adds this page to the list already shown.
                                    view?.updateDoctors(result.results, false)

                                    view?.showPaginateError(false)
                                },
                                {
                                    view?.showPaginateLoading(false)
                                    view?.showPaginateError(true)
                                }))
        )
    }

    private fun loadBanners() {

        // Only a success handler is given, and the banners go straight to the view.
        add(getBannersUseCase.execute()
                .subscribeWith(Subscribe.observer(this, this.view ?: return,
                        { banners: List<BannerDTO> -> view?.setBanners(banners) }
                )))
    }

    interface View : BaseView, PaginateView {
        fun setBanners(banners: List<BannerDTO>)
        fun setDoctorsCount(count: Int)
        fun updateDoctors(doctors: List<DoctorDTO>, refresh: Boolean = false)
    }

    fun medicalInfoClicked() {
        analytics.homeMedInfoClicked()
    }

    fun homeDoctorSearchClicked() {
        analytics.homeDoctorSearchClicked()
    }

    fun homeBannerClicked(bannerID: Int) {
        analytics.homeBannerClicked(bannerID)
    }

    fun onDoctorClicked(doctor: DoctorDTO) {
        analytics.homeViewDoctor(doctor.id!!, doctor.status!!)
    }

    fun homeDrugClicked() {
        analytics.homeDrugClicked()
    }

    /**
     * Starts at 0, so the first swipe reports 0 as the previous id: swipes to 5 and then 7 log (0,
     * 5) and (5, 7).
     */
    private var prevBannerID: Int = 0
    fun homeBannerSwipe(id: Int) {
        analytics.homeBannerSwipe(prevBannerID, id)
        prevBannerID = id
    }

    fun logDisplayHome() {
        analytics.displayHome()
    }
}
