/*
 * Base activity that gives subclasses yes/no dialogs and a progress dialog, both shown only while
 * the activity is at least resumed. showProgress and hideProgress share the progressDialog field,
 * and the field holds only the latest dialog, which hideProgress dismisses and clears.
 */
package com.cyvezo.services.freechat.ui.base

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.cyvezo.ui.base.activity.AbsLangActivity
import com.cyvezo.ui.dialog.ProgressDialog
import com.cyvezo.ui.dialog.YesNoBottomDialog
import com.cyvezo.ui.dialog.YesNoDialog
import timber.log.Timber

open class BaseActivity : AbsLangActivity() {

    /**
     * Progress dialog from the last showProgress call, or null after hideProgress or before any
     * call.
     */
    private var progressDialog: ProgressDialog? = null

    fun showDialog(title: String?,
                   message: String,
                   positiveText: String?,
                   positiveAction: (() -> Unit)?,
                   negativeText: String?,
                   negativeAction: (() -> Unit)?,
                   useBottom: Boolean) {

        // useBottom picks the bottom-sheet form over the centered one; both get the same
        // arguments.
        val dialog: DialogFragment = if (useBottom)
            YesNoBottomDialog.create(title, message, positiveText, positiveAction,
                    negativeText, negativeAction) else
            YesNoDialog.create(title, message, positiveText, positiveAction,
                    negativeText, negativeAction)

        try {
            // Before resume or after pause the dialog is silently dropped; any exception from show
            // is logged, not rethrown.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                dialog.show(supportFragmentManager, YesNoDialog.tag())
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun showProgress() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Dismisses the previous dialog first, so repeated calls don't stack progress dialogs.
            progressDialog?.dismiss()
            progressDialog = ProgressDialog.show(this)
        }
    }

    fun hideProgress() {
        // Also dismisses while paused or stopped, so the dialog is gone when the user returns.
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
    }
}
