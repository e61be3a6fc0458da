/*
 * Zero-argument callback that repeats the dialog's bindNewPartnerCompany call, the String
 * overload, with the captured partner id and policy code.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo

private class BindNewPartnerCompanyRetryAction(
    private val dialog: CorporateInfoDialog,
    private val partnerId: Int,
    private val policyCode: String
) :
    () -> Unit {
    /**
     * Invokes the stored retry action.
     */
    override fun invoke() {
        dialog.bindNewPartnerCompany(partnerId, policyCode)
    }
}
