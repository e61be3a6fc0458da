/*
 * Tests the consultation room. Each test books a paid consultation through paidConsultation, then
 * opens ConsultationActivity either with the intent the booking builds or through the splash
 * screen. The doctor's part is played by calling the backend: accept, reject, expire and send
 * messages. After each backend change or click, AppDriver.settle lets time pass so the room's
 * polling and timers run. The test then looks for the visible fragment (wait room, chat or call)
 * or the dialog shown under a known tag. The consultation field ties both sides together:
 * bookingIntent sets it, and every backend call in a test uses it.
 */
package com.cyvezo.consultation

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.view.View
import android.widget.ImageView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.screen.consultation.ConsultationActivity
import com.cyvezo.ui.screen.consultation.room.call.CallFragment
import com.cyvezo.ui.screen.consultation.room.chat.ChatFragment
import com.cyvezo.ui.screen.consultation.waitroom.WaitRoomFragment
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.splash.SplashActivity
import com.cyvezo.ui.view.CallTimerView
import com.cyvezo.util.ext.isSameWeek
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Jobs 4, 26-31, 75: the consultation room, opened as its callers open it, with the doctor's side driven through the backend. */
class RoomTest : AppTest() {
    private val phone = "66812345678"
    /**
     * Id of the consultation booked by the latest bookingIntent call; each call replaces it.
     */
    private var consultation = 0L

    /** The intent the booking's ConsultationActivity.startTop builds for a paid consultation of [type] (1 chat, 3 video). */
    private fun bookingIntent(type: Int): Intent {
        // paidConsultation also logs the phone in and creates a new doctor, so each call books
        // with a fresh doctor.
        val (id, intent) = paidConsultation(backend, phone, type)
        consultation = id
        return intent
    }

    private fun room(type: Int): FragmentActivity {
        val activity = AppDriver.launch(bookingIntent(type)) as FragmentActivity
        AppDriver.settle(3000)
        return activity
    }

    /**
     * Returns the first attached fragment of the class that is also visible, or null; hidden
     * instances are skipped, so the result reflects what the user sees.
     */
    private fun fragment(a: Activity, cls: Class<*>) = (a as FragmentActivity).supportFragmentManager.fragments.find { cls.isInstance(it) && it.isVisible }

    /** The content of the dialog fragment shown under [tag]. */
    private fun dialog(a: FragmentActivity, tag: String): View =
        (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView

    @Test
    fun waitAcceptAndChat() {
        val a = room(1)
        assertNotNull(fragment(a, WaitRoomFragment::class.java))
        // The doctor accepts through the backend; the room must then replace the wait room with
        // the chat.
        backend.acceptConsultation(consultation)
        AppDriver.settle(3000)
        assertNotNull(fragment(a, ChatFragment::class.java))

        backend.sendDoctorMessage(consultation, "How long have you had it?")
        AppDriver.settle(2000)
        assertTrue(AppDriver.visibleTexts(a).contains("How long have you had it?"))
        a.findViewById<EditText>(R.id.etMessage).setText("Two days")
        a.findViewById<View>(R.id.ivSendMessage).performClick()
        AppDriver.settle(2000)
        // Sent messages are checked in the backend's raw form, where the text appears as a quoted
        // string.
        assertTrue(backend.consultationMessages(consultation).any { it.contains("\"Two days\"") })
        assertTrue(AppDriver.visibleTexts(a).contains("Two days"))

        // A photo from the attachment picker: confirmed, uploaded, then sent as a file message.
        val photo = File(a.cacheDir, "rash.jpg")
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo.outputStream())
        (fragment(a, ChatFragment::class.java) as ChatFragment).onFileReady(photo, AttachmentSupportView.AttachmentType.IMAGE, false)
        AppDriver.settle()
        dialog(a, "AttachMediaDialog").findViewById<View>(R.id.btnYes).performClick()
        AppDriver.settle(3000)
        // The sent file message must carry an uploaded media address and keep the file name.
        assertTrue(backend.consultationMessages(consultation).any { it.contains("https://legacy-api.example/media/") && it.contains("rash.jpg") })
    }

