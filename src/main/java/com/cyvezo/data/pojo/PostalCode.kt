/*
 * Holds a postal code's Thai and English names and its district id, and implements Parcelable by
 * hand: writeToParcel and Creator must handle the fields in the same order.
 */
package com.cyvezo.data.pojo

import android.os.Parcel
import android.os.Parcelable

data class PostalCode(
    val nameTh: String,
    val nameEn: String,
    val districtId: Int
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads nameTh, nameEn and then districtId, so this write order must stay in
     * step with it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(nameTh)
        out.writeString(nameEn)
        out.writeInt(districtId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostalCode> = PostalCode.Creator()
    }
    class Creator:Parcelable.Creator<PostalCode> {
        override fun createFromParcel(parcel: Parcel): PostalCode {
            // If the parcel holds a null string here, the !! throws.
            val p = PostalCode(nameTh = parcel.readString()!!, nameEn = parcel.readString()!!, districtId = parcel.readInt())
            return p
        }

        override fun newArray(size: Int): Array<out PostalCode?> = arrayOfNulls(size)
    }
}
