/*
 * Checks the order history screen. Each test places orders on the backend in a given status, opens
 * the screen on that status's page through openOrders, and acts on the order rows it returns. Rows
 * are found by their action button. Started activities are read from Robolectric's records rather
 * than run, and the checkout intent goes through a parcel first. The last tests check that orders
 * survive a recreate and that a status with no orders shows no rows.
 */
package com.cyvezo.orders

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.ui.screen.main.drugs.details.DrugDetailsActivity
import com.cyvezo.ui.screen.store.model.OrderProduct
import com.cyvezo.ui.screen.store.ui.CheckOutActivity
import com.cyvezo.ui.screen.store.ui.OrderActivity
import com.cyvezo.ui.screen.store.ui.OrderListFragment
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 49: my orders by status, from the Profile tab's buttons (pay now, buy again, product, empty list). */
class OrdersTest : AppTest() {
    private val phone = "66812345678"

    @Before
    fun login() {
        // Every test runs as this logged-in user.
        ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
    }

    /** The fragments in the order screen's pager: the pages and the dialogs they show. */
    private fun inPages(orders: Activity) = (orders as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }

    /** Opens the orders screen as the Profile tab does and returns it with the shown page's order rows. */
    private fun openOrders(status: Int): Pair<Activity, List<View>> {
        // The status extra picks the page the screen opens on.
        val orders = AppDriver.launch(Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("extra_order_status", status))
        AppDriver.settle(3000)
        // Only the shown page is resumed; single() fails if no page, or more than one, is resumed.
        val page = inPages(orders).filterIsInstance<OrderListFragment>().single { it.isResumed }.requireView()
        val rows = ArrayList<View>()
        fun walk(v: View) {
            // The action button sits three levels below its row, so its third parent is taken as
            // the row; one row is added for each button found.
            if (v.id == R.id.btnAction) rows.add(v.parent.parent.parent as View)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(page)
        return orders to rows
    }

    @Test
    fun toPayOrderPaysNowInTheCheckout() {
        // placedOrder returns the order code; the last argument is the status, which matches the
        // page opened below.
        val code = backend.placedOrder(phone, 101, 2, 1)
        val (orders, rows) = openOrders(1)
        assertEquals(1, rows.size)
        // The row must show the product's name and the pay-now label.
        assertTrue(AppDriver.visibleTexts(rows[0]).containsAll(listOf("Paracetamol 500 mg", orders.getString(R.string.pay_now))))
        rows[0].findViewById<View>(R.id.btnAction).performClick()
        val checkout = shadowOf(orders).nextStartedActivityForResult
        assertEquals(CheckOutActivity::class.java.name, checkout.intent.component!!.className)
        assertEquals(code, checkout.intent.getStringExtra("extra_order_code"))
        // The checkout needs a session token as well as the order code.
        assertTrue(!checkout.intent.getStringExtra("extra_session_token").isNullOrEmpty())
        // The products are read from a parceled copy, so they are checked as the checkout would
        // receive them.
        val items = delivered(checkout.intent).getParcelableArrayListExtra<OrderProduct>("extra_order_product")!!
        // Each product is reduced to its id and quantity: one line of two units of 101.
        assertEquals(listOf(101 to 2), items.map { it.productInfo!!.productId to it.quantity })
    }

    @Test
    fun completedOrderBuysAgainIntoTheCart() {
        backend.placedOrder(phone, 102, 3, 4)
        val (orders, rows) = openOrders(4)
        assertEquals(1, rows.size)
        rows[0].findViewById<View>(R.id.btnAction).performClick()
        AppDriver.settle(2000)
        // Buying again puts the same product and quantity into the backend cart.
        assertEquals(mapOf(102L to 3), backend.cart(phone))
        val dialog = inPages(orders).filterIsInstance<com.cyvezo.ui.screen.store.ui.dialog.InformationDialog>().single()
        val goToCart = orders.getString(R.string.order_buy_again_button)
        // Recursive search for the TextView that shows exactly the go-to-cart label; it returns
        // null when none matches.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == goToCart) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.dialog!!.window!!.decorView)!!.performClick()
        assertEquals(CartActivity::class.java.name, shadowOf(orders).nextStartedActivity.component!!.className)
    }

    @Test
    fun productOfAnOrderOpensItsDetails() {
        backend.placedOrder(phone, 103, 1, 3)
        val (orders, rows) = openOrders(3)
        // The products list inside the row; tapping its first child opens that product.
        val products = findRecycler(rows[0])
        products.getChildAt(0).performClick()
        val details = shadowOf(orders).nextStartedActivity
        assertEquals(DrugDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(103, details.getIntExtra("extra-drug-id", 0))
        // The default passed is true, so false here must come from the intent: the details screen
        // opens without an add-to-cart button.
        assertFalse(details.getBooleanExtra("extra-enable-add-to-cart-button", true))
    }

    /** The intent as the started activity gets it: written to a parcel and read back, as between processes. */
    private fun delivered(intent: Intent): Intent {
        // Writing to a parcel and creating from it again rebuilds every extra, so the products run
        // through their own write and read code; the parcel is recycled once the copy exists.
        val parcel = android.os.Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    /**
     * Depth-first search for the first RecyclerView. A subtree without one throws, runCatching
     * turns that into null so the search goes on, and first() throws if the whole row has none.
     */
    private fun findRecycler(v: View): RecyclerView =
        if (v is RecyclerView) v else (0 until (v as ViewGroup).childCount).asSequence()
            .mapNotNull { i -> (v.getChildAt(i) as? ViewGroup)?.let { runCatching { findRecycler(it) }.getOrNull() } }.first()

    @Test
    fun ordersStayWhenTheScreenIsRecreated() {
        backend.placedOrder(phone, 101, 3, 4)
        // Built with a controller rather than launched, so the test can recreate it.
        val screen = Robolectric.buildActivity(OrderActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("extra_order_status", 4)).setup()
        AppDriver.settle(3000)
        screen.recreate()
        AppDriver.settle(3000)
        // The product name must still be shown after the rebuilt screen loads again.
        assertTrue(AppDriver.visibleTexts(screen.get()).contains("Paracetamol 500 mg"))
    }

    @Test
    fun noOrdersShowsAnEmptyList() {
        // The only order is in status 1, so the status 2 page must show no rows.
        backend.placedOrder(phone, 101, 1, 1)
        assertTrue(openOrders(2).second.isEmpty())
    }
}