    @Test
    fun doctorRejectShowsReason() {
        val a = room(1)
        // Rejects with reason 2, which the dialog must show as the outside-speciality text; its
        // button must then start MainActivity so another doctor can be chosen.
        backend.rejectConsultation(consultation, 2)
        AppDriver.settle(2000)
        val reject = dialog(a, "ConsultationRejectDialog")
        assertTrue(AppDriver.visibleTexts(reject).contains(a.getString(R.string.Consultation_Reject_Reason_OutsideSpeciality)))
        reject.findViewById<View>(R.id.btnSelectAnotherDoctor).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun noAnswerShowsDoctorBusy() {
        val a = room(1)
        // Expiry from the backend must show the same busy reason as a wait-room timeout.
        backend.expireConsultation(consultation)
        AppDriver.settle(2000)
        assertTrue(AppDriver.visibleTexts(dialog(a, "ConsultationRejectDialog")).contains(a.getString(R.string.Consultation_Reject_Reason_Busy)))
    }

    /** The wait room's countdown running out (cut here from 3 minutes to 1 second) counts as no answer. */
    @Test
    fun waitRoomTimeoutShowsDoctorBusy() {
        val a = room(1)
        val wait = fragment(a, WaitRoomFragment::class.java)!!
        // Reflection reaches the private field by its name and sets it as a long, so renaming the
        // field or changing its type breaks this test; the 3500 ms settle then exceeds the 1000 ms
        // wait.
        WaitRoomFragment::class.java.getDeclaredField("waitTime").apply { isAccessible = true }.setLong(wait, 1000L)
        AppDriver.settle(3500)
        assertTrue(AppDriver.visibleTexts(dialog(a, "ConsultationRejectDialog")).contains(a.getString(R.string.Consultation_Reject_Reason_Busy)))
    }

    @Test
    fun videoCallHangUpAndReview() {
        val a = room(3)
        backend.acceptConsultation(consultation)
        AppDriver.settle(3000)
        assertNotNull(fragment(a, CallFragment::class.java))
        val audio = a.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        assertTrue(audio.isSpeakerphoneOn) // a video call starts on the speaker
        // Each toggle is pressed once: the mic must show the muted drawable, checked by its
        // resource id, and the speaker must turn off.
        a.findViewById<View>(R.id.fabMic).performClick()
        a.findViewById<View>(R.id.fabSpeaker).performClick()
        AppDriver.settle(500)
        assertEquals(R.drawable.ic_microphone_muted_21dp, shadowOf(a.findViewById<ImageView>(R.id.fabMic).drawable).createdFromResId)
        assertFalse(audio.isSpeakerphoneOn)
        // Hang-up asks for confirmation in a YesNoDialog, and after Yes the backend must report
        // status 3.
        a.findViewById<View>(R.id.fabHangup).performClick()
        AppDriver.settle(500)
        dialog(a, "YesNoDialog").findViewById<View>(R.id.btnYes).performClick()
        AppDriver.settle(3000)
        assertEquals(3, backend.consultationStatus(consultation))

        val review = dialog(a, "ConsultationReviewDialog")
        // Five stars plus text, then submit; the next MainActivity start is read from the shadow's
        // queue of started activities.
        review.findViewById<View>(R.id.ivStar5).performClick()
        review.findViewById<EditText>(R.id.etReview).setText("Very helpful")
        review.findViewById<View>(R.id.btnSubmit).performClick()
        AppDriver.settle(2000)
        val main = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(MainActivity.ACTION_RATING, main.getIntExtra("extra_action", 0)) // 5 stars, app not rated yet: the rate-app prompt
    }

    /** Two video calls in one run of the app: the second starts as the first did, with its chat tab. */
    @Test
    fun secondVideoCallStartsLikeTheFirst() {
        // Each round books a new consultation, so state left in the app by the first call must not
        // change how the second starts; the chat tab and hang-up are checked both times.
        repeat(2) {
            val a = room(3)
            backend.acceptConsultation(consultation)
            AppDriver.settle(3000)
            assertNotNull(fragment(a, CallFragment::class.java))
            a.findViewById<View>(R.id.fabToChat).performClick()
            AppDriver.settle(500)
            assertNotNull(fragment(a, ChatFragment::class.java))
            a.findViewById<View>(R.id.fabHangup).performClick()
            AppDriver.settle(500)
            dialog(a, "YesNoDialog").findViewById<View>(R.id.btnYes).performClick()
            AppDriver.settle(3000)
            assertEquals(3, backend.consultationStatus(consultation))
        }
    }

    /** Starts the app from the launcher: the splash finds the active consultation and opens its room. */
    private fun resumedAtLaunch(): Activity {
        // A launcher intent to the splash screen, as tapping the app icon sends; follow waits up
        // to 8000 ms for the next screen, and the !! fails the test if none opens.
        val splash = AppDriver.launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name))
        val a = AppDriver.follow(splash, 8000)!!
        assertEquals(ConsultationActivity::class.java, a.javaClass)
        AppDriver.settle(3000)
        return a
    }

    @Test
    fun activeConsultationResumesAtLaunch() {
        // Only the booking's side effect is needed; the intent is discarded so the room is reached
        // through the splash instead.
        bookingIntent(1)
        backend.acceptConsultation(consultation)
        assertNotNull(fragment(resumedAtLaunch(), ChatFragment::class.java))
    }

    /** A consultation of under five minutes (here 3) gets one timer step per minute. */
    @Test
    fun shortConsultationTimerHasAStepPerMinute() {
        bookingIntent(1)
        // With a 3-minute duration, the timer's children must carry steps 3, 2 and 1 in that
        // order.
        backend.setConsultationDuration(consultation, 3)
        backend.acceptConsultation(consultation)
        val a = resumedAtLaunch()
        assertNotNull(fragment(a, ChatFragment::class.java))
        val timer = a.findViewById<CallTimerView>(R.id.ctvTimer)
        assertEquals(listOf(3, 2, 1), (0 until timer.childCount).map { (timer.getChildAt(it) as CallTimerView.TimerItemView).minStep })
    }

    /** The doctor accepts and the user leaves the room while it loads the profile: the presenter posts "doctor joined", which opens the room. */
    @Test
    fun doctorJoinedNotificationOpensTheRoom() {
        val a = room(1) as ConsultationActivity
        backend.acceptConsultation(consultation)
        // Waits up to 5 s of wall-clock time for the presenter to hold the consultation; if it
        // never does, the loop just ends and the later assertions fail.
        val end = System.currentTimeMillis() + 5000
        while (a.presenter!!.consultationObj.get() == null && System.currentTimeMillis() < end) Thread.sleep(10)
        shadowOf(a.mainLooper).idle() // the accept runs: the profile request goes out
        // Pausing the activity plays the user leaving the room, so the joined event must be posted
        // as a notification; single() fails unless exactly one notification exists.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a)
        AppDriver.settle(3000)
        val nm = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification's pending intent is unwrapped to its saved intent and launched, which
        // must open the room straight into chat.
        val opened = AppDriver.launch(shadowOf(shadowOf(nm).allNotifications.single().contentIntent).savedIntent)
        AppDriver.settle(3000)
        assertNotNull(fragment(opened, ChatFragment::class.java))
    }

    @Test
    fun chatDatesShareAWeekOnlyWithinIt() {
        // clear() drops the current time and all leftover fields, noon keeps the day fixed, and
        // Locale.US gives weeks that start on Sunday.
        fun day(year: Int, month: Int, date: Int) = java.util.Calendar.getInstance(java.util.Locale.US).apply { clear(); set(year, month, date, 12, 0) }
        // week number 1 of the same calendar year, a year apart
        assertFalse(day(2026, java.util.Calendar.JANUARY, 1).isSameWeek(day(2026, java.util.Calendar.DECEMBER, 30)))
        // one week that spans New Year
        assertTrue(day(2026, java.util.Calendar.DECEMBER, 30).isSameWeek(day(2027, java.util.Calendar.JANUARY, 1)))
    }
}
