/*
 * Returns the fragment's hosting activity as the ViewModelStoreOwner each time it is invoked.
 */
package com.cyvezo.ui.screen.doctor.payment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val fragment: Fragment
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // The hosting activity owns the shared view model store
        val activity: FragmentActivity? = this.fragment.activity
        // Calling this before the fragment is attached or after it is detached throws a
        // TypeCastException instead of returning null.
        if (activity == null) {
            throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
        }
        return activity
    }
}
