/*
 * Loads the user's favorite doctors page by page and pushes them to a paginated view. refresh,
 * called once on create, fetches the first page; loadMore follows the next-page URL saved from the
 * last response. Each page either replaces or extends the doctors container, which forwards the
 * whole list to the view. The loading indicator is turned on at subscribe and off when the request
 * finishes.
 */
package com.cyvezo.ui.screen.main.profile.favoritedoc

import com.cyvezo.data.usecase.doctor.GetDoctorsUseCase
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.ListContainer
import com.cyvezo.util.rx.Subscribe
import ru.alexbykov.nopaginate.callback.PaginateView

class FavoriteDoctorsPresenter : AbsPresenter<FavoriteDoctorsPresenter.View>() {

    private val getDoctorsUseCase = GetDoctorsUseCase()

    /**
     * Every update passes the full current list to the view's setDoctors.
     */
    val doctors = ListContainer<DoctorDTO>(this, onUpdateAction = { doctors ->
        getView()?.setDoctors(doctors)
    })

    /**
     * A null or blank value means there are no more pages, so loadMore returns early.
     */
    var nextDoctorsUrl: String? = null

    override fun onCreate(view: View) {
        super.onCreate(view)

        refresh()
    }

    fun refresh() {
        // Starts again from the favorites query rather than the saved URL, so this reloads the
        // first page.
        val params = GetDoctorsUseCase.Params.forFavorites()
        val observable = getDoctorsUseCase.execute(params)
            .doOnSubscribe {
                onBind { getView()?.showPaginateLoading(true) }
            }
            .doFinally {
                onBind { getView()?.showPaginateLoading(false) }
            }

        // The !! throws if no view is attached when the request starts.
        val observer = observable.subscribeWith(Subscribe.observer(this, getView()!!, { doctors ->
            nextDoctorsUrl = doctors.next
            getView()?.setPaginateNoMoreData(doctors.next.isNullOrBlank())
            // This replaces the list, while loadMore appends to it.
            this.doctors.set(doctors.results)
        }, {
            // On failure the loader is hidden directly, and the paginate error state is shown.
            getView()?.showPaginateLoading(false)
            getView()?.showPaginateError(true)
        }))

        addOnBind(observer)
    }

    fun loadMore() {
        if (nextDoctorsUrl.isNullOrBlank()) return

        val params = GetDoctorsUseCase.Params.forNext(nextDoctorsUrl!!)

        val observable = getDoctorsUseCase
            .execute(params)
            .doOnSubscribe {
                onBind { getView()?.showPaginateLoading(true) }
            }
            .doFinally {
                onBind { getView()?.showPaginateLoading(false) }
            }

        val observer = observable.subscribeWith(Subscribe.observer(this, getView()!!, { doctors ->
            nextDoctorsUrl = doctors.next
            getView()?.setPaginateNoMoreData(doctors.next.isNullOrBlank())

            this.doctors.add(doctors.results)
        }, {
            getView()?.showPaginateLoading(false)
            getView()?.showPaginateError(true)
        }))

        addOnBind(observer)
    }

    fun logFavDocView(doctorDTO: DoctorDTO) {
        analytics.favDoctorView(doctorDTO.id)
    }

    interface View : BaseView, PaginateView {
        fun setDoctors(doctors: List<DoctorDTO>)
    }
}
