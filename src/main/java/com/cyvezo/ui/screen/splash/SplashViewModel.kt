/*
 * Supplies the splash screen with the user's registration status, logging of the force-update
 * prompt, and a way to store the referrer in preferences; each call is handed straight to the
 * repository, analytics manager or preferences helper.
 */
package com.cyvezo.ui.screen.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.cyvezo.base.App
import com.cyvezo.network.utils.Resource
import com.cyvezo.repo.UserRepo
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.ui.screen.store.data.UserDataManager

class SplashViewModel(private val userRepo: UserRepo,
                      private val userDataManager: UserDataManager,
                      private val prefsHelper: PrefsHelper) : ViewModel() {

    /**
     * Taken from the application singleton rather than the constructor.
     */
    private val analytics: IAnalytics = App.getInstance().provideAnalyticsManager()

    /**
     * Returns the repository's LiveData as is; the caller observes the Resource it emits.
     */
    fun isRegistration(): LiveData<Resource<Boolean>> {
        return userRepo.isUserCompleteRegistration()
    }

    fun logForceUpdateShown() {
        analytics.forceUpdateShown("119")
    }

    fun logForceUpdateProceed() {
        analytics.forceUpdateProceed()
    }

    fun saveReferrer(referrer: String) {
        prefsHelper.setReferrer(referrer)
    }
}
