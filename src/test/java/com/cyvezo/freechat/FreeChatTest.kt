/*
 * Runs the free-chat screen against the test backend, which scripts the pharmacist side of a
 * session. openChat launches the chat, waits in the queue, and records the session the backend
 * created. joined adds a pharmacist named "Ann" to that session. The tests then push messages,
 * product suggestions and session ends through the backend, settle, and check both the screen and
 * the backend's record. Dialogs are found by fragment tag, and their texts are read from the
 * dialog window's decor view.
 */
package com.cyvezo.freechat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.services.freechat.ui.activity.FreeChatActivity
import com.cyvezo.services.freechat.ui.activity.FreeChatDrugDetailActivity
import com.cyvezo.services.freechat.ui.dialog.FreeChatDialog
import com.cyvezo.ui.dialog.YesNoDialog
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 66 and 67: free chat with a pharmacist, and a suggested product's screen. */
class FreeChatTest : AppTest() {

    private val phone = "66812345678"
    /**
     * This is set only by openChat. Any backend call that uses it before openChat runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var session: String

    @Before
    fun loggedIn() {
        ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
    }

    /** Opens the chat as the shop tab's button does and waits in the queue. */
    private fun openChat(): Activity {
        val chat = AppDriver.launch(Intent(RuntimeEnvironment.getApplication(), FreeChatActivity::class.java))
        AppDriver.settle(3000)
        // It is read after settling, so the session the screen opened on launch already exists in
        // the backend.
        session = backend.latestChatSession()
        return chat
    }

    /**
     * Returns the same chat activity after the pharmacist has joined and the join has been
     * delivered.
     */
    private fun joined(): Activity = openChat().also {
        backend.pharmacistJoin(session, "Ann")
        AppDriver.settle(1500)
    }

