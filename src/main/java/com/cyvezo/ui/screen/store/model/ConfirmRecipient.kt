/*
 * Carries a recipient's name and phone number between Android components through Parcel, and joins
 * the phone's country code and number into one string.
 */
package com.cyvezo.ui.screen.store.model

import android.os.Parcel
import android.os.Parcelable

data class ConfirmRecipient(
    val recipientName: String?,
    val phoneNumber: PhoneNumber?
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them: name first, then phone
     * number.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(PhoneNumber::class.java.classLoader)
    )

    fun toText(): String {
        // A null phoneNumber or a null part of it shows up as the text null in the result.
        return "${phoneNumber?.countryCode?.phoneCode}${phoneNumber?.number}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recipientName)
        parcel.writeParcelable(phoneNumber, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfirmRecipient> {
        override fun createFromParcel(parcel: Parcel): ConfirmRecipient {
            return ConfirmRecipient(parcel)
        }

        override fun newArray(size: Int): Array<ConfirmRecipient?> {
            return arrayOfNulls(size)
        }
    }
}
