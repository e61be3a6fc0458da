/*
 * Holds one product line of an order, filled by Gson from the JSON keys named in each annotation,
 * and passed between Android components as a Parcelable. writeToParcel flattens the fields into
 * the parcel in constructor order. CREATOR.createFromParcel reads them back in that same order.
 * Nullable numbers and the boolean carry an int presence flag, and strings go in as they are.
 */
package com.cyvezo.services.rest.dto.order

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProductInfo(
    @SerializedName("prescriptionId") val prescriptionId: Int? = null,
    @SerializedName("discountPercent") val discountPercent: Int? = null,
    @SerializedName("prescriptionRequired") val prescriptionRequired: Boolean? = null,
    @SerializedName("productId") val productId: Int? = null,
    @SerializedName("productThumbnail") val productThumbnail: String? = null,
    @SerializedName("displayProperty2") val displayProperty2: String? = null,
    @SerializedName("displayProperty1") val displayProperty1: String? = null,
    @SerializedName("netPrice") val netPrice: Int? = null,
    @SerializedName("productName") val productName: String? = null

) : Parcelable {

    /**
     * No file descriptors are held, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag: 0 means null and no value follows, 1 means the value follows. For
        // example, productId = 42 writes 1 then 42, and null writes only 0.
        if (prescriptionId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(prescriptionId)
        }

        if (discountPercent == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(discountPercent)
        }

        if (prescriptionRequired == null) parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            // The boolean travels as an int: true writes 1 and false writes 0. Reading turns it
            // back with readInt() != 0.
            parcel.writeInt(if (prescriptionRequired) 1 else 0)
        }

        if (productId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(productId)
        }

        // Strings need no flag because writeString accepts null and readString returns it again.
        parcel.writeString(productThumbnail)
        parcel.writeString(displayProperty2)
        parcel.writeString(displayProperty1)

        if (netPrice == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(netPrice)
        }

        parcel.writeString(productName)
    }

    companion object CREATOR : Parcelable.Creator<ProductInfo> {
        override fun createFromParcel(parcel: Parcel): ProductInfo {
            // Arguments are read by position, so their order must match the write order exactly.
            // Adding, removing or reordering a field means changing both methods, or later fields
            // will read shifted values.
            return ProductInfo(
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                if(parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        /**
         * Gives back an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ProductInfo?> {
            return arrayOfNulls(size)
        }
    }
}
