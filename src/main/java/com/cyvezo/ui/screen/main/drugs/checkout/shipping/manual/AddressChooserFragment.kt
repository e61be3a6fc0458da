/*
 * Walks the user through a three-step address pick of province, then district, then postal code,
 * with each step shown as a page of a pager. The pager's swiping is disabled, so only list clicks
 * move it forward. Each click fetches the next list from the view model and fills the adapter,
 * then after 200 ms moves the pager and retitles the toolbar. Arguments can reopen the fragment at
 * a later page with an earlier partial selection. The final postal-code click posts the chosen
 * address as a fragment result.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping.manual

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.lifecycle.Observer

import com.cyvezo.R
import com.cyvezo.data.pojo.AddressItem
import com.cyvezo.data.pojo.DataItem
import com.cyvezo.data.pojo.SelectedAddress
import com.cyvezo.network.utils.Status
import com.cyvezo.ui.base.fragment.AbsBackPressedFragment
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.manual.adapter.AddressChooserAdapter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.viewmodel.AddressViewModel

import kotlinx.android.synthetic.main.fragment_shipping_address_chooser_container.view.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class AddressChooserFragment : AbsBackPressedFragment<BaseView>(), AddressChooserAdapter.AddressChooserListener {

    companion object {
        private const val EXTRA_PREVIOUS_DATA = "extra-previous-data"
        private const val EXTRA_PAGE = "extra-page"
        /**
         * These values are used both as pager item indices and as keys for the toolbar title, so
         * they must match the adapter's page order.
         */
        const val PAGE_PROVINCE = 0
        const val PAGE_DISTRICT = 1
        const val PAGE_POSTAL_CODE = 2
        private const val EXTRA_SELECTED_ADDRESS = "extra-selected-address"
        fun instance() = AddressChooserFragment()
        fun tag() = AddressChooserFragment::class.java.simpleName

        private fun prevData(fragment: AddressChooserFragment) = fragment.arguments?.getParcelable<SelectedAddress>(EXTRA_PREVIOUS_DATA)
        /**
         * Returns null only when no arguments were set; a missing page entry defaults to the
         * province page.
         */
        private fun page(fragment: AddressChooserFragment) = fragment.arguments?.getInt(EXTRA_PAGE, PAGE_PROVINCE)

        /**
         * Replaces any arguments already on the fragment, so call it before the fragment is shown.
         */
        fun set(fragment: AddressChooserFragment, selectedAddress: SelectedAddress?, page: Int = PAGE_PROVINCE) {
            fragment.arguments = Bundle(2).apply {
                putInt(EXTRA_PAGE, page)
                putParcelable(EXTRA_PREVIOUS_DATA, selectedAddress)
            }
        }

        /**
         * Readers get the address back from the posted bundle through getResultSelectedAddress,
         * which uses the same key.
         */
        private fun finishWithResult(fragment: AddressChooserFragment, selectedAddress: SelectedAddress) {
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_SELECTED_ADDRESS, selectedAddress)

            fragment.postFragmentResult(bundle)
        }

        fun getResultSelectedAddress(bundle: Bundle): SelectedAddress? = bundle.getParcelable(EXTRA_SELECTED_ADDRESS)
    }

    /**
     * The fragment passes itself as the listener, so the adapter's item clicks come back to the
     * on-click methods below.
     */
    private val addressChooserAdapter = AddressChooserAdapter(this)

    private val model: AddressViewModel by viewModel()

    override fun providePresenter(): Nothing? = null

    override fun provideView(): BaseView = this

    override fun provideLayout(): Int? = R.layout.fragment_shipping_address_chooser_container

    override fun provideTag(): String = tag()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().vpChooser.adapter = addressChooserAdapter
        // Swiping is turned off so the user can't reach a page whose list hasn't been fetched yet.
        requireView().vpChooser.isUserInputEnabled = false
        // Sets a title right away, before the arguments are read and any delayed title change
        // runs.
        setPageDetail(PAGE_PROVINCE)
        val data = prevData(this)
        if (data != null) {
            // If the stored page is none of the three constants, nothing is fetched.
            when (page(this)) {
                PAGE_PROVINCE -> {
                    fetchProvinces()
                    setPageDetail(PAGE_PROVINCE)
                }
                PAGE_DISTRICT -> {
                    // Jumps to the page without animation, while the title change waits the same
                    // 200 ms used elsewhere.
                    requireView().vpChooser.setCurrentItem(PAGE_DISTRICT, false)
                    fetchDistricts(data)
                    Handler().postDelayed({ setPageDetail(PAGE_DISTRICT) }, 200)
                }
                PAGE_POSTAL_CODE -> {
                    requireView().vpChooser.setCurrentItem(PAGE_POSTAL_CODE, false)
                    fetchPostalCodes(data)
                    Handler().postDelayed({ setPageDetail(PAGE_POSTAL_CODE) }, 200)
                }
            }

        } else {
            fetchProvinces()
        }
    }

    fun fetchProvinces() {
        Handler().postDelayed({ setPageDetail(PAGE_PROVINCE) }, 200)
        // Each call observes a fresh LiveData, and the error retry calls this method again.
        model.getProvinces().observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    addressChooserAdapter.setProvincesData(it?.data?.results)
                }
                else -> {
                    Timber.e("getProvinces: Error: ${it!!.message}")
                    showNetworkError("", null) { fetchProvinces() }
                }
            }
        })
    }

    override fun onProvinceClick(selectedAddress: SelectedAddress) {
        fetchDistricts(selectedAddress)
        Handler().postDelayed({
            // The view can be gone by the time the delay ends; the step is then skipped.
            val v = view ?: return@postDelayed
            v.vpChooser.setCurrentItem(PAGE_DISTRICT, true)
            setPageDetail(PAGE_DISTRICT)
        }, 200)
    }

    fun fetchDistricts(selectedAddress: SelectedAddress) {
        // Without a province id, nothing is fetched and no error is shown.
        val zoneId = selectedAddress.province?.id ?: return
        model.getDistricts(zoneId).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    // The selection is passed along so that a district click can return it
                    // extended with the district.
                    addressChooserAdapter.setDistrictsData(it?.data?.results, selectedAddress)
                }
                else -> {
                    Timber.e("getDistrict: Error: ${it!!.message}")
                    showNetworkError("", null) { fetchDistricts(selectedAddress) }
                }
            }
        })
    }

    override fun onDistrictClick(selectedAddress: SelectedAddress) {
        fetchPostalCodes(selectedAddress)
        Handler().postDelayed({
            val v = view ?: return@postDelayed
            v.vpChooser.setCurrentItem(PAGE_POSTAL_CODE, true)
            setPageDetail(PAGE_POSTAL_CODE)
        }, 200)
    }

    fun fetchPostalCodes(selectedAddress: SelectedAddress) {
        // Without a district id, nothing is fetched and no error is shown.
        val districtId = selectedAddress.district?.id ?: return
        model.getPostalCodes(districtId).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    addressChooserAdapter.setPostalCodesData(transformPostalToAddressData(it?.data?.results), selectedAddress)
                }
                else -> {
                    Timber.e("getDistrict: Error: ${it!!.message}")
                    showNetworkError("", null) { fetchPostalCodes(selectedAddress) }
                }
            }
        })
    }

    override fun onPostalCodeClick(selectedAddress: SelectedAddress) {
        // Ends the flow; the hosting screen receives the complete province, district and postal
        // code.
        finishWithResult(this, selectedAddress)
    }

    // Postal codes have no id of their own, so each one is keyed by its position.
    private fun transformPostalToAddressData(postalCodes: List<String>?): List<AddressItem> = mutableListOf<AddressItem>().apply {
        // For example, ["10110","10120"] becomes AddressItem(0, DataItem("10110","10110")) and
        // AddressItem(1, DataItem("10120","10120")).
        postalCodes?.forEachIndexed { index, s ->
            this.add(AddressItem(index, DataItem(s, s)))
        }
    }.toList()

    private fun setPageDetail(page: Int) {
        // Any other value leaves the title unchanged.
        when (page) {
            PAGE_PROVINCE -> setToolbarTitle(R.string.province)
            PAGE_DISTRICT -> setToolbarTitle(R.string.district)
            PAGE_POSTAL_CODE -> setToolbarTitle(R.string.postal_code)
        }
    }

}
