/*
 * Drives the drug search screen. Typed text fetches suggestions for the view. A chosen query loads
 * the first page of products, and loadMore appends later pages. search stores the query and sets
 * hasMore from the size of the page it gets back, so loadMore does nothing until a search has run
 * and returned a full page. Every request sends the referrer from the view's prefs helper, or an
 * empty string when the view or the helper is absent.
 */
package com.cyvezo.ui.screen.main.drugs.search

import com.cyvezo.data.pojo.Product
import com.cyvezo.data.usecase.cart.GetCartUseCase
import com.cyvezo.data.usecase.drugs.search.SearchProductsUseCase
import com.cyvezo.data.usecase.drugs.search.SearchSuggestionsUseCase
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.services.rest.dto.categories.SearchItem
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView

class DrugSearchPresenter : AbsPresenter<DrugSearchPresenter.View>() {

    /**
     * Implemented by the screen. When providePrefsHelper returns null, requests carry an empty
     * referrer.
     */
    interface View : BaseView {
        fun showSearchSuggestions(suggestions: List<SearchItem>)
        fun setCart(size: Int)
        fun addDrugs(drugs: List<Product>)
        fun setDrugs(drugs: List<Product>)
        fun providePrefsHelper(): PrefsHelper?
    }

    private var hasMore = false
    private var query: String? = null

    private val searchSuggestionsUseCase = SearchSuggestionsUseCase()
    private val searchProductsUseCase = SearchProductsUseCase()
    private val getCartUseCase = GetCartUseCase()

    fun searchSuggestions(query: String) {
        analytics.shopSearch(query)
        // Failures here are ignored, and a null results list is shown as an empty list.
        add(searchSuggestionsUseCase.execute(SearchSuggestionsUseCase.Params(query, view?.providePrefsHelper()?.getReferrer() ?: ""))
                .subscribe({ dto ->
                    view?.showSearchSuggestions(dto.results ?: emptyList())
                }, {
                }))
    }

    fun search(query: String) {
        this.query = query
        analytics.shopSearchSelect(query)
        add(searchProductsUseCase.execute(SearchProductsUseCase.Params(query, campaignToken = view?.providePrefsHelper()?.getReferrer()
                ?: ""))
                .doOnSubscribe {
                    onBind {
                        view?.showProgress()
                    }
                }
                .doFinally {
                    onBind {
                        view?.hideProgress()
                    }
                }
                .subscribe({ drugs ->
                    view?.setDrugs(drugs)
                    // A full page means more results may follow
                    hasMore = drugs.size == SearchProductsUseCase.Params.DEFAULT_COUNT
                }, {
                    // Clearing hasMore on failure stops loadMore from paging until a later search
                    // returns a full page.
                    view?.showError(it.message ?: "")
                    hasMore = false
                }))
    }

    /**
     * The offset is passed to the use case unchanged. The call is skipped when there is no stored
     * query or the last page was short.
     */
    fun loadMore(offset: Int) {
        if (hasMore && query != null) {
            add(searchProductsUseCase.execute(SearchProductsUseCase.Params(query!!, offset, campaignToken = view?.providePrefsHelper()?.getReferrer()
                    ?: ""))
                    .doOnSubscribe {
                        onBind {
                            view?.showProgress()
                        }
                    }
                    .doFinally {
                        onBind {
                            view?.hideProgress()
                        }
                    }
                    .subscribe({ drugs ->
                        view?.addDrugs(drugs)
                        // A page shorter than DEFAULT_COUNT ends paging. If the last page is
                        // exactly full, one more request is made, and it returns fewer items,
                        // which clears hasMore.
                        hasMore = drugs.size == SearchProductsUseCase.Params.DEFAULT_COUNT
                    }, {
                        view?.showError(it.message ?: "")
                        hasMore = false
                    }))
        }
    }

    fun logLaunchFreeChat() {
        analytics.startPharmacistChat()
    }

    fun logDrugDetailsView(productId: Int, screen: String, price: Double, fda: Int) {
        analytics.shopProductView(productId, screen, price, fda)
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
    }

    override fun bindView(view: View) {
        super.bindView(view)
    }
}
