/*
 * Holds four optional integer amounts for a cart payment. Gson fills them from the JSON keys named
 * in @SerializedName, and Android passes them between components as a Parcelable. writeToParcel
 * writes each amount as a presence flag followed by its value. The Parcel constructor reads them
 * back in the same order, so the two must change together. CREATOR is what Android calls to
 * rebuild instances.
 */
package com.cyvezo.services.rest.dto.cart

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PaymentSummary(

    @SerializedName("deliveryFee")
    val deliveryFee: Int? = null,

    @SerializedName("subTotal")
    val subTotal: Int? = null,

    @SerializedName("netTotal")
    val netTotal: Int? = null,

    @SerializedName("promoCodeDiscount")
    val promoCodeDiscount: Int? = null
) : Parcelable {
    // Each value is preceded by a presence flag: 0 means null
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()) {
    }

    /**
     * Fields go out in declaration order: flag 1 then the value, or flag 0 alone. For example,
     * deliveryFee=50 with subTotal=null writes 1, 50, 0 and then continues. Reordering these
     * blocks would make the constructor read values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (deliveryFee == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(deliveryFee!!)
        }
        if (subTotal == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(subTotal!!)
        }
        if (netTotal == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(netTotal!!)
        }
        if (promoCodeDiscount == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(promoCodeDiscount!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentSummary> {
        override fun createFromParcel(parcel: Parcel): PaymentSummary {
            return PaymentSummary(parcel)
        }

        /**
         * Returns an all-null array of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<PaymentSummary?> {
            return arrayOfNulls(size)
        }
    }
}
