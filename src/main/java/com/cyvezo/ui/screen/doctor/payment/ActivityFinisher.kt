/*
 * Closes the activity hosting a ConfirmPaymentFragment when invoked, and does nothing if the
 * fragment is no longer attached.
 */
package com.cyvezo.ui.screen.doctor.payment

import androidx.fragment.app.FragmentActivity

internal class ActivityFinisher(
    private val owner: ConfirmPaymentFragment
) : Function0<Unit> {
    override fun invoke() {
        val activity: FragmentActivity? = this.owner.activity
        if (activity != null) {
            activity.finish()
        }
    }
}
