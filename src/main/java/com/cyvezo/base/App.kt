/*
 * The application class sets up storage, time, image, dependency-injection, Firebase, deep-link
 * and push libraries at startup, then serves the process as the shared service provider. onCreate
 * stores the instance in the companion object, so getInstance works only after onCreate has run.
 * Each provide method creates its service on the first call and returns that same object
 * afterwards. AppsFlyer attribution data is parsed into a string map, turned into DeepLinkData by
 * interpretAppAttribution, and sent through the GlobalEvents object that Koin supplies.
 * attachBaseContext picks the locale before onCreate, and getApplicationContext passes through the
 * localization delegate, so the stored context and resources use that locale.
 */
package com.cyvezo.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.cyvezo.data.deeplink.DeepLinkAction
import com.cyvezo.data.deeplink.DeepLinkData
import com.cyvezo.data.deeplink.DeepLinkParam
import com.cyvezo.data.deeplink.ParamKey
import com.cyvezo.di.appModule
import com.cyvezo.di.localSourceModule
import com.cyvezo.di.remoteModule
import com.cyvezo.jni.JniHelper
import com.cyvezo.services.analytics.AnalyticsManager
import com.cyvezo.services.analytics.AppsFlyerHelper
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.services.cache.ModelService
import com.cyvezo.services.log.CrashLogger
import com.cyvezo.services.log.CrashLoggerManager
import com.cyvezo.services.memory.MemoryStorage
import com.cyvezo.services.notification.NotificationManager
import com.cyvezo.services.notification.NotificationManagerImpl
import com.cyvezo.services.pubnub.PubNubManager
import com.cyvezo.services.pubnub.PubNubManagerImpl
import com.cyvezo.services.sms.manager.VerificationSmsManager
import com.cyvezo.services.sms.manager.VerificationSmsManagerImpl
import com.cyvezo.services.twilio.TwilioManagerImpl
import com.cyvezo.services.utils.LocalDataStorage
import com.cyvezo.services.websockets.SocketManager
import com.cyvezo.ui.screen.store.di.dataModule
import com.cyvezo.ui.screen.store.di.remoteDataSourceModule
import com.cyvezo.ui.screen.store.di.repositoryModule
import com.cyvezo.ui.screen.store.di.useCaseModule
import com.cyvezo.ui.screen.store.di.viewModelModule
import com.cyvezo.util.ext.thailandLocale
import com.cyvezo.viewmodel.GlobalEvents
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.firebase.FirebaseApp
import com.onesignal.OneSignal
import com.orhanobut.hawk.Hawk
import com.zxy.tiny.Tiny
import io.branch.referral.Branch
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.danlew.android.joda.JodaTimeAndroid
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import timber.log.Timber

class App : MultiDexApplication(), AppProvider {

    /**
     * Bound to the main looper in onCreate; runOnUiThread dereferences it with !!, so calling it
     * before onCreate throws.
     */
    private var handler: Handler? = null
    /**
     * One shared SocketManager; both provideSocketManager overloads return this same object and
     * overwrite its single listener.
     */
    private var socketManager: SocketManager? = null
    private var modelService: ModelService? = null
    private var pubNubManager: PubNubManager? = null
    private var notificationManager: NotificationManager? = null
    private var memoryStorage: MemoryStorage? = null
    private var analyticsManager: IAnalytics? = null
    private var smsManager: VerificationSmsManager? = null
    private var crashLogger: CrashLogger? = null
    /**
     * Set in onCreate from the overridden getApplicationContext, so it is the localization-wrapped
     * context; the methods that use it with !! throw if onCreate has not run.
     */
    private var context: Context? = null
    /**
     * Used by attachBaseContext, onConfigurationChanged and getApplicationContext to apply the
     * chosen locale.
     */
    var localizationDelegate = LocalizationApplicationDelegate()

