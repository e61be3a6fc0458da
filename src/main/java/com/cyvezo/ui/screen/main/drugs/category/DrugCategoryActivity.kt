/*
 * Shows the products of one drug category, taken from the launching intent, as a three-column grid
 * that holds one full-width ad slot. The presenter fills the grid through setDrugs and addDrugs.
 * The adapter's load-more callback asks the presenter for the next page, offset by the products
 * already shown. Tapping a product opens its details screen and logs the view. A cart view follows
 * the cart size from a shared view model, and a floating button opens free chat. Reading the
 * category fails when the intent lacks it.
 */
package com.cyvezo.ui.screen.main.drugs.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.data.pojo.DrugCategory
import com.cyvezo.data.pojo.Product
import com.cyvezo.services.freechat.ui.activity.FreeChatActivity
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.main.drugs.details.DrugDetailsActivity
import com.cyvezo.ui.view.CartView
import com.cyvezo.ui.view.RaksaGridSpaceDecoration
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.toDp
import com.cyvezo.viewmodel.CartViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DrugCategoryActivity : AbsToolbarActivity<DrugCategoryPresenter, DrugCategoryPresenter.View>(), DrugCategoryPresenter.View {

    companion object {

        private const val EXTRA_CATEGORY = "extra-category"
        private const val SPAN_COUNT = 3

        /**
         * Reads the category that create stored under EXTRA_CATEGORY; the non-null assertion makes
         * a missing extra throw here.
         */
        private fun DrugCategoryActivity.category(): DrugCategory? =
                intent?.getParcelableExtra<DrugCategory>(EXTRA_CATEGORY)!!

        /**
         * Builds the launch intent: navConfig targets this activity and the category travels as a
         * parcelable extra, which category() reads back.
         */
        fun create(context: Context, drugCategory: DrugCategory): Intent {
            return context
                    .create(navConfig { clazz = DrugCategoryActivity::class.java })
                    .putExtra(EXTRA_CATEGORY, drugCategory)
        }

        fun start(context: Context, drugCategory: DrugCategory) = create(context, drugCategory).start(context)

    }


    /**
     * Built lazily the first time onCreate attaches it to the RecyclerView; the span lookup reads
     * items from this same instance, and both callbacks are wired once here.
     */
    private val drugsAdapter: DrugCategoryAdapter by lazy {
        DrugCategoryAdapter()
                .apply {
                    onItemClick {
                        when (it) {
                            is Product -> {
                                DrugDetailsActivity.start(context, it.productId)
                                // Logged after the details screen starts; a missing id becomes 0
                                // and a missing price 0.0, and "SHOP_CATEGORY" tags the screen the
                                // view came from.
                                presenter?.logDrugDetailsView(it.productId ?: 0, "SHOP_CATEGORY", it.netPrice?.toDouble() ?: 0.0, it.fda())
                            }
                        }
                    }
                    // For example, after a first page of 20 products, items also holds the
                    // inserted ad slot, making 21 entries, and loadMore gets offset 20.
                    onLoadMore {
                        // Fired when the adapter binds its last item; the count of products loaded
                        // so far (the ad slot is no product) is the next offset.
                        presenter?.loadMore(provideCategory(), items.count { !it.isAd() })
                    }
                }
    }

    private val cartViewModel: CartViewModel by viewModel()

    override fun provideToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun provideLayout(): Int? = R.layout.activity_drug_category

    override fun providePresenter(): DrugCategoryPresenter? = DrugCategoryPresenter()

    /**
     * Called by the presenter through the View interface and by the load-more callback, so every
     * page request uses the intent's category.
     */
    override fun provideCategory(): DrugCategory {
        return category() ?: throw IllegalStateException("category my be set")
    }

    private val prefsHelper: PrefsHelper by inject()

    override fun providePrefsHelper(): PrefsHelper {
        return prefsHelper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultToolbarNavigation()
        // A category without a name gives an empty title.
        setToolbarTitle(category()?.name ?: "")

        findViewById<ImageView>(R.id.ivBack)?.onClick { onBackPressed() }
        findViewById<TextView>(R.id.tvCategoryName).text = category()?.name

        findViewById<RecyclerView>(R.id.rvDrugs).apply {
            adapter = drugsAdapter
            layoutManager = GridLayoutManager(this@DrugCategoryActivity, SPAN_COUNT)
                    .apply {
                        // Ad items take the whole row
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                // With 10 products, the ad sits at index 6: positions 0-5 fill two
                                // rows, position 6 takes all 3 spans alone, and positions 7-9 form
                                // the next row.
                                return if (drugsAdapter.getItemAt(position)?.isAd() == true) SPAN_COUNT else 1
                            }

                        }
                    }
            // 3 dp is converted to pixels for the spacing between cells.
            addItemDecoration(RaksaGridSpaceDecoration(this@DrugCategoryActivity.toDp(3)))

        }


        // The observer is bound to this activity's lifecycle, and null sizes leave the cart view
        // unchanged.
        cartViewModel.cartSize().observe(this, Observer {
            if (it != null) {
                findViewById<CartView>(R.id.cartView).apply {
                    setCartSize(it)
                }
            }
        })

        // Starts a cart load; the resulting size reaches the cart view through the observer above.
        cartViewModel.fetchCart()

        findViewById<FloatingActionButton>(R.id.fabFreeChat).setOnClickListener {
            this.launchFreeChat()
        }

    }

    override fun setCart(size: Int) {
    }

    private fun launchFreeChat() {
        presenter?.logLaunchFreeChat()
        FreeChatActivity.start(this)
    }

    override fun setDrugs(drugs: List<Product>) {
        drugsAdapter.setList(drugs)
    }

    override fun addDrugs(drugs: List<Product>) {
        drugsAdapter.addList(drugs)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Hands this activity to the presenter as its View.
     */
    override fun provideView(): DrugCategoryActivity = this

}
