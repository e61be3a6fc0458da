/*
 * Shows a titled message built from InformationDialogData, which newInstance stores in the
 * arguments and onCreateView reads back. The layout is bound to that data, to the dialog itself
 * and to the handler. The handler's positive-button method dismisses the dialog and then runs the
 * caller's block.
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
import com.cyvezo.databinding.DialogInformationBinding
import kotlinx.parcelize.Parcelize

/**
 * A message with one button.
 */
class InformationDialog(
    private val informationDialogActionHandler: InformationDialogActionHandler
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.Theme_Raksa_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Back presses and outside taps do not close this dialog.
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val binding = DataBindingUtil.inflate<DialogInformationBinding>(
            inflater,
            R.layout.dialog_information,
            container,
            false
        ).apply {
            this.lifecycleOwner = this@InformationDialog
            this.handler = informationDialogActionHandler
            this.dialog = this@InformationDialog
            // This is null when the dialog was built without newInstance, because only newInstance
            // fills the arguments.
            this.data = this@InformationDialog.arguments?.getParcelable(DATA)
        }
        return binding.root
    }

    companion object {
        private const val DATA = "KEY_DATA"

        /**
         * The data goes into the arguments as a Parcelable. The handler is passed only through the
         * constructor.
         */
        @JvmStatic
        fun newInstance(
            handler: InformationDialogActionHandler,
            data: InformationDialogData
        ) = InformationDialog(handler).apply {
            this.arguments = Bundle().apply {
                this.putParcelable(DATA, data)
            }
        }
    }

    class InformationDialogActionHandler(
        private val onPositiveButtonClicked: () -> Unit
    ) {
        /**
         * The stored block and this method share a name. Inside, onPositiveButtonClicked.invoke()
         * calls the stored block, not this method, and it runs after the dismiss.
         */
        fun onPositiveButtonClicked(dialog: InformationDialog) {
            dialog.dismiss()
            onPositiveButtonClicked.invoke()
        }
    }

    /**
     * Parcelize generates the Parcelable code, which lets this data travel in the arguments
     * Bundle.
     */
    @Parcelize
    data class InformationDialogData(
        val title: String,
        val message: String,
        val positiveButtonLabel: String
    ) : Parcelable
}
