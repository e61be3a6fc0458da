package com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class SharedViewModelOwnerProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    /**
     * Returns the activity that owns the shared view model.
     */
    override fun invoke(): ViewModelStoreOwner {
        // Call only while the fragment is attached. A null activity, or one that is not a
        // ViewModelStoreOwner, makes this cast throw.
        return fragment.activity as ViewModelStoreOwner
    }
}
