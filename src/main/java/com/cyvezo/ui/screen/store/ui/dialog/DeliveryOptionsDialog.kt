/*
 * Shows the given delivery options in a bottom sheet whose layout binds the adapter, the dialog
 * and the handler. The selection lives in the caller's MutableLiveData, which the adapter observes
 * with the view lifecycle. The adapter also receives a close callback and the logging function,
 * called with the current and the new option. The handler's onCloseDialog dismisses the sheet and
 * then runs the caller's onClose block.
 */
package com.cyvezo.ui.screen.store.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import com.cyvezo.R
import com.cyvezo.databinding.DialogDeliveryOptionsBinding
import com.cyvezo.ui.screen.store.adapter.DeliveryOptionAdapter
import com.cyvezo.ui.screen.store.model.DeliveryOption
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.ArrayList

/**
 * Bottom sheet listing the delivery options; picking one or closing the sheet runs the handler's
 * action.
 */
class DeliveryOptionsDialog(
    private val deliveryOptionDialogHandler: DeliveryOptionDialogHandler,
    private val deliveryOptions: ArrayList<DeliveryOption>,
    private val selectedDeliveryOption: MutableLiveData<DeliveryOption>,
    private val logSelectDeliveryOption: (currentDeliveryOption: DeliveryOption?, newDeliveryOption: DeliveryOption) -> Unit
) : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog =
        BottomSheetDialog(requireContext(), R.style.Theme_Raksa_Dialog_Bottom)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clears the window background so the layout's own shape shows. The dialog already exists
        // here, because DialogFragment creates it before onCreateView.
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val binding: DialogDeliveryOptionsBinding = DataBindingUtil.inflate(
            inflater, R.layout.dialog_delivery_options, container, false
        )
        // Routes the adapter's close callback through the same handler the layout binds, so both
        // paths dismiss and run onClose alike.
        val adapter = DeliveryOptionAdapter(
            selectedDeliveryOption,
            viewLifecycleOwner,
            { deliveryOptionDialogHandler.onCloseDialog(this) },
            logSelectDeliveryOption
        )
        adapter.setData(deliveryOptions)
        binding.apply {
            lifecycleOwner = this@DeliveryOptionsDialog
            dialog = this@DeliveryOptionsDialog
            handler = deliveryOptionDialogHandler
            this.adapter = adapter
        }
        return binding.root
    }

    class DeliveryOptionDialogHandler(
        private val onClose: () -> Unit
    ) {
        /**
         * Dismisses first and then invokes onClose, so the caller's block runs with the sheet
         * already closing.
         */
        fun onCloseDialog(dialog: DeliveryOptionsDialog) {
            dialog.dismiss()
            onClose.invoke()
        }
    }
}
