/*
 * Lets the user pick a shipping address by dragging a map under a fixed pin or by searching
 * places, then posts the choice as a fragment result. Each time the camera stops, the map centre
 * is reverse-geocoded into address and shown in cvAddress, and a Bangkok check runs through the
 * view model; the confirm button relies on both. Confirm either sends the geocoded address with
 * its coordinates or opens ManualAddressFragment, whose result is then posted onward. Focusing the
 * search field switches to search mode, which hides the map and lists places from the presenter;
 * picking one returns to the map at that place.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping.address

import android.Manifest
import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvezo.R
import com.cyvezo.data.pojo.IsInBangkokDTO
import com.cyvezo.data.pojo.ShipmentAddressData
import com.cyvezo.network.utils.Status
import com.cyvezo.services.rest.dto.cart.GeoPoint
import com.cyvezo.services.rest.dto.cart.ShipmentAddress
import com.cyvezo.services.rest.dto.google_places.Place
import com.cyvezo.ui.base.fragment.AbsToolbarFragment
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.manual.ManualAddressFragment
import com.cyvezo.util.ext.askPermissions
import com.cyvezo.util.ext.disable
import com.cyvezo.util.ext.divide
import com.cyvezo.util.ext.enable
import com.cyvezo.util.ext.getAddress
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.showOrGone
import com.cyvezo.util.ext.string
import com.cyvezo.util.ext.toDp
import com.cyvezo.util.ext.toJSON
import com.cyvezo.viewmodel.MapAddressViewModel
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_shipping_address.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * lastLocation is read only inside the askPermissions action in onMapReady, which this lint
 * suppression covers.
 */
