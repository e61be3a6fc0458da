/*
 * Shows error dialogs for an activity through its supportFragmentManager. displayError picks a
 * two-button decision dialog or a one-button information dialog, depending on whether a negative
 * action was fully supplied. displayNetworkErrorDialog passes its handler straight to a
 * network-connection dialog. Each dialog goes out under a fixed tag for its kind.
 */
package com.cyvezo.ui.screen.store.base

import androidx.appcompat.app.AppCompatActivity
import com.cyvezo.R
import com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog
import com.cyvezo.ui.screen.store.ui.dialog.InformationDialog
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog

open class BaseActivity : AppCompatActivity() {
    fun displayNetworkErrorDialog(networkConnectionHandler: NetworkConnectionDialog.NetworkConnectionHandler) {
        NetworkConnectionDialog.newInstance(networkConnectionHandler)
            .show(supportFragmentManager, "network_error")
    }

    /**
     * The default message and positive label are read from string resources at call time, so the
     * caller gets the generic error text and an OK button unless they pass their own.
     */
    fun displayError(
        title: String = "",
        message: String = getString(R.string.error_occurred),
        positiveButtonLabel: String = getString(R.string.ok),
        negativeButtonLabel: String? = null,
        onPositiveButtonClicked: () -> Unit = {},
        onNegativeButtonClicked: (() -> Unit)? = null,
    ) {
        // Both the negative label and the negative callback must be non-null to get two buttons.
        // For example, a label with no callback falls through to the information dialog, and that
        // label is dropped.
        if (onNegativeButtonClicked != null && negativeButtonLabel != null) {
            DecisionDialog.newInstance(
                DecisionDialog.DecisionDialogActionHandler(
                    onPositiveButtonClicked = onPositiveButtonClicked,
                    onNegativeButtonClicked = onNegativeButtonClicked,
                ),
                DecisionDialog.DecisionDialogData(
                    title = title,
                    message = message,
                    positiveButtonLabel = positiveButtonLabel,
                    negativeButtonLabel = negativeButtonLabel,
                ),
            ).show(supportFragmentManager, "decision_error")
        } else {
            // Only the positive callback and the three text fields reach this one-button dialog.
            InformationDialog.newInstance(
                InformationDialog.InformationDialogActionHandler(onPositiveButtonClicked),
                InformationDialog.InformationDialogData(title, message, positiveButtonLabel),
            ).show(supportFragmentManager, "information_error")
        }
    }
}
