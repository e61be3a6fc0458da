/*
 * Carries an action description (type, button text, uri) read by Gson from the serialized keys and
 * passed between Android components as a Parcelable; the write and the Creator read the three
 * strings in one fixed order.
 */
package com.cyvezo.data.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductActionDTO(
    @SerializedName("actionType") val actionType: String? = null,
    @SerializedName("buttonText") val buttonText: String? = null,
    @SerializedName("uri") val uri: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionType)
        parcel.writeString(buttonText)
        parcel.writeString(uri)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ProductActionDTO> {
        override fun createFromParcel(parcel: Parcel): ProductActionDTO {
            // Reads by position: arguments map to actionType, buttonText, uri, matching the write
            // order, and null strings come back as null.
            return ProductActionDTO(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ProductActionDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductActionDTO> = Creator()
    }

}