@SuppressLint("MissingPermission")
class ShippingAddressFragment :
    AbsToolbarFragment<ShippingAddressPresenter, ShippingAddressPresenter.View>(),
    ShippingAddressPresenter.View,
    OnMapReadyCallback {

    private val model: MapAddressViewModel by viewModel()

    /**
     * True while the search list replaces the map; showPlaces drops results when it is false.
     */
    private var searchMode: Boolean = false
    /**
     * Starts true; verifyBangkok overwrites it with the check result, or with false on error.
     */
    private var isInBangkok = true
    /**
     * Records a pending confirm tap so verifyBangkok can replay it with callOnClick once the check
     * ends; cleared whenever confirm actually proceeds.
     */
    private var isConfirmButtonClicked = false
    /**
     * True from the LOADING status until SUCCESS or an error status arrives.
     */
    private var isCheckingBangkok = false

    private val addressAdapter by lazy {
        ShippingAddressAdapter().apply {
            // Picking a place leaves search mode, shows its text and jumps the camera there; a
            // place with no address text is ignored.
            onItemClick {
                it?.address?.let { address ->
                    setSearchMode(false)
                    cvAddress?.text = address
                    if (address.isNotBlank()) {
                        presenter?.logShippingSearchAddress(address)
                    }
                    btnConfirm?.enable(address.isNotBlank())
                    it.geometry?.location?.let { place ->
                        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(place.run {
                            LatLng(
                                this.lat,
                                this.lng
                            )
                        }, DEF_ZOOM))
                    }
                }
            }
        }
    }

    /**
     * Set on every camera idle, before address is assigned there, so it is always initialised when
     * address is non-null and the Bangkok confirm path reads it.
     */
    private lateinit var target: LatLng
    /**
     * Geocoder result for the last settled pin; null until the first lookup finishes or when
     * nothing is found.
     */
    private var address: Address? = null
    /**
     * False while a pin animation runs, toggled by the shadow animation's listener;
     * animatePinMoving skips its relative lift while it is false.
     */
    private var isPinStable = true

    // Pin transition values
    private val pinTranslatePix by lazy { context!!.toDp(30f) }
    /**
     * The pin rises by 30, the shadow by 50 while sliding 20 sideways, each value passed through
     * toDp.
     */
    private val shadowTranslatePix by lazy { context!!.toDp(50f) }
    private val shadowHorizontalTranslatePix by lazy { context!!.toDp(20f) }

    // Google maps
    private val locationProvider by lazy {
        LocationServices.getFusedLocationProviderClient(context!!)
    }
    /**
     * Uses the device's default locale, so address text comes back in that language.
     */
    private val geocoder by lazy { Geocoder(context, Locale.getDefault()) }

    override fun provideLayout(): Int = R.layout.fragment_shipping_address
    override fun providePresenter(): ShippingAddressPresenter = ShippingAddressPresenter()
    override fun provideTag(): String = tag()
    override fun provideView(): ShippingAddressPresenter.View = this

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int) =
        moveToTop(enter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvAddress.run {
            layoutManager = LinearLayoutManager(context)
            adapter = addressAdapter
            divide()
        }
        // The MapView lifecycle is driven by hand: created and resumed here, destroyed in
        // onDestroyView; onMapReady arrives later through getMapAsync.
        mapView?.run {
            onCreate(savedInstanceState)
            onResume()
            getMapAsync(this@ShippingAddressFragment)
        }
        btnConfirm?.onClick {
            isConfirmButtonClicked = true
            // A tap while the Bangkok check for the pin is loading waits for its result, which
            // replays it.
            if (isCheckingBangkok) {
                showProgress()
                return@onClick
            }
            // Example: a pin in Bangkok with a geocoded address posts it with target; a pin
            // outside Bangkok, a failed check or a missing address opens the manual form with
            // isInBangkok.
            if (isInBangkok && address != null) {
                isConfirmButtonClicked = false
                val shipmentAddress = ShipmentAddress()
                address?.let {
                    shipmentAddress.apply {
                        // A missing house number becomes an empty string; the other fields are
                        // copied as the geocoder gives them, possibly null.
                        addrNumber = it.subThoroughfare ?: ""
                        addrDetail = it.thoroughfare
                        country = it.countryName
                        city = it.locality
                        province = it.adminArea
                        district = it.subAdminArea
                        subDistrict = it.subLocality
                        postalCode = it.postalCode
                        geoPoint = GeoPoint(it.latitude, it.longitude)
                    }
                }
                presenter?.logShipmentPinInBangkok(isInBangkok)
                finishWithResult(false, shipmentAddress, target)
            } else {
                isConfirmButtonClicked = false
                nextFragment {
                    (it as? ManualAddressFragment)?.let { mAddress ->
                        ManualAddressFragment.set(mAddress, null, isInBangkok)
                    }
                }
            }
        }
        cvAddress?.run {
            // Clearing empties the field, disables confirm and returns to the map.
            onClearClick {
                cvAddress?.text = ""
                btnConfirm?.disable()
                setSearchMode(false)
            }
            onKeyboardVisible {
                if (it) {
                    // Entering search from the map wipes the geocoded text so a fresh query can be
                    // typed; while already searching, the query is kept.
                    if (searchMode.not()) {
                        cvAddress?.text = ""
                    }
                    setSearchMode(true)
                } else {
                    // When the keyboard hides, a non-empty query is searched at once and an empty
                    // one returns to the map.
                    cvAddress?.text.toString()
                        .takeIf { it != "" }
                        ?.let {
                            searchAddress(cvAddress?.text.toString())
                        } ?: setSearchMode(false)
                }
            }
            // Done searches immediately, skipping both the debounce and the isVisible check in
            // searchAddress.
            onImeActionDone {
                presenter?.getPlaces(it.toString())
            }
            // Only non-empty text typed in search mode feeds the debounced search.
            onTextChange {
                if (searchMode && it.isNotEmpty()) {
                    placesSubject.onNext(it)
                }
            }
        }
        // Waits one second without new text before searching, so typing a word and pausing sends a
        // single getPlaces call with the last value.
        placesSubject.debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { s ->
                searchAddress(s)
            }
    }

    override fun onFragmentResult(tag: String, bundle: Bundle) {
        super.onFragmentResult(tag, bundle)
        when (tag) {
            // A manual address is posted onward with isFromManual true and coordinates of zero,
            // with no pin position attached.
            ManualAddressFragment.tag() -> ManualAddressFragment.getResultAddress(bundle)?.let {
                finishWithResult(true, it, LatLng(0.0, 0.0))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only logs the returned extras; nothing else is done with them.
            AUTOCOMPLETE_REQUEST_CODE -> {
                Timber.e("PLACES ---> ${data?.extras?.toJSON()}")
            }
        }
    }

    /**
     * Carries search text from onTextChange to the debounced subscription set up in onViewCreated.
     */
    private val placesSubject = PublishSubject.create<String>()

    /**
     * Ignored when the fragment is not visible, e.g. a debounced value arriving after navigating
     * away. Re-entering search mode clears the list before new places come back through
     * showPlaces.
     */
    fun searchAddress(string: String) {
        if (isVisible) {
            setSearchMode(true)
            presenter?.getPlaces(string)
        }
    }

    // Google maps

    var map: GoogleMap? = null
    /**
     * Pending reverse geocode for the latest pin; cancelled when a newer camera idle starts
     * another.
     */
    private var geocodeJob: Job? = null

    override fun onMapReady(map: GoogleMap?) {
        this.map = map
        askPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            action = {
                locationProvider.lastLocation.addOnSuccessListener { location ->
                    if (context == null) return@addOnSuccessListener
                    // Without a last known location nothing moves, even when coordinates were
                    // passed in the arguments.
                    location ?: return@addOnSuccessListener
                    // Argument coordinates are used only when both are non-zero; set stores null
                    // as 0.0. Example: set(f, 13.7, 100.5) centres there, while set(f, null,
                    // 100.5) falls back to the device location.
                    val target =
                        LatLng(lat() ?: 0.0, lng() ?: 0.0)
                    if (target.latitude != 0.0 && target.longitude != 0.0) {
                        map?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                target,
                                DEF_ZOOM
                            )
                        )
                        verifyBangkok(target.latitude, target.longitude)
                    } else {
                        val target = LatLng(location.latitude, location.longitude)
                        map?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                target,
                                DEF_ZOOM
                            )
                        )
                        verifyBangkok(target.latitude, target.longitude)
                    }
                }
            })
        // Lifting the pin when a drag starts and dropping it on idle gives a hover effect.
        map?.setOnCameraMoveStartedListener {
            animatePinMoving()
        }
        // Each camera stop re-runs both lookups: geocoding for the address text and the Bangkok
        // check that confirm waits on.
        map?.setOnCameraIdleListener {
            animatePinStay()
            // Returns before any lookup when the map reports no camera position.
            target = map.cameraPosition?.target ?: return@setOnCameraIdleListener
            // Copied to a local so the coroutine geocodes this stop even if a later idle reassigns
            // target.
            val pin = target
            // The lookup may go to the network, so it runs off the main thread; confirm waits for
            // it, and a newer pin move cancels it. When the geocoder finds nothing, address is
            // null and confirm stays disabled.
            geocodeJob?.cancel()
            btnConfirm?.disable()
            geocodeJob = viewLifecycleOwner.lifecycleScope.launch {
                address = withContext(Dispatchers.IO) { geocoder.getAddress(pin) }
                // Confirm is enabled only for a non-blank address string; a null address leaves it
                // disabled.
                cvAddress?.text = address?.string()
                btnConfirm?.enable(address?.string().isNullOrBlank().not())
            }
            presenter?.logShippingMovePin()
            verifyBangkok(target.latitude, target.longitude)
        }
    }

    override fun onDestroyView() {
        // Pairs with the onCreate and onResume calls in onViewCreated.
        mapView?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Each call observes a fresh LiveData from the model with this fragment as owner. Null
     * coordinates skip the request and count as inside Bangkok.
     */
    private fun verifyBangkok(lat: Double?, lng: Double?) {
        if (lat == null || lng == null) {
            isInBangkok = true
            return
        }
        model.isInBangkok(lat, lng).observe(this) {
            when (it?.status) {
                Status.LOADING -> {
                    isCheckingBangkok = true
                    // Progress is shown only when a confirm tap is waiting on this check.
                    if (isConfirmButtonClicked) showProgress()
                }
                Status.SUCCESS -> {
                    isCheckingBangkok = false
                    hideProgress()
                    // Anything other than a result of true, including missing data or another
                    // type, counts as outside Bangkok.
                    isInBangkok = (it.data as? IsInBangkokDTO)?.result == true
                    // Replays the waiting confirm, which now sees isCheckingBangkok false and
                    // takes one of its two branches.
                    if (isConfirmButtonClicked) btnConfirm.callOnClick()
                }
                else -> {
                    Timber.e("isInBangkok: Error: ${it.message}")
                    isCheckingBangkok = false
                    isInBangkok = false
                    hideProgress()
                    if (isConfirmButtonClicked) btnConfirm.callOnClick()
                }
            }
        }
    }

    /**
     * Moves relative to the current offset, so the isPinStable guard keeps a call during a running
     * animation from stacking another lift. Only the shadow animation carries the listener that
     * toggles isPinStable.
     */
    private fun animatePinMoving() {
        if (isPinStable.not()) return
        ivPinIcon?.animate()
            ?.translationYBy(-pinTranslatePix)
            ?.setDuration(ANIMATION_SPEED)
            ?.start()
        ivPinShadow?.animate()
            ?.translationYBy(-shadowTranslatePix)
            ?.translationXBy(shadowHorizontalTranslatePix)
            ?.setDuration(ANIMATION_SPEED + 1)
            ?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    isPinStable = true
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                    isPinStable = false
                }
            })
            ?.start()
    }

    /**
     * Uses absolute translation of zero, so any lift is undone however far it went, and replaces
     * the shadow listener with one of the same effect.
     */
    private fun animatePinStay() {
        ivPinIcon?.animate()
            ?.translationY(0f)
            ?.setDuration(ANIMATION_SPEED)
            ?.start()
        ivPinShadow?.animate()
            ?.translationY(0f)
            ?.translationX(0f)
            ?.setDuration(ANIMATION_SPEED)
            ?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    isPinStable = true
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                    isPinStable = false
                }
            })
            ?.start()
    }

    override fun getAddress(lat: Double, lng: Double) {
    }

    /**
     * Results are dropped once search mode has ended, e.g. when a place was picked before the
     * reply came; an empty list shows the no-addresses label instead.
     */
    override fun showPlaces(places: List<Place>) {
        if (searchMode) {
            if (places.isNotEmpty()) {
                addressAdapter.setList(places)
                rvAddress?.visibility = View.VISIBLE
                tvNoAddresses?.visibility = View.GONE
            } else {
                rvAddress?.visibility = View.GONE
                tvNoAddresses?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Search mode and the map view are exclusive: entering it clears old results and hides the
     * map, pin, hint and confirm bar; leaving it hides the list. The no-addresses label is hidden
     * either way until showPlaces decides.
     */
    private fun setSearchMode(value: Boolean) {
        searchMode = value
        if (value) addressAdapter.clear()
        tvNoAddresses?.showOrGone(false)
        mapView?.showOrGone(!value)
        tvMapHintLabel?.showOrGone(!value)
        ivPinShadow?.showOrGone(!value)
        ivPinPoint?.showOrGone(!value)
        ivPinIcon?.showOrGone(!value)
        flConfirm?.showOrGone(!value)
        rvAddress?.showOrGone(value)
    }

    companion object {
        fun tag() = "ShippingAddressFragment"

        fun instance() = ShippingAddressFragment()

        /**
         * Zoom for every programmatic camera move.
         */
        private const val DEF_ZOOM = 16f

        /**
         * A null coordinate is stored as 0.0, which onMapReady treats as absent.
         */
        fun set(fragment: ShippingAddressFragment, latitude: Double?, longitude: Double?) {
            val args = Bundle(2)
            args.putDouble(EXTRA_LAT, latitude ?: 0.0)
            args.putDouble(EXTRA_LNG, longitude ?: 0.0)
            fragment.arguments = args
        }

        /**
         * Null only when no arguments were set; a bundle without the key yields 0.0.
         */
        private fun ShippingAddressFragment.lat() =
            arguments?.getDouble(EXTRA_LAT)

        private fun ShippingAddressFragment.lng() =
            arguments?.getDouble(EXTRA_LNG)

        /**
         * Readers for the keys written by the finishWithResult overloads; the map path writes
         * isFromManual false, the address under EXTRA_ADDRESS and the pin coordinates.
         */
        fun isFromManual(bundle: Bundle) = bundle.getBoolean(EXTRA_IS_FROM_MANUAL, false)
        fun getResultAddress(bundle: Bundle) = bundle.getParcelable<ShipmentAddress>(EXTRA_ADDRESS)
        fun getResultAddressFromManual(bundle: Bundle) =
            bundle.getParcelable<ShipmentAddressData>(EXTRA_ADDRESS_FROM_MANUAL)

        fun getResultCoordinates(bundle: Bundle) = bundle.getParcelable<LatLng>(EXTRA_COORDINATES)

        /**
         * Writes the flag, the address under EXTRA_ADDRESS and the coordinates, then posts them as
         * this fragment's result.
         */
        private fun ShippingAddressFragment.finishWithResult(
            isFromManual: Boolean,
            address: ShipmentAddress,
            coordinates: LatLng
        ) {
            val extras = Bundle().apply {
                putBoolean(EXTRA_IS_FROM_MANUAL, isFromManual)
                putParcelable(EXTRA_ADDRESS, address)
                putParcelable(EXTRA_COORDINATES, coordinates)
            }
            postFragmentResult(extras)
        }

        /**
         * Same as the overload above, but the address goes under EXTRA_ADDRESS_FROM_MANUAL.
         */
        private fun ShippingAddressFragment.finishWithResult(
            isFromManual: Boolean,
            address: ShipmentAddressData,
            coordinates: LatLng
        ) {
            val extras = Bundle().apply {
                putBoolean(EXTRA_IS_FROM_MANUAL, isFromManual)
                putParcelable(EXTRA_ADDRESS_FROM_MANUAL, address)
                putParcelable(EXTRA_COORDINATES, coordinates)
            }
            postFragmentResult(extras)
        }

        /**
         * Duration in milliseconds for the pin animations.
         */
        private const val ANIMATION_SPEED = 300L

        /**
         * Matched in onActivityResult.
         */
        private const val AUTOCOMPLETE_REQUEST_CODE = 1

        /**
         * Argument keys written by set and read by lat and lng.
         */
        private const val EXTRA_LAT = "extra-lat"
        private const val EXTRA_LNG = "extra-lng"

        /**
         * Result keys shared by finishWithResult and the companion's get readers.
         */
        private const val EXTRA_ADDRESS = "extra-address"
        private const val EXTRA_ADDRESS_FROM_MANUAL = "extra-address-from-manual"
        private const val EXTRA_COORDINATES = "extra-coordinates"
        private const val EXTRA_IS_FROM_MANUAL = "extra-is-from-manual"
    }
}
