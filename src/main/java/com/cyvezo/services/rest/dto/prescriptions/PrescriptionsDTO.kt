/*
 * Holds a prescription with its product items and a session token, mapped from JSON by Gson and
 * passed between Android components as a Parcelable. Its parcel layout puts the same 0/1 presence
 * flag before each nullable number and the list, and it nests each PrescriptionProduct's own
 * layout, so both sides must keep one order.
 */
package com.cyvezo.services.rest.dto.prescriptions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PrescriptionsDTO(
    @SerializedName("prescriptionId")
    var prescriptionId: Long? = 0,
    @SerializedName("prescriptionStatus")
    var prescriptionStatus: Int? = 0,
    @SerializedName("items")
    var items: List<PrescriptionProduct>? = null,
    @SerializedName("sessionToken")
    var sessionToken: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PrescriptionsDTO> {
        override fun createFromParcel(parcel: Parcel): PrescriptionsDTO {
            return PrescriptionsDTO(
                parcel.let { src -> if (src.readInt() == 0) null else src.readLong() },
                parcel.let { src -> if (src.readInt() == 0) null else src.readInt() },
                parcel.let { src -> if (src.readInt() == 0) null else mutableListOf<PrescriptionProduct>().apply { repeat(src.readInt()) { add(PrescriptionProduct.createFromParcel(src)) } } },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PrescriptionsDTO?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (prescriptionId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(prescriptionId!!)
        }
        if (prescriptionStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(prescriptionStatus!!)
        }
        // Two items write 1, 2, then each product's full block. The reader repeats
        // PrescriptionProduct.createFromParcel that many times, so a layout change there shifts
        // every field read after it.
        if (items == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(items!!.size)
            items!!.forEach { value -> value.writeToParcel(dest, flags) }
        }
        // The token is the last field and matches the final readString in createFromParcel.
        dest.writeString(sessionToken)
    }
}
