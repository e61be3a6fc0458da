/*
 * A three-level address picker: a ViewPager2 (vpChooser) backed by one AddressChooserAdapter shows
 * province, district and postal-code pages, and each click loads the next level from the shared
 * TempManualAddressViewModel before sliding forward. A postal-code click posts the finished
 * SelectedAddress to that view model and asks the navigator callback to pop the back stack. Every
 * fetch observes a Result stream. Loading and non-Loading states toggle the view model's loading
 * flag, which observeLoading turns into showing or dismissing one LoadingDialog. Errors show a
 * message with their code, and network failures offer a retry of the same fetch or finish the
 * activity.
 */
package com.cyvezo.ui.screen.store.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.cyvezo.R
import com.cyvezo.data.pojo.AddressItem
import com.cyvezo.data.pojo.DataItem
import com.cyvezo.data.pojo.SelectedAddress
import com.cyvezo.databinding.FragmentTempAddressChooserBinding
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.manual.adapter.AddressChooserAdapter
import com.cyvezo.ui.screen.store.base.BaseFragment
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.ui.TempAddressActivity.NavigationParam
import com.cyvezo.ui.screen.store.ui.dialog.LoadingDialog
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog
import com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel
import kotlinx.android.synthetic.main.fragment_temp_address_chooser.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * selectedAddress and page only decide the starting page in initView; navigator receives the
 * "popBackStack" command both from the back handler and after a postal code is chosen.
 */
