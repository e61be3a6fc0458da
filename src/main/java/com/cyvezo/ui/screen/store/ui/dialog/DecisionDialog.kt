/*
 * Shows a modal dialog with a title, a message and two labelled buttons, all taken from a
 * DecisionDialogData that newInstance stores in the fragment's arguments. The layout is data-bound
 * to that data, to the dialog itself and to a DecisionDialogActionHandler. Each handler method
 * dismisses the dialog first and then runs the matching caller callback. The dialog cannot be
 * cancelled, so it closes through a handler method or an explicit dismiss.
 */
package com.cyvezo.ui.screen.store.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.cyvezo.R
import com.cyvezo.databinding.DialogDecisionBinding
import com.cyvezo.ui.screen.store.ext.isNotNull
import kotlinx.parcelize.Parcelize

class DecisionDialog(
    private val decisionDialogActionHandler: DecisionDialogActionHandler
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState.isNotNull()) {
            restoreSavedState(savedInstanceState)
        }
    }

    private fun restoreSavedState(savedInstanceState: Bundle?) {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.Theme_Raksa_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With this set, back presses and touches outside the window do not close the dialog.
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return setupDataBinding(inflater, container)
    }

    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<DialogDecisionBinding>(
            inflater,
            R.layout.dialog_decision,
            container,
            false
        ).apply {
            this.lifecycleOwner = this@DecisionDialog
            this.handler = decisionDialogActionHandler
            this.dialog = this@DecisionDialog
            // This is null if the fragment has no arguments or nothing is stored under DATA.
            this.data = this@DecisionDialog.arguments?.getParcelable(DATA)
        }
        return binding.root
    }


    companion object {
        private const val DATA = "KEY_DATA"

        @JvmStatic
        fun newInstance(
            handler: DecisionDialogActionHandler,
            data: DecisionDialogData
        ) = DecisionDialog(handler).apply {
            this.arguments = Bundle().apply {
                this.putParcelable(DATA, data)
            }
        }
    }

    class DecisionDialogActionHandler(
        private val onPositiveButtonClicked: () -> Unit,
        private val onNegativeButtonClicked: () -> Unit
    ) {

        /**
         * dismiss runs first, so the callback can open another dialog without this one still being
         * open on top.
         */
        fun onPositiveButtonClicked(dialog: DecisionDialog) {
            dialog.dismiss()
            onPositiveButtonClicked.invoke()
        }

        fun onNegativeButtonClicked(dialog: DecisionDialog) {
            dialog.dismiss()
            onNegativeButtonClicked.invoke()
        }
    }

    @Parcelize
    data class DecisionDialogData(
        val title: String,
        val message: String,
        val positiveButtonLabel: String,
        val negativeButtonLabel: String,
    ) : Parcelable
}
