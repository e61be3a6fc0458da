/*
 * Drives the Profile and Notifications tabs end to end against the in-memory backend. Each test
 * first logs a patient in through loggedIn and seeds data with backend calls. It then opens a
 * screen through the Profile tab helpers or an intent, acts on its views, and checks both what the
 * screen shows and what the backend now holds. AppDriver.settle follows every action so the app's
 * replies and UI updates land before the next step, with longer waits where a save or upload
 * reaches the server. Started screens are read from Robolectric's queue of started activities, and
 * each nextStartedActivity call takes one entry off it.
 */
package com.cyvezo.profile

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.main.profile.consultations.summary.ConsultationSummaryActivity
import com.cyvezo.ui.screen.main.profile.edit.EditProfileActivity
import com.cyvezo.ui.screen.main.profile.emdrecords.EMedicalRecordsActivity
import com.cyvezo.ui.screen.other.photo.PhotoViewActivity
import com.cyvezo.ui.screen.splash.SplashActivity
import com.cyvezo.ui.view.TagView
import com.cyvezo.ui.view.settings.SettingsRadioView
import com.cyvezo.ui.view.text.LabeledEditText
import com.cyvezo.util.ext.ValueStorage
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.File

/** Jobs 56-65: the Profile tab and the screens it opens, and the Notifications tab. */
class ProfileTest : AppTest() {

    /**
     * The phone number the backend registers the patient under; every backend lookup in these
     * tests uses it.
     */
    private val phone = "66812345678"
    /**
     * Set by loggedIn, so the logout test can ask the backend whether this exact token is still
     * accepted.
     */
    private var token = ""

    /**
     * Registers the patient on the backend and stores the returned token where the app reads it,
     * so screens open as a logged-in user; call it before opening any screen.
     */
    private fun loggedIn() {
        token = backend.registeredUser(phone, "Somchai", "Dee")
        ValueStorage.Token.set(token)
    }

