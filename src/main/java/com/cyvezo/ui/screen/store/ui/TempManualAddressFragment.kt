/*
 * Screen for typing a shipping address by hand, backed by a view model shared through Koin's
 * sharedViewModel so other screens can read its state. Tapping province, district or postal code
 * opens the address chooser through the navigation callback, passing the current selected address
 * and a field index, then clears the address error. Confirm runs only when the view model verifies
 * the manual input; it copies the typed detail into the selected address, posts it, logs it and
 * pops the back stack.
 */
package com.cyvezo.ui.screen.store.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import com.cyvezo.R
import com.cyvezo.databinding.FragmentTempManualAddressBinding
import com.cyvezo.ui.screen.store.base.BaseFragment
import com.cyvezo.ui.screen.store.ui.TempAddressActivity.NavigationParam
import com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel

/**
 * navigation takes a destination name, such as "tempAddressChooserFragment" or "popBackStack", and
 * an optional parameter for that destination.
 */
class TempManualAddressFragment(private val navigation: (String, NavigationParam?) -> Unit) :
    BaseFragment() {

    private var binding: FragmentTempManualAddressBinding? = null
    private val viewModel: TempManualAddressViewModel by sharedViewModel()

    private val onBackClicked = {
        viewModel.logShippingAddressBackClicked()
    }

    /**
     * The integer tells the chooser which field is being picked: 0 for province here, 1 for
     * district and 2 for postal code below.
     */
    private val onProvinceClicked = {
        navigation.invoke(
            "tempAddressChooserFragment",
            NavigationParam.AddressChooserParam(viewModel.selectedAddress().value, 0)
        )
        viewModel.clearAddressError()
    }

    private val onDistrictClicked = {
        navigation.invoke(
            "tempAddressChooserFragment",
            NavigationParam.AddressChooserParam(viewModel.selectedAddress().value, 1)
        )
        viewModel.clearAddressError()
    }

    private val onPostalCodeClicked = {
        navigation.invoke(
            "tempAddressChooserFragment",
            NavigationParam.AddressChooserParam(viewModel.selectedAddress().value, 2)
        )
        viewModel.clearAddressError()
    }

    /**
     * When verification fails nothing is posted and no navigation happens.
     */
    private val onConfirmClicked = {
        if (viewModel.verifyManualAddress()) {
            val address = viewModel.selectedAddress().value
            // The safe call skips this when no address is selected, and null is then posted and
            // logged.
            address?.addressDetail = viewModel.manualAddressDetail().value

            // Observers of confirmAddress on the shared view model receive the address through
            // postValue, which delivers on the main thread.
            viewModel.confirmAddress().postValue(address)
            viewModel.logCompletedAddress(address)

            val navParam: NavigationParam? = null
            navigation.invoke("popBackStack", navParam)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return setupDataBinding(inflater, container)
    }

    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, R.layout.fragment_temp_manual_address, container, false
        ) as FragmentTempManualAddressBinding

        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.lifecycleOwner = this
        binding.handler = TempManualAddressHandler(
            navigation,
            onProvinceClicked,
            onDistrictClicked,
            onPostalCodeClicked,
            onConfirmClicked,
            onBackClicked
        )
        binding.viewModel = viewModel
        this.binding = binding
        // Focusing the detail field clears any shown address error.
        binding.edtAddress.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                viewModel.clearAddressError()
            }
        }
        return binding.root
    }

    override fun onStop() {
        // Selection data is cleared before the superclass handles the stop.
        viewModel.clearSelectedData()
        super.onStop()
    }

    /**
     * The layout calls this handler, which forwards each click to the fragment's lambdas.
     */
    class TempManualAddressHandler(
        private val navigation: (String, NavigationParam?) -> Unit,
        private val onProvinceClicked: () -> Unit,
        private val onDistrictClicked: () -> Unit,
        private val onPostalCodeClicked: () -> Unit,
        private val onConfirmClicked: () -> Unit,
        private val onBackClicked: () -> Unit
    ) {

        /**
         * Back logs the event first, then pops the back stack.
         */
        fun onBackClicked() {
            onBackClicked.invoke()
            navigation.invoke("popBackStack", null)
        }

        fun onProvinceClicked() {
            onProvinceClicked.invoke()
        }

        fun onDistrictClicked() {
            onDistrictClicked.invoke()
        }

        fun onPostalCodeClicked() {
            onPostalCodeClicked.invoke()
        }

        fun onConfirmClicked() {
            onConfirmClicked.invoke()
        }
    }
}
