/*
 * Opens the app through SplashActivity with deep links carried in different ways and checks where
 * each lands. Links come as a view intent's data URI, as "raksa_payload" or "wzrk_dl" extras, or
 * through the attribution SDK's conversion callback. open logs in, launches the given intent,
 * follows splash to MainActivity, and lets the link be handled. started then pops the next
 * activity that MainActivity started, or null. A referrer in a link is expected to show up among
 * the backend's campaign visits.
 */
package com.cyvezo.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.appsflyer.AppsFlyerLib
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.main.drugs.DrugsFragment
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.ui.screen.main.drugs.details.DrugDetailsActivity
import com.cyvezo.ui.screen.splash.SplashActivity
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 76, 78: deep links (browser URI, push extras, attribution) and the referrer they carry. */
class DeepLinkTest : AppTest() {

    /**
     * Each test copies this with Intent(splash), so the actions, data and extras it adds never
     * leak into another test.
     */
    private val splash = Intent().setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name)

    /** Opens the app with [intent] as a registered user and returns MainActivity once the link had its time. */
    private fun open(intent: Intent): Activity {
        ValueStorage.Token.set(backend.registeredUser("66812345678", "Somchai", "Dee"))
        // follow waits up to 8000 ms for splash to start the next screen and returns that
        // activity, which must be MainActivity.
        val main = AppDriver.follow(AppDriver.launch(intent), 8000)!!
        assertTrue(main is MainActivity)
        AppDriver.settle(2500)
        return main
    }

    /**
     * Returns null when nothing was started, which is how the ignored links are checked.
     */
    private fun started(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    @Test
    fun browserLinkOpensTheDoctor() {
        val doctor = backend.doctorIds().first()
        val main = open(Intent(splash).setAction(Intent.ACTION_VIEW).setData(Uri.parse("raksa://open?page=doctor&doctorId=$doctor")))
        assertEquals(DoctorActivity::class.java.name, started(main))
    }

    @Test
    fun shopLinksOpenShopCartAndProductAndKeepTheReferrer() {
        // A "page=pharmacy" payload switches the pager to the shop fragment instead of starting an
        // activity, and it records the "SPRING" referrer with the backend.
        val main = open(Intent(splash).putExtra("raksa_payload", "raksa://open?page=pharmacy&referrer=SPRING"))
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        assertTrue((pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem) is DrugsFragment)
        assertTrue(backend.campaignVisits().contains("SPRING"))

        // The "wzrk_dl" extra is handled like the payload extra, and "page=cart" starts
        // CartActivity.
        assertEquals(CartActivity::class.java.name, started(open(Intent(splash).putExtra("wzrk_dl", "raksa://open?page=cart"))))
        val product = backend.productIds().first()
        assertEquals(DrugDetailsActivity::class.java.name,
            started(open(Intent(splash).setAction(Intent.ACTION_VIEW).setData(Uri.parse("raksa://open?page=product&productId=$product")))))
    }

    @Test
    fun malformedLinksAreIgnored() {
        // These three links have no doctorId, an unknown page, and no page at all. In each case
        // nothing starts and the pager stays on the home page.
        for (link in listOf("raksa://open?page=doctor", "raksa://open?page=nowhere&doctorId=1", "raksa://open")) {
            val main = open(Intent(splash).setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)))
            assertNull(link, started(main))
            assertEquals(link, MainActivity.PAGE_HOME, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        }
        // A link with a different scheme and host is ignored even though its query names a valid
        // page.
        assertNull(started(open(Intent(splash).putExtra("wzrk_dl", "https://elsewhere.example/?page=cart"))))
    }

    @Test
    fun attributionLinkReachesTheOpenMainScreen() {
        val main = open(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(splash.component))
        // The conversion listener is called directly with a non-organic first launch whose
        // "deep_link_value" of "page-cart" opens the cart on the main screen that is already
        // showing.
        AppsFlyerLib.getInstance().conversionListener.onConversionDataSuccess(mutableMapOf<String, Any>(
            "af_status" to "Non-organic", "is_first_launch" to "true", "deep_link_value" to "page-cart"))
        AppDriver.settle(1000)
        assertEquals(CartActivity::class.java.name, started(main))
    }
}
