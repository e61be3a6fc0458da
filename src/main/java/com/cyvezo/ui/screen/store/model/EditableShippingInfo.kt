/*
 * Bundles a chosen address, a recipient and a note for the driver into one Parcelable so shipping
 * details can be passed whole; the recipient is parceled through ConfirmRecipient's own methods.
 */
package com.cyvezo.ui.screen.store.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvezo.data.pojo.SelectedAddress

data class EditableShippingInfo(
    val selectedAddress: SelectedAddress?,
    val recipient: ConfirmRecipient?,
    val noteToDriver: String?
) : Parcelable {
    /**
     * The field order here must match writeToParcel; each nested value is read with its own class
     * loader so that its CREATOR can be found.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(SelectedAddress::class.java.classLoader),
        parcel.readParcelable(ConfirmRecipient::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(selectedAddress, flags)
        parcel.writeParcelable(recipient, flags)
        parcel.writeString(noteToDriver)
    }

    override fun describeContents(): Int = 0
    companion object CREATOR : Parcelable.Creator<EditableShippingInfo> {
        override fun createFromParcel(parcel: Parcel): EditableShippingInfo {
            return EditableShippingInfo(parcel)
        }

        override fun newArray(size: Int): Array<EditableShippingInfo?> {
            return arrayOfNulls(size)
        }
    }
}
