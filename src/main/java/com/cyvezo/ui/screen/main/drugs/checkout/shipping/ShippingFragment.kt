/*
 * Runs the shipping step of checkout. The fragment gathers the recipient's name and phone and a
 * delivery address, and decides whether the address row opens a map picker or a manual form. It
 * then hands the order receipt and cart items to payment. Address state lives in
 * ShippingViewModel, and an observer on shipmentAddressData keeps the address fields and the
 * estimated-delivery text in sync. On view creation the address source is picked in this order:
 * the model's current address, then a saved address, then a GPS fix checked against Bangkok. Child
 * screens report back through onFragmentResult by tag, and the presenter answers the Next button
 * through the View callbacks below.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.cyvezo.R
import com.cyvezo.data.pojo.Profile
import com.cyvezo.data.pojo.ShipmentAddressData
import com.cyvezo.network.utils.Status
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.services.rest.dto.cart.GeoPoint
import com.cyvezo.services.rest.dto.cart.OrderReceiptDTO
import com.cyvezo.services.rest.dto.cart.ShipmentAddress
import com.cyvezo.ui.base.fragment.AbsToolbarFragment
import com.cyvezo.ui.screen.main.drugs.checkout.payment.PaymentFragment
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.address.ShippingAddressFragment
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.manual.ManualAddressFragment
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.recipient.RecipientInfoFragment
import com.cyvezo.ui.view.ChoseView
import com.cyvezo.ui.view.DoubleLineChoseView
import com.cyvezo.util.ext.askPermissions
import com.cyvezo.util.ext.getAddress
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.cyvezo.viewmodel.ShippingViewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.labo.kaji.fragmentanimations.MoveAnimation

import java.util.ArrayList
import java.util.Locale

import org.json.JSONException
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

/**
 * Implements ShippingPresenter.View, so the presenter drives validation errors, the
 * outside-Bangkok dialog and shipmentConfirmed through the overrides in this class.
 */
class ShippingFragment : AbsToolbarFragment<ShippingPresenter, ShippingPresenter.View>(), ShippingPresenter.View {

