/*
 * Stateless singleton zero-argument callback that does nothing when invoked.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo

private object VerifyBindingAccountNoOpAction : () -> Unit {
    /**
     * Does nothing.
     */
    override fun invoke() = Unit
}
