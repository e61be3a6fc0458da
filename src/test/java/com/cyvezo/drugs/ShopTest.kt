/*
 * Exercises the shop side of the main screen, a category's paged grid and the drug search screen,
 * all against the test backend. Before each test, a user logs in and two units of product 101 go
 * into the cart. Shop tests start MainActivity on the shop page and find the single attached
 * DrugsFragment. They tap through to category, search or details screens and check the intents
 * that were started. Paging and search results are read from the RecyclerView adapters' item
 * lists, keeping only Product entries.
 */
package com.cyvezo.drugs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.data.pojo.Product
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.main.drugs.DrugsFragment
import com.cyvezo.ui.screen.main.drugs.category.DrugCategoryActivity
import com.cyvezo.ui.screen.main.drugs.details.DrugDetailsActivity
import com.cyvezo.ui.screen.main.drugs.search.DrugSearchActivity
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 33, 34, 35: the shop tab, a category's grid with paging, search with suggestions. */
class ShopTest : AppTest() {
    private val phone = "66812345678"
    /**
     * This is a getter, so each use reads the current Robolectric application instead of one
     * captured when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun login() {
        ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
        // Seeds the cart with two units of product 101, which is why the shop tab's cart badge is
        // expected to read "2".
        backend.addToCart(phone, 101, 2)
    }

    @Test
    fun shopTabShowsCategoriesWithHighlightsAndTheCart() {
        // The extra makes MainActivity open on the shop page instead of its default page.
        val main = AppDriver.launch(Intent(app, MainActivity::class.java).putExtra("extra_selected_page", MainActivity.PAGE_SHOP))
        AppDriver.settle(3000)
        // single() fails if the fragment manager holds no DrugsFragment or more than one.
        val shop = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DrugsFragment>().single().requireView()
        val texts = AppDriver.visibleTexts(shop)
        // The text list is passed as the message, so a failure prints everything that was visible.
        assertTrue(texts.toString(), texts.containsAll(listOf("Pharmacist picks", "Cold and flu", "Paracetamol 500 mg", "Pain relief", "Ibuprofen 400 mg")))
        assertEquals("2", shop.findViewById<View>(R.id.cartView).findViewById<TextView>(R.id.cart).text.toString())
        assertTrue(main.findViewById<View>(R.id.fabFreeChat).isShown)
        // The first highlight group is the one whose "see more" opens the category titled "Cold
        // and flu", as the paging test confirms.
        shop.findViewById<RecyclerView>(R.id.rvProductHighlights).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.tvSeeMore).performClick()
        val category = shadowOf(main).nextStartedActivity
        assertEquals(DrugCategoryActivity::class.java.name, category.component!!.className)
        shop.findViewById<View>(R.id.ivSearch).performClick()
        assertEquals(DrugSearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun categoryGridLoadsTheNextPageAtTheEnd() {
        // Adds ten products to category 1, priced 21.0 to 30.0, and keeps their ids in order. The
        // final list should hold them after the seeded 101, 102 and 103.
        val added = (1..10).map { backend.addProduct(1, "Cold tablet $it", 20.0 + it, false) }
        val main = AppDriver.launch(Intent(app, MainActivity::class.java).putExtra("extra_selected_page", MainActivity.PAGE_SHOP))
        AppDriver.settle(3000)
        val shop = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DrugsFragment>().single().requireView()
        shop.findViewById<RecyclerView>(R.id.rvProductHighlights).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.tvSeeMore).performClick()
        val category = AppDriver.launch(shadowOf(main).nextStartedActivity)
        AppDriver.settle(2000)
        assertEquals("Cold and flu", category.findViewById<TextView>(R.id.tvCategoryName).text.toString())
        val grid = category.findViewById<RecyclerView>(R.id.rvDrugs)
        // This is a lambda, so each call re-reads the adapter and sees items that paging appended.
        // filterIsInstance drops any non-product rows.
        val ids = { (grid.adapter as AbsRecyclerViewAdapter<*, *>).items.filterIsInstance<Product>().map { it.productId!!.toLong() } }
        // The first page holds 10 of the 13 products in the category, which are the 3 seeded ones
        // plus the 10 added.
        assertEquals(10, ids().size)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = shadowOf(category).nextStartedActivity
        assertEquals(DrugDetailsActivity::class.java.name, details.component!!.className)
        // The details intent carries the tapped product's id as an Int extra. The first cell is
        // product 101.
        assertEquals(101, details.getIntExtra("extra-drug-id", 0))
        // Scrolling to the last item makes the grid request the next page. After settling, all 13
        // ids follow in order: 101, 102, 103 and then the added ones.
        grid.scrollToPosition(grid.adapter!!.itemCount - 1)
        AppDriver.settle(2000)
        assertEquals(listOf(101L, 102L, 103L) + added, ids())
    }

    private fun openSearch(): Activity {
        val search = AppDriver.launch(DrugSearchActivity.create(app))
        AppDriver.settle(1000)
        return search
    }

    @Test
    fun searchSuggestsThenListsMatches() {
        val search = openSearch()
        val field = search.findViewById<EditText>(R.id.etSearch)
        field.requestFocus()
        field.setText("vita")
        AppDriver.settle(2500) // suggestions after 1 s without typing
        assertTrue(AppDriver.visibleTexts(search).containsAll(listOf("Vitamin C 1000 mg", "Multivitamin")))
        // The first suggestion row is "Vitamin C 1000 mg", and choosing it runs a search on that
        // name.
        search.findViewById<RecyclerView>(R.id.rvSearch).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppDriver.settle(2000)
        val results = search.findViewById<RecyclerView>(R.id.rvDrugs).adapter as AbsRecyclerViewAdapter<*, *>
        // The search on the chosen suggestion matches only that product, so "Multivitamin" from
        // the suggestions is absent.
        assertEquals(listOf("Vitamin C 1000 mg"), results.items.filterIsInstance<Product>().map { it.productName })
    }

    @Test
    fun searchWithoutMatchesListsNothing() {
        val search = openSearch()
        val field = search.findViewById<EditText>(R.id.etSearch)
        field.setText("zzz")
        // The keyboard's search action submits at once, without waiting for the suggestion delay.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppDriver.settle(2000)
        // The screen echoes the query in double quotes when nothing matches.
        assertTrue(AppDriver.visibleTexts(search).contains("\"zzz\""))
        assertEquals(0, search.findViewById<RecyclerView>(R.id.rvDrugs).adapter!!.itemCount)
        // The suggestion list is hidden after a submitted search, even one that found nothing.
        assertFalse(search.findViewById<View>(R.id.rvSearch).isShown)
    }
}
