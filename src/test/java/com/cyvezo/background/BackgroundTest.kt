/*
 * Covers the app's background paths. RaksaMessagingService turns push payloads into notifications,
 * the main screen registers its push token and logs tab taps to analytics, and the consultation
 * socket reconnects after the network returns. Push messages are delivered by calling
 * onMessageReceived directly on a Robolectric-built service, and the results are read from the
 * shadow NotificationManager. The other tests first store a backend-registered user's token in
 * ValueStorage and then compare what the app did with what the backend recorded.
 */
package com.cyvezo.background

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.ViewGroup
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.WsObjectToJsonActionMapper
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.screen.consultation.ConsultationActivity
import com.cyvezo.services.utils.RaksaMessagingService
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.main.profile.consultations.summary.ConsultationSummaryActivity
import com.cyvezo.ui.screen.splash.SplashActivity
import com.cyvezo.util.ext.ValueStorage
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowNetworkInfo

/** Jobs 74, 79, 80, 81: push message to notification, push-token registration, analytics, reconnect on network change. */
class BackgroundTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Shared by the push tests; notifications stay here until cancelAll, which is why tests clear
     * them between pushes that are checked with single().
     */
    private val notifications = shadowOf(manager)

    /** Delivers a push message whose extras are the given key, value, key, value... */
    private fun push(vararg extras: String) {
        // Pairs the varargs as key and value; with an odd count, the last chunk has one element
        // and it[1] throws.
        val bundle = Bundle().apply { extras.toList().chunked(2).forEach { putString(it[0], it[1]) } }
        // A new service is built for each push, and the call is synchronous, so the notification
        // exists as soon as this returns.
        Robolectric.buildService(RaksaMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
    }

    /**
     * Requires exactly one posted notification; savedIntent is the Intent its PendingIntent was
     * created with, that is, where a tap would go.
     */
    private fun tapTarget(): Intent = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent

    @Test
    fun pushMessagesBecomeNotificationsThatOpenTheirScreen() {
        push("gcm.n.title", "Your consultation summary is ready", "notification_type", "10", "notification_id", "7",
            "extra_data", "{\"consultation_id\": 42}")
        assertEquals(ConsultationSummaryActivity::class.java.name, tapTarget().component!!.className)
        assertEquals(42L, tapTarget().getLongExtra("extra-consultation-id", -1))
        // Clears the first notification so that tapTarget's single() sees only the next one.
        manager.cancelAll()

        push("gcm.n.title", "Dr. Anna can call you back", "notification_type", "14", "notification_id", "8",
            "extra_data", "{\"doctor_user\": 1001}")
        assertEquals(DoctorActivity::class.java.name, tapTarget().component!!.className)
        assertTrue(shadowOf(notifications.allNotifications.single()).contentText.contains("call you back"))
    }

    @Test
    fun pushMessagesWithoutTheNeededFieldsShowNothingOrNoTapAction() {
        // Neither a tracking message nor a typed message without a title posts anything; a title
        // alone does post one, but without a tap action.
        push("af-uinstall-tracking", "true", "gcm.n.title", "ping")
        push("notification_type", "10", "notification_id", "9")
        assertEquals(0, notifications.allNotifications.size)
        push("gcm.n.title", "Hello")
        assertNull(notifications.allNotifications.single().contentIntent)
    }

    @Test
    fun mainScreenRegistersThePushTokenAndLogsTabs() {
        // registeredUser's return value is stored as the login token, so Splash goes on to
        // MainActivity instead of sign-up.
        ValueStorage.Token.set(backend.registeredUser("66812345678", "Somchai", "Dee"))
        val splash = AppDriver.launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, SplashActivity::class.java.name))
        val main = AppDriver.follow(splash, 8000)!!
        assertTrue(main is MainActivity)
        AppDriver.settle(2000)
        // Exactly one token, the current FCM one, must reach the backend for this user.
        assertEquals(listOf(FirebaseMessaging.getInstance().token.result), backend.pushTokens("66812345678"))

        val events = FirebaseAnalytics.getInstance(app).loggedEvents
        // Events are counted before and after the tap, so events logged during start-up do not
        // affect the check.
        val before = events.count { it == "NAVBAR_SHOP" }
        ((main.findViewById<AHBottomNavigation>(R.id.bottomNavigator).getChildAt(0) as ViewGroup).getChildAt(MainActivity.PAGE_SHOP)).performClick()
        assertEquals(before + 1, events.count { it == "NAVBAR_SHOP" })
    }

    @Test
    fun networkBackReconnectsTheConsultationSocket() {
        // The device is on Wi-Fi (Robolectric's default network has no type name, which a real one always has).
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A connected Wi-Fi network, set as active before the consultation opens.
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(connectivity).setActiveNetworkInfo(wifi)
        ValueStorage.Token.set(backend.registeredUser("66812345678", "Somchai", "Dee"))
        val doctor = backend.addDoctor("Anan", "Suk", 1, "General", 1, 200)
        val consultation = backend.bookedConsultation("66812345678", doctor, 1)
        val dto = DoctorDetailsDTO().apply { id = doctor; firstName = "Anan"; lastName = "Suk"; nickname = "Anan" }
        // startTop starts from the application context; Robolectric only records the intent, so it
        // is launched by hand from nextStartedActivity.
        ConsultationActivity.startTop(app, WsObjectToJsonActionMapper.connectionJson(ConsultationRequestDTO().apply { id = consultation }), 15, dto, 200.0)
        AppDriver.launch(shadowOf(app).nextStartedActivity)
        AppDriver.settle(3000)
        assertTrue(backend.consultationSockets() > 0)
        // Dropping the sockets on the server alone must not bring a new one within a second; only
        // the network change below may reconnect.
        backend.dropConsultationSockets()
        AppDriver.settle(1000)
        assertEquals(0, backend.consultationSockets())

        // The network goes away and comes back.
        val network = connectivity.activeNetwork!!
        // The shadow does not fire network callbacks, so onLost and onAvailable are called by
        // hand, with the active network info cleared and restored to match; exactly one socket
        // must follow.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        AppDriver.settle(500)
        shadowOf(connectivity).setActiveNetworkInfo(wifi)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        AppDriver.settle(3000)
        assertEquals(1, backend.consultationSockets())
    }
}