class TempAddressChooserFragment(private val selectedAddress: SelectedAddress?, private val page: Int = PAGE_PROVINCE, private val navigator: (String, NavigationParam?) -> Unit) :
    BaseFragment() {

    /**
     * One dialog instance is reused for every loading cycle, which is why observeLoading checks
     * isAdded and fragmentManager instead of creating new dialogs.
     */
    private val loadingDialog = LoadingDialog.newInstance()

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so the loading flag, page
     * title and chosen address are visible outside this fragment.
     */
    private val viewModel by sharedViewModel<TempManualAddressViewModel>()
    private lateinit var binding: FragmentTempAddressChooserBinding

    private val addressChooserListener = object : AddressChooserAdapter.AddressChooserListener {
        override fun onProvinceClick(selectedAddress: SelectedAddress) {
            fetchDistricts(selectedAddress)
            setPageTitle(PAGE_DISTRICT)
            // The fetch is started before the animated slide, so the district page may appear
            // empty until the Success result fills the adapter.
            vpChooser.setCurrentItem(PAGE_DISTRICT, true)
        }

        override fun onDistrictClick(selectedAddress: SelectedAddress) {
            fetchPostalCodes(selectedAddress)
            setPageTitle(PAGE_POSTAL_CODE)
            vpChooser.setCurrentItem(PAGE_POSTAL_CODE, true)
        }

        override fun onPostalCodeClick(selectedAddress: SelectedAddress) {
            finishWithResult(selectedAddress)
        }
    }

    private val addressChooserAdapter =
        AddressChooserAdapter(addressChooserListener)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return setupDataBinding(inflater, container)
    }

    private fun setupDataBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_temp_address_chooser,
            container,
            false
        )

        binding.apply {
            // A lifecycle owner is needed for LiveData expressions in the layout to update while
            // this fragment's view is active.
            lifecycleOwner = this@TempAddressChooserFragment
            viewModel = this@TempAddressChooserFragment.viewModel
            handler = TempAddressChooserHandler(navigator)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The loading flag is observed before initView starts the first fetch, so the initial
        // Loading state can show the dialog.
        observeLoading()
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initView() {
        vpChooser.adapter = addressChooserAdapter
        // Pages are only switched from code, never by swiping
        vpChooser.isUserInputEnabled = false
        setPageTitle(PAGE_PROVINCE)
        // Without a prefilled address the picker always starts at provinces. With one, page jumps
        // without animation and loads that level. For example, PAGE_DISTRICT opens item 1 and
        // loads the districts of selectedAddress.province. A page value outside the three
        // constants fetches nothing and keeps the province title.
        if (selectedAddress != null) {
            when (page) {
                PAGE_PROVINCE -> {
                    fetchProvinces()
                    setPageTitle(PAGE_PROVINCE)
                }
                PAGE_DISTRICT -> {
                    vpChooser.setCurrentItem(PAGE_DISTRICT, false)
                    fetchDistricts(selectedAddress)
                    setPageTitle(PAGE_DISTRICT)
                }
                PAGE_POSTAL_CODE -> {
                    vpChooser.setCurrentItem(PAGE_POSTAL_CODE, false)
                    fetchPostalCodes(selectedAddress)
                    setPageTitle(PAGE_POSTAL_CODE)
                }
            }
        } else {
            fetchProvinces()
        }
    }

    private fun setPageTitle(page: Int) {
        // Any page other than the three constants posts an empty title.
        viewModel.addressPageTitle().postValue(when (page) {
            PAGE_PROVINCE -> getString(R.string.province)
            PAGE_DISTRICT -> getString(R.string.district)
            PAGE_POSTAL_CODE -> getString(R.string.postal_code)
            else -> ""
        })
    }

    private fun observeLoading() {
        viewModel.isLoading().observing(this) { isLoading ->
            if (isLoading) {
                // isAdded guards against showing the same dialog instance a second time while it
                // is already up.
                if (!loadingDialog.isAdded) {
                    loadingDialog.show(parentFragmentManager, "LoadingDialog")
                }
            } else {
                // Dismissing only once handed to a fragment manager avoids dismissing a dialog that
                // was never shown.
                if (loadingDialog.fragmentManager != null) {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    private fun fetchProvinces() {
        setPageTitle(PAGE_PROVINCE)
        // Any state other than Loading clears the flag, so Success, Error and NetworkError all
        // hide the loading dialog before being handled below.
        viewModel.getProvinces().observing(this) {
            if (it is Result.Loading) {
                viewModel.isLoading().postValue(true)
            } else {
                viewModel.isLoading().postValue(false)
            }
            if (it is Result.Success) {
                addressChooserAdapter.setProvincesData(it.data)
            }
            if (it is Result.Error) {
                // A null or empty server message falls back to the generic string, and the code is
                // appended. A message "Not found" with code 404 displays "Not found [404]".
                val errMessage = it.message.takeIf { message -> !message.isNullOrEmpty() }
                    ?: getString(R.string.something_went_wrong)
                displayError(message = "$errMessage [${it.code}]")
            }
            if (it is Result.NetworkError) {
                // Retry calls fetchProvinces again, which registers a fresh observation. Cancel
                // closes the whole host activity, not just this picker.
                displayNetworkErrorDialog(
                    NetworkConnectionDialog.NetworkConnectionHandler(
                        onRetry = { fetchProvinces() },
                        onCancel = { activity?.finish() }
                    )
                )
            }
        }
    }

    private fun fetchDistricts(selectedAddress: SelectedAddress) {
        setPageTitle(PAGE_DISTRICT)
        // If the address has no province, nothing is requested, but the caller has still set the
        // title and moved to the district page.
        selectedAddress.province?.let { province ->
            viewModel.getDistricts(province.id).observing(this) {
                if (it is Result.Loading) {
                    viewModel.isLoading().postValue(true)
                } else {
                    viewModel.isLoading().postValue(false)
                }
                if (it is Result.Success) {
                    // The adapter receives the current selection so a later district click can
                    // carry the chosen province along.
                    addressChooserAdapter.setDistrictsData(it.data, selectedAddress)
                }
                if (it is Result.Error) {
                    val errMessage = it.message.takeIf { message -> !message.isNullOrEmpty() }
                        ?: getString(R.string.something_went_wrong)
                    displayError(message = "$errMessage [${it.code}]")
                }
                if (it is Result.NetworkError) {
                    displayNetworkErrorDialog(
                        NetworkConnectionDialog.NetworkConnectionHandler(
                            onRetry = {
                                fetchDistricts(
                                    selectedAddress
                                )
                            },
                            onCancel = { activity?.finish() }
                        )
                    )
                }
            }
        }
    }

    private fun fetchPostalCodes(selectedAddress: SelectedAddress) {
        setPageTitle(PAGE_POSTAL_CODE)
        // A missing district likewise skips the request entirely, leaving the postal-code page
        // unfilled.
        selectedAddress.district?.let { district ->
            viewModel.getPostalCodes(district.id).observing(this) {
                if (it is Result.Loading) {
                    viewModel.isLoading().postValue(true)
                } else {
                    viewModel.isLoading().postValue(false)
                }
                if (it is Result.Success) {
                    // The server returns postal codes as bare strings, so they are wrapped into
                    // AddressItem rows before reaching the adapter.
                    addressChooserAdapter.setPostalCodesData(transformPostalToAddressData(it.data), selectedAddress)
                }
                if (it is Result.Error) {
                    val errMessage = it.message.takeIf { message -> !message.isNullOrEmpty() }
                        ?: getString(R.string.something_went_wrong)
                    displayError(message = "$errMessage [${it.code}]")
                }
                if (it is Result.NetworkError) {
                    displayNetworkErrorDialog(
                        NetworkConnectionDialog.NetworkConnectionHandler(
                            onRetry = {
                                fetchPostalCodes(
                                    selectedAddress
                                )
                            },
                            onCancel = { activity?.finish() }
                        )
                    )
                }
            }
        }
    }

    private fun finishWithResult(selectedAddress: SelectedAddress) {
        // postValue delivers on the main thread later, so observers of selectedAddress receive it
        // around the time the back stack is popped.
        viewModel.selectedAddress().postValue(selectedAddress)
        navigator("popBackStack", null)
    }

    // Wraps each postal code in an AddressItem whose id is its position in the list
    private fun transformPostalToAddressData(postalCodes: List<String>?) : List<AddressItem> {
        val list = arrayListOf<AddressItem>()
        // A null list yields an empty result, e.g. ["10110", "10120"] gives ids 0 and 1.
        postalCodes?.forEachIndexed { i, code -> list.add(AddressItem(i, DataItem(code, code))) }
        return list.toList()
    }

    /**
     * Bound into the layout as handler. It sends the same "popBackStack" command as
     * finishWithResult but leaves the view model's selected address unchanged.
     */
    class TempAddressChooserHandler(private val navigation: (String, NavigationParam?) -> Unit) {
        fun onBackClicked() {
            navigation("popBackStack", null)
        }
    }

    companion object {
        /**
         * These values are both the ViewPager2 item positions passed to setCurrentItem and the
         * keys setPageTitle maps to strings.
         */
        const val PAGE_PROVINCE = 0
        const val PAGE_DISTRICT = 1
        const val PAGE_POSTAL_CODE = 2
    }
}
