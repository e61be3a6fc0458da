/*
 * Carries a latitude/longitude pair from the JSON keys "lat" and "long" and passes it through a
 * Parcel as two doubles.
 */
package com.cyvezo.services.rest.dto.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GeoPoint (
      @SerializedName("lat")
      var lat: Double,
      @SerializedName("long")
      var long: Double) : Parcelable {

    /**
     * Reads latitude then longitude in writeToParcel's order; swapping either side would swap the
     * coordinates.
     */
    constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readDouble()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(long)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeoPoint> {
        override fun createFromParcel(parcel: Parcel): GeoPoint {
            return GeoPoint(parcel)
        }

        override fun newArray(size: Int): Array<GeoPoint?> {
            return arrayOfNulls(size)
        }
    }
}
