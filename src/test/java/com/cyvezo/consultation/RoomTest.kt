package com.cyvezo.consultation

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.View
import android.widget.ImageView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.base.App
import com.cyvezo.data.pojo.doctors.doctor_services.WsObjectToJsonActionMapper
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.screen.consultation.ConsultationActivity
import com.cyvezo.ui.screen.consultation.room.call.CallFragment
import com.cyvezo.ui.screen.consultation.room.chat.ChatFragment
import com.cyvezo.ui.screen.consultation.waitroom.WaitRoomFragment
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.splash.SplashActivity
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 4, 26-31, 75: the consultation room, opened as its callers open it, with the doctor's side driven through the backend. */
class RoomTest : AppTest() {
    private val phone = "66812345678"
    private var consultation = 0L

    /** The intent the booking's ConsultationActivity.startTop builds for a paid consultation of [type] (1 chat, 3 video). */
    private fun bookingIntent(type: Int): Intent {
        ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
        val doctor = backend.addDoctor("Anan", "Suk", 1, "General", 1, 200)
        consultation = backend.bookedConsultation(phone, doctor, type)
        val app = RuntimeEnvironment.getApplication()
        val dto = DoctorDetailsDTO().apply { id = doctor; firstName = "Anan"; lastName = "Suk"; nickname = "Dr. Anan" }
        ConsultationActivity.startTop(app, WsObjectToJsonActionMapper.connectionJson(ConsultationRequestDTO().apply { id = consultation }), 15, dto, 200.0)
        return shadowOf(app).nextStartedActivity
    }

    private fun room(type: Int): FragmentActivity {
        val activity = AppDriver.launch(bookingIntent(type)) as FragmentActivity
        AppDriver.settle(3000)
        return activity
    }

    private fun fragment(a: Activity, cls: Class<*>) = (a as FragmentActivity).supportFragmentManager.fragments.find { cls.isInstance(it) && it.isVisible }

    /** The content of the dialog fragment shown under [tag]. */
    private fun dialog(a: FragmentActivity, tag: String): View =
        (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView

    @Test
    fun waitAcceptAndChat() {
        val a = room(1)
        assertNotNull(fragment(a, WaitRoomFragment::class.java))
        backend.acceptConsultation(consultation)
        AppDriver.settle(3000)
        assertNotNull(fragment(a, ChatFragment::class.java))

        backend.sendDoctorMessage(consultation, "How long have you had it?")
        AppDriver.settle(2000)
        assertTrue(AppDriver.visibleTexts(a).contains("How long have you had it?"))
        a.findViewById<EditText>(R.id.etMessage).setText("Two days")
        a.findViewById<View>(R.id.ivSendMessage).performClick()
        AppDriver.settle(2000)
        assertTrue(backend.consultationMessages(consultation).any { it.contains("\"Two days\"") })
        assertTrue(AppDriver.visibleTexts(a).contains("Two days"))
    }

    @Test
    fun doctorRejectShowsReason() {
        val a = room(1)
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
        backend.expireConsultation(consultation)
        AppDriver.settle(2000)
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
        a.findViewById<View>(R.id.fabMic).performClick()
        a.findViewById<View>(R.id.fabSpeaker).performClick()
        AppDriver.settle(500)
        assertEquals(R.drawable.ic_microphone_muted_21dp, shadowOf(a.findViewById<ImageView>(R.id.fabMic).drawable).createdFromResId)
        assertFalse(audio.isSpeakerphoneOn)
        a.findViewById<View>(R.id.fabHangup).performClick()
        AppDriver.settle(500)
        dialog(a, "YesNoDialog").findViewById<View>(R.id.btnYes).performClick()
        AppDriver.settle(3000)
        assertEquals(3, backend.consultationStatus(consultation))

        val review = dialog(a, "ConsultationReviewDialog")
        review.findViewById<View>(R.id.ivStar5).performClick()
        review.findViewById<EditText>(R.id.etReview).setText("Very helpful")
        review.findViewById<View>(R.id.btnSubmit).performClick()
        AppDriver.settle(2000)
        val main = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(MainActivity.ACTION_RATING, main.getIntExtra("extra_action", 0)) // 5 stars, app not rated yet: the rate-app prompt
    }

    @Test
    fun activeConsultationResumesAtLaunch() {
        bookingIntent(1)
        backend.acceptConsultation(consultation)
        val splash = AppDriver.launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name))
        val a = AppDriver.follow(splash, 8000)!!
        assertEquals(ConsultationActivity::class.java, a.javaClass)
        AppDriver.settle(3000)
        assertNotNull(fragment(a, ChatFragment::class.java))
    }

    /** The "doctor joined" notification (the presenter posts it when the doctor accepts while the room is not bound) opens the room. */
    @Test
    fun doctorJoinedNotificationOpensTheRoom() {
        val a = room(1) as ConsultationActivity
        backend.acceptConsultation(consultation)
        AppDriver.settle(3000)
        App.getInstance().provideNotificationManager().notifyConsultationReady(a.presenter!!.consultationObj.get()!!)
        val nm = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val opened = AppDriver.launch(shadowOf(shadowOf(nm).allNotifications.single().contentIntent).savedIntent)
        AppDriver.settle(3000)
        assertNotNull(fragment(opened, ChatFragment::class.java))
    }
}
