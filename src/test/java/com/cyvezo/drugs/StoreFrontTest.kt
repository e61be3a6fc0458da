/*
 * Hosts StoreFragment in a bare AppCompatActivity, lets it load, and checks both its header text
 * and the shops it got from the server. The fragment is added with commitNow, so its view exists
 * before settling starts. The shop list is found by a depth-first search for the first
 * RecyclerView whose adapter is a ConcatAdapter. From that adapter, the single
 * StoreFrontShopAdapter is taken and its loaded items are read.
 */
package com.cyvezo.drugs

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.screen.store.adapter.StoreFrontShopAdapter
import com.cyvezo.ui.screen.store.ui.StoreFragment
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 44: the store front (header and the server's shops, paged), shown in a plain fragment host as nothing in the app opens it. */
class StoreFrontTest : AppTest() {

    @Test
    fun storeFrontLoadsTheHeaderAndTheShops() {
        ValueStorage.Token.set(backend.registeredUser("66812345678", "Somchai", "Dee"))
        // Both location permissions are granted up front, so the fragment's permission checks pass
        // during the load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The app theme is set before setup() runs onCreate, so views inflated later get the app's
        // styles.
        controller.get().setTheme(R.style.AppTheme)
        controller.setup()
        val fragment = StoreFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        AppDriver.settle(3000)
        val texts = AppDriver.visibleTexts(fragment.requireView())
        assertTrue(texts.toString(), texts.contains("Top seller"))
        // Returns the view's own ConcatAdapter if it is a RecyclerView holding one. Otherwise it
        // returns the first one found among the children, depth first, or null if there is none.
        fun concat(v: View): ConcatAdapter? = ((v as? RecyclerView)?.adapter as? ConcatAdapter)
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { concat(g.getChildAt(it)) } }
        val shops = concat(fragment.requireView())!!.adapters.filterIsInstance<StoreFrontShopAdapter>().single()
        // snapshot() gives the items the paging adapter has loaded so far. After settling, that is
        // exactly one shop.
        assertEquals(listOf("Example Pharmacy"), shops.snapshot().items.map { it.shopName })
    }
}
