/*
 * Carries one ordered product's price, discount, prescription data and display text, and writes it
 * to a Parcel field by field. The Parcel constructor reads the four ints, four strings and the
 * flag in the order writeToParcel writes them; any mismatch would shift every later field.
 */
package com.cyvezo.ui.screen.store.model

import android.os.Parcel
import android.os.Parcelable

data class OrderProductInfo(
	val productId: Int,
	val netPrice: Int,
	val discountPercent: Int,
	val prescriptionId: Int,
	val productThumbnail: String,
	val productName: String,
	val displayProperty1: String,
	val displayProperty2: String,
	val prescriptionRequired: Boolean
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readByte() != 0.toByte()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(productId)
		parcel.writeInt(netPrice)
		parcel.writeInt(discountPercent)
		parcel.writeInt(prescriptionId)
		parcel.writeString(productThumbnail)
		parcel.writeString(productName)
		parcel.writeString(displayProperty1)
		parcel.writeString(displayProperty2)
		// The flag is written as byte 1 or 0, and the constructor reads any nonzero byte as true.
		parcel.writeByte(if (prescriptionRequired) 1 else 0)
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<OrderProductInfo> {
		override fun createFromParcel(parcel: Parcel): OrderProductInfo =
			OrderProductInfo(parcel)

		override fun newArray(size: Int): Array<OrderProductInfo?> =
			arrayOfNulls(size)
	}
}
