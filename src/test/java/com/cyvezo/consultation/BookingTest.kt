/*
 * Drives the booking flow end to end in the app: each test logs a patient in, opens a doctor's
 * profile and walks through the describe-illness and confirm-payment screens. It then checks both
 * what the screens show and what the backend recorded. The helpers build on each other in a fixed
 * order: describeIllnessScreen, then confirmPaymentScreen, then addWallet and confirm. Each click
 * is followed by AppDriver.settle so the screen's work has run before the next step. The doctor
 * field is written by describeIllnessScreen and read later by tests that need the doctor's id.
 */
package com.cyvezo.consultation

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.screen.consultation.ConsultationActivity
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.doctor.describeillness.DescribeIllnessFragment
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Jobs 22-25: describe illness, confirm and pay, promo code, payment channel; from the doctor's profile. */
class BookingTest : AppTest() {
    private val phone = "66812345678"
    /**
     * Id of the doctor created by the last describeIllnessScreen call; it stays 0 until then, so
     * promo codes can only be tied to a doctor after a screen is opened.
     */
    private var doctor = 0L

    /** A logged-in patient with [wallet] THB opens an online doctor's profile (chat 200 THB) and picks chat. */
    private fun describeIllnessScreen(wallet: Int): Activity {
        ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
        backend.creditWallet(phone, wallet)
        // Marks consent as given, so the chat action goes straight to describing the illness
        // instead of first showing the consent page a new patient sees.
        ValueStorage.FlatPage.Consent.set(true)
        doctor = backend.addDoctor("Anan", "Suk", 1, "General", 1, 200)
        val activity = AppDriver.launch(DoctorActivity.intent(RuntimeEnvironment.getApplication(), doctor))
        AppDriver.settle(3000)
        activity.findViewById<View>(R.id.tvActionChat).performClick()
        AppDriver.settle()
        return activity
    }

    /**
     * Fills the symptoms and submits, optionally with an attached photo, landing on the
     * confirm-and-pay screen; callers pick the wallet amount to test enough or too little balance.
     */
    private fun confirmPaymentScreen(wallet: Int, photo: Boolean = false): Activity {
        val activity = describeIllnessScreen(wallet)
        activity.findViewById<EditText>(R.id.etSymptoms).setText("Sore throat and fever")
        if (photo) {
            // a photo of the throat, as the attachment dialog hands it back
            val file = File(activity.cacheDir, "throat.jpg")
            file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // The cast fails if no describe-illness fragment is attached under this tag; calling
            // onFileReady directly means no attachment picker is shown.
            val illness = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("DescribeIllnessFragment") as DescribeIllnessFragment
            illness.onFileReady(file, AttachmentSupportView.AttachmentType.IMAGE, false)
        }
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        AppDriver.settle(3000)
        return activity
    }

    /** Adds the wallet as payment channel through the channel picker, as a patient with no channel does. */
    private fun addWallet(activity: Activity) {
        activity.findViewById<View>(R.id.paymentChannelContainer).performClick()
        AppDriver.settle(2000)
        // The cast fails if this dialog is not showing under the tag; the wallet row is reached as
        // the grandparent of its top-up button, so changing that nesting in the row layout breaks
        // this helper.
        val add = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("AddPaymentChannelDialog") as DialogFragment
        // the wallet row (its top-up button opens the top-up screen instead)
        (add.requireView().findViewById<View>(R.id.btn_top_up).parent.parent as View).performClick()
        AppDriver.settle(2000)
    }

    /**
     * Presses confirm and returns the activity opened within 8000 ms, or null when none opens, as
     * the refused-charge test expects.
     */
    private fun confirm(activity: Activity): Activity? {
        activity.findViewById<View>(R.id.btnConfirm).performClick()
        return AppDriver.follow(activity, 8000)
    }


    @Test
    fun payWithAddedWalletOpensTheWaitingRoom() {
        // A 1000 THB wallet against the 200 THB chat: after paying, 1000 - 200 = 800 must remain,
        // and the one attached photo must be stored.
        val activity = confirmPaymentScreen(1000, photo = true)
        addWallet(activity)
        assertTrue(AppDriver.visibleTexts(activity).contains("Wallet credit"))
        val room = confirm(activity)
        assertEquals(ConsultationActivity::class.java, room!!.javaClass)
        val consultation = backend.latestConsultationId()
        // The new consultation must be reported with status 1 by the backend.
        assertEquals(1, backend.consultationStatus(consultation))
        assertEquals(800, backend.walletBalance(phone))
        assertEquals(1, backend.emrPhotoIds(phone).size) // the symptom photo went to the medical records
    }

    @Test
    fun symptomsAreRequired() {
        val activity = describeIllnessScreen(1000)
        // Submits with the symptoms field left empty: a dialog with the minimum-description
        // message must appear and the form must stay on screen.
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        AppDriver.settle()
        assertTrue(AppDriver.dialogTexts().contains(activity.getString(R.string.min_symptoms_description)))
        assertTrue(activity.findViewById<View>(R.id.etSymptoms).isShown)
    }

    @Test
    fun chargeRefusedForShortBalance() {
        // 100 THB cannot cover the 200 THB chat: no room opens, the wallet keeps its 100, and the
        // latest consultation id stays the one recorded before the attempt.
        val activity = confirmPaymentScreen(100)
        val before = backend.latestConsultationId()
        addWallet(activity)
        assertNull(confirm(activity))
        assertTrue(AppDriver.dialogTexts().any { it.startsWith("The balance is not enough for 200 THB.") })
        assertEquals(100, backend.walletBalance(phone))
        assertEquals(before, backend.latestConsultationId())
    }

    @Test
    fun promoCodes() {
        val activity = confirmPaymentScreen(1000)
        // The code is added after the screen has opened, so the test relies on it being checked
        // when applied rather than when the screen loads.
        backend.addPromoCode(doctor, "SAVE50", 50)
        val code = activity.findViewById<EditText>(R.id.etPromoCode)
        val action = activity.findViewById<View>(R.id.ivPromoAction)
        // An unknown code must show the promo error.
        code.setText("nope")
        action.performClick()
        AppDriver.settle()
        assertTrue(activity.findViewById<View>(R.id.tvErrorPromo).isShown)

        action.performClick() // clears the refused code
        // Entered in lower case, yet the test expects it to match SAVE50: 200 - 50 = 150 is shown,
        // and paying leaves 1000 - 150 = 850.
        code.setText("save50")
        action.performClick()
        AppDriver.settle()
        assertTrue(AppDriver.visibleTexts(activity).contains("150"))
        addWallet(activity)
        val room = confirm(activity)
        assertEquals(ConsultationActivity::class.java, room!!.javaClass)
        assertEquals(850, backend.walletBalance(phone))
    }
}
