/*
 * Hosts the app's five main tabs in a view pager driven by a bottom navigation bar, and routes
 * deep-link actions to those tabs or to other screens. Static start helpers put the initial page,
 * an optional action code and optional deep-link extras into the intent. onCreate fills the
 * adapter with five fragments in page-index order and wires the views. One second later, a
 * background coroutine either handles the intent's deep link or collects further deep links from a
 * shared event flow, switching to the main thread to act on each. Page changes go through
 * selectPage, which moves the pager and sets the chat button's visibility, and selectTab, which
 * moves the bottom bar.
 */
package com.cyvezo.ui.screen.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter
import com.cyvezo.R
import com.cyvezo.data.deeplink.DeepLinkAction
import com.cyvezo.data.deeplink.DeepLinkParam
import com.cyvezo.data.deeplink.ParamKey
import com.cyvezo.services.freechat.ui.activity.FreeChatActivity
import com.cyvezo.services.rest.dto.NotificationDeviceDTO
import com.cyvezo.services.utils.LocalDataStorage
import com.cyvezo.ui.base.activity.AbsViewActivity
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.main.doctors.DoctorsFragment
import com.cyvezo.ui.screen.main.drugs.DrugsFragment
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.ui.screen.main.drugs.details.DrugDetailsActivity
import com.cyvezo.ui.screen.main.home.HomeFragment
import com.cyvezo.ui.screen.main.home.MainView
import com.cyvezo.ui.screen.main.notifications.NotificationsFragment
import com.cyvezo.ui.screen.main.profile.ProfileFragment
import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.util.ext.DecoratedView
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.start
import com.cyvezo.viewmodel.GlobalEvents
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.android.ext.android.inject
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * Serves as its own presenter view, since provideView returns this, and as a coroutine scope whose
 * launches run on the IO dispatcher under one parent job.
 */
class MainActivity(override var isTransparent: Boolean = false) : AbsViewActivity<MainPresenter, MainPresenter.View>(), DecoratedView, MainView, MainPresenter.View, CoroutineScope {

    companion object {

        /**
         * Marks Int parameters meant to hold one of the PAGE_ indices; it carries no checks, so
         * any Int still compiles.
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class Page

        /**
         * Keys for the intent extras; the readers below fall back to PAGE_HOME and
         * ACTION_NO_ACTION when an extra is absent.
         */
        private const val EXTRA_SELECTED_PAGE = "extra_selected_page"
        private const val EXTRA_ACTION = "extra_action"
        private const val EXTRA_DEEPLINK = "extra_deeplink"
        private const val EXTRA_DEEPLINK_PARAMS = "extra_deeplink_params"

        /**
         * These values are used directly as pager positions and bottom-bar positions, and must
         * match the fragment order given to the adapter in onCreate.
         */
        const val PAGE_HOME = 0
        const val PAGE_DOCTORS = 1
        const val PAGE_SHOP = 2
        const val PAGE_NOTIFICATIONS = 3
        const val PAGE_PROFILE = 4

        /**
         * Only ACTION_RATING triggers anything, by opening the rating dialog in setupView.
         */
        const val ACTION_NO_ACTION = 10
        const val ACTION_RATING = 11

        /**
         * Read from the current intent on every call, so it reflects whatever intent the activity
         * holds at that moment.
         */
        private fun MainActivity.selectedPage(): Int = intent.getIntExtra(EXTRA_SELECTED_PAGE, PAGE_HOME)

        private val MainActivity.action: Int
            get() = intent.getIntExtra(EXTRA_ACTION, ACTION_NO_ACTION)

        /**
         * Null when no params were sent; handleDeepLink then treats every key lookup as missing.
         */
        private val MainActivity.deepLinkParams: ArrayList<DeepLinkParam>?
            get() = intent.getParcelableArrayListExtra(EXTRA_DEEPLINK_PARAMS)

        private fun MainActivity.deepLinkAction(): String? = intent.getStringExtra(EXTRA_DEEPLINK)

        /**
         * Adds no task flags, so the screen opens on top of the caller's existing back stack.
         */
        fun start(context: Context, @Page selectedPage: Int = PAGE_HOME) {
            context.apply {
                create(navConfig {
                    clazz = MainActivity::class.java
                }).putExtra(EXTRA_SELECTED_PAGE, selectedPage).start(this)
            }
        }

        /**
         * NEW_TASK with CLEAR_TASK discards the current task so this screen becomes its root;
         * NEW_TASK also allows starting from a non-activity context.
         */
        fun startTop(context: Context, @Page selectedPage: Int = PAGE_HOME) {
            context.apply {
                create(navConfig {
                    clazz = MainActivity::class.java
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }).putExtra(EXTRA_SELECTED_PAGE, selectedPage).start(this)
            }
        }

        fun startTopWithAction(context: Context, @Page selectedPage: Int = PAGE_HOME, action: Int = ACTION_NO_ACTION) {
            context.apply {
                create(navConfig {
                    clazz = MainActivity::class.java
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }).putExtra(EXTRA_SELECTED_PAGE, selectedPage).putExtra(EXTRA_ACTION, action).start(this)
            }
        }

        /**
         * Stores the action's string form, not the DeepLinkAction itself, because handleDeepLink
         * matches on that string.
         */
        fun startTopWithDeepLink(context: Context, @Page selectedPage: Int = PAGE_HOME, action: DeepLinkAction, params: ArrayList<DeepLinkParam>? = null) {
            context.apply {
                create(navConfig {
                    clazz = MainActivity::class.java
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }).putExtra(EXTRA_SELECTED_PAGE, selectedPage).putExtra(EXTRA_DEEPLINK, action.action).putExtra(EXTRA_DEEPLINK_PARAMS, params).start(this)
            }
        }
    }

