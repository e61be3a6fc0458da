/*
 * Checks the main screen reached through splash: bottom tabs, the home feed's doctor paging and
 * banners, the medical articles screen and the app-rating prompt. startMain logs in, launches
 * SplashActivity as the launcher would, and follows it to the next activity. tap clicks a
 * bottom-bar tab and shownPage reports which fragment type the pager's current item is. Started
 * screens are checked through the intents that Robolectric recorded, or launched with
 * AppDriver.follow and inspected.
 */
package com.cyvezo.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.services.utils.LocalDataStorage
import com.cyvezo.ui.dialog.YesNoDialog
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.main.drugs.DrugsFragment
import com.cyvezo.ui.screen.main.home.medinfo.MedicalInfoActivity
import com.cyvezo.ui.screen.main.home.medinfo.article.ArticleActivity
import com.cyvezo.ui.screen.main.profile.ProfileFragment
import com.cyvezo.ui.screen.splash.SplashActivity
import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 12, 13, 14, 15, 16, 32: main tabs, home feed, banners, medical articles, rate-app prompt. */
class HomeTest : AppTest() {

    private fun startMain(): Activity {
        ValueStorage.Token.set(backend.registeredUser("66812345678", "Somchai", "Dee"))
        val splash = AppDriver.launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name))
        // follow waits up to 8000 ms for splash to start the main screen, and the extra settle
        // lets the home feed load.
        return AppDriver.follow(splash, 8000)!!.also { AppDriver.settle(2000) }
    }

    private fun tap(main: Activity, tab: Int) {
        val bar = main.findViewById<AHBottomNavigation>(R.id.bottomNavigator)
        (bar.getChildAt(0) as ViewGroup).getChildAt(tab).performClick()
        AppDriver.settle(300)
    }

    private fun shownPage(main: Activity): Any {
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        // Only the type of the returned fragment is checked.
        return (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem)
    }

    private fun started(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    @Test
    fun tabsShowTheirPagesAndProfileIsSaved() {
        val main = startMain()
        tap(main, MainActivity.PAGE_SHOP)
        assertTrue(shownPage(main) is DrugsFragment)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fabFreeChat).visibility)
        tap(main, MainActivity.PAGE_PROFILE)
        assertTrue(shownPage(main) is ProfileFragment)
        assertEquals(View.GONE, main.findViewById<View>(R.id.fabFreeChat).visibility)
        // The profile data is read back from the UserDataManager in the global Koin container.
        val user = GlobalContext.get().get<UserDataManager>()
        assertEquals("Somchai Dee", user.userFullName)
        // The phone number is stored with a leading "+" added to the registered number.
        assertEquals("+66812345678", user.phoneNumber)
    }

    @Test
    fun homeFeedPagesOnlineDoctorsAndOpensBanners() {
        // Adds ten online doctors to the seeded ones. The list shows the first 10, and scrolling
        // loads the rest, 12 in all.
        repeat(10) { backend.addDoctor("Extra$it", "Doc", 3, "Internal medicine", 1, 100) }
        val main = startMain()
        val list = main.findViewById<RecyclerView>(R.id.rvAvailableDoctors)
        assertEquals(10, list.adapter!!.itemCount)
        // Scrolling the outer scroll view by its content's height reaches the end, and that
        // triggers the next page.
        main.findViewById<NestedScrollView>(R.id.nestedSv).apply { scrollTo(0, getChildAt(0).height) }
        AppDriver.settle(1500)
        assertEquals(12, list.adapter!!.itemCount)

        // Banners from the backend: 1 opens the doctors tab, 2 a doctor's profile.
        val banners = main.findViewById<ViewPager>(R.id.vpAds)
        // The backend serves three banners. The first switches the pager to the doctors tab, and
        // the second opens a doctor's profile.
        assertEquals(3, banners.adapter!!.count)
        banners.getChildAt(0).performClick()
        AppDriver.settle(300)
        assertEquals(MainActivity.PAGE_DOCTORS, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // The second banner is made current before it is clicked.
        banners.currentItem = 1
        banners.getChildAt(1).performClick()
        assertEquals(DoctorActivity::class.java.name, started(main))
    }

    @Test
    fun medicalInfoListsArticlesOnceAndOpensOne() {
        val main = startMain()
        main.findViewById<View>(R.id.tvMedicalInfo).performClick()
        val info = AppDriver.follow(main)!!
        assertTrue(info is MedicalInfoActivity)
        AppDriver.settle()
        val list = info.findViewById<RecyclerView>(R.id.rvMedicalInfo)
        assertEquals(3, list.adapter!!.itemCount)
        val srl = info.findViewById<SwipeRefreshLayout>(R.id.srlMedicalInfo)
        // SwipeRefreshLayout has no getter for its listener, so the private field is read by
        // reflection, and calling onRefresh acts like a pull to refresh.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppDriver.settle()
        // After the refresh there are still 3 items, so the reload replaces the list rather than
        // appending to it.
        assertEquals(3, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val article = AppDriver.follow(info)!!
        assertTrue(article is ArticleActivity)
        AppDriver.settle()
        assertTrue(AppDriver.visibleTexts(article).contains("Drink enough water"))
    }

    @Test
    fun goodReviewPromptsRatingOnce() {
        ValueStorage.Token.set(backend.registeredUser("66812345678", "Somchai", "Dee"))
        val app = RuntimeEnvironment.getApplication()
        // This only queues the intent with the rating action, and the test then launches it
        // itself.
        MainActivity.startTopWithAction(app, action = MainActivity.ACTION_RATING)
        val main = AppDriver.launch(shadowOf(app).nextStartedActivity)
        AppDriver.settle()
        val dialog = (main as FragmentActivity).supportFragmentManager.findFragmentByTag(YesNoDialog.tag()) as DialogFragment
        val rate = main.getString(R.string.app_rating_rate)
        // Depth-first search for the TextView whose text equals the rate button's string.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == rate) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.dialog!!.window!!.decorView)!!.performClick()
        AppDriver.settle(300)
        // Accepting stores the rating flag in LocalDataStorage and opens the store page for the
        // app's package.
        assertTrue(LocalDataStorage.instance.isAppRating)
        assertEquals("market://details?id=com.cyvezo", shadowOf(main).nextStartedActivity.dataString)
    }
}
