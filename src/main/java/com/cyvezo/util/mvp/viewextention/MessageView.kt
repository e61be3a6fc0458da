/*
 * Declares toasts and dialogs for a view, with optional button texts and actions and a useBottom
 * flag.
 */
package com.cyvezo.util.mvp.viewextention

interface MessageView {
    fun showToast(message: String)
    fun showToast(id: Int)

    fun showDialog(
        title: String? = null,
        message: String,
        positiveText: String? = null,
        positiveAction: (() -> Unit)? = null,
        negativeText: String? = null,
        negativeAction: (() -> Unit)? = null,
        useBottom: Boolean = false
    )

    fun showDialog(
        message: String,
        positiveText: String? = null,
        positiveAction: (() -> Unit)? = null,
        negativeText: String? = null,
        negativeAction: (() -> Unit)? = null,
        useBottom: Boolean = false
    ) {
        // Passes a null title to the full overload, so a call without a title keeps every other
        // argument as given.
        showDialog(null, message, positiveText, positiveAction, negativeText, negativeAction, useBottom)
    }
}
