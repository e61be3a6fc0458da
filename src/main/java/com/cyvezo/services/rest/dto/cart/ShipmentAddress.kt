/*
 * Holds the parts of an address and an optional GeoPoint, mapped from JSON by Gson and passed as a
 * Parcelable. Two computed properties join selected parts into single strings. writeToParcel
 * writes eight strings and then a flagged geoPoint. The Parcel constructor must read them in that
 * same order.
 */
package com.cyvezo.services.rest.dto.cart

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ShipmentAddress(

    @SerializedName("addrNumber")
    var addrNumber: String? = null,

    @SerializedName("addrDetail")
    var addrDetail: String? = null,

    @SerializedName("subDistrict")
    var subDistrict: String? = null,

    @SerializedName("district")
    var district: String? = null,

    @SerializedName("city")
    var city: String? = null,

    @SerializedName("postalCode")
    var postalCode: String? = null,

    @SerializedName("province")
    var province: String? = null,

    @SerializedName("country")
    var country: String? = null,

    @SerializedName("geoPoint")
    var geoPoint: GeoPoint? = null
) : Parcelable {

    /**
     * Null parts become empty strings but the separating spaces stay. With only addrDetail="Main
     * St" set, the result is " Main St ".
     */
    val addressLine1: String
        get() = "${addrNumber ?: ""} ${addrDetail ?: ""} ${subDistrict ?: ""}"

    /**
     * Uses district, province and postalCode in that order; city and country are not included.
     */
    val addressLine2: String
        get() = "${district ?: ""} ${province ?: ""} ${postalCode ?: ""}"

    /**
     * Reads the strings in the order writeToParcel writes them. It builds geoPoint with GeoPoint's
     * CREATOR from the same parcel only when the preceding flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { GeoPoint.CREATOR.createFromParcel(parcel) }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addrNumber)
        parcel.writeString(addrDetail)
        parcel.writeString(subDistrict)
        parcel.writeString(district)
        parcel.writeString(city)
        parcel.writeString(postalCode)
        parcel.writeString(province)
        parcel.writeString(country)
        // writeString handles null strings itself, but geoPoint is written through its own
        // writeToParcel. It therefore needs this 1/0 flag so the constructor knows whether to read
        // it.
        if (geoPoint == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            geoPoint!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShipmentAddress> {
        override fun createFromParcel(parcel: Parcel): ShipmentAddress {
            return ShipmentAddress(parcel)
        }

        override fun newArray(size: Int): Array<ShipmentAddress?> {
            return arrayOfNulls(size)
        }
    }
}
