/*
 * Holds a user's address choice of province, district, postal code and free-text detail as a
 * mutable Parcelable. writeToParcel emits a flag before each optional item and then the detail
 * string, and the Creator consumes the stream in exactly that order. Adding or reordering a field
 * therefore needs the same change on both sides, or every later read lands on the wrong data.
 */
package com.cyvezo.data.pojo

import android.os.Parcel
import android.os.Parcelable

data class SelectedAddress(
    var province: AddressItem? = null,
    var district: AddressItem? = null,
    var postalCode: AddressItem? = null,
    var addressDetail: String? = null
) : Parcelable {

    // Each nullable item is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the var into a local lets Kotlin smart-cast it to non-null for the call below.
        val province = this.province
        if (province == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            province.writeToParcel(parcel, flags)
        }
        val district = this.district
        if (district == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            district.writeToParcel(parcel, flags)
        }
        val postalCode = this.postalCode
        if (postalCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            postalCode.writeToParcel(parcel, flags)
        }
        parcel.writeString(addressDetail)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SelectedAddress> {
        override fun createFromParcel(parcel: Parcel): SelectedAddress {
            // Each readInt consumes the flag guarding the next item, e.g. flags 0, 1, 1 yield a
            // null province, then a district and a postal code read from the parcel.
            return SelectedAddress(
                if (parcel.readInt() == 0) null else AddressItem.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else AddressItem.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) AddressItem.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SelectedAddress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedAddress> = Creator()
    }

}
