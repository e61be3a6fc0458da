/*
 * Drives the checkout shipping step by loading the user's profile for the form and turning the
 * view's delivery note, the chosen address and the recipient's name and phone into a shipment
 * request. The request is sent through the request-shipment use case. A missing address or
 * recipient is reported back to the view instead of sending a request. Both subscriptions are
 * handed to add(), and results reach the view only through its callbacks. The remaining methods
 * only forward user actions to analytics.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping

import com.cyvezo.data.pojo.Profile
import com.cyvezo.data.usecase.checkout.RequestShipmentUseCase
import com.cyvezo.data.usecase.profile.GetMyProfileUseCase
import com.cyvezo.services.rest.dto.cart.OrderReceiptDTO
import com.cyvezo.services.rest.dto.cart.RequestShipmentDTO
import com.cyvezo.services.rest.dto.cart.ShipmentAddress
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.ext.toDateText
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe
import com.google.android.gms.maps.model.LatLng

class ShippingPresenter : AbsPresenter<ShippingPresenter.View>() {

    private val requestShipmentUseCase = RequestShipmentUseCase()
    private val getMyProfileUseCase = GetMyProfileUseCase()

    fun requestProfileData() {
        // If no view is attached, the elvis return exits before subscribing, so the profile is
        // never requested.
        add(getMyProfileUseCase.execute(GetMyProfileUseCase.Params.forWithPlaceholders())
            .subscribeWith(Subscribe.observer(this, view ?: return) { profile ->
                view?.onProfileLoaded(profile)
            }))
    }

    fun requestShipment(shipmentAddress: ShipmentAddress?, name: String, phone: String) {
        analytics.shippingNext()
        val requestShipmentDTO = RequestShipmentDTO()
        view?.apply {
            // A null delivery note ends the apply block here, so nothing is validated, sent or
            // reported to the view.
            requestShipmentDTO.deliveryNote = provideDeliveryNote() ?: return@apply
            if (shipmentAddress == null) {
                this.shipmentAddressMissing()
            } else {
                requestShipmentDTO.address = shipmentAddress
                // Coordinates with a zero component are treated as unknown
                if ((requestShipmentDTO.address?.geoPoint == null) or (requestShipmentDTO.address?.geoPoint?.lat == 0.0 || requestShipmentDTO.address?.geoPoint?.long == 0.0)) {
                    // For example, lat 13.7 with long 0.0 clears the point, so the request carries
                    // the address but no coordinates.
                    requestShipmentDTO.address?.geoPoint = null
                }

                // Only an empty string fails this check; the values are not trimmed or otherwise
                // validated before being sent.
                if (phone.isNotEmpty() && name.isNotEmpty()) {
                    requestShipmentDTO.phoneNumber = phone
                    requestShipmentDTO.recipientName = name

                    add(requestShipmentUseCase.execute(RequestShipmentUseCase.Params(requestShipmentDTO))
                        .doOnSubscribe {
                            // Progress appears when the subscription starts, and the success
                            // callback below hides it again.
                            view?.showProgress()
                        }
                        .subscribeWith(Subscribe.observer(this@ShippingPresenter, view ?: return) { orderReceipt ->
                            view?.run {
                                hideProgress()
                                shipmentConfirmed(orderReceipt)
                            }
                            // The flag is nullable, so only an explicit true logs the
                            // outside-delivery-time event, and this happens after the view has
                            // already been given the receipt.
                            if (orderReceipt.isReject == true) {
                                analytics.shippingOutsideDeliveryTime(System.currentTimeMillis().toDateText { })
                            }
                        }))
                } else {
                    view?.recipientMissing()
                }
            }
        }
    }

    fun logShippingChangeAddress() {
        analytics.androidShippingChangeAddress()
    }

    fun logShippingCancelAddress() {
        analytics.shippingCancelAddress()
    }

    fun logShippingOutOfRange(address: ShipmentAddress) {
        // A missing province or postal code is logged as an empty string, so the event is still
        // recorded.
        analytics.shippingOutOfRange(address.province ?: "", address.postalCode ?: "")
    }

    interface View : BaseView {

        fun shipmentConfirmed(receipt: OrderReceiptDTO)

        fun provideDeliveryNote(): String?

        fun isAddressOutsideBangkok(coordinates: LatLng?): Boolean

        fun shipmentAddressMissing()

        fun shippingOutsideBangkok()

        fun recipientMissing()

        fun onProfileLoaded(profile: Profile)
    }
}
