package com.cyvezo.checkout

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.ui.screen.main.profile.consultations.summary.ConsultationSummaryActivity
import com.cyvezo.ui.screen.splash.SplashActivity
import com.cyvezo.ui.screen.store.ui.CheckOutActivity
import com.cyvezo.ui.screen.store.ui.TempAddressActivity
import com.cyvezo.ui.screen.store.ui.view.FormattedNumberEditText
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 38-43 and 46-48: checkout, opened as the cart's Next opens it (and as a consultation summary does). */
class CheckOutTest : AppTest() {
    private val phone = "66812345678"
    private val paracetamol = 101L  // 35 THB
    private val gel = 105L          // 149 THB
    private val amoxicillin = 106L  // 120 THB, prescription only

    // ---- a user's hands ----

    private fun find(root: View, text: String): View? {
        if (root.isShown && root is TextView && (root.text.toString() == text || root.text.endsWith(" / $text"))) return root
        // The topmost match: pages are added over earlier ones.
        if (root is ViewGroup) for (i in root.childCount - 1 downTo 0) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun tap(view: View) {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        AppDriver.settle(1500)
    }

    private fun tap(screen: Activity, text: String) =
        tap(find(screen.window.decorView, text) ?: error("No '$text' in ${AppDriver.visibleTexts(screen)}"))

    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.reversed()

    private fun tapInDialog(text: String) =
        tap(dialogs().firstNotNullOfOrNull { find(it, text) } ?: error("No '$text' in ${AppDriver.dialogTexts()}"))

    private fun texts(screen: Activity) = AppDriver.visibleTexts(screen)

    /** Logged in, with these products in the cart: the app starts from the launcher, opens the cart and taps Next. */
    private fun openCheckout(vararg products: Pair<Long, Int>): Activity {
        ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
        for ((id, quantity) in products) backend.addToCart(phone, id, quantity)
        val main = AppDriver.followAll(AppDriver.launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name)), 3000)
        CartActivity.start(main)
        val cart = AppDriver.follow(main)!!
        AppDriver.settle(2000)
        cart.findViewById<View>(R.id.btnNext).performClick()
        val checkout = AppDriver.follow(cart)!!
        AppDriver.settle(3000)
        assertEquals(CheckOutActivity::class.java, checkout.javaClass)
        return checkout
    }

    /** Job 41: the address screen the checkout opened; province, district, postal code, details and recipient. */
    private fun enterAddress(checkout: Activity, opened: Activity) {
        assertEquals(TempAddressActivity::class.java, opened.javaClass)
        AppDriver.settle(1000)
        tap(opened, "Change address")
        tap(opened.findViewById(R.id.tvProvince))
        tap(opened, "Bangkok")
        tap(opened, "Khlong Toei")
        tap(opened, "10110")
        opened.findViewById<EditText>(R.id.edtAddress).setText("12 Sukhumvit Road")
        tap(opened, "Confirm")
        tap(opened, "Change recipient")
        opened.findViewById<EditText>(R.id.edtRecipientName).setText("Malee Dee")
        opened.findViewById<View>(R.id.viewPhoneInput).findViewById<EditText>(R.id.edtPhoneNumber).setText("898765432")
        AppDriver.settle(300)
        tap(opened, "Confirm")
        tap(opened, "Confirm")
        assertTrue(opened.isFinishing)
        val result = shadowOf(opened)
        shadowOf(checkout).receiveResult(shadowOf(checkout).nextStartedActivityForResult.intent, result.resultCode, result.resultIntent)
        AppDriver.settle(2000)
    }

    private fun enterAddress(checkout: Activity) {
        tap(checkout, checkout.getString(R.string.enter_address_location))
        enterAddress(checkout, AppDriver.follow(checkout)!!)
    }

    /** Job 42: the payment channel list is empty, so "add" opens at once; the wallet is added and chosen. */
    private fun chooseWallet(checkout: Activity) {
        tap(checkout, "Payment method")
        tapInDialog("Personal account")
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
        AppDriver.settle(2000)
    }

    private fun orderCode(checkout: Activity) = texts(checkout).first { it.startsWith("ORD") }

    // ---- jobs ----

    /** Jobs 40 and 41: no address yet, so the delivery option asks for one; the address screen returns it. */
    @Test
    fun deliveryWithoutAddressAsksForOneAndTheAddressComesBack() {
        val checkout = openCheckout(paracetamol to 2, gel to 1)
        assertTrue(texts(checkout).contains("+66812345678")) // the recipient comes from the profile
        tap(checkout, "Delivery option")
        tapInDialog(checkout.getString(R.string.ok))
        enterAddress(checkout, AppDriver.follow(checkout)!!)
        val shown = texts(checkout)
        assertTrue(shown.contains("Malee Dee"))
        assertTrue(shown.contains("+66898765432"))
        assertTrue(shown.any { it.contains("12 Sukhumvit Road") && it.contains("Khlong Toei") && it.contains("10110") })
        // Delivery options of the chosen province, the default one chosen and charged.
        assertTrue(shown.contains("Standard delivery (฿40)"))
        assertTrue(shown.contains("฿ 259"))
    }

    /** Jobs 38, 40, 42, 47: express delivery, the wallet added as a channel, paid, then the tracking page. */
    @Test
    fun walletOrderIsPaidAndTracked() {
        val checkout = openCheckout(paracetamol to 2, gel to 1)
        backend.creditWallet(phone, 1000)
        enterAddress(checkout)
        tap(checkout, "Delivery option")
        tapInDialog("Express delivery")
        chooseWallet(checkout)
        assertTrue(texts(checkout).contains("฿ 339"))
        val code = orderCode(checkout)
        tap(checkout, "Pay now")
        tapInDialog(checkout.getString(R.string.ok))
        AppDriver.settle(2000)
        assertEquals(2, backend.orderStatus(code))
        assertEquals(1000 - 339, backend.walletBalance(phone))
        assertTrue(backend.cart(phone).isEmpty())
        val tracking = texts(checkout)
        assertTrue(tracking.contains("Delivery status"))
        assertTrue(tracking.any { it.contains("12 Sukhumvit Road") })
        checkout.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).resultCode)
        assertTrue(checkout.isFinishing)
    }

    /** Job 38: the wallet does not cover the order, so payment is refused and nothing is debited. */
    @Test
    fun shortBalanceIsRefused() {
        val checkout = openCheckout(gel to 1)
        backend.creditWallet(phone, 100)
        enterAddress(checkout)
        chooseWallet(checkout)
        val code = orderCode(checkout)
        tap(checkout, "Pay now")
        assertTrue(AppDriver.dialogTexts().contains(checkout.getString(R.string.insufficient_balance)))
        assertEquals(100, backend.walletBalance(phone))
        assertEquals(1, backend.orderStatus(code))
    }

    /** Job 39. */
    @Test
    fun pendingOrderIsCancelled() {
        val checkout = openCheckout(paracetamol to 1)
        val code = orderCode(checkout)
        tap(checkout, checkout.getString(R.string.cancel_order_title))
        tapInDialog(checkout.getString(R.string.cancel_order_confirm))
        // The "cancelled" pop-up fades out by itself and then closes the checkout.
        AppDriver.settle(3000)
        assertEquals(5, backend.orderStatus(code))
        assertTrue(checkout.isFinishing)
    }

    /** Job 39: an order already on its way is not cancelled, and the server's reason is shown. */
    @Test
    fun orderOnItsWayIsNotCancelledAndTheReasonIsShown() {
        val checkout = openCheckout(paracetamol to 1)
        val code = orderCode(checkout)
        backend.setOrderStatus(code, 3)
        tap(checkout, checkout.getString(R.string.cancel_order_title))
        tapInDialog(checkout.getString(R.string.cancel_order_confirm))
        val shown = AppDriver.dialogTexts()
        assertTrue(shown.toString(), shown.any { it.contains("This order can no longer be cancelled.") })
        assertTrue(shown.none { it.contains(checkout.getString(R.string.something_went_wrong)) })
        assertEquals(3, backend.orderStatus(code))
    }

    /** Job 46: a prescription-only product puts the paid order on hold for a pharmacist, who sees the cart with the user. */
    private fun orderHeldForPharmacist(): Pair<Activity, String> {
        val checkout = openCheckout(amoxicillin to 1)
        backend.creditWallet(phone, 1000)
        enterAddress(checkout)
        chooseWallet(checkout)
        val code = orderCode(checkout)
        tap(checkout, "Pay now")
        AppDriver.settle(2000)
        val session = backend.latestChatSession()!!
        backend.pharmacistJoin(session, "Pim")
        backend.pharmacistShowCart(session)
        AppDriver.settle(2000)
        assertTrue(AppDriver.visibleTexts(checkout.findViewById<View>(R.id.rvChat)).contains("Amoxicillin 500 mg"))
        return checkout to code
    }

    /** Jobs 46 and 47: approval (reason 21) charges the order and opens tracking. */
    @Test
    fun pharmacistApprovesTheHeldOrder() {
        val (checkout, code) = orderHeldForPharmacist()
        backend.pharmacistEnd(backend.latestChatSession()!!, 21)
        AppDriver.settle(2000)
        assertTrue(AppDriver.dialogTexts().contains(checkout.getString(R.string.cart_approve_title)))
        tapInDialog(checkout.getString(R.string.cart_approve_button))
        assertEquals(2, backend.orderStatus(code))
        assertEquals(1000 - 160, backend.walletBalance(phone))
        assertTrue(texts(checkout).contains("Delivery status"))
    }

    /** Job 46: rejection (reason 22) cancels the order and goes back to the cart. */
    @Test
    fun pharmacistRejectsTheHeldOrder() {
        val (checkout, code) = orderHeldForPharmacist()
        backend.pharmacistEnd(backend.latestChatSession()!!, 22)
        AppDriver.settle(2000)
        assertTrue(AppDriver.dialogTexts().contains(checkout.getString(R.string.cart_reject_title)))
        tapInDialog(checkout.getString(R.string.cart_reject_button))
        assertEquals(5, backend.orderStatus(code))
        assertEquals(1000, backend.walletBalance(phone))
        assertEquals(Activity.RESULT_CANCELED, shadowOf(checkout).resultCode)
        assertEquals(CartActivity::class.java.name, shadowOf(checkout).nextStartedActivity.component!!.className)
    }

    /** Job 43: the summary's Check out opens the prescription's checkout session. */
    @Test
    fun prescriptionFromAConsultationIsCheckedOut() {
        ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
        val consultation = backend.pastConsultation(phone, backend.doctorIds()[0], "Sore throat", "Rest")
        backend.prescribe(consultation, amoxicillin, 2)
        val summary = AppDriver.launch(ConsultationSummaryActivity.intent(RuntimeEnvironment.getApplication(), consultation))
        AppDriver.settle(2000)
        summary.findViewById<View>(R.id.btnCheckOut).performClick()
        val checkout = AppDriver.follow(summary)!!
        AppDriver.settle(3000)
        assertEquals(CheckOutActivity::class.java, checkout.javaClass)
        assertTrue(texts(checkout).contains("Amoxicillin 500 mg"))
        assertTrue(texts(checkout).any { it.startsWith("RX") })
        assertTrue(texts(checkout).contains("฿ 240"))
    }

    /** Job 48: a number the card service refuses shows its own message; a good card is tokenised and saved. */
    @Test
    fun cardIsAddedOnceTheCardServiceTokenisesIt() {
        val checkout = openCheckout(paracetamol to 1)
        tap(checkout, "Payment method")
        tapInDialog(checkout.getString(R.string.add_credit_card))
        val form = dialogs().first { it.findViewById<View>(R.id.fneCardNumber) != null }
        form.findViewById<FormattedNumberEditText>(R.id.fneCardNumber).setText("4242424242424241")
        form.findViewById<FormattedNumberEditText>(R.id.fneExpired).setText("1229")
        form.findViewById<FormattedNumberEditText>(R.id.fneCvv).setText("123")
        // The name field is the one text field outside the number fields.
        fun nameField(v: View): EditText? = when (v) {
            is FormattedNumberEditText -> null
            is EditText -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { nameField(v.getChildAt(it)) }
            else -> null
        }
        nameField(form)!!.setText("Somchai Dee")
        AppDriver.settle(500)
        tapInDialog(checkout.getString(R.string.add_credit_card))
        assertTrue(AppDriver.dialogTexts().contains(checkout.getString(R.string.stripe_error_incorrect_number)))
        assertTrue(backend.savedCards(phone).isEmpty())
        form.findViewById<FormattedNumberEditText>(R.id.fneCardNumber).setText("4242424242424242")
        AppDriver.settle(500)
        tapInDialog(checkout.getString(R.string.add_credit_card))
        assertEquals(listOf("Visa •••• 4242"), backend.savedCards(phone))
    }
}
