/*
 * Pairs a quantity with optional product details and makes the pair Parcelable. The quantity is
 * written first and the nested details second.
 */
package com.cyvezo.ui.screen.store.model

import android.os.Parcel
import android.os.Parcelable

data class OrderProduct(
	val quantity: Int,
	val productInfo: OrderProductInfo?
) : Parcelable {
	/**
	 * Reads the fields in the order writeToParcel writes them. A null productInfo comes back as
	 * null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readParcelable(OrderProductInfo::class.java.classLoader)
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(quantity)
		parcel.writeParcelable(productInfo, flags)
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<OrderProduct> {
		override fun createFromParcel(parcel: Parcel): OrderProduct =
			OrderProduct(parcel)

		override fun newArray(size: Int): Array<OrderProduct?> =
			arrayOfNulls(size)
	}
}
