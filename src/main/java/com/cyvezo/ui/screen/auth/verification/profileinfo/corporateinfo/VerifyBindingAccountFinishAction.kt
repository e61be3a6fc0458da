package com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo

private class VerifyBindingAccountFinishAction(private val dialog: CorporateInfoDialog) : () -> Unit {
    /**
     * Finishes the host activity, if any.
     */
    override fun invoke() {
        // Does nothing when the dialog has no activity.
        dialog.activity?.finish()
    }
}