    companion object {
        // Null until onCreate assigns it.
        private var instance: AppProvider? = null

        fun getInstance(): AppProvider {
            if (instance != null) return instance!!
            else
                throw RuntimeException("Application initialization error!")
        }

        // Reading delegate.value is what makes Koin resolve GlobalEvents, so this happens at the
        // first deep link and not when the listener is built.
        private fun resolveGlobalEvents(delegate: Lazy<GlobalEvents>): GlobalEvents {
            return delegate.value
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Assigned first so that anything later in onCreate can already call getInstance.
        instance = this
        handler = Handler(Looper.getMainLooper())
        context = applicationContext
        // Needs the context assigned on the previous line.
        Hawk.init(context).build()
        JodaTimeAndroid.init(this)
        Tiny
                .getInstance()
                .init(this)
        // Koin must be running before initAppsFlyer, because its listener resolves GlobalEvents
        // from Koin when attribution data arrives.
        startDependenciesInjection()
        initialFirebase()

        Branch.getAutoInstance(this)
        LocalDataStorage.instance.init(this)
        TwilioManagerImpl.getInstance(handler)
        initAppsFlyer()
        initOneSignal()

    }

    private fun initOneSignal() {
        // OneSignal logging is disabled.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.NONE, OneSignal.LOG_LEVEL.NONE)

        // OneSignal Initialization
        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
    }

    private fun initAppsFlyer() {
        // inject returns a Lazy; nothing is resolved here.
        val globalEventsDelegate = inject<GlobalEvents>()
        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
                Timber.d("AppsFlyer: onAppOpenAttribution $data")
                val interpreted = interpretAppAttribution(data)
                // A null interpretation sends nothing; otherwise the event is sent from a
                // GlobalScope coroutine, which is not tied to any component's lifecycle.
                if (interpreted != null) GlobalScope.launch { resolveGlobalEvents(globalEventsDelegate).sendDeepLinkEvent(interpreted) }
            }

            // Only a non-organic first launch that has deep_link_value is turned into an
            // attribution; every other case only logs or does nothing.
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                Timber.d("AppsFlyer: onConversionDataSuccess $data")

                if (data != null) {
                    data.let {
                        // toString turns a missing key into "null", so a missing af_status falls
                        // into the organic branch, and a missing is_first_launch falls into the
                        // not-first-launch branch.
                        val status = data["af_status"].toString()
                        if (status == "Non-organic") {
                            val isFirstLaunch = it["is_first_launch"].toString()
                            if (isFirstLaunch == "true") {
                                if (it.containsKey("deep_link_value")) {
                                    // deep_link_value holds comma-separated "key-value" pairs
                                    val arrayOfString = it["deep_link_value"].toString().split(",")
                                    val newMap = HashMap<String, String>()
                                    arrayOfString.forEach { s ->
                                        val keyValue = s.split("-", limit = 2)
                                        if (keyValue.size == 2) newMap[keyValue[0]] = keyValue[1]
                                    }
                                    // Sends deferred deep links down the same interpretation and
                                    // event path as direct app-open attribution.
                                    onAppOpenAttribution(newMap)
                                }
                            } else {
                                Timber.d("Conversion: Not First Launch")
                            }
                        } else {
                            Timber.d("Conversion: This is an organic install.")
                        }
                    }
                }
            }

            override fun onConversionDataFail(error: String?) {
                Timber.e("AppsFlyer: onConversionDataFail $error")
            }