    /**
     * Created on first use, and context!! throws if that happens while the fragment is detached;
     * only the granted-permission path of fetchLocationByGPS touches it.
     */
    private val locationProvider: FusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(context!!) }
    /**
     * Built with the device's default locale, so reverse-geocoded names come back in that locale.
     */
    private val geocoder: Geocoder by lazy { Geocoder(context, Locale.getDefault()) }
    internal val model: ShippingViewModel by viewModel()

    /**
     * Recipient name and phone sent with the shipment request; filled from saved state, the
     * profile or the recipient screen, in that order of precedence.
     */
    var name = ""
    var phone = ""

    override fun provideLayout(): Int = R.layout.fragment_shipping
    override fun providePresenter(): ShippingPresenter = ShippingPresenter()
    override fun provideTag(): String = tag()

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation = moveToTop(enter)

    /**
     * These two values are the only state this class writes to the bundle; restoreSavedState reads
     * them back in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(SAVED_STATE_NAME, name)
        outState.putString(SAVED_STATE_PHONE, phone)
        super.onSaveInstanceState(outState)
    }

    /**
     * Missing keys fall back to empty strings, which later lets onViewCreated fetch the profile.
     */
    private fun restoreSavedState(savedInstanceState: Bundle) {
        name = savedInstanceState.getString(SAVED_STATE_NAME, "")
        phone = savedInstanceState.getString(SAVED_STATE_PHONE, "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) restoreSavedState(savedInstanceState)

        // create default
        setChangeToManualAddressFragment()

        // The recipient row opens RecipientInfoFragment prefilled with the current name and phone;
        // its answer arrives in onFragmentResult under RecipientInfoFragment.tag().
        requireView().findViewById<ChoseView>(R.id.cvRecipientInformation).onChangeClick {
            nextFragment(nodeMapTag = RecipientInfoFragment.tag()) {
                val bundle = Bundle()
                bundle.putString("extra-name", name)
                bundle.putString("extra-number", phone)
                it.arguments = bundle
            }
        }

        val btnNext = requireView().findViewById<Button>(R.id.btnNext)
        // Sends whatever address the model holds, possibly null, with the recipient; the presenter
        // reports the outcome through shipmentAddressMissing, recipientMissing,
        // shippingOutsideBangkok or shipmentConfirmed.
        btnNext.onClick {
            presenter?.requestShipment(
                shipmentAddress = model.getShipmentAddressData()?.shipmentAddress,
                name = name,
                phone = phone
            )
        }

        // The profile is requested only when both values are empty, so restored or already chosen
        // recipient data is not overwritten; if just one is empty nothing is fetched.
        if (name.isEmpty() && phone.isEmpty()) presenter?.requestProfileData()

        // Both lines are cleared first; the observer below refills them from the model's current
        // value once LiveData delivers it.
        requireView().findViewById<DoubleLineChoseView>(R.id.cvAddress)
            .findViewById<EditText>(R.id.etAddress1)?.setText("")

        requireView().findViewById<DoubleLineChoseView>(R.id.cvAddress)
            .findViewById<EditText>(R.id.etAddress2)?.setText("")


        // Registered on the view lifecycle, so it stops with the view and fires again on each
        // address change.
        model.shipmentAddressData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<DoubleLineChoseView>(R.id.cvAddress)
                .findViewById<EditText>(R.id.etAddress1).setText(it.shipmentAddress?.addressLine1)

            requireView().findViewById<DoubleLineChoseView>(R.id.cvAddress)
                .findViewById<EditText>(R.id.etAddress2).setText(it.shipmentAddress?.addressLine2)

            // Delivery text is blank when both lines are null, empty or only spaces; for example,
            // line1 "  " and line2 null give "". Otherwise the isInBangkok flag picks the
            // in-Bangkok or outside-Bangkok string.
            if (
                (it.shipmentAddress?.addressLine1?.trim().isNullOrEmpty() &&
                        it.shipmentAddress?.addressLine2?.trim().isNullOrEmpty())
            ) requireView().findViewById<TextView>(R.id.tvEstimatedDelivery).text =
                ""
            else requireView().findViewById<TextView>(R.id.tvEstimatedDelivery).text =
                getString(
                    if (it.isInBangkok) R.string.estimated_delivery_time_in_bangkok
                    else R.string.estimated_delivery_time_outside_bangkok
                )
        })

        // Source order: an address already in the model wins, then a saved address, then GPS.
        if (model.getShipmentAddressData()?.shipmentAddress == null) {
            // loadSavedLocation also pushes any loaded data into the model, which triggers the
            // observer above.
            val fromCache = loadSavedLocation()
            if (fromCache == null) {
                // GPS runs only when the model has no data object at all; a data object without an
                // address leaves the row on the manual form bound at the top.
                if (model.getShipmentAddressData() == null) fetchLocationByGPS()
            } else {
                val geoPoint = fromCache?.shipmentAddress?.geoPoint
                // The map picker is used only for a present geo point with both coordinates
                // non-zero inside Bangkok; for example, lat 13.75 with long 0.0 falls back to the
                // manual form.
                if (geoPoint != null && geoPoint?.lat != 0.0 && geoPoint?.long != 0.0 && fromCache.isInBangkok)
                    setChangeToMapFragment()
                else
                    setChangeToManualAddressFragment()

            }
        } else {
            // Applies the same rule as the cached branch to the address already in the model.
            val geoPoint = model.getShipmentAddressData()?.shipmentAddress?.geoPoint
            if (geoPoint != null && geoPoint?.lat != 0.0 && geoPoint?.long != 0.0 && model.getShipmentAddressData()!!.isInBangkok)
                setChangeToMapFragment()
            else
                setChangeToManualAddressFragment()


        }
    }

    /**
     * Returns null when nothing is saved or parsing throws JSONException; non-null data is also
     * written to the model.
     */
    private fun loadSavedLocation(): ShipmentAddressData?{
        var addressData: ShipmentAddressData? = null
        try {
            addressData = model.loadSavedAddress()
            if (addressData != null) {
                // This binding is provisional, because the caller's geo point check runs
                // afterwards and binds the row again.
                if (addressData.selectedAddress == null) setChangeToMapFragment()
                Timber.d("location: loaded $addressData")
                model.updateShipmentAddressData(addressData)
            }
        } catch (e: JSONException){
            addressData = null
        }
        return addressData

    }

    /**
     * On grant it reads the last known location; on denial it makes sure the model holds a data
     * object and binds the manual form.
     */
    private fun fetchLocationByGPS() {
        askPermissions(
            arrayOf(ACCESS_FINE_LOCATION),
            action = {locationProvider.lastLocation.addOnSuccessListener {location ->
                if (context == null) return@addOnSuccessListener
                // lastLocation can deliver null when no fix is cached; the callback then returns
                // and the current binding stays.
                location ?: return@addOnSuccessListener

                // The Bangkok check and the reverse geocoding below start together, and the
                // check's result only sets the flag and the row binding.
                model.isInBangkok(location.latitude, location.longitude)
                    .observe(this, Observer { result ->

                        val isInBangkok = result?.data
                        // LOADING shows progress, SUCCESS hides it and chooses the map for a true
                        // result or the manual form otherwise, and any other status logs and binds
                        // the manual form.
                        when (result?.status) {
                            Status.LOADING -> showProgress()
                            Status.SUCCESS -> {
                                hideProgress()
                                if (isInBangkok?.result == true) {
                                    setChangeToMapFragment()
                                    model.updateIsInBangkok(true)
                                } else {
                                    model.updateIsInBangkok(false)

                                    setChangeToManualAddressFragment()
                                }
                            }
                            else -> {
                                Timber.e("isInBangkok: Error: ${result.message}")
                                setChangeToManualAddressFragment()
                            }
                        }

                    })

                // The address is stored even when geocoding yields nothing, so the model then
                // holds an empty ShipmentAddress.
                val lng = LatLng(location.latitude, location.longitude)
                val mAddress = ShipmentAddress()
                geocoder.getAddress(lng)?.let {
                    // A missing house number becomes ""; the other fields keep whatever null the
                    // geocoder returns.
                    mAddress.addrNumber = it.subThoroughfare ?: ""
                    mAddress.addrDetail = it.thoroughfare
                    mAddress.country = it.countryName
                    mAddress.city = it.locality
                    mAddress.province = it.adminArea
                    mAddress.district = it.subAdminArea
                    mAddress.subDistrict = it.subLocality
                    mAddress.postalCode = it.postalCode
                    // Uses the geocoded address's coordinates, not the raw fix.
                    mAddress.geoPoint =
                        GeoPoint(it.latitude, it.longitude)
                }
                model.updateShipmentAddress(mAddress)
            }},
            denyAction = {
                if(this.model.getShipmentAddressData() == null){
                    // Only creates an empty data object when none exists, so an earlier address
                    // survives a denial.
                    this.model.updateShipmentAddressData(ShipmentAddressData())
                }
                this.setChangeToManualAddressFragment()
            }
        )
    }

    /**
     * Binds the address row to the map picker, which opens centred on the model's current geo
     * point; both coordinates may be null.
     */
    private fun setChangeToMapFragment() {
        requireView().findViewById<DoubleLineChoseView>(R.id.cvAddress)
            .onChangeClick {
                nextFragment(nodeMapTag = ShippingAddressFragment.tag()) {

                    val geoPoint = model.getShipmentAddressData()?.shipmentAddress?.geoPoint

                    // The as? cast makes the setup return early if the created fragment is not a
                    // ShippingAddressFragment.
                    ShippingAddressFragment.set(
                        it as? ShippingAddressFragment ?: return@nextFragment,
                        geoPoint?.lat,
                        geoPoint?.long
                    )
                }
                presenter?.logShippingChangeAddress()
            }

    }

    /**
     * Binds the address row to the manual form, which is seeded with the model's selectedAddress,
     * possibly null.
     */
    private fun setChangeToManualAddressFragment() {
        requireView().findViewById<DoubleLineChoseView>(R.id.cvAddress)
            .onChangeClick {
                nextFragment(nodeMapTag = ManualAddressFragment.tag()) {
                    ManualAddressFragment.set(
                        it as? ManualAddressFragment ?: return@nextFragment,
                        model.getShipmentAddressData()?.selectedAddress
                    )
                }

                presenter?.logShippingChangeAddress()
            }

    }

    /**
     * Results are dispatched by the tag of the child screen that produced them.
     */
    override fun onFragmentResult(tag: String, bundle: Bundle) {
        super.onFragmentResult(tag, bundle)
        when (tag) {
            ShippingAddressFragment.tag() -> {
                when {
                    // The map screen can hand back a manual-style result, which replaces the whole
                    // data object when present.
                    ShippingAddressFragment.isFromManual(bundle) -> {
                        ShippingAddressFragment.getResultAddressFromManual(
                            bundle
                        )?.run {
                            model.updateShipmentAddressData(this)
                        }
                    }
                    else -> {
                        // Address and coordinates are read separately; an address keeps the map
                        // binding, and coordinates start a fresh Bangkok check, so a null latLng
                        // leaves the flag unchanged.
                        val address =
                            ShippingAddressFragment.getResultAddress(bundle)
                        val latLng =
                            ShippingAddressFragment.getResultCoordinates(bundle)
                        if (address != null) {
                            setChangeToMapFragment()
                            model.updateShipmentAddress(address)
                        }
                        if (latLng != null)
                            model.isInBangkok(latLng.latitude, latLng.longitude)
                                .observe(this, Observer { result ->
                                    val isInBangkok = result?.data
                                    when (result?.status) {
                                        // No progress indicator here, unlike the GPS path.
                                        Status.LOADING -> {
                                        }
                                        Status.SUCCESS -> {
                                            // A positive check sets the flag. A negative one clears
                                            // it and binds the row to the manual form.
                                            if (isInBangkok?.result == true) {
                                                model.updateIsInBangkok(true)
                                            } else {
                                                model.updateIsInBangkok(false)
                                                setChangeToManualAddressFragment()
                                            }
                                        }
                                        else -> {
                                            Timber.e("isInBangkok: Error: ${result.message}")
                                        }
                                    }

                                })
                    }
                }
            }

            RecipientInfoFragment.tag() -> {
                // With name X and number Y the row shows "X (Y)", and both values become the ones
                // sent with the shipment.
                val recipientName = RecipientInfoFragment.getResultName(bundle)
                val recipientNumber = RecipientInfoFragment.getResultNumber(bundle)
                requireView().findViewById<ChoseView>(R.id.cvRecipientInformation)
                    .text = "$recipientName ($recipientNumber)"
                this.name = recipientName
                this.phone = recipientNumber

            }

            ManualAddressFragment.tag() -> {
                // Rebinding happens even when the result carries no address; the model is updated
                // only for a non-null one.
                setChangeToManualAddressFragment()
                val manualAddressData = ManualAddressFragment.getResultAddress(bundle)
                if (manualAddressData != null) {
                    model.updateShipmentAddressData(manualAddressData)
                }
            }
        }
    }

    private fun notShippingOutsideBangkokDialog() {
        // The positive action opens the map picker so another address can be chosen.
        showDialog(
            title = getString(R.string.delivery_area_error_title),
            message = getString(R.string.delivery_area_error_content),
            positiveText = getString(R.string.delivery_area_error_action),
            positiveAction = { nextFragment(nodeMapTag = ShippingAddressFragment.tag()) }
        )
    }

    // Outside the rough bounding box around Bangkok counts as outside
    override fun isAddressOutsideBangkok(coordinates: LatLng?): Boolean {
        // A null point counts as outside; for example, (13.75, 100.50) is inside the box, while
        // latitude 16.0 is outside.
        coordinates ?: return true
        return coordinates.latitude < MIN_LAT || coordinates.latitude > MAX_LAT
                || coordinates.longitude < MIN_LNG || coordinates.longitude > MAX_LNG
    }

    override fun shippingOutsideBangkok() {
        // Shown when the presenter rejects the address for lying outside the delivery area.
        notShippingOutsideBangkokDialog()
    }

    override fun shipmentAddressMissing() {
        showError(R.string.address_missing)
    }

    override fun recipientMissing() {
        showError(R.string.recipient_data_missing)
    }

    /**
     * A rejected receipt with code 5 shows the minimum-order error with its message or "", and
     * other codes show the message only when it is non-null.
     */
    override fun shipmentConfirmed(receipt: OrderReceiptDTO) {

        if (receipt.isReject == true) {
            when (receipt.code) {
                5 ->  showError(
                    title = R.string.minimum_order_error_title,
                    string = receipt.message ?: ""
                )
                else -> receipt.message?.let { showError(it) }
            }
        } else {
            // The address is saved before leaving, so the next visit's loadSavedLocation can start
            // from it.
            saveLatestSelectLocation()
            nextFragment {
                // Payment gets the receipt and this fragment's cart items, or an empty list when
                // none were set.
                PaymentFragment.setData(
                    it as? PaymentFragment ?: return@nextFragment,
                    receipt,
                    items(this) ?: arrayListOf()
                )
            }
        }

    }

    /**
     * Passes the current data as is, including null; what saveAddress does then is up to the
     * model.
     */
    private fun saveLatestSelectLocation() {
        model.saveAddress(model.getShipmentAddressData())
    }

    /**
     * Fills the recipient row as "first last (phone)" and stores the same values; a null phone
     * becomes "".
     */
    override fun onProfileLoaded(profile: Profile) {
        val patient = profile.patientDTO
        requireView().findViewById<ChoseView>(R.id.cvRecipientInformation)
            .findViewById<EditText>(R.id.etText)?.run {
                setText("${patient.firstName} ${patient.lastName} (${patient.phoneNumber})")
            }

        this.name = patient.firstName + " " + patient.lastName
        this.phone = patient.phoneNumber ?: ""
    }

    /**
     * Returns the driver note exactly as typed, with no trimming.
     */
    override fun provideDeliveryNote(): String =
        requireView().findViewById<EditText>(R.id.etDriverNotes).text.toString()

    override fun provideView(): ShippingFragment = this

    companion object {
        /**
         * Argument key for the cart items written by set and read by items.
         */
        private const val EXTRA_ITEMS = "extra-items"

        /**
         * Corners of the box used by isAddressOutsideBangkok; the bounds are inclusive.
         */
        private const val MIN_LAT = 12.661
        private const val MIN_LNG = 99.569

        private const val MAX_LAT = 15.019
        private const val MAX_LNG = 101.337
        /**
         * Bundle keys used by onSaveInstanceState and restoreSavedState.
         */
        private const val SAVED_STATE_NAME = "name"
        private const val SAVED_STATE_PHONE = "phone"

        fun tag(): String = "ShippingFragment"

        fun instance(): ShippingFragment = ShippingFragment()

        /**
         * Replaces the fragment's arguments with a bundle holding only the items, so call it
         * before the fragment is added.
         */
        fun set(fragment: ShippingFragment, items: ArrayList<CartItem>) {
            val bundle =
                Bundle(1)
            bundle.putParcelableArrayList(EXTRA_ITEMS, items)
            fragment.arguments = bundle
        }

        /**
         * Returns null when no arguments were set or the key is absent.
         */
        fun items(fragment: ShippingFragment): ArrayList<CartItem>? =
            fragment.arguments?.getParcelableArrayList<CartItem>(EXTRA_ITEMS) as? ArrayList<CartItem>

    }
}
