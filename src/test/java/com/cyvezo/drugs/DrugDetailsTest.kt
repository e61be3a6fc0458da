/*
 * Drives the drug-details screen against the test backend and checks the cart the backend keeps
 * for one phone. Before each test, a registered user's token is stored. Each test then launches
 * the screen for a product id, optionally under a prescription id, and lets it load. It taps the
 * add-to-cart button and reads the cart back from the backend. For a prescription-only product,
 * the tap starts MainActivity and leaves the cart empty.
 */
package com.cyvezo.drugs

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.main.drugs.details.DrugDetailsActivity
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 36: a drug's details, add to cart (plain and by prescription), prescription-only products go to the Doctors tab. */
class DrugDetailsTest : AppTest() {
    private val phone = "66812345678"

    /**
     * Runs before each test, so every screen opens already logged in as the same phone that the
     * later backend.cart(phone) checks read.
     */
    @Before
    fun login() { ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee")) }

    private fun open(productId: Long, prescriptionId: Long? = null): Activity {
        // The id is narrowed to Int because create takes an Int, while the backend cart keys use
        // Long, as in mapOf(101L to 1).
        val details = AppDriver.launch(DrugDetailsActivity.create(RuntimeEnvironment.getApplication(), productId.toInt(), true, prescriptionId))
        // Gives the screen time to fetch the product before its views are read or its button is
        // tapped.
        AppDriver.settle(2000)
        return details
    }

    @Test
    fun addToCartPutsTheDrugInTheCart() {
        val details = open(101)
        assertEquals("Paracetamol 500 mg", details.findViewById<TextView>(R.id.tvDrugName).text.toString())
        details.findViewById<View>(R.id.btnAddToCard).performClick()
        AppDriver.settle(2000)
        // One tap adds quantity 1 of product 101 and nothing else, so the whole cart map must
        // equal {101=1}.
        assertEquals(mapOf(101L to 1), backend.cart(phone))
    }

    @Test
    fun addToCartUnderAPrescriptionAddsThePrescribedDrug() {
        open(104, prescriptionId = 7).findViewById<View>(R.id.btnAddToCard).performClick()
        AppDriver.settle(2000)
        assertEquals(mapOf(104L to 1), backend.cart(phone))
    }

    @Test
    fun prescriptionOnlyDrugSendsTheUserToTheDoctorsTab() {
        val details = open(106)
        details.findViewById<View>(R.id.btnAddToCard).performClick()
        // This is read without settling, since the click records the started intent at once; it is
        // only inspected, never launched.
        val next = shadowOf(details).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(backend.cart(phone).isEmpty())
    }
}
