/*
 * Shows a shipping-details screen bound to a view model shared with the host activity, and turns
 * clicks into view-model calls plus named navigation requests. The layout calls the nested
 * handler, which runs one of the fragment's lambdas and then, except on confirm, passes a route
 * string to the navigation callback supplied by the host. Before going to edit the address or
 * recipient, the currently confirmed value is copied into the view model's selection. Confirm
 * returns a result only when address, recipient name and phone are all present.
 */
package com.cyvezo.ui.screen.store.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.cyvezo.R
import com.cyvezo.databinding.FragmentTempAddressBinding
import com.cyvezo.ui.screen.store.base.BaseFragment
import com.cyvezo.ui.screen.store.model.EditableShippingInfo
import com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TempAddressFragment(private val navigation: (String, TempAddressActivity.NavigationParam?) -> Unit) : BaseFragment() {

    private var binding: FragmentTempAddressBinding? = null
    /**
     * Koin's sharedViewModel scopes the instance to the activity, so sibling fragments reading
     * this view model see the same selected and confirmed data.
     */
    private val viewModel by sharedViewModel<TempManualAddressViewModel>()

    /**
     * Seeds the editable selection with the confirmed address, which may be null, before the
     * handler opens the edit screen.
     */
    private val onChangeAddress = {
        viewModel.fillSelectedData(viewModel.confirmAddress().value)
        viewModel.logShippingChangeAddress()
    }

    private val onChangeRecipient = {
        viewModel.logChangeRecipient()
        viewModel.fillSelectedRecipient(viewModel.confirmRecipient().value)
    }

    private val onBackClicked = {
        viewModel.logShippingBackClicked()
    }

    private val onConfirmDataClicked = {
        viewModel.logAddNoteToDriver()
        viewModel.logConfirmShipping()
        val address = viewModel.confirmAddress().value
        val contactPerson = viewModel.confirmRecipient().value
        when {
            address == null -> displayError(message = getString(R.string.address_missing))
            contactPerson == null -> displayError(message = getString(R.string.recipient_data_missing))
            // A recipient whose name is null or empty, or whose phone is null or renders as empty
            // text, gets the same error as a missing recipient; for example, name "" fails here
            // even when a phone is set.
            contactPerson.recipientName.orEmpty().isEmpty() || contactPerson.phoneNumber?.toText().orEmpty().isEmpty() -> {
                displayError(message = getString(R.string.recipient_data_missing))
            }
            else -> {
                // Passes the confirmed address and recipient, plus the current driver note
                // (possibly null), to the host under the "finishWithResult" route.
                navigation.invoke(
                    "finishWithResult",
                    TempAddressActivity.NavigationParam.ResultParam(
                        EditableShippingInfo(
                            address,
                            contactPerson,
                            viewModel.noteToDriver().value
                        )
                    )
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return setupDataBinding(inflater, container)
    }

    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        val fragmentBinding = DataBindingUtil.inflate<FragmentTempAddressBinding>(
            inflater,
            R.layout.fragment_temp_address,
            container,
            false
        )
        // Without a lifecycle owner, observable values bound in the layout would not refresh.
        fragmentBinding.lifecycleOwner = this
        fragmentBinding.handler = TempAddressHandler(
            navigation,
            onChangeAddress,
            onChangeRecipient,
            onConfirmDataClicked,
            onBackClicked
        )
        fragmentBinding.viewModel = viewModel
        binding = fragmentBinding
        return fragmentBinding.root
    }

    class TempAddressHandler(
        private val navigation: (String, TempAddressActivity.NavigationParam?) -> Unit,
        private val onChangeAddress: () -> Unit,
        private val onChangeRecipient: () -> Unit,
        private val onConfirmClicked: () -> Unit,
        private val onBackClicked: () -> Unit
    ) {
        /**
         * The callback runs before navigating, so the destination screen finds the selection
         * already filled.
         */
        fun onChangeAddressClicked() {
            onChangeAddress.invoke()
            navigation.invoke("tempManualAddressFragment", null)
        }

        fun onChangeRecipientClicked() {
            onChangeRecipient.invoke()
            navigation.invoke("tempRecipientFragment", null)
        }

        fun onConfirmClicked() {
            onConfirmClicked.invoke()
        }

        /**
         * Logs the click, then asks the host to pop back without returning a result.
         */
        fun onBackClicked() {
            onBackClicked.invoke()
            navigation.invoke("popBackStack", null)
        }
    }
}
