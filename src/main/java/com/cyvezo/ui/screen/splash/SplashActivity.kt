/*
 * Decides where a launch of the app leads: onStart and onNewIntent each schedule
 * presenter.proceedToForceUpdate after 2000 ms, and the SplashPresenter.View overrides below carry
 * the result to the update dialog, the shutter screen, a resumed consultation or
 * verifyRegistration. With a stored token, verifyRegistration asks the view model whether the user
 * is registered. Without a token, or once that check succeeds, handleInstallReferrer reads the
 * Play install referrer and saves any nested referrer code, then opens the main page, onboarding
 * or verification. Branch sessions are started and restarted alongside, and deepLinkPayload picks
 * one deep-link source in a fixed priority order.
 */
package com.cyvezo.ui.screen.splash

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.RemoteException
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.cyvezo.R
import com.cyvezo.data.deeplink.DeepLinkAction
import com.cyvezo.data.deeplink.DeepLinkParam
import com.cyvezo.data.deeplink.DeepLinkPayload
import com.cyvezo.data.deeplink.DeepLinkSource
import com.cyvezo.network.utils.Status
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.ui.base.activity.AbsViewActivity
import com.cyvezo.ui.screen.auth.onboarding.OnboardingActivity
import com.cyvezo.ui.screen.auth.verification.VerificationActivity
import com.cyvezo.ui.screen.consultation.ConsultationActivity
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.main.profile.support.ShutterAppActivity
import com.cyvezo.util.ext.ValueStorage
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.parseQueryParams
import com.cyvezo.util.ext.start
import io.branch.referral.Branch
import java.net.HttpURLConnection
import java.net.URLDecoder
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SplashActivity : AbsViewActivity<SplashPresenter, SplashPresenter.View>(), SplashPresenter.View {

    companion object {

        /**
         * NEW_TASK together with CLEAR_TASK drops every activity in the task, so the splash flow
         * restarts as the only screen, and the call also works from a non-activity context.
         */
        fun startTop(context: Context) {
            context.start(navConfig {
                clazz = SplashActivity::class.java
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        }
    }

    /// /////////////////////////////////////////////////////////////////////
    // Properties

    private val model: SplashViewModel by viewModel()
    /**
     * Rebuilt on every handleInstallReferrer call. Reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var referrerClient: InstallReferrerClient

    //region    Abstraction methods
    ///////////////////////////////////////////////////////////////////////////
    // AbsViewActivity Abstraction

    override fun provideLayout(): Int? = R.layout.activity_welcome

    override fun providePresenter(): SplashPresenter = SplashPresenter()

    override fun provideView(): SplashActivity = this

    /**
     * Cancel finishes the splash, so no further navigation happens. Update logs the proceed event
     * first and then leaves for the store listing.
     */
    override fun showUpdateDialog() {
        model.logForceUpdateShown()

        AlertDialog.Builder(this)
            .setTitle(R.string.update_app_title)
            .setMessage(R.string.update_app_message)
            .setPositiveButton(
                R.string.update) { _, _ ->
                model.logForceUpdateProceed()
                openGooglePlay()
            }
            .setNegativeButton(
                R.string.cancel) { _, _ -> finish() }
            .create()
            .show()
    }

    /**
     * Finishing right after starting the shutter screen keeps the splash out of the back stack.
     */
    override fun showShutterDialog() {
        ShutterAppActivity.Companion.start(this)
        finish()
    }

    override fun onActiveConsultation(consultation: ConsultationResponseDTO) {
        ConsultationActivity.startTopResume(this, consultation)
    }

    override fun verifyRegistration(deepLinkAction: DeepLinkAction?,
        deepLinkParams: ArrayList<DeepLinkParam>?) {

        // The holder is shown before the registration check starts, so it stays visible while the
        // request is in flight.
        findViewById<FrameLayout>(R.id.holder).visibility = android.view.View.VISIBLE

        // Without a stored token the server check is skipped and the user is treated as
        // unverified, which ends in onboarding or verification.
        if (ValueStorage.Token.has()) {
            // Every emission of the LiveData reaches this observer. LOADING is ignored, so only
            // the later SUCCESS, WARNING or error emission moves the flow on.
            model.isRegistration().observe(this, Observer { resource ->
                resource?.let {
                    when (it.status) {
                        Status.LOADING -> { }
                        Status.SUCCESS -> {
                            // Only an explicit true counts as verified. False or null data drops
                            // the deep link and takes the unverified path.
                            if (it.data == true) {
                                handleInstallReferrer(deepLinkAction, deepLinkParams, true)
                            } else {
                                handleInstallReferrer(null, null, false)
                            }
                        }
                        Status.WARNING -> {
                            // A 403 goes straight to onboarding and never reads the install
                            // referrer.
                            if (it.code == HttpURLConnection.HTTP_FORBIDDEN) {
                                launchOnBoarding()
                            } else {
                                // Refresh reruns proceedToForceUpdate, so the whole update,
                                // registration and navigation chain starts again rather than just
                                // this request.
                                showNetworkError(
                                    errorCode = it.code.toString(),
                                    tryAgainLaterAction = { finish() },
                                    refreshAction = {
                                        presenter?.proceedToForceUpdate()
                                    }
                                )
                            }
                        }
                        else -> {
                            showNetworkError(
                                errorCode = it.code.toString(),
                                tryAgainLaterAction = { finish() },
                                refreshAction = {
                                    presenter?.proceedToForceUpdate()
                                }
                            )
                        }
                    }
                } ?: run {
                    // A null resource has no code, so "-" is shown as the error code.
                    showNetworkError(
                        errorCode = "-",
                        tryAgainLaterAction = { finish() },
                        refreshAction = {
                            presenter?.proceedToForceUpdate()
                        }
                    )
                }
            })
        } else {
            handleInstallReferrer(null, null, false)
        }
    }

    private fun handleInstallReferrer(deepLinkAction: DeepLinkAction?,
        deepLinkParams: ArrayList<DeepLinkParam>?, isVerified: Boolean) {

        referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    // The referrer is read only on OK. The two other listed codes are just logged,
                    // and any unlisted code falls through with no log; all of them still navigate
                    // below.
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        try {
                            val response = referrerClient.installReferrer
                            val referrer = response.installReferrer
                            val params = referrer.parseQueryParams()

                            if (params.containsKey("utm_content")) {
                                // utm_content carries a second, URL-encoded query string. For
                                // example, "referrer%3DABC" decodes to "referrer=ABC", so "ABC" is
                                // saved. RemoteException and invalid escapes are caught here.
                                val value = URLDecoder.decode(params["utm_content"] ?: "", "UTF-8")
                                // The decoded value is itself parsed as a query string, and only
                                // its referrer key is used.
                                val subParams = value.parseQueryParams()
                                if (subParams.containsKey("referrer")) {
                                    // The service does not outlive this callback: the connection
                                    // is ended next.
                                    model.saveReferrer(subParams["referrer"] ?: "")
                                }
                            }
                        } catch (e: RemoteException) {
                            Timber.e(e)
                        } catch (e: IllegalArgumentException) {
                            Timber.e(e)
                        }
                    }
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        Timber.e("Referrer Info [$responseCode]: SERVICE_UNAVAILABLE")
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        Timber.e("Referrer Info [$responseCode]: FEATURE_NOT_SUPPORTED")
                    }
                }

                // The connection is ended before navigation on every response code.
                referrerClient.endConnection()

                // Navigation is decided by the isVerified flag captured when the listener was
                // created, not by the referrer result.
                if (isVerified) {
                    navigationToMainPage(deepLinkAction, deepLinkParams)
                } else {
                    launchOnBoarding()
                }
            }

            // A disconnect still navigates, so losing the referrer service does not leave the user
            // stuck on the splash.
            override fun onInstallReferrerServiceDisconnected() {
                Timber.e("Referrer Info: onInstallReferrerServiceDisconnected")

                if (isVerified) {
                    navigationToMainPage(deepLinkAction, deepLinkParams)
                } else {
                    launchOnBoarding()
                }
            }
        })
    }

    private fun launchOnBoarding() {
        // get(false) == true treats a missing flag the same as false. Users who have seen
        // onboarding go straight to verification.
        if (ValueStorage.OnBoardingShown.get(false) == true) {
            launchVerification()
        } else {
            // Any locale language that matches "th" yields "th", and every other language falls
            // back to "en". For example, a th_TH device gives "th" and a fr_FR device gives "en".
            val language = if (getLocale()?.language?.contains("th".toRegex()) == true) "th" else "en"
            setDefaultLanguage(language)
            OnboardingActivity.startTop(this)
        }
    }

    private fun launchVerification() {
        VerificationActivity.startTop(this)
    }

    internal fun navigationToMainPage(
        action: DeepLinkAction?,
        params: ArrayList<DeepLinkParam>?
    ) {
        // The four shopping and browser actions use startTopWithDeepLink's default second
        // argument. A null action or any other action opens the main page with no deep link.
        when (action) {
            DeepLinkAction.ACTION_LAUNCH_BROWSER,
            DeepLinkAction.ACTION_LAUNCH_PHARMACY,
            DeepLinkAction.ACTION_LAUNCH_CART,
            DeepLinkAction.ACTION_LAUNCH_PRODUCT -> {
                MainActivity.startTopWithDeepLink(this, action = action, params = params)
            }
            DeepLinkAction.ACTION_LAUNCH_DOCTOR_FILTER,
            DeepLinkAction.ACTION_LAUNCH_DOCTOR -> {
                // Both doctor actions pass 1 as the second argument, while the other actions
                // leave it at its default.
                MainActivity.startTopWithDeepLink(this, 1, action, params)
            }

            else -> {
                MainActivity.startTop(this) }
        }
    }

    private fun getLocale(): Locale? {
        // From API 24 the first entry of the locale list is used; older devices read the single
        // deprecated locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0]
        } else {
            resources.configuration.locale
        }
    }

    private fun openGooglePlay() {
        try {
            // The market scheme opens the store app. If no activity handles it, the web listing
            // URL is tried, and a failure of that second start is not caught.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageName}")))
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${packageName}"))
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The session uses the launch intent's data URI, and the listener only logs. Payload reads
        // happen later through latestReferringParams.
        Branch.getInstance().initSession(Branch.BranchReferralInitListener { referringParams, error ->
            if (error == null && referringParams != null) {
                Timber.i("BRANCH SDK: $referringParams")
            } else {
                Timber.e("BRANCH SDK: ${error?.message}")
            }
        }, this.intent.data, this)

        // The Handler is bound to the main looper this runs on. Each onStart posts a new check, so
        // returning to the activity runs the flow again.
        Handler().postDelayed({
            presenter?.proceedToForceUpdate()
        }, 2000)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the activity intent makes the payload getters read the new launch's extras and
        // data.
        this.intent = intent
        Branch.getInstance().reInitSession(this, Branch.BranchReferralInitListener { referringParams, error ->
            if (error == null && referringParams != null) {
                Timber.i("BRANCH SDK: $referringParams")
            } else {
                Timber.e("BRANCH SDK: ${error?.message}")
            }
        })
        // If the activity is started again after this, onStart posts a further delayed check as
        // well.
        Handler().postDelayed({
            presenter?.proceedToForceUpdate()
        }, 2000)
    }

    /**
     * Each read recomputes all four sources, and the first non-null one wins: Branch, then
     * CleverTap, then the intent payload, then the plain data URI. For example, an intent with a
     * wzrk_dl extra and a data URI, but no clicked Branch link, yields CLEVER_TAP.
     */
    override val deepLinkPayload: DeepLinkPayload?
        get() {
        val branchPayload = getBranchPayload()
        val cleverTapPayload = getCleverTapPayload()
        val intentPayload = getIntentPayload()
        val normalPayload = getNormalPayload()

        // when(true) takes the first branch whose condition is true, which gives the priority
        // order above.
        return when (true) {
            branchPayload != null ->
                DeepLinkPayload(
                    source = DeepLinkSource.BRANCH,
                    branchPayload = branchPayload)
            cleverTapPayload != null ->
                DeepLinkPayload(
                    source = DeepLinkSource.CLEVER_TAP,
                    cleverTapPayload = cleverTapPayload)
            intentPayload != null -> DeepLinkPayload(
                    source = DeepLinkSource.INTENT_PAYLOAD,
                    intentPayload = intentPayload)
            normalPayload != null ->
                DeepLinkPayload(
                    source = DeepLinkSource.NORMAL,
                    normalPayload = normalPayload)
            else -> null
        }
    }

    private fun getBranchPayload(): JSONObject? {
        var payload: JSONObject? = null
        try {
            Branch.getInstance().latestReferringParams?.let {
                // Referring params without a true +clicked_branch_link flag are ignored, so plain
                // Branch session data never counts as a deep link.
                if (it.optBoolean("+clicked_branch_link")) {
                    payload = it
                }
            }
        } catch (e: JSONException) {
            Timber.e("deepLink: $e")
        }
        return payload
    }

    private fun getCleverTapPayload(): String? {
        var payload: String? = null
        // containsKey can be true while getStringExtra returns null, for example when the value is
        // not a String. That null then hands over to the next source.
        if (intent != null && intent.extras != null) {
            if (intent.extras!!.containsKey("wzrk_dl")) {
                payload = intent.getStringExtra("wzrk_dl")
            }
        }
        return payload
    }

    private fun getIntentPayload(): String? {
        var payload: String? = null
        if (intent != null && intent.extras != null) {
            if (intent.extras!!.containsKey("raksa_payload")) {
                payload = intent.getStringExtra("raksa_payload")
            }
        }
        return payload
    }

    private fun getNormalPayload(): Uri? {
        // Returns null when the current intent has no data URI, which leaves deepLinkPayload null
        // if the other sources are also empty.
        return intent.data
    }

    /**
     * Writes to the same view-model store as the install-referrer path.
     */
    override fun saveReferrer(referrer: String) {
        model.saveReferrer(referrer)
    }

    //endregion
}
