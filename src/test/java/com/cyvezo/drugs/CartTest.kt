/*
 * Tests the cart screen against a cart seeded before each test with product 101 twice and product
 * 102 once. Quantity buttons must reach the backend, a decrease to zero must ask before removing,
 * and Next must open the checkout with the items. openCart launches CartActivity and waits for the
 * list to load, and row reads a laid-out item of that list. The checkout test passes the started
 * intent through a parcel, so the items are checked as the checkout would receive them.
 */
package com.cyvezo.drugs

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.ui.screen.store.model.OrderProduct
import com.cyvezo.ui.screen.store.ui.CheckOutActivity
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 37: the cart (quantities, remove at zero, checkout switch, Checkout opens the checkout with the items). */
class CartTest : AppTest() {
    private val phone = "66812345678"

    @Before
    fun login() {
        ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
        backend.addToCart(phone, 101, 2)
        backend.addToCart(phone, 102, 1)
    }

    private fun openCart(): Activity {
        val cart = AppDriver.launch(android.content.Intent(RuntimeEnvironment.getApplication(), CartActivity::class.java))
        AppDriver.settle(2500)
        return cart
    }

    private fun row(cart: Activity, index: Int): View =
        cart.findViewById<RecyclerView>(R.id.rvOrderItems).findViewHolderForAdapterPosition(index)!!.itemView

    @Test
    fun quantityChangesReachTheServerAndZeroRemoves() {
        val cart = openCart()
        assertTrue(AppDriver.visibleTexts(cart).containsAll(listOf("Paracetamol 500 mg", "Cough syrup")))
        row(cart, 0).findViewById<View>(R.id.ivIncrease).performClick()
        AppDriver.settle(3000) // the update is sent after 2 s without changes
        assertEquals(3, backend.cart(phone)[101L])
        // Product 102 has quantity 1, so decreasing it asks for confirmation in the only dialog
        // fragment shown; Yes must remove it from both the backend and the screen.
        row(cart, 1).findViewById<View>(R.id.ivDecrease).performClick()
        AppDriver.settle(500)
        val dialog = (cart as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.dialog!!.findViewById<View>(R.id.btnYes).performClick()
        AppDriver.settle(1500)
        assertEquals(mapOf(101L to 3), backend.cart(phone))
        assertFalse(AppDriver.visibleTexts(cart).contains("Cough syrup"))
    }

    @Test
    fun checkoutOpensTheCheckoutWithTheItems() {
        val cart = openCart()
        val next = cart.findViewById<View>(R.id.btnNext)
        assertTrue(next.isEnabled)
        next.performClick()
        val started = shadowOf(cart).nextStartedActivityForResult
        assertEquals(CheckOutActivity::class.java.name, started.intent.component!!.className)
        // Checkout is started for a result with request code 600, and the items must keep cart
        // order and quantities.
        assertEquals(600, started.requestCode)
        val items = delivered(started.intent).getParcelableArrayListExtra<OrderProduct>("extra_order_product")!!
        assertEquals(listOf(101 to 2, 102 to 1), items.map { it.productInfo!!.productId to it.quantity })
    }

    /** The intent as the started activity gets it: written to a parcel and read back, as between processes. */
    private fun delivered(intent: Intent): Intent {
        val parcel = android.os.Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // The read position must go back to the start before reading, or the intent would be read
        // from the end of the written data.
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun checkoutIsOffWhenTheServerSaysSo() {
        // With both shutter flags off from the backend, Next must be disabled.
        backend.setShutter(false, false)
        assertFalse(openCart().findViewById<View>(R.id.btnNext).isEnabled)
    }
}
