/*
 * Holds a province's id and its two names, written as an int followed by two strings; the Creator
 * reads them back in the same order.
 */
package com.cyvezo.data.pojo

import android.os.Parcel
import android.os.Parcelable

data class Province(val id: Int, val nameTh: String, val nameEn: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(nameTh)
        parcel.writeString(nameEn)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Province> {
        override fun createFromParcel(parcel: Parcel): Province {
            // The !! asserts non-null names, so a parcel holding null at either string position
            // throws here.
            return Province(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Province?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Province> = Creator()
    }

}
