/*
 * Loads the products of the view's category when the screen is created and fetches further pages
 * through loadMore as the caller reports the offset it has reached. The first load shows and hides
 * progress on the view and replaces the list with setDrugs. Later pages go through addDrugs
 * instead. The hasMore and isLoading flags gate paging: a short page ends it, and a request in
 * flight blocks another. The logging methods forward screen events to analytics.
 */
package com.cyvezo.ui.screen.main.drugs.category

import android.util.Log
import com.cyvezo.data.pojo.DrugCategory
import com.cyvezo.data.pojo.Product
import com.cyvezo.data.usecase.cart.GetCartUseCase
import com.cyvezo.data.usecase.drugs.GetDrugsUseCase
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class DrugCategoryPresenter : AbsPresenter<DrugCategoryPresenter.View>() {
    private val getDrugsUseCase = GetDrugsUseCase()
    private val getCartUseCase = GetCartUseCase()

    /**
     * Becomes false once any page returns fewer than DEFAULT_COUNT items. Nothing here sets it
     * back to true, so paging stays off for this presenter's lifetime.
     */
    private var hasMore: Boolean = true

    /** True while a next-page request is in flight. */
    private var isLoading: Boolean = false

    override fun onCreate(view: View) {
        super.onCreate(view)

        analytics.shopCategoryView(view.provideCategory().id)

        // The first request passes no offset, only the category and the stored referrer as
        // campaign token.
        add(
            getDrugsUseCase.execute(GetDrugsUseCase.Params.forCategory(view.provideCategory(),campaignToken = view.providePrefsHelper().getReferrer()))
                .doOnSubscribe { onBind { view.showProgress() } }
                .doFinally { onBind { view.hideProgress() } }
                .subscribeWith(Subscribe.observer(this, view) {
                    // For example, if DEFAULT_COUNT is N, a page of N-1 items marks the end, while
                    // exactly N leaves paging open for one more request.
                    if (it.size < GetDrugsUseCase.Params.DEFAULT_COUNT) hasMore = false
                    view.setDrugs(it)
                    it.forEachIndexed { index, product -> Log.e(index.toString(), product.productId.toString()) }
                })
        )
    }

    fun loadMore(category: DrugCategory, offset: Int) {
        // Calls are ignored after the last page or while a previous page is still loading, so
        // repeated scroll events don't fire duplicate requests.
        if (hasMore && !isLoading) {
            analytics.shopScrollInCategory(category.id, offset, GetDrugsUseCase.Params.DEFAULT_COUNT)
            // isLoading is set on subscribe and cleared in doFinally, so it resets on success,
            // error or disposal alike.
            add(getDrugsUseCase.execute(
                GetDrugsUseCase.Params.forCategory(
                    category,
                    offset,
                    campaignToken = view?.providePrefsHelper()?.getReferrer()
                )
            )
                    .doOnSubscribe { isLoading = true }
                    .doFinally { isLoading = false }
                    .subscribeWith(Subscribe.observer(this, view) {
                        if (it.size < GetDrugsUseCase.Params.DEFAULT_COUNT) hasMore = false
                        view?.addDrugs(it)
                        it.forEachIndexed { index, product -> Log.e(index.toString(), product.productId.toString()) }
                    }))
        }
    }

    fun logLaunchFreeChat() {
        analytics.startPharmacistChat()
    }

    fun logDrugDetailsView(productId: Int, screen: String, price: Double, fda: Int) {
        analytics.shopProductView(productId, screen, price, fda)
    }

    interface View : BaseView {
        fun setDrugs(drugs: List<Product>)
        fun addDrugs(drugs: List<Product>)
        fun provideCategory(): DrugCategory

        fun setCart(size: Int)
        fun providePrefsHelper(): PrefsHelper
    }
}
