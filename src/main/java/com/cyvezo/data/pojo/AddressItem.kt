package com.cyvezo.data.pojo

import android.os.Parcel
import android.os.Parcelable

data class AddressItem(
    val id: Int, val name: DataItem
) : Parcelable {
    /**
     * Reads must follow writeToParcel: the id, then the name's own fields inline.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        // DataItem is @Parcelize, whose CREATOR Kotlin code cannot name; it writes th, then en.
        DataItem(parcel.readString()!!, parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The name is written with no null marker, so the reader reads its fields directly.
        name.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressItem> {
            override fun createFromParcel(parcel: Parcel): AddressItem {
                return AddressItem(parcel)
            }

            override fun newArray(size: Int): Array<AddressItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
