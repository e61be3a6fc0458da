/*
 * Runs the drug search screen, where typing offers suggestions and a submitted query fills a
 * product grid. While the search field has focus, each text change goes into a subject that is
 * debounced by one second before the presenter is asked for suggestions. Typing also clears the
 * current results. Picking a suggestion or pressing the keyboard's search action goes through one
 * shared listener that starts the search, shows the query as a title and hides the suggestions.
 * The presenter calls back through the View methods to fill or extend the grid and update the cart
 * badge, while a cart view model also feeds the badge.
 */
package com.cyvezo.ui.screen.main.drugs.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvezo.R
import com.cyvezo.data.pojo.Product
import com.cyvezo.data.pojo.ad.Ad
import com.cyvezo.services.freechat.ui.activity.FreeChatActivity
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.services.rest.dto.categories.SearchItem
import com.cyvezo.services.utils.KeyboardUtils
import com.cyvezo.ui.base.activity.AbsViewActivity
import com.cyvezo.ui.screen.main.drugs.category.DrugCategoryAdapter
import com.cyvezo.ui.screen.main.drugs.details.DrugDetailsActivity
import com.cyvezo.ui.view.RaksaGridSpaceDecoration
import com.cyvezo.util.ext.create as createNav
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.hide
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.start as startNav
import com.cyvezo.util.ext.toDp
import com.cyvezo.viewmodel.CartViewModel
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_drug_search.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DrugSearchActivity :
    AbsViewActivity<DrugSearchPresenter, DrugSearchPresenter.View>(),
    DrugSearchPresenter.View {

    /**
     * Ads are turned off for this list, and clicks on anything other than a Product are ignored. A
     * missing id or price is logged as zero, but the details screen is opened with the id exactly
     * as it is.
     */
    private val drugsAdapter: DrugCategoryAdapter by lazy {
        DrugCategoryAdapter().apply {
            shouldAddAd = false
            onItemClick {
                if (it is Product) {
                    presenter?.logDrugDetailsView(
                        it.productId ?: 0,
                        "SHOP_SEARCH",
                        it.netPrice?.toDouble() ?: 0.0,
                        it.fda()
                    )
                    DrugDetailsActivity.start(context, it.productId)
                }
            }
            // Passes the adapter's current item count so the presenter knows how many results are
            // already loaded.
            onLoadMore { presenter?.loadMore(itemCount) }
        }
    }

    /**
     * Clearing focus before setText matters here: the TextWatcher only reacts while the field is
     * focused. Without it, putting the chosen query into the field would start a new suggestion
     * lookup and wipe the results just requested.
     */
    private val searchItemListener: (String) -> Unit = { query: String ->
        etSearch.clearFocus()
        etSearch.setText(query)
        KeyboardUtils.closeKeyboard(etSearch)

        presenter?.search(query)

        tvSearchResultTitle.visibility = View.VISIBLE
        tvSearchResult.visibility = View.VISIBLE
        tvSearchResult.text = "\"$query\""

        rvSearch.gone()
    }

    private val suggestionsAdapter: SearchAdapter by lazy {
        SearchAdapter(searchItemListener)
    }

    private val searchQueryListener: PublishSubject<String> = PublishSubject.create()

    private val cartViewModel by viewModel<CartViewModel>()

    private val prefsHelper by inject<PrefsHelper>()


    override fun provideLayout(): Int = R.layout.activity_drug_search
    override fun providePresenter(): DrugSearchPresenter = DrugSearchPresenter()
    override fun provideView(): DrugSearchActivity = this
    override fun providePrefsHelper(): PrefsHelper = prefsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ivBack.onClick {
            KeyboardUtils.closeKeyboard(etSearch)
            finish()
        }

        etSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.closeKeyboard(v)
                searchItemListener(v.text.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Focus and the keyboard are requested 200 ms after creation, not at once.
        etSearch.postDelayed({
            etSearch.requestFocus()
            KeyboardUtils.openKeyboard(etSearch)
        }, 200)

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only text typed by the user counts; text set from code after focus has been
                // cleared is skipped.
                if (etSearch.isFocused) {
                    searchQueryListener.onNext(s.toString())
                    // Emptying the results is also what allows showSearchSuggestions to show the
                    // suggestion list again.
                    drugsAdapter.clear()
                    tvSearchResultTitle.visibility = View.GONE
                    tvSearchResult.visibility = View.GONE
                }
            }
        })
        // For example, if "asp" and then "aspi" are typed less than a second apart, only "aspi"
        // reaches searchSuggestions, one second after typing stops.
        searchQueryListener.debounce(1, TimeUnit.SECONDS).subscribe {
            presenter?.searchSuggestions(it)
        }

        rvSearch.adapter = suggestionsAdapter
        rvSearch.layoutManager = LinearLayoutManager(this)

        rvDrugs.adapter = drugsAdapter
        val layoutManager = GridLayoutManager(this, 3)
        // In the three-column grid, an ad takes a whole row (3 spans) and every other item takes
        // one cell.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (drugsAdapter.getItemAt(position)?.isAd() == true) 3 else 1
            }
        }
        rvDrugs.layoutManager = layoutManager
        rvDrugs.addItemDecoration(RaksaGridSpaceDecoration(toDp(3)))

        // Null cart sizes are ignored. The fetch runs after the observer is attached, so its
        // result updates the badge.
        cartViewModel.cartSize().observe(this) { size ->
            if (size != null) cvCart.setCartSize(size)
        }
        cartViewModel.fetchCart()


        // Free chat
        fabFreeChat.setOnClickListener {
            presenter?.logLaunchFreeChat()
            FreeChatActivity.start(this)
        }
    }

    override fun showSearchSuggestions(list: List<SearchItem>) {
        // Suggestions appear only if there are some and no results are showing, so a late reply
        // cannot cover a finished search.
        if (list.isNotEmpty() && drugsAdapter.items.isEmpty()) {
            rvSearch.show()
            suggestionsAdapter.setList(list)
        } else {
            rvSearch.hide()
        }
    }

    /**
     * Replaces the grid contents with a new first page of results, while addDrugs below appends a
     * further page.
     */
    override fun setDrugs(list: List<Product>) {
        drugsAdapter.setList(list)
    }

    override fun addDrugs(list: List<Product>) {
        drugsAdapter.addList(list)
    }

    override fun setCart(size: Int) {
        cvCart.setCartSize(size)
    }

    companion object {
        private const val EXTRA_DRUG = "extra-drug"

        fun create(context: Context): Intent = context.createNav(navConfig {
            clazz = DrugSearchActivity::class.java
        })

        fun start(context: Context) {
            create(context).startNav(context)
        }
    }
}
