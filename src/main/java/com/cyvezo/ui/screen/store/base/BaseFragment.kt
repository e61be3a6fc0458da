/*
 * Gives fragments the same error helpers as the activity base, but shows every dialog through
 * parentFragmentManager, the manager that holds this fragment. It also adds helpers for a plain
 * information dialog, a forced two-button decision dialog and a message popup. Default labels come
 * from getString and dialogs go through parentFragmentManager, so these helpers are meant to be
 * called while the fragment is attached to a host. Each helper builds its dialog from the
 * arguments and shows it at once under a fixed tag.
 */
package com.cyvezo.ui.screen.store.base

import androidx.fragment.app.Fragment
import com.cyvezo.R
import com.cyvezo.ui.dialog.PopupDialog
import com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog
import com.cyvezo.ui.screen.store.ui.dialog.InformationDialog
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog

/** Base fragment to display various types of dialogs. */
open class BaseFragment : Fragment() {
    /**
     * Uses the same "network_error" tag as the activity version, but shows the dialog in this
     * fragment's parent manager instead of an activity's manager.
     */
    fun displayNetworkErrorDialog(networkConnectionHandler: NetworkConnectionDialog.NetworkConnectionHandler) {
        NetworkConnectionDialog.newInstance(networkConnectionHandler)
            .show(parentFragmentManager, "network_error")
    }

    fun displayError(title: String = "", message: String = getString(R.string.error_occurred),
                     positiveButtonLabel: String = getString(R.string.ok), negativeButtonLabel: String? = null,
                     onPositiveButtonClicked: () -> Unit = {}, onNegativeButtonClicked: (() -> Unit)? = null) {
        // Two buttons appear only when both negative arguments are non-null. If either one is
        // missing, the information dialog is shown with just the positive action.
        if (onNegativeButtonClicked != null && negativeButtonLabel != null) {
            DecisionDialog.newInstance(
                DecisionDialog.DecisionDialogActionHandler(
                    onPositiveButtonClicked = onPositiveButtonClicked,
                    onNegativeButtonClicked = onNegativeButtonClicked
                ), DecisionDialog.DecisionDialogData(
                    title = title, message = message,
                    positiveButtonLabel = positiveButtonLabel,
                    negativeButtonLabel = negativeButtonLabel
                )
            ).show(parentFragmentManager, "decision_error")
        } else {
            InformationDialog.newInstance(
                InformationDialog.InformationDialogActionHandler(onPositiveButtonClicked),
                InformationDialog.InformationDialogData(title, message, positiveButtonLabel)
            ).show(parentFragmentManager, "information_error")
        }
    }

    /**
     * Unlike displayError, the message defaults to an empty string rather than the generic error
     * text. The dialog is shown under the "Information" tag.
     */
    fun displayInfoDialog(title: String = "", message: String = "",
                          positiveButtonLabel: String = getString(R.string.ok), onPositiveButtonClicked: () -> Unit = {}) {
        InformationDialog.newInstance(
            InformationDialog.InformationDialogActionHandler(onPositiveButtonClicked),
            InformationDialog.InformationDialogData(title, message, positiveButtonLabel)
        ).show(parentFragmentManager, "Information")

    }

    /**
     * Always shows two buttons, whatever the arguments. The negative label defaults to the close
     * string, and both callbacks default to doing nothing, so either button just closes the dialog
     * unless actions are given.
     */
    fun displayDecisionDialog(title: String = "", message: String = "",
                              positiveButtonLabel: String = getString(R.string.ok),
                              negativeButtonLabel: String = getString(R.string.close),
                              onPositiveButtonClicked: () -> Unit = {}, onNegativeButtonClicked: () -> Unit = {}) {
        DecisionDialog.newInstance(
            DecisionDialog.DecisionDialogActionHandler(onPositiveButtonClicked, onNegativeButtonClicked),
            DecisionDialog.DecisionDialogData(title, message, positiveButtonLabel, negativeButtonLabel)
        )
            .show(parentFragmentManager, "decision")
    }


    /**
     * A null message is ignored and no popup appears. onDismissDialog may be null and is passed to
     * the builder as it is.
     */
    fun displayPopUp(message: String?, onDismissDialog: (()->Unit)?=null) {
        if (message == null) return
        val dialog = PopupDialog.Builder()
            .setMessage(message)
            .addOnDismissDialog(onDismissDialog)
            .build()

        val fm = parentFragmentManager
        dialog.show(fm, "POPUP")
    }


}
