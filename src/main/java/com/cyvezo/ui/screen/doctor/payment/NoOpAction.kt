package com.cyvezo.ui.screen.doctor.payment

/**
 * No-op action
 */
internal object NoOpAction : () -> Unit {
    /**
     * Stands in where a callback is required but nothing should happen.
     */
    override fun invoke() {
        // No operation
    }
}