            override fun onAttributionFailure(error: String?) {
                Timber.e("AppsFlyer: onAttributionFailure $error")
            }

        }

        // Runs only when context is set, which onCreate does before calling this.
        context?.let {
            AppsFlyerLib.getInstance().init(JniHelper.appsFlyerKey("prod"), conversionDataListener, this)
            AppsFlyerLib.getInstance().start(it)
            AppsFlyerHelper.init(it)
        }
    }

    /**
     * Maps the "page" value to a DeepLinkAction. Returns null when data is null, when page is
     * missing or unknown, or when a required id is absent. Example: {page=pharmacy} gives
     * ACTION_LAUNCH_PHARMACY with null params.
     */
    private fun interpretAppAttribution(data: MutableMap<String, String>?): DeepLinkData? {
        if (data == null) return null

        if (data.containsKey("page")) {
            return when (data["page"]) {
                "doctor" -> {
                    // The elvis return exits interpretAppAttribution as a whole with null, not
                    // just this branch.
                    val doctorId = data[ParamKey.DOCTOR_ID.key] ?: return null
                    DeepLinkData(DeepLinkAction.ACTION_LAUNCH_DOCTOR, arrayListOf(DeepLinkParam(ParamKey.DOCTOR_ID.key, doctorId)))
                }
                "product" -> {
                    val productId = data[ParamKey.PRODUCT_ID.key] ?: return null
                    DeepLinkData(DeepLinkAction.ACTION_LAUNCH_PRODUCT, arrayListOf(DeepLinkParam(ParamKey.PRODUCT_ID.key, productId.toString())))
                }
                "pharmacy" -> {
                    DeepLinkData(DeepLinkAction.ACTION_LAUNCH_PHARMACY, null)
                }
                "cart" -> {
                    DeepLinkData(DeepLinkAction.ACTION_LAUNCH_CART, null)
                }
                "doctor_list" -> {
                    val speciality = data[ParamKey.SPECIALIZATION.key]
                    val query = data[ParamKey.QUERY.key]

                    // At least one of specialization or query is required. A missing one is passed
                    // on as a null value.
                    if (speciality != null || query != null) {
                        DeepLinkData(DeepLinkAction.ACTION_LAUNCH_DOCTOR_FILTER, arrayListOf(
                                DeepLinkParam(ParamKey.SPECIALIZATION.key, speciality?.toString()),
                                DeepLinkParam(ParamKey.QUERY.key, query?.toString())))
                    } else {
                        null
                    }
                }

                else -> null
            }

        } else {
            return null
        }
    }

    /**
     * Loads all listed modules into one global Koin context; startKoin is called only here, from
     * onCreate.
     */
    private fun startDependenciesInjection() = startKoin {
        androidContext(this@App)
        // Koin 2.2.3 times module loading with a kotlin.time call that newer Kotlin stdlibs lack
        // whenever the logger is at INFO, so only errors are logged.
        androidLogger(Level.ERROR)
        modules(listOf(appModule, localSourceModule, remoteModule, remoteDataSourceModule, repositoryModule, useCaseModule, viewModelModule, dataModule))
    }

    override fun provideContext(): Context {
        // Throws if called before onCreate has set context.
        return context!!
    }

    /**
     * This runs before onCreate. MultiDex is installed first so that classes in secondary dex
     * files can be loaded afterwards.
     */
    override fun attachBaseContext(base: Context) {
        MultiDex.install(this)
        val defaultLanguage = thailandLocale()
        // If the device language matches thailandLocale()'s language, that locale is kept; if it
        // differs (for example, a French device), the default becomes en-GB.
        val localeModel = if (Locale.getDefault().language != defaultLanguage.language) Locale("en", "GB") else defaultLanguage
        localizationDelegate.setDefaultLanguage(base, localeModel)
        super.attachBaseContext(localizationDelegate.attachBaseContext(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the chosen locale after a system configuration change.
        localizationDelegate.onConfigurationChanged(this)
    }

    override fun getApplicationContext(): Context {
        // Every applicationContext read, including the one stored in onCreate and the one used by
        // provideResources, goes through the delegate.
        return localizationDelegate.getApplicationContext(super.getApplicationContext())
    }

    override fun onTerminate() {
        super.onTerminate()
    }

    override fun runOnUiThread(runnable: Runnable) {
        // Always posts to the queue, so the runnable runs later even when the caller is already on
        // the main thread.
        handler!!.post(runnable)
    }

    override fun provideModelService(): ModelService {
        if (modelService == null) {
            modelService = ModelService(this)
        }
        return modelService!!
    }

    override fun provideResources(): Resources {
        return applicationContext.resources
    }

    /**
     * Clears the listener on an existing instance, which detaches whatever listener an earlier
     * caller registered.
     */
    override fun provideSocketManager(): SocketManager {
        if (socketManager == null) {
            socketManager = SocketManager(null)
        } else {
            socketManager!!.listener = null
        }
        return socketManager!!
    }

    /**
     * Only one listener is kept at a time; the most recent caller replaces any earlier one.
     */
    override fun provideSocketManager(listener: SocketManager.OnWebSocketListener): SocketManager {
        if (socketManager == null) {
            socketManager = SocketManager(listener)
        } else {
            socketManager!!.listener = listener
        }
        return socketManager!!
    }

    override fun providePubNubManager(): PubNubManager {
        if (pubNubManager == null) {
            pubNubManager = PubNubManagerImpl()
        }
        return pubNubManager!!
    }

    /**
     * Builds a new Observable on every call, subscribed on the io scheduler; nothing is cached.
     */
    override fun provideNetObserver(): Observable<Connectivity> {
        return ReactiveNetwork
                .observeNetworkConnectivity(context)
                .subscribeOn(Schedulers.io())
    }

    override fun provideNotificationManager(): NotificationManager {
        if (notificationManager == null) {
            notificationManager = NotificationManagerImpl(context!!)
        }
        return notificationManager!!
    }

    override fun provideMemoryStorage(): MemoryStorage {
        if (memoryStorage == null) {
            memoryStorage = MemoryStorage()
        }
        return memoryStorage!!
    }

    override fun provideAnalyticsManager(): IAnalytics {
        if (analyticsManager == null) {
            // init runs only once, on the first call; it falls back to applicationContext if
            // context has not been set yet.
            analyticsManager = AnalyticsManager.getInstance()
            analyticsManager!!.init(context ?: applicationContext)
        }

        return analyticsManager!!
    }

    override fun provideSmsVerificationManager(): VerificationSmsManager {
        if (smsManager == null) {
            smsManager = VerificationSmsManagerImpl(context!!)
        }
        return smsManager!!
    }

    override fun cacheDir(): File {
        return context!!.cacheDir
    }

    /**
     * Initializes a Firebase app named "secondary" with options that hold only an application id;
     * this method does not initialize the default Firebase app.
     */
    private fun initialFirebase() {
        val options = com.google.firebase.FirebaseOptions.Builder()
                .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
                .build()

        FirebaseApp.initializeApp(this, options, "secondary")
    }

    override fun provideCrashLogger(): CrashLogger {
        if (crashLogger == null) {
            crashLogger = CrashLoggerManager()
        }
        return crashLogger!!
    }
}
