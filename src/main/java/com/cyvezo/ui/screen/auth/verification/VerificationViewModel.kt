/*
 * Keeps the registration flag in PrefsHelper, storing null as false. clearRegistrationData resets
 * that flag and empties the token held in both ValueStorage and UserDataManager.
 */
package com.cyvezo.ui.screen.auth.verification

import androidx.lifecycle.ViewModel
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.util.ext.ValueStorage

class VerificationViewModel(
    private val prefsHelper: PrefsHelper,
    private val userDataManager: UserDataManager
) : ViewModel() {

    fun updateRegistration(isRegistration: Boolean?) {
        prefsHelper.setRegistration(isRegistration ?: false)
    }

    fun clearRegistrationData() {
        ValueStorage.Token.clear()
        prefsHelper.clearRegistration()
        userDataManager.token = ""
    }
}
