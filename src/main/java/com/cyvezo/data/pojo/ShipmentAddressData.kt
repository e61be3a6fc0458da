/*
 * Bundles a cart shipment address, the address selection it came from and an in-Bangkok flag into
 * one Parcelable. Both optional objects are written as a presence flag plus their own parcel data,
 * and the boolean last as 1 or 0; the Creator reads in that order.
 */
package com.cyvezo.data.pojo

import android.os.Parcel
import android.os.Parcelable
import com.cyvezo.services.rest.dto.cart.ShipmentAddress

data class ShipmentAddressData(
    var shipmentAddress: ShipmentAddress? = null,
    var selectedAddress: SelectedAddress? = null,
    var isInBangkok:Boolean =false
) : Parcelable {

    // Each nullable item is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A local copy allows a smart cast of the mutable property before delegating to its own
        // writeToParcel.
        val shipmentAddress = this.shipmentAddress
        if (shipmentAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            shipmentAddress.writeToParcel(parcel, flags)
        }
        val selectedAddress = this.selectedAddress
        if (selectedAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            selectedAddress.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isInBangkok) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ShipmentAddressData> {
        override fun createFromParcel(parcel: Parcel): ShipmentAddressData {
            // Any nonzero int read for the last field counts as true, matching the 1 written for
            // isInBangkok.
            return ShipmentAddressData(
                if (parcel.readInt() == 0) null else ShipmentAddress.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) SelectedAddress.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ShipmentAddressData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShipmentAddressData> = Creator()
    }

}