    private fun dialogTexts(activity: Activity, tag: String): List<String> =
        AppDriver.visibleTexts(((activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog().window!!.decorView)

    @Test
    fun chatWithAPharmacistUntilTheServerEndsIt() {
        val chat = openChat()
        // This is the only user in the queue, so the position reads "#1".
        assertEquals("#1", chat.findViewById<TextView>(R.id.tvQueue).text.toString())
        assertTrue(chat.findViewById<View>(R.id.queueContainer).isShown)

        backend.pharmacistJoin(session, "Ann")
        backend.pharmacistSay(session, "Hello, how can I help?")
        AppDriver.settle(2000)
        // The queue banner hides once a pharmacist has joined.
        assertFalse(chat.findViewById<View>(R.id.queueContainer).isShown)
        val texts = AppDriver.visibleTexts(chat)
        assertTrue(texts.containsAll(listOf("Ann", "Ann joined the chat.", "Hello, how can I help?")))

        // The surrounding spaces are trimmed before sending, as the backend's stored text shows.
        chat.findViewById<EditText>(R.id.etMessage).setText("  I have a cough ")
        chat.findViewById<View>(R.id.ivSendMessage).performClick()
        AppDriver.settle(2000)
        assertEquals(listOf("I have a cough"), backend.chatTextsFromUser(session))
        assertTrue(AppDriver.visibleTexts(chat).contains("I have a cough"))

        // End code 0 is a normal end that shows "Chat ended". The code 12 used while queued shows
        // an error dialog with "[:12]" instead.
        backend.pharmacistEnd(session, 0)
        AppDriver.settle(2000)
        assertTrue(dialogTexts(chat, FreeChatDialog.tag()).containsAll(listOf("Chat ended", "Thank you for chatting with our pharmacist.")))
        // Once the chat has ended, the message input is hidden.
        assertFalse(chat.findViewById<View>(R.id.inputHolder).isShown)
        assertTrue(AppDriver.visibleTexts(chat).contains("The chat has ended."))
    }

    @Test
    fun suggestedProductsGoInAndOutOfTheCart() {
        val product = backend.productIds()[0]
        val chat = joined()
        backend.pharmacistSuggest(session, product)
        AppDriver.settle(1500)
        val list = chat.findViewById<RecyclerView>(R.id.rvChat)
        // findViewById on the list returns the first matching view in its rows, which here is the
        // suggested product's card.
        list.findViewById<View>(R.id.btnAddToCart).performClick()
        AppDriver.settle(2500)
        assertEquals(mapOf(product to 1), backend.cart(phone))
        // The chat's cart badge shows the new count of 1.
        assertEquals("1", chat.findViewById<TextView>(R.id.cart).text.toString())

        backend.pharmacistSuggestRemoval(session, product)
        AppDriver.settle(1500)
        list.findViewById<View>(R.id.btnRemoveFromCart).performClick()
        AppDriver.settle(2500)
        assertTrue(backend.cart(phone).isEmpty())
        // The badge is hidden, not shown as "0", once the cart is empty.
        assertFalse(chat.findViewById<View>(R.id.cart).isShown)

        chat.findViewById<View>(R.id.btnCart).performClick()
        val cart = shadowOf(chat).nextStartedActivity
        assertEquals(CartActivity::class.java.name, cart.component!!.className)
        // The cart intent tags its source as the free chat.
        assertEquals("src-free-chat", cart.getStringExtra("extra-src"))
    }

    /** The pharmacist suggests [product] and the user opens its screen from the chat. */
    private fun openSuggestion(product: Long): Activity {
        val chat = joined()
        backend.pharmacistSuggest(session, product)
        AppDriver.settle(1500)
        // Tapping the card's container opens the product screen. follow returns the activity that
        // was started, waiting up to 3000 ms for it.
        chat.findViewById<RecyclerView>(R.id.rvChat).findViewById<View>(R.id.flContainer).performClick()
        val detail = AppDriver.follow(chat, 3000)!!
        assertEquals(FreeChatDrugDetailActivity::class.java, detail.javaClass)
        AppDriver.settle(2500)
        return detail
    }

    @Test
    fun suggestedProductScreenAddsItToTheCart() {
        val product = backend.productIds()[0]
        val detail = openSuggestion(product)
        assertTrue(AppDriver.visibleTexts(detail).contains("Paracetamol 500 mg"))
        detail.findViewById<View>(R.id.btnAddToCard).performClick()
        AppDriver.settle(2500)
        assertEquals(mapOf(product to 1), backend.cart(phone))
        assertEquals("1", detail.findViewById<TextView>(R.id.cart).text.toString())
    }

    /** A product the store lists with no discount percent at all shows its price and no discount. */
    @Test
    fun suggestedProductWithoutADiscountPercentShowsNoDiscount() {
        val product = backend.productIds()[0]
        backend.setNoDiscountPercent(product)
        val detail = openSuggestion(product)
        // With no discount percent, the price shows as "฿35", and both the discount label and the
        // struck original price stay hidden.
        assertTrue(AppDriver.visibleTexts(detail).containsAll(listOf("Paracetamol 500 mg", "฿35")))
        assertFalse(detail.findViewById<View>(R.id.tvDiscount).isShown)
        assertFalse(detail.findViewById<View>(R.id.tvOriginalPrice).isShown)
    }

    @Test
    fun leavingIsConfirmedFirst() {
        val chat = joined()
        // Back does not finish the chat at once but asks for confirmation first.
        chat.onBackPressed()
        AppDriver.settle(500)
        assertTrue(dialogTexts(chat, YesNoDialog.tag()).containsAll(listOf("Leave chat", "Do you want to leave this chat?")))
        // Until the user answers, the chat keeps running.
        assertFalse(chat.isFinishing)
        ((chat as FragmentActivity).supportFragmentManager.findFragmentByTag(YesNoDialog.tag()) as DialogFragment)
            .requireDialog().findViewById<View>(R.id.btnYes).performClick()
        AppDriver.settle(500)
        assertTrue(chat.isFinishing)
    }

    @Test
    fun noPharmacistWhileQueuedShowsAnErrorThatClosesTheChat() {
        val chat = openChat()
        // Ending with code 12 while the user is still queued produces the error dialog; closing it
        // finishes the chat.
        backend.pharmacistEnd(session, 12)
        AppDriver.settle(2000)
        assertTrue(dialogTexts(chat, FreeChatDialog.tag()).containsAll(listOf("Chat error", "Something went wrong with the chat. [:12]")))
        ((chat as FragmentActivity).supportFragmentManager.findFragmentByTag(FreeChatDialog.tag()) as DialogFragment)
            .requireDialog().findViewById<View>(R.id.btnClose).performClick()
        AppDriver.settle(500)
        assertTrue(chat.isFinishing)
    }
}
