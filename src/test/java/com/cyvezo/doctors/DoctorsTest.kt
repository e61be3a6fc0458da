/*
 * Tests the doctor list tab and the doctor profile screen against the backend's seeded doctors.
 * The tests expect four of them, with Anna first, Chloe at index 2 offline and David at index 3
 * busy. doctorsTab opens MainActivity on the doctors page and returns its single DoctorsFragment.
 * doctorScreen opens DoctorActivity for an id, and details waits and returns that screen's profile
 * fragment. Both screen helpers log the same phone in first.
 */
package com.cyvezo.doctors

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.doctor.details.DoctorDetailsFragment
import com.cyvezo.ui.screen.doctor.describeillness.DescribeIllnessFragment
import com.cyvezo.ui.screen.doctor.notify.NotificationTopUpDialog
import com.cyvezo.ui.screen.faq.FlatPageFragment
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.main.doctors.DoctorsFragment
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 17-21: doctor list, search and filter; profile; favourite; notify when online; consent page. */
class DoctorsTest : AppTest() {

    private val phone = "66812345678"

    private fun logIn() = ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))

    /** The Doctors tab as MainActivity.startTop(context, PAGE_DOCTORS) opens it. */
    private fun doctorsTab(): DoctorsFragment {
        logIn()
        val app = RuntimeEnvironment.getApplication()
        // The flags start a fresh task and the extra selects the doctors page; single() fails if
        // the tab is absent or appears twice.
        val main = AppDriver.launch(Intent(app, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra("extra_selected_page", MainActivity.PAGE_DOCTORS)) as FragmentActivity
        AppDriver.settle()
        return main.supportFragmentManager.fragments.filterIsInstance<DoctorsFragment>().single()
    }

    /**
     * Number of rows the doctor list adapter holds, used as the result count of each search or
     * filter.
     */
    private fun count(f: DoctorsFragment) = f.requireView().findViewById<RecyclerView>(R.id.rvDoctors).adapter!!.itemCount

    /** DoctorActivity as the Doctors list, Home and deep links open it (DoctorActivity.intent(context, id)). */
    private fun doctorScreen(id: Long): FragmentActivity {
        logIn()
        return AppDriver.launch(DoctorActivity.intent(RuntimeEnvironment.getApplication(), id)) as FragmentActivity
    }

    private fun details(a: FragmentActivity): DoctorDetailsFragment {
        AppDriver.settle()
        return a.supportFragmentManager.fragments.filterIsInstance<DoctorDetailsFragment>().single()
    }

    @Test
    fun doctorsTabSearchesFiltersAndClears() {
        val tab = doctorsTab()
        assertEquals(4, count(tab))
        val search = tab.requireView().findViewById<EditText>(R.id.etSearch)
        // Searching in lower case must still find Chloe; the search runs when the keyboard's done
        // action is sent.
        search.setText("chloe")
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        AppDriver.settle()
        assertEquals(1, count(tab))
        assertTrue(AppDriver.visibleTexts(tab.requireView()).any { it.contains("Chloe") })

        // Clear must restore the full list of four.
        tab.requireView().findViewById<View>(R.id.ivClear).performClick()
        AppDriver.settle()
        assertEquals(4, count(tab))

        // A term with no match must leave the list empty.
        search.setText("nobody")
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        AppDriver.settle()
        assertEquals(0, count(tab))

        tab.requireView().findViewById<View>(R.id.ivClear).performClick()
        AppDriver.settle()
        // Specialty panel: Pediatrics (id 1) is the first tile.
        tab.requireView().findViewById<View>(R.id.stvSpecialty).performClick()
        val tiles = tab.requireView().findViewById<RecyclerView>(R.id.rvSpeciality)
        // Measuring and laying the panel out at full-screen size lets RecyclerView create its
        // first view holder; without a layout pass, findViewHolderForAdapterPosition returns null
        // and the !! fails.
        tiles.measure(0, 0); tiles.layout(0, 0, 1080, 1920)
        tiles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppDriver.settle()
        assertEquals(1, count(tab))
        assertTrue(AppDriver.visibleTexts(tab.requireView()).any { it.contains("Ben") })
    }

    @Test
    fun doctorsTabPagesThroughTheList() {
        // Adds eight doctors to the four seeded ones: the first page holds 10, and scrolling to
        // the last row loads the other 2, making 12.
        repeat(8) { backend.addDoctor("Extra$it", "Doc", 3, "Internal medicine", 3, 100) }
        val tab = doctorsTab()
        assertEquals(10, count(tab))
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvDoctors)
        list.scrollToPosition(9)
        AppDriver.settle()
        assertEquals(12, count(tab))
    }

    @Test
    fun doctorProfileShowsServicesAndFavouriteReturnsToCaller() {
        // Anna is the first seeded doctor; her profile must show her name, a 150 price and her
        // description text.
        val anna = backend.doctorIds().first()
        val a = doctorScreen(anna)
        val f = details(a)
        val texts = AppDriver.visibleTexts(f.requireView())
        assertTrue(texts.contains("Anna Smith"))
        assertTrue(texts.any { it.contains("150") })
        assertTrue(texts.any { it.contains("works in internal medicine") })

        // Favouriting must set an OK result carrying the doctor id, a favourite flag and the
        // doctor with favorite true; a second click must clear the flag.
        f.requireView().findViewById<View>(R.id.ivFavDoctor).performClick()
        AppDriver.settle()
        val result = shadowOf(a).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertTrue(DoctorActivity.isDoctorFavorite(result))
        assertEquals(anna, DoctorActivity.getDoctorId(result))
        assertEquals(true, DoctorDetailsFragment.getResultDoctor(result)?.favorite)

        f.requireView().findViewById<View>(R.id.ivFavDoctor).performClick()
        AppDriver.settle()
        assertFalse(DoctorActivity.isDoctorFavorite(shadowOf(a).resultIntent))
    }

    @Test
    fun busyDoctorProfileSaysWhenTheRunningConsultationEnds() {
        val david = backend.doctorIds()[3] // busy, 30-minute consultation just started
        val texts = AppDriver.visibleTexts(details(doctorScreen(david)).requireView())
        // The running consultation's 30 minutes must appear as the time until the doctor is free.
        assertTrue(texts.any { it.endsWith("Available in 30 min") })
        assertTrue(texts.any { it.contains("works in psychiatry") })
    }

    @Test
    fun offlineDoctorNotifyShowsBalance() {
        val chloe = backend.doctorIds()[2] // offline
        val a = doctorScreen(chloe)
        // The wallet is credited before the dialog opens, so the dialog must show the 500 balance.
        backend.creditWallet(phone, 500)
        val f = details(a)
        f.requireView().findViewById<View>(R.id.tvActionDoctorOffline).performClick()
        AppDriver.settle()
        val dialog = a.supportFragmentManager.findFragmentByTag(NotificationTopUpDialog.tag()) as NotificationTopUpDialog
        assertTrue(AppDriver.visibleTexts(dialog.dialog!!.window!!.decorView).any { it.contains("500") })
    }

    @Test
    fun consentIsAskedOnceBeforeConsultation() {
        val anna = backend.doctorIds().first()
        val a = doctorScreen(anna)
        // Consent is not set here, so the first chat press must show the consent page, and
        // accepting it leads on to describing the illness.
        details(a).requireView().findViewById<View>(R.id.tvActionChat).performClick()
        AppDriver.settle()
        val consent = a.supportFragmentManager.fragments.filterIsInstance<FlatPageFragment>().single()
        assertTrue(AppDriver.visibleTexts(consent.requireView()).isNotEmpty())
        consent.requireView().findViewById<View>(R.id.btnAccept).performClick()
        AppDriver.settle()
        assertTrue(a.supportFragmentManager.fragments.any { it is DescribeIllnessFragment })

        // A new DoctorActivity must skip consent, since acceptance is kept beyond the first
        // screen.
        val again = doctorScreen(anna)
        details(again).requireView().findViewById<View>(R.id.tvActionChat).performClick()
        AppDriver.settle()
        assertTrue(again.supportFragmentManager.fragments.any { it is DescribeIllnessFragment })
        assertFalse(again.supportFragmentManager.fragments.any { it is FlatPageFragment })
    }
}
