/*
 * Holds one deep link parameter as a key and a nullable value, and makes it Parcelable by writing
 * the key and then the value as strings.
 */
package com.cyvezo.data.deeplink

import android.os.Parcel
import android.os.Parcelable

data class DeepLinkParam(val key: String,
                         val value: String?) : Parcelable {
    /**
     * Reads the strings back in the order writeToParcel writes them, and the !! throws if the
     * stored key is null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeepLinkParam> {
            override fun createFromParcel(parcel: Parcel): DeepLinkParam {
                return DeepLinkParam(parcel)
            }

            override fun newArray(size: Int): Array<DeepLinkParam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
