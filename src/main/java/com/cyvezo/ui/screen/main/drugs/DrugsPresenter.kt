/*
 * Loads drug categories for the attached view and also forwards shop analytics events. When the
 * view is created, getDrug runs the categories use case with a referrer read through the view's
 * prefs helper, showing the loading state while the request runs. Results go into a list container
 * that pushes each new list to the view, and the subscription is registered with the presenter
 * through add.
 */
package com.cyvezo.ui.screen.main.drugs

import com.cyvezo.data.pojo.DrugCategory
import com.cyvezo.data.usecase.cart.GetCartUseCase
import com.cyvezo.data.usecase.categories.GetCategoriesUseCase
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.ListContainer
import com.cyvezo.util.rx.Subscribe

class DrugsPresenter : AbsPresenter<DrugsPresenter.View>() {

    interface View : BaseView {
        fun onCategoryLoaded(categories: List<DrugCategory>)
        fun providePrefsHelper(): PrefsHelper?
        fun showLoading(isShow: Boolean)

        fun onCartLoaded(size: Int)
    }

    private val getDrugsCategoriesUseCase = GetCategoriesUseCase()
    private val getCartUseCase = GetCartUseCase()

    /**
     * The container starts with an empty list, and each set call hands the new list to
     * onCategoryLoaded.
     */
    private val categories =
            ListContainer(this, listOf<DrugCategory>()) { items ->
                view?.onCategoryLoaded(items)
            }

    override fun onCreate(view: View) {
        super.onCreate(view)
        getDrug()
    }


    fun getDrug() {
        // An empty referrer is used when the view or its prefs helper is absent.
        val referrer = view?.providePrefsHelper()?.getReferrer() ?: ""
        val params = GetCategoriesUseCase.Params(referrer)
        // If view is null when the observer is built, the method returns before subscribing, so
        // nothing is added or shown.
        getDrugsCategoriesUseCase.execute(params)
                .doOnSubscribe {
                    onBind { view?.showLoading(true) }
                }
                .doFinally {
                    onBind { view?.showLoading(false) }
                }
                .subscribeWith(Subscribe.observer(this, view ?: return) { list ->
                    categories.set(list)
                })
                .let { add(it) }
    }

    fun refreshCart() {}

    fun logShopHomeScroll() = analytics.shopHomeScroll()

    fun logShopHomeView() = analytics.shopHomeView()

    fun logDrugDetailsView(productId: Int, screen: String, price: Double, fda: Int) {
        analytics.shopProductView(productId, screen, price, fda)
    }

}
