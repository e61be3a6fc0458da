/*
 * Fetches the page content for the view's type and keeps the result in the presenter, so a later
 * onCreate hands the cached page straight to the view without a new request. Only the three type
 * constants map to use-case parameters. The request's subscription is registered with add, and its
 * result is stored before it is passed to the view.
 */
package com.cyvezo.ui.screen.faq

import com.cyvezo.data.usecase.commons.GetFlatPageUseCase
import com.cyvezo.services.rest.dto.FlatPageDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class FlatPagePresenter : AbsPresenter<FlatPagePresenter.View>() {

    interface View : BaseView {
        fun providePageType(): String
        fun onFlatPageLoaded(flatPage: FlatPageDTO)
    }

    private var flatPageDTO: FlatPageDTO? = null

    private val getFlatPageUseCase: GetFlatPageUseCase by lazy {
        GetFlatPageUseCase()
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
        val existing = flatPageDTO
        if (existing != null) {
            view.onFlatPageLoaded(existing)
        } else {
            val pageType = view.providePageType()
            val params = when (pageType) {
                FlatPageFragment.EXTRA_PAGE_TERMS -> GetFlatPageUseCase.Params.forTerms()
                FlatPageFragment.EXTRA_PAGE_POLICY -> GetFlatPageUseCase.Params.forPolicy()
                FlatPageFragment.EXTRA_PAGE_CONSENT -> GetFlatPageUseCase.Params.forConsent()
                else -> {
                    // Leaves onCreate without any request, so the view never receives
                    // onFlatPageLoaded.
                    return
                }
            }

            add(getFlatPageUseCase.execute(params)
                    .subscribeWith(Subscribe.observer(this, view) {
                        // Stored first so that a re-created view is served from the cache branch
                        // above.
                        flatPageDTO = it
                        view.onFlatPageLoaded(it)
                    }))
        }
    }
}
