/*
 * Carries a receipt attachment entry mapped by Gson and sent between Android components as a
 * Parcelable. The Parcel constructor reads attachment, then receipt, then id, matching
 * writeToParcel's order, with each nullable Int preceded by a 0 or 1 presence flag.
 */
package com.cyvezo.services.rest.dto.consultation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ReceiptPhotoDTO(
    @SerializedName("attachment")
    val attachment: String,
    @SerializedName("receipt")
    val receipt: Int? = null,
    @SerializedName("id")
    val id: Int? = null
) : Parcelable {
    /**
     * attachment is non-null, so a parcel holding a null string for it throws here on the !!
     * assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.run { if (readInt() == 0) null else readInt() },
        parcel.run { if (readInt() == 0) null else readInt() }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(attachment)
            // Flag 1, then the value; for example, receipt 7 writes the ints 1 and 7.
            if (receipt == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(receipt!!)
            }
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(id!!)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReceiptPhotoDTO> {
        override fun createFromParcel(parcel: Parcel): ReceiptPhotoDTO {
            return ReceiptPhotoDTO(parcel)
        }

        override fun newArray(size: Int): Array<ReceiptPhotoDTO?> {
            return arrayOfNulls(size)
        }
    }
}
