/*
 * Shows the drugs shop home screen: a toolbar that turns opaque once the page scrolls off the top,
 * a strip of highlighted categories, a list of the other categories, a search button and a cart
 * badge. The DrugsPresenter from providePresenter loads categories and reports them through
 * onCategoryLoaded. It reports loading through showLoading, which drives the pull-to-refresh
 * spinner. The cart count comes from a CartViewModel scoped to the host activity, which is
 * refetched on each resume and observed for as long as the view lives. Scrolling also feeds
 * analytics: reaching the bottom logs a scroll event, and becoming visible logs a shop home view.
 */
package com.cyvezo.ui.screen.main.drugs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvezo.R
import com.cyvezo.data.pojo.DrugCategory
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.services.rest.dto.categories.isHighlight
import com.cyvezo.ui.screen.main.AbsMainViewFragment
import com.cyvezo.ui.screen.main.drugs.category.DrugCategoryActivity
import com.cyvezo.ui.screen.main.drugs.details.DrugDetailsActivity
import com.cyvezo.ui.screen.main.drugs.search.DrugSearchActivity
import com.cyvezo.ui.view.CartView
import com.cyvezo.ui.view.NestedScrollViewExt
import com.cyvezo.ui.view.complex.DrugsCategoriesView
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onRefresh
import com.cyvezo.viewmodel.CartViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DrugsFragment : AbsMainViewFragment<DrugsPresenter, DrugsPresenter.View>(), DrugsPresenter.View, NestedScrollViewExt.ScrollViewListener {

    companion object {

        fun instance() = DrugsFragment()

        fun tag() = "DrugsFragment"
    }

    /**
     * Both are found once in onCreateView, so they stay null before then or if the layout lacks
     * these ids.
     */
    private var srlHolder: SwipeRefreshLayout? = null
    private var toolbarContainer: View? = null

    /**
     * Built on first use, in onViewCreated or onCategoryLoaded; rows open a drug's details or a
     * whole category.
     */
    private val drugsAdapter: DrugsAdapter by lazy {
        DrugsAdapter().apply {
            onDrugClick = {
                DrugDetailsActivity.start(context, it.productId)
                presenter?.logDrugDetailsView(it.productId ?: 0, "SHOP_HOME", it.netPrice?.toDouble()
                    ?: 0.0, it.fda())
            }

            onShowMoreClick = {
                DrugCategoryActivity.start(context, it)
            }
        }
    }

    private val cartViewModel: CartViewModel by sharedViewModel()
    private val prefsHelper: PrefsHelper by inject()

    override fun provideLayout(): Int? {
        return R.layout.fragment_main_drugs
    }

    override fun providePresenter(): DrugsPresenter {
        return DrugsPresenter()
    }

    override fun provideTag(): String {
        return tag()
    }

    override fun providePrefsHelper(): PrefsHelper {
        return prefsHelper
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        toolbarContainer = contentView?.findViewById(R.id.toolbar_container)
        srlHolder = contentView?.findViewById(R.id.srlHolder)
        return contentView
    }

    /**
     * Adds heightPx to the current top margin rather than setting it, so the margin grows by
     * heightPx on each call; nothing changes if the params are not margin params.
     */
    override fun onStatusBarHeightCalculated(heightPx: Int) {
        view?.findViewById<FrameLayout>(R.id.flContainer)?.let { flContainer ->
            val params = view?.findViewById<FrameLayout>(R.id.flContainer)?.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.setMargins(params.leftMargin, params.topMargin + heightPx, params.rightMargin, params.bottomMargin)
                flContainer.layoutParams = params
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar)?.setTitle(R.string.drugs)

        view.findViewById<NestedScrollViewExt>(R.id.nestedSv)?.apply {
            scrollTo(0, 0)

            // Only offset 0 gives a transparent cart toolbar with a light-clear status bar; any
            // other offset, such as sy = 1, gives v2_primary_dark and an opaque status bar.
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, sx, sy, osx, osy ->

                if (sy == 0) {
                    view.findViewById<View>(R.id.inclCartToolbar)?.setBackgroundResource(R.color.transparent)
                    transparentStatusBar(isClearLightStatus = true)
                } else {
                    view.findViewById<View>(R.id.inclCartToolbar)?.setBackgroundResource(R.color.v2_primary_dark)
                    notTransparentStatusBar()
                }

            })
        }

        view.findViewById<DrugsCategoriesView>(R.id.dcvCategories)?.clickListener = { categoryId ->
            DrugCategoryActivity.start(context!!, categoryId)
        }

        view.findViewById<RecyclerView>(R.id.rvProductHighlights)?.apply {
            // Turned off so the list moves with the outer nestedSv instead of scrolling on its
            // own.
            isNestedScrollingEnabled = false
            adapter = drugsAdapter
            layoutManager = LinearLayoutManager(context)
        }

        view.findViewById<AppCompatImageView>(R.id.ivSearch)?.onClick {
            DrugSearchActivity.start(activity!!)
        }

        srlHolder?.onRefresh {
            presenter?.getDrug()
        }
        // Adds onScrollChanged for bottom detection, separate from the listener above that sets
        // the toolbar colour.
        view.findViewById<NestedScrollViewExt>(R.id.nestedSv)?.setScrollViewListener(this)

        // Observing with the view's lifecycle stops updates when the view is destroyed; null sizes
        // leave the badge unchanged.
        cartViewModel.cartSize().observe(viewLifecycleOwner, Observer {
            if (it != null) view?.findViewById<CartView>(R.id.cartView)?.setCartSize(it)
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the badge observed in onViewCreated picks up cart changes made
        // on other screens.
        cartViewModel.fetchCart()
    }

    override fun onFragmentVisible() {
        val nSv = view?.findViewById<NestedScrollViewExt>(R.id.nestedSv)
        // Toolbar state is set again here because the scroll listener runs only on scroll; a
        // missing nSv falls to the transparent branch, and this path colours toolbarContainer
        // rather than inclCartToolbar.
        if (nSv != null && nSv?.scrollY != 0) {
            toolbarContainer?.setBackgroundResource(R.color.v2_primary_dark)
            notTransparentStatusBar()
        } else {
            toolbarContainer?.setBackgroundResource(R.color.transparent)
            transparentStatusBar(true, true, true)
        }

        presenter?.logShopHomeView()
    }

    override fun onCategoryLoaded(categories: List<DrugCategory>) {
        view?.apply {
            findViewById<DrugsCategoriesView>(R.id.dcvCategories)?.apply {
                // Splits the same list by isHighlight; for example, 5 categories with 2
                // highlighted give 2 strip items and 3 list rows. Nothing happens if the view is
                // gone.
                items = categories.filter { it.category.isHighlight() }
            }

            drugsAdapter.setList(categories.filterNot { it.category.isHighlight() })
        }
    }

    /**
     * Left empty; the badge is updated through cartViewModel.
     */
    override fun onCartLoaded(size: Int) {
    }

    override fun showLoading(isShow: Boolean) {
        srlHolder?.isRefreshing = isShow
    }

    /**
     * For example, a child bottom of 2400 with height 800 and scrollY 1600 gives diff 0, so the
     * scroll is logged; only an exact 0 counts, and each return to the bottom logs again.
     */
    override fun onScrollChanged(scrollView: NestedScrollViewExt, x: Int, y: Int, oldx: Int, oldy: Int) {
        // Grab the last child placed in the ScrollView, we need it to determinate the bottom position.
        val view = scrollView.getChildAt(scrollView.childCount - 1) as View
        // Calculate the scrolldiff
        val diff = view.bottom - (scrollView.height + scrollView.scrollY)
        // if diff is zero, then the bottom has been reached
        if (diff == 0) {
            presenter?.logShopHomeScroll()
        }
    }

    /**
     * Hands back this fragment as the View the presenter reports to.
     */
    override fun provideView(): DrugsFragment {
        return this
    }
}
