/*
 * Clears locally stored user state by resetting the referrer and registration entries through the
 * injected PrefsHelper and then emptying ValueStorage.
 */
package com.cyvezo.ui.screen.main.profile.edit

import androidx.lifecycle.ViewModel
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.util.ext.ValueStorage

class EditProfileViewModel(private val prefsHelper: PrefsHelper) : ViewModel() {
    fun clearUserData(){
        prefsHelper.clearReferrer()
        prefsHelper.clearRegistration()
        ValueStorage.clear()
    }
}