    /**
     * Lazy so the fragment manager is touched only once the activity exists.
     */
    private val adapter: MainAdapter by lazy {
        MainAdapter(supportFragmentManager)
    }

    /**
     * Created once and reused as the bar's foreground overlay whenever dimNavBar dims it.
     */
    private val bottomNavigationTint: ColorDrawable by lazy { ColorDrawable(color(R.color.v2_black_bg_tint)) }

    /**
     * Reselecting the tab that is already current does nothing; returning true accepts the
     * selection in every case.
     */
    private val onTabListener = AHBottomNavigation.OnTabSelectedListener { position, wasSelected ->
        if (!wasSelected) {
            selectPage(position)
        }
        true
    }

    override fun provideLayout() = R.layout.activity_main

    override fun providePresenter() = MainPresenter()

    private val userDataManager: UserDataManager by inject()
    private val job = Job()
    /**
     * All launches share one parent job, which is cancelled in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter?.setUserProperty(userDataManager)
        // The list order must follow the PAGE_ constants, because handleDeepLink and
        // ensureHideSpecialtyView fetch fragments by those indices and cast them.
        adapter.setItems(arrayListOf(HomeFragment.instance(), DoctorsFragment.instance(), DrugsFragment.instance(), NotificationsFragment.instance(), ProfileFragment.instance()))
        setupView()

        // Runs on IO. After the delay, a non-empty deep-link action in the intent is handled once;
        // otherwise the coroutine keeps collecting the shared deep-link flow until onDestroy
        // cancels the job.
        launch {
            delay(1000)
            if (deepLinkAction().isNullOrEmpty()) {
                val globalEvents: GlobalEvents by inject()
                globalEvents.getDeeplinkFlow().collect {
                    Timber.d("collecting... $it")
                    // The handler changes views and starts activities, so it is moved from the IO
                    // dispatcher to the main thread.
                    withContext(Dispatchers.Main) {
                        handleDeepLink(it.action.action, it.params)
                    }
                }
            } else {
                val action = deepLinkAction()
                val params = deepLinkParams
                withContext(Dispatchers.Main) {
                    handleDeepLink(action, params)
                }
            }
        }

    }

    /**
     * An action that is null or matches no branch does nothing. Each parameter is looked up with
     * firstOrNull, so when a key repeats, the first entry wins.
     */
    public fun handleDeepLink(action: String?, params: ArrayList<DeepLinkParam>?) {
        when (action) {
            DeepLinkAction.ACTION_LAUNCH_BROWSER.action -> {
                val param = params?.firstOrNull { it.key == ParamKey.URL.key }
                val url = param?.value
                // A missing or empty URL is ignored, and no browser is opened.
                if (url?.isNotEmpty() == true) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(browserIntent)
                }
            }
            // Specialization takes priority over query. For example, specialization "5" with query
            // "heart" calls only filter(5), while a non-numeric specialization "abc" becomes null,
            // so search("heart") runs instead. With neither present, nothing happens.
            DeepLinkAction.ACTION_LAUNCH_DOCTOR_FILTER.action -> {
                val specializationParam = params?.firstOrNull { it.key == ParamKey.SPECIALIZATION.key }
                val specialization = specializationParam?.value?.toIntOrNull()
                val queryParam = params?.firstOrNull { it.key == ParamKey.QUERY.key }
                val query = queryParam?.value.orEmpty()
                if (specialization != null) {
                    (adapter.getItem(PAGE_DOCTORS) as DoctorsFragment).filter(specialization)
                    selectPage(PAGE_DOCTORS)
                    selectTab(PAGE_DOCTORS)
                } else {
                    if (query.isNotEmpty()) {
                        (adapter.getItem(PAGE_DOCTORS) as DoctorsFragment).search(query)
                        selectPage(PAGE_DOCTORS)
                        selectTab(PAGE_DOCTORS)
                    }
                }
            }
            // Only switches to the shop tab; no parameters are read.
            DeepLinkAction.ACTION_LAUNCH_PHARMACY.action -> {
                selectPage(PAGE_SHOP)
                selectTab(PAGE_SHOP)
            }
            DeepLinkAction.ACTION_LAUNCH_CART.action -> {
                CartActivity.start(this@MainActivity)
            }
            // The id must be non-empty and parse as a Long, so "12a" is ignored. The doctors tab
            // is also selected, so it sits behind the opened doctor screen.
            DeepLinkAction.ACTION_LAUNCH_DOCTOR.action -> {
                val doctorId = params?.firstOrNull { it.key == ParamKey.DOCTOR_ID.key }?.value

                if (!doctorId.isNullOrEmpty() && doctorId.toLongOrNull() != null) {

                    DoctorActivity.start(this@MainActivity, doctorId.toLong())
                    selectPage(PAGE_DOCTORS)
                    selectTab(PAGE_DOCTORS)
                }
            }
            // The product id must parse as an Int; unlike the doctor case, the current tab is left
            // unchanged.
            DeepLinkAction.ACTION_LAUNCH_PRODUCT.action -> {
                val productId = params?.firstOrNull { it.key == ParamKey.PRODUCT_ID.key }?.value

                if (productId != null) {
                    if (productId.toIntOrNull() != null) {
                        DrugDetailsActivity.start(this@MainActivity, productId.toInt())
                    }
                }
            }
        }
    }

    private fun setupView() {
        viewPager.apply {
            this.adapter = this@MainActivity.adapter
            // With five pages and a limit of 4, every page stays attached whichever one is shown,
            // so switching tabs never recreates a fragment.
            offscreenPageLimit = 4
        }
        val navigation = bottomNavigator
        AHBottomNavigationAdapter(this, R.menu.main_nav).setupWithBottomNavigation(navigation)
        navigation.apply {
            accentColor = ContextCompat.getColor(this@MainActivity, R.color.v2_main_page_item_active)
            inactiveColor = ContextCompat.getColor(this@MainActivity, R.color.v2_main_page_item_inactive)
            forceTint = true
            // The bar and the pager are both set from the intent's page, so they start in
            // agreement.
            currentItem = selectedPage()
            selectPage(selectedPage())
            titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW
            isUseElevation = true
            // The tab listener is attached only after the initial selection, so that selection
            // does not pass through onTabListener.
            setOnTabSelectedListener(onTabListener)
            setOnNavigationClickListener {
                // Every navigation click is passed to the presenter for logging, including
                // reselecting the current tab.
                presenter?.logPageChange(it)
            }
        }
        // The rating dialog appears only when the screen was started with ACTION_RATING.
        if (action == ACTION_RATING) {
            showAppRatingDialog()
        }
        fabFreeChat.setOnClickListener {
            launchFreeChat()
        }
    }

    private fun launchFreeChat() {
        presenter?.logLaunchFreeChat()
        FreeChatActivity.start(this)
    }

    private fun showAppRatingDialog() {
        presenter?.logDisplayRateUs()
        // The "later" button only logs. The "rate" button logs, records that the user chose to
        // rate, and then opens the store listing.
        showDialog(getString(R.string.app_rating_title), getString(R.string.app_rating_desc), getString(R.string.app_rating_later), {
            presenter?.logRateUsLater()
        }, getString(R.string.app_rating_rate), {
            presenter?.logRateUsNow()
            LocalDataStorage.instance.setAppRating(true)
            openAppInMarket(this@MainActivity, packageName)
        }, false)
    }

    /**
     * Does nothing when either argument is null. Otherwise it tries the store app's market scheme
     * first, and falls back to the web listing if no activity handles that scheme.
     */
    private fun openAppInMarket(context: Context?, appPackage: String?) {
        if (context != null && appPackage != null) {
            val uri = Uri.parse("market://details?id=" + appPackage)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // NO_HISTORY keeps the store screen off the back stack; on Lollipop and later,
                // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
            } else {
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            }
            try {
                context.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)))
            }
        }
    }

    /**
     * From any tab other than Home, back returns to Home instead of closing the screen. On the
     * doctors tab, the specialty view is hidden first.
     */
    override fun onBackPressed() {
        if (bottomNavigator.currentItem == PAGE_DOCTORS) ensureHideSpecialtyView()

        if (bottomNavigator.currentItem > PAGE_HOME) {
            selectTab(PAGE_HOME)
        } else {
            super.onBackPressed()
        }
    }

    private fun ensureHideSpecialtyView() {
        (adapter.getItem(PAGE_DOCTORS) as? DoctorsFragment)?.ensureHideSpecialtyView()
    }

    /**
     * While tinted, the bar ignores clicks, its items are disabled, and the shared tint drawable
     * covers it; passing false reverses all three.
     */
    override fun dimNavBar(tint: Boolean) {
        bottomNavigator.apply {
            isClickable = !tint
            enableNav(!tint)
            foreground = if (tint) bottomNavigationTint else null
        }
    }

    private fun enableNav(isEnable: Boolean) {

        val count = bottomNavigator.itemsCount
        for (i in 0..count) {
            if (isEnable) {
                bottomNavigator.enableItemAtPosition(i)
            } else {
                bottomNavigator.disableItemAtPosition(i)
            }
        }
    }

    override fun setNotificationsBottomIndicator(show: Boolean) {
        // A single-space string shows the badge with no visible text, and null removes it from the
        // notifications tab.
        bottomNavigator.setNotification(if (show) " " else null, PAGE_NOTIFICATIONS)
    }

    /**
     * Builds a JSON object from the device's push token and unique id. Any exception thrown while
     * doing so is caught and only logged.
     */
    override fun logDevice(notificationDeviceDTO: NotificationDeviceDTO) {
        try {
            val properties = JSONObject()
            properties.put("token", notificationDeviceDTO.pushToken)
            properties.put("deviceId", notificationDeviceDTO.uniqueDeviceId)
        } catch (e: Exception) {
            Timber.d("onNext ... CyveZo error ")
        }
    }

    override fun selectTab(index: Int) {
        // Moves only the bottom bar's selection; the pager is moved by selectPage.
        bottomNavigator.currentItem = index
    }

    private fun selectPage(position: Int) {
        // Pager and chat button are updated together, so every page change also re-evaluates the
        // button's visibility.
        viewPager.currentItem = position
        showFreeChatFab(position)
    }

    private fun showFreeChatFab(position: Int) {
        // Only the shop page shows the free-chat button; every other position, including unknown
        // ones, hides it.
        fabFreeChat.visibility = when (position) {
            PAGE_HOME -> View.GONE
            PAGE_DOCTORS -> View.GONE
            PAGE_SHOP -> View.VISIBLE
            PAGE_NOTIFICATIONS -> View.GONE
            else -> View.GONE
        }
    }

    /**
     * Returns the activity itself, which implements the presenter's View interface.
     */
    override fun provideView() = this
}
