/*
 * Collects a Thai shipping address by hand: province, district and postal code come from a
 * separate chooser screen, and the street detail is typed into a text field. The caller fills in
 * the arguments with set before the fragment is shown, and reads the confirmed result with
 * getResultAddress. Each chooser result replaces selectedAddress and is copied into the views by
 * updateAddress, which also clears any red error state. Confirming runs verifyInputData, which
 * either posts a ShipmentAddressData result or marks the empty fields in red and logs which ones
 * are missing.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping.manual

import android.os.Bundle
import android.view.View

import com.cyvezo.R
import com.cyvezo.data.pojo.SelectedAddress
import com.cyvezo.data.pojo.ShipmentAddressData
import com.cyvezo.services.rest.dto.cart.ShipmentAddress
import com.cyvezo.ui.base.fragment.AbsBackPressedFragment
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onTextChange
import com.cyvezo.util.ext.setHintTextColorFromResource
import com.cyvezo.util.ext.setTintColor
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.viewmodel.ManualAddressViewModel

import kotlinx.android.synthetic.main.fragment_shipping_address_manual.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

/**
 * Gets no presenter, and acts as its own BaseView.
 */
class ManualAddressFragment : AbsBackPressedFragment<BaseView>() {

    companion object {
        private const val EXTRA_PREVIOUS_DATA = "extra-prev-data"
        private const val EXTRA_IS_IN_BANGKOK = "extra-is-in-bangkok"
        private const val EXTRA_ADDRESS = "extra-address"

        fun instance(): ManualAddressFragment = ManualAddressFragment()

        /**
         * Posts the address under EXTRA_ADDRESS; getResultAddress reads it back from the same key.
         */
        private fun finishWithResult(fragment: ManualAddressFragment, address: ShipmentAddressData) {
            fragment.postFragmentResult(Bundle().apply {
                putParcelable(EXTRA_ADDRESS, address)
            }
            )
        }

        fun getResultAddress(bundle: Bundle): ShipmentAddressData? {
            return bundle.getParcelable(EXTRA_ADDRESS)
        }

        private fun prevData(fragment: ManualAddressFragment): SelectedAddress? {
            return fragment.arguments?.getParcelable(EXTRA_PREVIOUS_DATA)
        }

        /**
         * Returns null only when no arguments were set. When arguments exist but the flag is
         * missing, getBoolean gives false, so both cases count as outside Bangkok.
         */
        private fun isInBangkok(fragment: ManualAddressFragment): Boolean? {
            return fragment.arguments?.getBoolean(EXTRA_IS_IN_BANGKOK)
        }

        fun set(
            fragment: ManualAddressFragment,
            selectedAddress: SelectedAddress?,
            isInBangkok: Boolean = true
        ) {
            // The capacity of 2 matches the two entries put below. Calling set replaces any
            // earlier arguments.
            fragment.arguments = Bundle(2).also {
                it.putParcelable(EXTRA_PREVIOUS_DATA, selectedAddress)
                it.putBoolean(EXTRA_IS_IN_BANGKOK, isInBangkok)
            }
        }

        /**
         * Used both as this fragment's own tag and by callers to match its posted result.
         */
        fun tag(): String {
            return ManualAddressFragment::class.java.simpleName
        }

        private const val SAVED_STATE_SELECTED_ADDRESS = "selected-address"
    }

    /**
     * Used only to log completed and missing addresses.
     */
    private val model: ManualAddressViewModel by viewModel()

    /**
     * Holds the chooser result. It is also mutated in place when the user confirms, since
     * addressDetail is set on it.
     */
    var selectedAddress: SelectedAddress? = null
    /**
     * Is a plain field, not saved in outState. It only stops the outside-Bangkok dialog from
     * showing again while this instance still exists.
     */
    private var isChooserClicked = false

    override fun providePresenter(): Nothing? = null

    override fun provideLayout(): Int? = R.layout.fragment_shipping_address_manual

    override fun provideView(): BaseView = this

