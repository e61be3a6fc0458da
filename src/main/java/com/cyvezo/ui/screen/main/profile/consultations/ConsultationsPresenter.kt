/*
 * Presenter that loads a paged list of consultations through GetConsultationsUseCase and hands it
 * to a view. onCreate passes refresh to consultations.runIfEmpty. refresh replaces the list and
 * stores the response's next-page URL, which loadMore then uses to append the following page. Both
 * calls drive the view's paging loading, error and no-more-data states.
 */
package com.cyvezo.ui.screen.main.profile.consultations

import com.cyvezo.data.usecase.profile.consultation.GetConsultationsUseCase
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.ListContainer
import com.cyvezo.util.rx.Subscribe

import ru.alexbykov.nopaginate.callback.PaginateView

import timber.log.Timber

class ConsultationsPresenter : AbsPresenter<ConsultationsPresenter.View>() {

    private val getConsultationsUseCase = GetConsultationsUseCase()

    /**
     * Each update of the container is forwarded to the view's setConsultations.
     */
    val consultations = ListContainer<ConsultationResponseDTO>(this) { view?.setConsultations(it) }

    /**
     * Null until a page has loaded, and null again after the last page, since it copies the
     * response's next field; while it is null or blank, loadMore sends no request.
     */
    private var nextPageUrl: String? = null


    override fun onCreate(view: View) {
        super.onCreate(view)

        consultations.runIfEmpty(true) {
            refresh()
        }
    }


    /**
     * On success the list is replaced, and no-more-data is set when next is null; on failure the
     * error is logged, the paging error is shown and the list is left unchanged.
     */
    fun refresh() {
        val params = GetConsultationsUseCase.Params.forFirstPage()
        getConsultationsUseCase.execute(params)
            .doOnSubscribe {
                onBind { view?.showPaginateLoading(true) }
            }.doFinally {
                onBind { view?.showPaginateLoading(false) }
            }.subscribeWith(Subscribe.observer(
                this,
                view!!,
                success = {
                    view?.setPaginateNoMoreData(it.next == null)
                    view?.showPaginateError(false)

                    consultations.set(it.results)
                    nextPageUrl = it.next
                },
                throwable = {
                    Timber.e(it)
                    view?.showPaginateError(true)
                }
            )).also {
                addOnBind(it)
            }
    }

    fun loadMore() {
        // A local copy lets the null check smart-cast, because the property is a var that the
        // success callback reassigns.
        val nextPageUrl = nextPageUrl
        if (nextPageUrl.isNullOrBlank())
            return

        val params = GetConsultationsUseCase.Params.forNextPage(nextPageUrl)

        getConsultationsUseCase.execute(params)
            .doOnSubscribe {
                onBind { view?.showPaginateLoading(true) }
            }.doFinally {
                onBind { view?.showPaginateLoading(false) }
            }.subscribeWith(Subscribe.observer(
                this,
                view!!,
                success = {
                    view?.setPaginateNoMoreData(it.next == null)
                    view?.showPaginateError(false)

                    consultations.add(it.results)
                    this.nextPageUrl = it.next
                },
                throwable = {
                    Timber.e(it)
                    view?.showPaginateError(true)
                }
            )).also {
                addOnBind(it)
            }
    }


    interface View : BaseView, PaginateView {
        fun setConsultations(consultations: List<ConsultationResponseDTO>)
    }
}
