/*
 * Drives the main screen. On creation it fetches the FCM registration token and sends it to the
 * server through SavePushTokenUseCase. On request it loads the user's profile to tag analytics and
 * fill UserDataManager. It also maps pager positions and rate-us actions to analytics events. Both
 * network subscriptions are passed to addOnBind, and only the token result reaches the view, via
 * View.logDevice.
 */
package com.cyvezo.ui.screen.main

import com.cyvezo.data.usecase.notification.SavePushTokenUseCase
import com.cyvezo.data.usecase.profile.GetMyProfileUseCase
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe
import com.cyvezo.services.rest.dto.NotificationDeviceDTO
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.KotlinNullPointerException
import timber.log.Timber

class MainPresenter : AbsPresenter<MainPresenter.View>() {
    private val savePushTokenUseCase: SavePushTokenUseCase = SavePushTokenUseCase()


    override fun onCreate(view: View) {
        super.onCreate(view)
        // The token upload starts whenever the view is created, so it runs once per onCreate.
        sendDeviceToken()
    }


    private fun sendDeviceToken() {
        Timber.d("Firebase: start sendDeviceToken")
        // This listener only logs. The token sent to the server is the same FCM registration
        // token, fetched below.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.w("Fetching FCM registration token failed " + task.getException())
                return@addOnCompleteListener
            }
            Timber.d("New Firebase Token received")
        }

        // The FCM registration token is what the server pushes to.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            // Only KotlinNullPointerException is caught, which the !! below throws if a successful
            // task has a null result. Other exceptions propagate, and a failed task is silently
            // skipped.
            try {
                if (it.isSuccessful) {
                    val token = it.result!!

                    Timber.d("Firebase TOKEN received")

                    val params = SavePushTokenUseCase.Params.forFbToken(token)
                    // On success the server's NotificationDeviceDTO goes to view.logDevice. An
                    // error is only logged.
                    val observer = savePushTokenUseCase.execute(params)
                            .subscribeWith(
                                    Subscribe.observer(this, view,
                                            { x -> view?.logDevice(x) },
                                            { Timber.e("notificationDeviceDTO ERROR") }
                                    ))
                    // Like the profile request below, the subscription is handed to addOnBind
                    // rather than kept in a field.
                    addOnBind(observer)
                }

            }
            catch(exception:KotlinNullPointerException){

            }

        }
    }

    fun setUserProperty(userDataManager: UserDataManager) {
        val gmpuc = GetMyProfileUseCase()
        val params = GetMyProfileUseCase.Params.ignoreAccountData()

        // The request ignores account data. Analytics and UserDataManager are updated only when it
        // succeeds, after this method has returned.
        val observer = gmpuc.execute(params)
            .subscribeWith(Subscribe.observer(this, view, { x ->
                analytics.setUser(x.patientDTO)

                // First and last name are joined by one space, e.g. "A" and "B" give "A B".
                userDataManager.userFullName = "${x.patientDTO.firstName} ${x.patientDTO.lastName}"
                // A null phone number is stored as an empty string.
                userDataManager.phoneNumber = x.patientDTO.phoneNumber ?: ""
            }))

        addOnBind(observer)
    }

    fun logPageChange(position: Int) {
        // Positions 0 to 4 map to home, doctors, shop, notifications and personal. Any other
        // position logs nothing.
        when (position) {
            0 -> analytics.navbarHome()
            1 -> analytics.navbarDoctors()
            2 -> analytics.navbarShop()
            3 -> analytics.navbarNotifications()
            4 -> analytics.navbarPersonal()
        }
    }

    fun logDisplayRateUs() {
        analytics.displayRateUs()
    }

    fun logRateUsNow() {
        analytics.rateUsNow()
    }

    fun logRateUsLater() {
        analytics.rateUsLater()
    }

    fun logLaunchFreeChat() {
        analytics.startPharmacistChat()
    }

    /**
     * The only callback beyond BaseView, which receives the device record saved for the push
     * token.
     */
    interface View : BaseView {
        fun logDevice(notificationDeviceDTO: NotificationDeviceDTO)
    }
}
