/*
 * Backs the shipping-address screen by running a place text search and passing the results to the
 * view, and by forwarding pin and search actions to analytics. If the search fails, showPlaces
 * receives an empty list, so the view clears its results.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping.address

import com.cyvezo.data.usecase.google_places.GetPlacesUseCase
import com.cyvezo.services.rest.dto.google_places.Place
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView

class ShippingAddressPresenter : AbsPresenter<ShippingAddressPresenter.View>() {

    internal val placesUseCase by lazy { GetPlacesUseCase() }

    override fun onCreate(view: View) {
        super.onCreate(view)
    }

    fun getAddress(lat: Double, lng: Double) {

    }

    fun getPlaces(string: String) {
        // Only spaces are replaced, so "Sukhumvit 21" is sent as "Sukhumvit+21" and other
        // characters stay as typed.
        val formattedString = string.replace(" ", "+")
        add(placesUseCase.execute(GetPlacesUseCase.Params.forString(formattedString))
            .subscribe({
                view?.showPlaces(it)
            }, {
                view?.showPlaces(listOf())
            }))
    }

    fun logShippingMovePin() {
        analytics.shippingMovePin()
    }

    fun logShippingSearchAddress(address: String) {
        analytics.shippingSearchAddress(address)
    }

    /**
     * The caller decides whether the pin is inside Bangkok, and this method only chooses which of
     * the two events to log.
     */
    fun logShipmentPinInBangkok(inBangkok: Boolean) {
        if (inBangkok) {
            analytics.shippingPinInBangkok()
        } else {
            analytics.shippingPinOutsideBangkok()
        }
    }

    interface View : BaseView {

        fun showPlaces(places: List<Place>)

        fun getAddress(lat: Double, lng: Double)
    }
}