    /**
     * Writes a 40 by 40 bitmap as a JPEG at quality 90 into the cache directory, giving the upload
     * paths a real image file; each call overwrites the same file.
     */
    private fun photo(): File = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg").also {
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it.outputStream())
    }

    @Test
    fun profileTabShowsTheUserAndTheirBalance() {
        loggedIn()
        // The backend adds 250 to the wallet balance and records a top-up, so the tab must show
        // 250.
        backend.creditWallet(phone, 250)
        val texts = AppDriver.visibleTexts(openProfileTab())
        // The tab shows the first and last name joined by a space.
        assertTrue(texts.contains("Somchai Dee"))
        assertTrue(texts.contains("250"))
    }

    @Test
    fun editProfileUploadsThePhotoAndSavesTheNewNameOnBack() {
        loggedIn()
        val main = openProfileTab()
        main.findViewById<View>(R.id.tvFullName).performClick()
        // Tapping the name starts the edit screen; follow launches it so its views and callbacks
        // can be driven.
        val edit = AppDriver.follow(main)!! as EditProfileActivity
        AppDriver.settle()
        // The attachment picker hands over the new photo.
        edit.onFileReady(photo(), AttachmentSupportView.AttachmentType.IMAGE, false)
        AppDriver.settle()
        // The upload reaches the server before Back is pressed: the profile JSON now carries a
        // photo URL on https.
        assertTrue(backend.patient(phone).contains("\"photo\":\"https://"))
        edit.findViewById<LabeledEditText>(R.id.letFirstName).text = "Somsak"
        // Back with an unsaved name change must ask first; Save then sends the new first name, and
        // the screen closes only after that.
        edit.onBackPressed()
        AppDriver.settle()
        tapInDialog(edit.getString(R.string.save))
        AppDriver.settle(2000)
        assertTrue(backend.patient(phone).contains("\"first_name\":\"Somsak\""))
        assertTrue(edit.isFinishing)
    }

    /** No province offered, so none picked: a changed name still asks on Back whether to save or discard. */
    @Test
    fun editProfileWithNoProvincePickedAsksOnBack() {
        // Empties the backend's province list until the next reset, so the edit screen loads with
        // nothing to pick.
        backend.noProvinces()
        loggedIn()
        val edit = AppDriver.launch(EditProfileActivity.intent(RuntimeEnvironment.getApplication()))
        AppDriver.settle()
        edit.findViewById<LabeledEditText>(R.id.letFirstName).text = "Somsak"
        edit.onBackPressed()
        AppDriver.settle()
        assertTrue(AppDriver.dialogTexts().contains(edit.getString(R.string.do_you_want_to_save_changes)))
        // The dialog holds the screen open: Back alone must not finish it while there are changes.
        assertFalse(edit.isFinishing)
    }

    @Test
    fun logOutEndsTheSessionAndRestartsAtSplash() {
        loggedIn()
        val edit = AppDriver.launch(EditProfileActivity.intent(RuntimeEnvironment.getApplication()))
        AppDriver.settle()
        edit.findViewById<View>(R.id.tvLogout).performClick()
        AppDriver.settle()
        tapInDialog(edit.getString(R.string.yes))
        AppDriver.settle(2000)
        // Logging out must end the session on both sides: the next screen is the splash, the
        // stored token is gone and the backend no longer accepts it.
        assertEquals(SplashActivity::class.java.name, shadowOf(edit).nextStartedActivity.component!!.className)
        assertFalse(ValueStorage.Token.has())
        assertFalse(backend.tokenAccepted(token))
    }

    @Test
    fun consultationHistoryOpensTheSummaryAndItsChatLog() {
        loggedIn()
        // Gives a chat consultation already finished with this diagnosis; the doctor's message and
        // two prescriptions of different products are added afterwards, so the summary must show 2
        // prescription rows and not the empty text.
        val consultation = backend.pastConsultation(phone, backend.doctorIds()[0], "Tension headache", "Rest and drink water")
        backend.sendDoctorMessage(consultation, "How long have you had the headache?")
        backend.prescribe(consultation, backend.productIds()[0], 2)
        backend.prescribe(consultation, backend.productIds()[1], 1)
        val list = openProfileTab().openFromProfile(R.id.btnConsultationHistory)
        AppDriver.settle()
        val rv = list.findViewById<RecyclerView>(R.id.rvConsultations)
        // Only one consultation is seeded, so the history list holds exactly one row.
        assertEquals(1, rv.adapter!!.itemCount)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val summary = AppDriver.follow(list)!!
        AppDriver.settle()
        assertEquals(ConsultationSummaryActivity::class.java, summary.javaClass)
        assertTrue(AppDriver.visibleTexts(summary).contains("Tension headache"))
        assertEquals(2, summary.findViewById<RecyclerView>(R.id.rvPrescriptions).adapter!!.itemCount)
        assertFalse(AppDriver.visibleTexts(summary).contains("No prescriptions"))
        summary.findViewById<View>(R.id.btnReadHistory).performClick()
        val chatLog = AppDriver.follow(summary)!!
        AppDriver.settle()
        assertTrue(AppDriver.visibleTexts(chatLog).contains("How long have you had the headache?"))
    }

    @Test
    fun medicalRecordsAddAndDeleteAPhoto() {
        loggedIn()
        val emr = openProfileTab().openFromProfile(R.id.btnMedicalRecords) as EMedicalRecordsActivity
        AppDriver.settle()
        // Photos are grouped by category; the upload targets the first one, and every later check
        // reads that same first category.
        val category = emr.presenter!!.categories.get()!!.first()
        // The attachment picker hands over the photo with the category it was opened for.
        emr.onFileReady(photo(), AttachmentSupportView.AttachmentType.IMAGE, false, category)
        AppDriver.settle(2000)
        val photos = emr.presenter!!.categories.get()!!.first().emrImages
        assertEquals(1, photos.size)
        // The records list has one row per category, each with its own photo list, so the first
        // photo of the first category is the one just added.
        val row = emr.findViewById<RecyclerView>(R.id.rvRecords).findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<RecyclerView>(R.id.rvCategory).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val viewer = AppDriver.follow(emr)!!
        assertEquals(PhotoViewActivity::class.java, viewer.javaClass)
        // Deleting is a menu action that asks for confirmation; Discard confirms it, and the
        // viewer finishes with a result.
        viewer.onOptionsItemSelected(RoboMenuItem(R.id.action_delete))
        AppDriver.settle()
        tapInDialog(viewer.getString(R.string.discard))
        AppDriver.settle(2000)
        assertTrue(viewer.isFinishing)
        val result = shadowOf(viewer)
        // Robolectric does not hand a finished activity's result back on its own, so the viewer's
        // result code and intent are delivered to the records screen against the intent it started
        // for a result.
        shadowOf(emr).receiveResult(shadowOf(emr).nextStartedActivityForResult.intent, result.resultCode, result.resultIntent)
        AppDriver.settle()
        assertTrue(emr.presenter!!.categories.get()!!.first().emrImages.isEmpty())
        // Pulled again from the server: the photo is gone there too.
        emr.presenter!!.refresh()
        AppDriver.settle()
        // After a refresh no category may hold a photo, which shows the delete reached the server
        // and not only the local list.
        assertTrue(emr.presenter!!.categories.get()!!.all { it.emrImages.isEmpty() })
    }

    @Test
    fun favouriteDoctorsListOpensTheDoctor() {
        loggedIn()
        // The second seeded doctor is marked as a favourite, so the list must show that doctor's
        // name.
        backend.favoriteDoctor(phone, backend.doctorIds()[1])
        val favourites = openProfileTab().openFromProfile(R.id.tvFavouriteDoctors)
        AppDriver.settle()
        assertTrue(AppDriver.visibleTexts(favourites).contains("Ben Carter"))
        val rv = favourites.findViewById<RecyclerView>(R.id.rvDoctors)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tap only queues the doctor screen; it is checked by class name without being
        // launched.
        assertEquals(DoctorActivity::class.java.name, shadowOf(favourites).nextStartedActivity.component!!.className)
    }

    /** Personal health from Profile: types [weight] and [height], ticks [ticks], then Back and Save. */
    private fun saveHealth(weight: String, height: String, vararg ticks: String): Activity {
        val health = openProfileTab().openFromProfile(R.id.btnPersonalHealth)
        AppDriver.settle()
        health.findViewById<android.widget.EditText>(R.id.etWeight).setText(weight)
        health.findViewById<android.widget.EditText>(R.id.etHeight).setText(height)
        // The remark tags are the TagView's children; a child is tapped, toggling it, only when
        // its single visible text is among ticks, so with no ticks none is touched. Back then
        // brings up the save dialog.
        val tags = health.findViewById<TagView>(R.id.tvRemarks)
        (0 until tags.childCount).map { tags.getChildAt(it) }.filter { AppDriver.visibleTexts(it).singleOrNull() in ticks }.forEach { it.performClick() }
        health.onBackPressed()
        AppDriver.settle()
        tapInDialog(health.getString(R.string.save))
        AppDriver.settle(2000)
        return health
    }

    @Test
    fun personalHealthHeightOverTheMaximumIsCapped() {
        loggedIn()
        val health = saveHealth("70", "300")
        // 300 is typed, but the stored height is 220, while the weight of 70 goes through
        // unchanged.
        assertTrue(backend.health(phone).contains("\"height\":220"))
        assertTrue(backend.health(phone).contains("\"weight\":70"))
        assertTrue(health.isFinishing)
    }

    @Test
    fun personalHealthTicksSurviveAReopen() {
        loggedIn()
        saveHealth("70", "170", "Smoker")
        val again = openProfileTab().openFromProfile(R.id.btnPersonalHealth)
        AppDriver.settle()
        // Reopening loads the saved remarks from the server: the checked list must be exactly the
        // one tag ticked before.
        assertEquals(listOf("Smoker"), again.findViewById<TagView>(R.id.tvRemarks).checkedList.map { it.toString() })
        again.onBackPressed()
        AppDriver.settle()
        // Nothing changed this time, so Back finishes at once with no dialog to answer.
        assertTrue(again.isFinishing)
    }

    @Test
    fun settingsTurnOffNotificationsAndReturnToProfile() {
        loggedIn()
        val settings = openProfileTab().openFromProfile(R.id.tvSettings)
        AppDriver.settle()
        // The second choice turns notifications off; leaving the screen saves it to the server.
        settings.findViewById<SettingsRadioView>(R.id.srvNotifications).checkSecond()
        settings.onBackPressed()
        AppDriver.settle(2500)
        assertTrue(backend.patient(phone).contains("\"can_receive_notifications\":false"))
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Settings returns by starting the main screen on its Profile page, using the same extra
        // as openProfileTab; -1 marks a missing extra.
        assertEquals(MainActivity.PAGE_PROFILE, next.getIntExtra("extra_selected_page", -1))
    }

    @Test
    fun supportShowsContactsAndTerms() {
        loggedIn()
        val support = openProfileTab().openFromProfile(R.id.tvContactSupport)
        AppDriver.settle()
        assertTrue(AppDriver.visibleTexts(support).contains("support@clinic.example"))
        support.findViewById<View>(R.id.tvTermsAndConditions).performClick()
        AppDriver.settle(2000)
        // The terms open inside the same activity, so its visible texts change rather than a new
        // screen starting.
        assertTrue(AppDriver.visibleTexts(support).any { it.contains("terms and conditions page applies") })

        // Back to the support page: its views are new, and the synthetic properties must find them.
        support.onBackPressed()
        AppDriver.settle(2000)
        assertTrue(AppDriver.visibleTexts(support).contains("support@clinic.example"))
        support.findViewById<View>(R.id.tvPhoneNumber).performClick()
        val dial = shadowOf(support).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The phone link starts the dialer with the support number filled in, not a call.
        assertEquals("tel:+6621234567", dial.dataString)
    }

    @Test
    fun notificationsTabMarksReadAndClearsAll() {
        loggedIn()
        backend.sendNotification(phone, "Your parcel is on its way")
        backend.sendNotification(phone, "Stay healthy this week")
        val main = openNotificationsTab()
        val texts = AppDriver.visibleTexts(main)
        assertTrue(texts.contains("Stay healthy this week"))
        val rv = main.findViewById<RecyclerView>(R.id.rvNotifications)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppDriver.settle()
        // Opening one notification marks only that one read, so one of the two stays unread; Clear
        // then marks the rest read.
        assertEquals(1, backend.unreadNotifications(phone))
        main.findViewById<View>(R.id.tvClear).performClick()
        AppDriver.settle()
        assertEquals(0, backend.unreadNotifications(phone))
    }

    /**
     * The same launch as openProfileTab, but on the Notifications page.
     */
    private fun openNotificationsTab() = AppDriver.launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra("extra_selected_page", MainActivity.PAGE_NOTIFICATIONS)).also { AppDriver.settle(2500) }

    @Test
    fun summaryNotificationOpensTheSummaryOnly() {
        loggedIn()
        // The finished consultation is expected to put a summary notification first in the list.
        backend.pastConsultation(phone, backend.doctorIds()[0], "Tension headache", "Rest and drink water")
        val main = openNotificationsTab()
        main.findViewById<RecyclerView>(R.id.rvNotifications).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppDriver.settle()
        assertEquals(ConsultationSummaryActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The tap starts one screen only: after the summary is taken off the queue, the queue is
        // empty.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun callBackRequestAsksBeforeOpeningTheDoctor() {
        loggedIn()
        // A call-back request is a type 14 notification naming the second seeded doctor.
        backend.requestCallBack(phone, backend.doctorIds()[1])
        val main = openNotificationsTab()
        main.findViewById<RecyclerView>(R.id.rvNotifications).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppDriver.settle(2000)
        // Nothing starts until the user answers the dialog; Yes then opens the doctor screen.
        assertEquals(null, shadowOf(main).nextStartedActivity)
        tapInDialog(main.getString(R.string.yes))
        assertEquals(DoctorActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