    override fun provideTag(): String = tag()

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the selection is saved here; the views are refilled from it in onResume.
        outState.putParcelable(SAVED_STATE_SELECTED_ADDRESS, selectedAddress)
        super.onSaveInstanceState(outState)
    }

    private fun restoreSavedState(savedInstanceState: Bundle) {
        selectedAddress = savedInstanceState.getParcelable(SAVED_STATE_SELECTED_ADDRESS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState = savedInstanceState)
        } else {
            // Runs only on first creation, so a restored selection is kept.
            preFillData(prevData(this))
        }

        // The last argument picks the chooser step: 0 province, 1 district, 2 postal code
        tvProvince.onClick {
            isChooserClicked = true
            nextFragment {
                (it as? AddressChooserFragment)?.let { fragment ->
                    AddressChooserFragment.set(fragment, null, 0)
                }
            }
        }

        ivProvince.onClick {
            isChooserClicked = true
            nextFragment {
                (it as? AddressChooserFragment)?.let { fragment ->
                    AddressChooserFragment.set(fragment, null, 0)
                }
            }
        }
        tvDistrict.onClick {
            isChooserClicked = true
            nextFragment {
                (it as? AddressChooserFragment)?.let { fragment ->
                    AddressChooserFragment.set(fragment, selectedAddress, 1)
                }
            }

        }
        tvPostalCode.onClick {
            isChooserClicked = true
            nextFragment {
                (it as? AddressChooserFragment)?.let { fragment ->
                    AddressChooserFragment.set(fragment, selectedAddress, 2)
                }
            }
        }

        btnConfirm.onClick {
            verifyInputData(selectedAddress)
        }

        edtAddress.onTextChange {
            if(it.isNotEmpty()){
                hideAddressError()
            }
        }


        // A null or false flag shows the dialog. For example, set(fragment, addr) uses the default
        // true, so no dialog appears, while a fragment shown without set always gets the dialog.
        if (!isChooserClicked && (isInBangkok(this) == null || isInBangkok(this) == false)) {
            showOutsideBangkokDialog()
        }
    }

    private fun showOutsideBangkokDialog() {
        val title = getString(R.string.location_outside_bangkok_title)
        val desc = getString(R.string.location_outside_bangkok_desc)
        val ok = getString(R.string.ok)
        // The OK action does nothing, so the dialog is only informative and the screen stays
        // usable.
        showDialog(
            title = title,
            message = desc,
            positiveText = ok,
            positiveAction = {}
        )
    }


    private fun preFillData(prevData: SelectedAddress?) {
        if (prevData == null) return
        selectedAddress = prevData
        updateAddress(prevData)
        // Must run after the views are inflated, because it writes straight into them.
        edtAddress.setText(selectedAddress?.addressDetail ?: "")
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the saved or chosen selection to the views, for example after state was
        // restored.
        selectedAddress?.let {
            updateAddress(it)
        }
    }

    /**
     * The parameter shadows the field of the same name, though callers pass that field. Success
     * needs all three chooser texts, the typed address and a non-null selection. If every text is
     * filled but the selection is null, no error is shown and nothing is logged.
     */
    private fun verifyInputData(selectedAddress: SelectedAddress?) {
        val province = tvProvince.text
        var missingField = ""
        if (province.isNotEmpty()) {
            val district = tvDistrict.text
            if (district.isNotEmpty()) {
                val postalCode = tvPostalCode.text
                if (postalCode.isNotEmpty() && edtAddress.text.isNotEmpty() && selectedAddress != null) {
                    val address = ShipmentAddress()
                    // Newlines become spaces, so "a\nb" is stored as "a b". The same flattened
                    // text is written to selectedAddress.addressDetail below.
                    address.addrDetail = edtAddress.text.toString().replace("\n", " ")
                    Timber.d("addrDetail: ${address.addrDetail}")
                    // Uses the same "thai / english" format as updateAddress, so province and
                    // district match what the user saw.
                    address.province =
                        "${selectedAddress.province?.name?.th} / ${selectedAddress.province?.name?.en}"
                    address.district =
                        "${selectedAddress.district?.name?.th} / ${selectedAddress.district?.name?.en}"
                    // Only the Thai name of the postal code is sent.
                    address.postalCode = selectedAddress.postalCode?.name?.th
                    address.country = "Thailand"
                    address.geoPoint = null
                    selectedAddress.addressDetail =
                        edtAddress.text.toString().replace("\n", " ")

                    model.logCompletedAddress(
                        address.province ?: ""
                    )

                    // Province id 10 marks Bangkok
                    finishWithResult(
                        this@ManualAddressFragment, ShipmentAddressData(
                            shipmentAddress = address,
                            selectedAddress = selectedAddress,
                            isInBangkok = (selectedAddress.province?.id == 10)
                        )
                    )
                    // Returns early so the error marking and missing-field logging below run only
                    // on failure.
                    return@verifyInputData
                }
            }
        }

        if (tvProvince.text.isNullOrEmpty() ||
            tvDistrict.text.isNullOrEmpty() ||
            tvPostalCode.text.isNullOrEmpty()
        ) {
            // Any empty chooser field adds one combined label. With all fields empty, the log
            // reads "province/district/postalcode,address"; with only the typed address empty, it
            // reads "address".
            missingField += "province/district/postalcode"
        }

        if (tvProvince.text.isNullOrEmpty())
            showProvinceError()
        if (tvDistrict.text.isNullOrEmpty())
            showDistrictError()
        if (tvPostalCode.text.isNullOrEmpty())
            showPostalError()
        if (edtAddress.text.isNullOrEmpty()) {
            showAddressError()
            missingField += if (missingField.isEmpty()) "address" else ",address"
        }

         if (missingField.isNotEmpty()) {
             model.logMissingAddress(missingField)
         }

    }

    /**
     * Unlike the district and postal versions, this also recolours the hint, and hideProvinceError
     * undoes that.
     */
    private fun showProvinceError() {
        tvProvince.setHintTextColorFromResource(context, resId = R.color.red)
        tvProvince.setTintColor(context, R.color.red)
    }

    private fun hideProvinceError() {
        tvProvince.setHintTextColorFromResource(context, resId = R.color.v2_description)
        tvProvince.setTintColor(context, R.color.v2_edit_text_underline)
    }

    private fun showDistrictError() {
        tvDistrict.setTintColor(context, R.color.red)
    }

    private fun hideDistrictError() {
        tvDistrict.setTintColor(context, R.color.v2_edit_text_underline)
    }

    private fun showPostalError() {
        tvPostalCode.setTintColor(context, R.color.red)
    }

    private fun hidePostalError() {
        tvPostalCode.setTintColor(context, R.color.v2_edit_text_underline)
    }


    private fun showAddressError() {
        tvAddressErrorHint.visibility = View.VISIBLE
        edtAddress.setTintColor(context, R.color.red)
    }

    /**
     * Called once the typed text becomes non-empty. Clearing the text does not bring the error
     * back until the user confirms again.
     */
    private fun hideAddressError() {
        tvAddressErrorHint.visibility = View.GONE
        edtAddress.setTintColor(context, R.color.v2_edit_text_underline)
    }

    override fun onFragmentResult(tag: String, bundle: Bundle) {
        super.onFragmentResult(tag, bundle)
        if (tag == AddressChooserFragment.tag()) {
            // Replaces the whole selection with whatever the chooser returned. A null result
            // leaves the views unchanged, because updateAddress returns early.
            selectedAddress = AddressChooserFragment.getResultSelectedAddress(bundle)
            updateAddress(selectedAddress)

        }
    }

    private fun updateAddress(selectedAddress: SelectedAddress?) {
        if (selectedAddress == null) return

        tvProvince.text =
            "${selectedAddress.province?.name?.th} / ${selectedAddress.province?.name?.en}"
        // A missing district or postal code leaves the field empty, so its error tint is not
        // cleared below.
        tvDistrict.text = selectedAddress.district?.let { "${it.name?.th} / ${it.name?.en}" } ?: ""
        tvPostalCode.text = selectedAddress.postalCode?.name?.th ?: ""
        if (tvProvince.text.isNotEmpty()) {
            hideProvinceError()
        }

        if (tvDistrict.text.isNotEmpty()) {
            hideDistrictError()
        }

        if (tvPostalCode.text.isNotEmpty()) {
            hidePostalError()
        }
    }

}
