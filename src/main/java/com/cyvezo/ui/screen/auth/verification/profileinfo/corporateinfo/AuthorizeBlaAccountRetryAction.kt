/*
 * Zero-argument callback that, each time it is invoked, calls the dialog's authorizeBLAAccount
 * again with the partner id and response captured at construction.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo

import com.cyvezo.data.pojo.BLAResponse

private class AuthorizeBlaAccountRetryAction(
    private val dialog: CorporateInfoDialog,
    private val partnerId: Int,
    private val data: BLAResponse
) :
    () -> Unit {
    /**
     * Invokes the stored retry action.
     */
    override fun invoke() {
        dialog.authorizeBLAAccount(partnerId, data)
    }
}
