package com.cyvezo.ui.screen.store.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.cyvezo.R
import com.cyvezo.databinding.DialogNetworkConnectionBinding

/**
 * Tells the user the device is offline and offers "try again" or "try again later".
 */
class NetworkConnectionDialog(
    private val networkConnectionHandler: NetworkConnectionHandler
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.Theme_Raksa_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only the two buttons close the dialog.
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val binding = DataBindingUtil.inflate<DialogNetworkConnectionBinding>(
            inflater,
            R.layout.dialog_network_connection,
            container,
            false
        ).apply {
            this.lifecycleOwner = this@NetworkConnectionDialog
            this.handler = networkConnectionHandler
            this.dialog = this@NetworkConnectionDialog
        }
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(handler: NetworkConnectionHandler) = NetworkConnectionDialog(handler)
    }

    class NetworkConnectionHandler(
        private val onRetry: () -> Unit,
        private val onCancel: () -> Unit
    ) {
        /** "Try again": closes the dialog and repeats the failed request. */
        fun onRefreshing(dialog: NetworkConnectionDialog) {
            dialog.dismiss()
            onRetry.invoke()
        }

        /** "Try again later": closes the dialog and gives up. */
        fun onTryAgainLater(dialog: NetworkConnectionDialog) {
            dialog.dismiss()
            onCancel.invoke()
        }
    }
}
