/*
 * Covers wallet top-up by card and by bank transfer, saving a card, and the transaction history,
 * all reached by a logged-in user from the Profile tab. openTopUp presses the first account card's
 * action and follows the activity it starts, and fillCard fills in the card form. Tests then press
 * the screen's buttons and check the backend's wallet balance, saved cards or approved transfers.
 * Error cases are checked through the texts of the dialogs shown.
 */
package com.cyvezo.payments

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.profile.openFromProfile
import com.cyvezo.profile.openProfileTab
import com.cyvezo.ui.screen.payment.PaymentActivity
import com.cyvezo.ui.screen.payment.card.CardActivity
import com.cyvezo.ui.screen.payment.transfer.receipt.UploadReceiptFragment
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import com.cyvezo.ui.view.text.AmountEditText
import com.cyvezo.ui.view.text.LabeledEditText
import com.cyvezo.ui.view.text.dashed.LabeledDashedEditText
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Jobs 51, 52, 53, 55: top up by card and by bank transfer, add a card, transaction history. */
class PaymentsTest : AppTest() {

    private val phone = "66812345678"

    /**
     * Logs in as a new backend user; each test calls it, directly or through openTopUp, before
     * opening the Profile tab.
     */
    private fun loggedIn() = ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))

    /** The Profile tab's "Top up" on the personal account card. */
    private fun openTopUp(): Activity {
        loggedIn()
        val main = openProfileTab()
        val accounts = main.findViewById<RecyclerView>(R.id.rvAccounts)
        // Position 0 is the personal account card, and its action button starts the top-up screen.
        accounts.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnAction).performClick()
        // follow() returns the activity the click started, and !! fails the test if none was
        // started.
        return AppDriver.follow(main)!!.also { AppDriver.settle() }
    }

    /**
     * The card number has a default, so only the refusal test passes its own.
     */
    private fun Activity.fillCard(amount: String, number: String = "4242424242424242") {
        findViewById<AmountEditText>(R.id.amountView).editText.setText(amount)
        findViewById<LabeledEditText>(R.id.letCardHolderName).text = "Somchai Dee"
        findViewById<LabeledDashedEditText>(R.id.ldetCardNumber).setText(number)
        findViewById<LabeledDashedEditText>(R.id.ldetExpDate).setText("1299")
        findViewById<LabeledDashedEditText>(R.id.ldetCvv).setText("123")
    }

    @Test
    fun cardTopUpChargesTheTokenisedCard() {
        val payment = openTopUp()
        assertEquals(PaymentActivity::class.java, payment.javaClass)
        payment.fillCard("100")
        payment.findViewById<View>(R.id.btnTopUp).performClick()
        AppDriver.settle(3000)
        // A charge of 100 must raise the balance from nothing to 100, and the screen closes on
        // success.
        assertEquals(100, backend.walletBalance(phone))
        assertTrue(payment.isFinishing)
    }

    /** The settings name Omise; its stand-in refuses a number that fails the Luhn check, as the service does. */
    @Test
    fun cardTheGatewayRefusesIsNotCharged() {
        // Chooses the gateway the app uses for card payments, taken from the backend settings.
        backend.setPaymentSystem("omise")
        val payment = openTopUp()
        // The same number as the default except for its last digit.
        payment.fillCard("100", number = "4242424242424241")
        payment.findViewById<View>(R.id.btnTopUp).performClick()
        AppDriver.settle(3000)
        assertTrue(AppDriver.dialogTexts().contains("The card number is invalid."))
        // When the card is refused, the screen stays open and nothing is credited.
        assertFalse(payment.isFinishing)
        assertEquals(0, backend.walletBalance(phone))
    }

    @Test
    fun cardTopUpUnder20IsRefused() {
        val payment = openTopUp()
        // 19 is one under the 20 limit, so the min_topup message must be shown in a dialog.
        payment.fillCard("19")
        payment.findViewById<View>(R.id.btnTopUp).performClick()
        AppDriver.settle()
        assertTrue(AppDriver.dialogTexts().contains(payment.getString(R.string.min_topup)))
    }

    @Test
    fun bankTransferUploadsTheReceiptForStaffToApprove() {
        val payment = openTopUp()
        payment.findViewById<View>(R.id.rbBankTransfer).performClick()
        AppDriver.settle()
        // Copy must put the account number on the clipboard.
        payment.findViewById<View>(R.id.btnCopy).performClick()
        val clipboard = payment.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("123-4-56789-0", clipboard.primaryClip!!.getItemAt(0).text.toString())
        payment.findViewById<AmountEditText>(R.id.amountView).editText.setText("500")
        payment.findViewById<View>(R.id.btnUploadReceipt).performClick()
        AppDriver.settle()
        val receipt = (payment as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentByTag(UploadReceiptFragment.tag()) as UploadReceiptFragment
        // The attachment picker hands over the photo taken of the receipt.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "receipt.jpg")
        // A 40 by 40 JPEG at quality 90 is written to the cache as the receipt photo passed to
        // onFileReady below.
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, photo.outputStream())
        receipt.onFileReady(photo, AttachmentSupportView.AttachmentType.IMAGE, false)
        AppDriver.settle()
        payment.findViewById<View>(R.id.btnSubmit).performClick()
        AppDriver.settle(3000)
        // approveBankTransfers returns a count, which must be one for the single submitted
        // receipt; the balance is read only after that approval.
        assertEquals(1, backend.approveBankTransfers(phone))
        assertEquals(500, backend.walletBalance(phone))
    }

    @Test
    fun addCardFromProfileSavesTheTokenisedCard() {
        loggedIn()
        // The Profile tab's action on a card account (type 1) opens it so.
        val main = openProfileTab()
        // Starts the card screen directly from the main activity; startedFrom then returns that
        // started activity.
        CardActivity.start(main)
        val card = AppDriver.startedFrom(main)
        card.findViewById<LabeledEditText>(R.id.letCardHolderName).text = "Somchai Dee"
        card.findViewById<LabeledDashedEditText>(R.id.ldetCardNumber).setText("5555555555554444")
        card.findViewById<LabeledDashedEditText>(R.id.ldetExpDate).setText("1299")
        card.findViewById<LabeledDashedEditText>(R.id.ldetCvv).setText("123")
        // A short settle lets the form check its fields before Save's enabled state is read.
        AppDriver.settle(300)
        val save = card.findViewById<View>(R.id.btnSave)
        assertTrue(save.isEnabled)
        save.performClick()
        AppDriver.settle(3000)
        // Exactly one card must be saved, listed by brand with its last four digits, 4444.
        assertEquals(listOf("Mastercard •••• 4444"), backend.savedCards(phone))
        assertTrue(card.isFinishing)
    }

    @Test
    fun transactionHistoryLoadsTheNextPage() {
        loggedIn()
        // Twelve credits of 10 each give twelve history entries.
        repeat(12) { backend.creditWallet(phone, 10) }
        val history = openProfileTab().openFromProfile(R.id.tvTransactionHistory)
        AppDriver.settle()
        (history as com.cyvezo.ui.screen.main.profile.transactions.TransactionHistoryActivity).presenter!!.loadMore()
        AppDriver.settle()
        assertEquals(12, history.findViewById<RecyclerView>(R.id.rvTransactions).adapter!!.itemCount)
    }

    @Test
    fun transactionHistoryShowsBalanceAndTopUps() {
        loggedIn()
        backend.creditWallet(phone, 300)
        val history = openProfileTab().openFromProfile(R.id.tvTransactionHistory)
        AppDriver.settle()
        val texts = AppDriver.visibleTexts(history)
        // The 300 credit must appear in some shown text, and a text reading exactly Top up must be
        // shown.
        assertTrue(texts.any { it.contains("300") })
        assertTrue(texts.contains("Top up"))
    }
}
