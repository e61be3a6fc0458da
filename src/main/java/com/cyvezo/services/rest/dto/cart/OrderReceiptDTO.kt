/*
 * Carries the server's reply to placing an order (status code, message, session token, a type tag,
 * a payment summary and a reject flag) and passes it through a Parcel. Nullable ints, booleans and
 * the nested summary get a 0/1 presence marker, while strings are written directly because Parcel
 * strings already encode null.
 */
package com.cyvezo.services.rest.dto.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OrderReceiptDTO(
        @SerializedName("code")
        val code: Int? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("sessionToken")
        val sessionToken: String? = null,
        @SerializedName("__tpe__")
        val tpe: String? = null,
        @SerializedName("paymentSummary")
        val paymentSummary: PaymentSummary? = null,
        @SerializedName("isReject")
        val isReject: Boolean? = null) : Parcelable {

    /**
     * Must consume fields in the order writeToParcel produces them; code = 200 arrives as 1, 200.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else PaymentSummary.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
        parcel.writeString(message)
        parcel.writeString(sessionToken)
        // The type tag comes from the JSON key "__tpe__".
        parcel.writeString(tpe)
        if (paymentSummary == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested summary writes its fields inline, so PaymentSummary.CREATOR must read
            // exactly those values for the later isReject marker to line up.
            paymentSummary.writeToParcel(parcel, flags)
        }
        if (isReject == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Stored as a marker then 1 or 0, keeping null apart from false.
            parcel.writeInt(if (isReject) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderReceiptDTO> {
        override fun createFromParcel(parcel: Parcel): OrderReceiptDTO {
            return OrderReceiptDTO(parcel)
        }

        override fun newArray(size: Int): Array<OrderReceiptDTO?> {
            return arrayOfNulls(size)
        }
    }
}
