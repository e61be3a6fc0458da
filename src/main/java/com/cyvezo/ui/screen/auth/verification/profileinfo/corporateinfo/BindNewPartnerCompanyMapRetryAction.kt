/*
 * Zero-argument callback that repeats the dialog's bindNewPartnerCompany call using the partner id
 * and string map captured when it was built.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo

private class BindNewPartnerCompanyMapRetryAction(
    private val dialog: CorporateInfoDialog,
    private val partnerId: Int,
    private val data: Map<String, String>
) :
    () -> Unit {
    /**
     * Invokes the stored retry action.
     */
    override fun invoke() {
        dialog.bindNewPartnerCompany(partnerId, data)
    }
}
