/*
 * Holds one prescribed product line that Gson fills from JSON and Android passes between
 * components as a Parcelable. writeToParcel and createFromParcel share one fixed field order: each
 * nullable number is written as a 0/1 presence int plus its value, and the nested Product is
 * written inline. Any field change must therefore be made in both methods in step.
 */
package com.cyvezo.services.rest.dto.prescriptions

import android.os.Parcel
import android.os.Parcelable
import com.cyvezo.data.pojo.Product
import com.google.gson.annotations.SerializedName

data class PrescriptionProduct(
    @SerializedName("productId")
    var productId: Int? = 0,
    @SerializedName("dosageDays")
    var dosageDays: Int? = 0,
    @SerializedName("usageQuantity")
    var usageQuantity: String? = "",
    @SerializedName("usageUnitId")
    var usageUnitId: Int? = 0,
    @SerializedName("usageUnit")
    var usageUnit: String? = "",
    @SerializedName("usageHint")
    var usageHint: Int? = 0,
    @SerializedName("additionalInstruction")
    var additionalInstruction: String?,
    @SerializedName("requiredQuantity")
    var requiredQuantity: Int? = 0,
    @SerializedName("productInfo")
    var productInfo: Product,
    @SerializedName("usageFrequency")
    var usageFrequency: List<Int>? = listOf(),
    var prescriptionId: Long? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PrescriptionProduct> {
        override fun createFromParcel(parcel: Parcel): PrescriptionProduct {
            // Arguments are read positionally in write order. For example, productId 7 arrives as
            // ints 1 then 7, while a null arrives as a lone 0 and no value int is read after it.
            return PrescriptionProduct(
                parcel.let { src -> if (src.readInt() == 0) null else src.readInt() },
                parcel.let { src -> if (src.readInt() == 0) null else src.readInt() },
                parcel.readString(),
                parcel.let { src -> if (src.readInt() == 0) null else src.readInt() },
                parcel.readString(),
                parcel.let { src -> if (src.readInt() == 0) null else src.readInt() },
                parcel.readString(),
                parcel.let { src -> if (src.readInt() == 0) null else src.readInt() },
                Product.CREATOR.createFromParcel(parcel),
                parcel.let { src -> if (src.readInt() == 0) null else mutableListOf<Int>().apply { repeat(src.readInt()) { add(src.readInt()) } } },
                parcel.let { src -> if (src.readInt() == 0) null else src.readLong() }
            )
        }

        override fun newArray(size: Int): Array<PrescriptionProduct?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (productId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(productId!!)
        }
        if (dosageDays == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(dosageDays!!)
        }
        // writeString records null itself, so strings need no presence flag, and readString hands
        // that null back into the nullable field.
        dest.writeString(usageQuantity)
        if (usageUnitId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(usageUnitId!!)
        }
        dest.writeString(usageUnit)
        if (usageHint == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(usageHint!!)
        }
        dest.writeString(additionalInstruction)
        if (requiredQuantity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(requiredQuantity!!)
        }
        // Product is written without a class marker, so the reader must call Product.CREATOR
        // directly at this exact position rather than use a generic parcelable read.
        productInfo.writeToParcel(dest, flags)
        // A list of 2 and 3 is written as the ints 1, 2, 2, 3: presence, size, then each element.
        // An empty list writes 1, 0 and reads back as an empty list, not null.
        if (usageFrequency == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(usageFrequency!!.size)
            usageFrequency!!.forEach { value -> dest.writeInt(value) }
        }
        // The id is written with writeLong, so after its flag the reader must use readLong, not
        // readInt, or every later read would be misaligned.
        if (prescriptionId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(prescriptionId!!)
        }
    }
}
