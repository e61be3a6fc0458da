/*
 * Checks where a cold start lands. Each test first sets backend state or stored flags, then
 * launches the splash as the launcher would. It then asserts the screen the splash starts or the
 * dialog it shows. The splash waits on the backend before routing, so results are read through
 * follow with a long wait or through a polling loop.
 */
package com.cyvezo.start

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.base.App
import com.cyvezo.services.rest.RestApi
import com.cyvezo.ui.screen.auth.onboarding.OnboardingActivity
import com.cyvezo.ui.screen.auth.verification.VerificationActivity
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.main.profile.support.ShutterAppActivity
import com.cyvezo.ui.screen.splash.SplashActivity
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 1, 2, 3, 5, 6: process start, splash routing, forced update, shutter, onboarding. */
class StartTest : AppTest() {

    /**
     * Starts the splash with the same main and launcher intent that tapping the app icon sends.
     */
    private fun startApp(): Activity = AppDriver.launch(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name))

    /**
     * Waits up to 20 s for the splash to start its next screen, then returns that screen.
     */
    private fun screenAfterSplash(): Activity = AppDriver.follow(startApp(), 20000)!!

    @Test
    fun appStartWiresTheServices() {
        // The app's singleton must be the application Robolectric created, and Koin must already
        // resolve the REST API.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance())
        assertNotNull(GlobalContext.get().get<RestApi>())
    }

    @Test
    fun freshInstallGoesToOnboarding() {
        // With no token and onboarding not yet shown, the splash routes to onboarding.
        assertEquals(OnboardingActivity::class.java, screenAfterSplash().javaClass)
    }

    @Test
    fun userSeenBeforeGoesToVerification() {
        ValueStorage.OnBoardingShown.set(true)
        assertEquals(VerificationActivity::class.java, screenAfterSplash().javaClass)
    }

    @Test
    fun registeredUserGoesToMain() {
        // A valid token stored locally skips both onboarding and verification.
        ValueStorage.Token.set(backend.registeredUser("66812345678", "Somchai", "Dee"))
        assertEquals(MainActivity::class.java, screenAfterSplash().javaClass)
    }

    @Test
    fun outdatedVersionMustUpdate() {
        // The backend flags app versions below 120 for a forced update.
        backend.setMinimumAppVersion(120)
        val splash = startApp()
        val end = System.currentTimeMillis() + 20000
        // Polls every 200 ms, for at most 20 s, until the latest dialog is an AlertDialog that is
        // showing.
        while ((ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing != true && System.currentTimeMillis() < end) AppDriver.settle(200)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(AppDriver.visibleTexts(dialog.window!!.decorView).contains(splash.getString(R.string.update_app_title)))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.settle(100)
        // The update button opens the store listing for the app's package.
        assertEquals("market://details?id=com.cyvezo", shadowOf(splash).nextStartedActivity.dataString)
    }

    @Test
    fun shutterFlagOpensShutterScreen() {
        // With the shutter screen flag on, the splash routes to the shutter screen.
        backend.setShutter(true, true)
        assertEquals(ShutterAppActivity::class.java, screenAfterSplash().javaClass)
    }

    @Test
    fun onboardingUseAppOpensVerification() {
        val onboarding = screenAfterSplash()
        onboarding.findViewById<View>(R.id.btnUseRaksaApp).performClick()
        // The button records that onboarding was shown, so later starts go to verification, as
        // userSeenBeforeGoesToVerification shows.
        assertTrue(ValueStorage.OnBoardingShown.get(false))
        assertEquals(VerificationActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
    }
}
