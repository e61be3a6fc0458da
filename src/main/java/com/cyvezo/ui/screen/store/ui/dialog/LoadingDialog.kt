/*
 * Presents a spinner layout in a dialog that uses the app's dialog theme and a transparent window
 * background. Only the dialog itself and its lifecycle are bound; there is no handler.
 * isCancelable false stops back presses and outside taps from closing it, so it stays up until
 * code closes it.
 */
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
import com.cyvezo.databinding.DialogLoadingBinding

/**
 * A spinner shown while a request runs; the caller dismisses it.
 */
class LoadingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.Theme_Raksa_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val binding = DataBindingUtil.inflate<DialogLoadingBinding>(
            inflater,
            R.layout.dialog_loading,
            container,
            false
        ).apply {
            this.lifecycleOwner = this@LoadingDialog
            this.dialog = this@LoadingDialog
        }
        return binding.root
    }

    companion object {
        /**
         * Takes no arguments; it is the same as calling the constructor.
         */
        @JvmStatic
        fun newInstance() = LoadingDialog()
    }
}
