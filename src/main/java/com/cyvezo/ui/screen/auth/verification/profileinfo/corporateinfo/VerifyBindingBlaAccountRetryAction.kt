/*
 * Zero-argument callback that repeats the dialog's verifyBindingBLAAccount call with the five
 * values captured at construction.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo

import com.cyvezo.data.pojo.FrontendSettings
import org.joda.time.DateTime

private class VerifyBindingBlaAccountRetryAction(
    private val dialog: CorporateInfoDialog,
    private val partnerId: Int,
    private val idCard: String,
    private val phoneNumber: String,
    private val birthdate: DateTime,
    private val frontendSettings: FrontendSettings
) :
    () -> Unit {
    /**
     * Invokes the stored retry action.
     */
    override fun invoke() {
        // Each invocation reuses the same captured values, so repeated retries send identical
        // input.
        dialog.verifyBindingBLAAccount(partnerId, idCard, phoneNumber, birthdate, frontendSettings)
    }
}
