/*
 * Loads article pages through GetArticlesUseCase, keeps them in a ListContainer that pushes each
 * change to the view, and stores the link to the following page. The first page is requested when
 * the presenter is created and again on each refresh. loadNext follows the stored link.
 */
package com.cyvezo.ui.screen.main.home.medinfo

import com.cyvezo.data.usecase.medinfo.GetArticlesUseCase
import com.cyvezo.services.rest.dto.ArticleDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.ListContainer
import com.cyvezo.util.rx.Subscribe
import ru.alexbykov.nopaginate.callback.PaginateView

class MedicalInfoPresenter : AbsPresenter<MedicalInfoPresenter.View>() {

    private val getArticlesUseCase = GetArticlesUseCase()

    val articles = ListContainer<ArticleDTO>(this) { view?.setArticles(it) }

    /**
     * Null before any load and after a page without a next link; in either case loadNext does
     * nothing.
     */
    private var nextUrl: String? = null

    override fun onCreate(view: MedicalInfoPresenter.View) {
        super.onCreate(view)

        refresh()
    }

    fun refresh() {
        loadMedInfo(GetArticlesUseCase.Params.forDefault(), true)
    }

    fun loadNext() {
        (nextUrl ?: return).let {
            // A blank link is also treated as the end of the data.
            if (it.isNullOrBlank()) return

            loadMedInfo(GetArticlesUseCase.Params.forNextPage(nextUrl = it))
        }
    }

    /**
     * With refresh true the result replaces the list; otherwise it is appended, e.g. a second page
     * of 10 after a first page of 10 gives 20 items.
     */
    private fun loadMedInfo(params: GetArticlesUseCase.Params, refresh: Boolean = false) {
        val observable = getArticlesUseCase.execute(params)
                .doOnSubscribe { onBind { view?.showPaginateLoading(true) } }
                .doFinally { onBind { view?.showPaginateLoading(false) } }

        // Nothing is subscribed while no view is attached
        addOnBind(observable.subscribeWith(Subscribe.observer(this, view ?: return,
                { (articles, next): Pair<List<ArticleDTO>, String?> ->
                    // The first page replaces the list; later pages are appended.
                    if (refresh) this.articles.set(articles) else this.articles.add(articles)
                    nextUrl = next

                    // A missing next link marks the end of the data; the error branch sets this
                    // flag back to false.
                    view?.setPaginateNoMoreData(next == null)
                },
                { view?.showPaginateError(true); view?.setPaginateNoMoreData(false) })))
    }

    interface View : BaseView, PaginateView {
        fun setArticles(articles: List<ArticleDTO>)
    }
}
