/*
 * Walks the old cart flow from shipping to payment to delivery tracking, and the accounts dialog
 * on the payment step. Before each test the user is logged in and two units of product 101 are put
 * in the cart. shipping() builds the cart, saves an address in the preferences and moves on one
 * node, and payment() presses Next on that node. Tests then press buttons on the fragment in
 * cartContainer and check the backend's orders, wallet and cart.
 */
package com.cyvezo.orders

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.data.pojo.ShipmentAddressData
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.services.rest.dto.cart.ShipmentAddress
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.ui.screen.main.drugs.checkout.payment.PaymentFragment
import com.cyvezo.ui.screen.main.drugs.checkout.status.DeliveryStatusTrackingFragment
import com.cyvezo.ui.screen.personal.accounts.AccountsDialog
import com.cyvezo.util.ext.FragmentContainer
import com.cyvezo.util.ext.ValueStorage
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * Jobs 45 and 54: the legacy cart nodes shipping -> payment -> delivery tracking, and the payment account dialog.
 * Nothing opens these nodes now, so the tests move on by the cart's own node calls.
 */
class LegacyCheckoutTest : AppTest() {
    /**
     * Used for the login and for every backend check, so all of them act on the same user.
     */
    private val phone = "66812345678"

    @Before
    fun login() {
        ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
        backend.addToCart(phone, 101, 2)
    }

    /**
     * Set only inside shipping(), so a test must call shipping() or payment() before using it, as
     * the recreate test does.
     */
    private lateinit var screen: ActivityController<CartActivity>

    /** Opens the cart with an address saved by an earlier checkout and moves on to the shipping node. */
    private fun shipping(): FragmentActivity {
        // setup() takes the activity through create, start and resume, so the cart is on screen
        // before settling.
        screen = Robolectric.buildActivity(CartActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CartActivity::class.java)).setup()
        val cart = screen.get()
        AppDriver.settle(1500)
        val address = ShipmentAddress(addrNumber = "12", addrDetail = "Sukhumvit Road", subDistrict = "Khlong Toei",
            district = "Khlong Toei", city = "Bangkok", postalCode = "10110", province = "Bangkok", country = "Thailand")
        // The address is stored as Gson JSON through the PrefsHelper that Koin holds, and it is
        // written before the cart moves on, so the next node already finds it.
        GlobalContext.get().get<PrefsHelper>().setSavedShippingLocation(Gson().toJson(ShipmentAddressData(address, null, true)))
        (cart as FragmentContainer).nextFragment()
        AppDriver.settle(2500)
        return cart
    }

    /** Moves on from the shipping node to the payment node. */
    private fun payment(): FragmentActivity {
        val cart = shipping()
        // Next on the shipping node moves to payment; current() reads whichever fragment fills the
        // container after that.
        current(cart).requireView().findViewById<View>(R.id.btnNext).performClick()
        AppDriver.settle(3000)
        return cart
    }

    /**
     * Throws if the container holds no fragment, so a node change that did not happen fails at
     * once.
     */
    private fun current(cart: FragmentActivity): Fragment = cart.supportFragmentManager.findFragmentById(R.id.cartContainer)!!

    @Test
    fun shippingThenPaymentPlacesTheOrderAndShowsTracking() {
        backend.creditWallet(phone, 1000)
        val cart = payment()
        val payment = current(cart) as PaymentFragment
        val pay = payment.requireView().findViewById<Button>(R.id.btnPay)
        // The wallet was credited, so the total is payable and Pay starts out enabled.
        assertTrue(pay.isEnabled)
        pay.performClick()
        AppDriver.settle(2500)
        // single() fails unless exactly one dialog, the thank-you dialog, is shown after paying.
        val thanks = cart.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        thanks.dialog!!.findViewById<View>(R.id.btnYes).performClick()
        AppDriver.settle(1500)
        assertTrue(current(cart) is DeliveryStatusTrackingFragment)
        val code = backend.orderCodes(phone).single()
        // The new order must be in status 2 right after payment.
        assertEquals(2, backend.orderStatus(code))
        // Two units at 35 plus 50 come to 120, leaving 880 of the 1000 credited.
        assertEquals(1000 - (2 * 35 + 50), backend.walletBalance(phone))
        assertTrue(backend.cart(phone).isEmpty())
    }

    @Test
    fun shortBalanceOpensTheAccountsToChooseFrom() {
        // No credit here, so the wallet cannot cover the total.
        val cart = payment()
        val payment = current(cart) as PaymentFragment
        assertFalse(payment.requireView().findViewById<Button>(R.id.btnPay).isEnabled)
        // With Pay disabled, the payment node shows the accounts dialog by itself; the cast fails
        // if it did not.
        val accounts = cart.supportFragmentManager.findFragmentByTag(AccountsDialog.tag()) as AccountsDialog
        val list = accounts.dialog!!.findViewById<RecyclerView>(R.id.rvPaymentAccounts)
        assertTrue(list.adapter!!.itemCount > 0)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppDriver.settle(2000)
        // Choosing an account closes the dialog, and no order may have been placed.
        assertFalse(accounts.isAdded)
        assertTrue(backend.orderCodes(phone).isEmpty())
    }

    @Test
    fun accountPickedInTheDialogIsTheOneChecked() {
        // Binds a company account, which the dialog lists after the personal one.
        backend.bindCompany(phone, 2, "EMP-42")
        val cart = payment()
        val accounts = cart.supportFragmentManager.findFragmentByTag(AccountsDialog.tag()) as AccountsDialog
        // the company account, whose balance covers the total
        accounts.dialog!!.findViewById<RecyclerView>(R.id.rvPaymentAccounts).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppDriver.settle(2000)
        assertTrue((current(cart) as PaymentFragment).requireView().findViewById<Button>(R.id.btnPay).isEnabled)
    }

    @Test
    fun paymentNodeSurvivesTheScreenBeingRecreated() {
        backend.creditWallet(phone, 1000)
        payment()
        // recreate() destroys the activity and rebuilds it from its saved state; the screen must
        // come back without finishing.
        screen.recreate()
        AppDriver.settle(3000)
        assertFalse(screen.get().isFinishing)
    }
}
