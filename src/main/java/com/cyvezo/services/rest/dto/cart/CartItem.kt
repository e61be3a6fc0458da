/*
 * Holds one cart line (product id, product details, quantity and an out-of-stock flag) that Gson
 * fills from the JSON keys in the annotations, and that can be passed between Android components
 * as a Parcelable or Serializable. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and each nullable field carries a leading int marker: 0 for null, 1
 * for a present value.
 */
package com.cyvezo.services.rest.dto.cart

import android.os.Parcel
import android.os.Parcelable
import com.cyvezo.data.pojo.Product
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CartItem(
        @SerializedName("productId")
        val productId: Long? = 0,
        @SerializedName("productInfo")
        val product: Product? = null,
        @SerializedName("quantity")
        var quantity: Int = 0,
        @SerializedName("outOfStock")
        val outOfStock: Boolean? = false) : Parcelable, Serializable {

        /**
         * Reads the marker before each nullable field, so productId = 5 is read back from the pair
         * 1, 5L, while a null product is just a single 0.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else Product.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (productId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(productId!!)
        }
        if (product == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            product!!.writeToParcel(parcel, flags)
        }
        // Quantity is non-null, so it is written with no presence marker.
        parcel.writeInt(quantity)
        if (outOfStock == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The flag goes out as a marker then 1 or 0, so null, true and false stay three
            // distinct states.
            parcel.writeInt(if (outOfStock!!) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartItem> {
        override fun createFromParcel(parcel: Parcel): CartItem {
            return CartItem(parcel)
        }

        override fun newArray(size: Int): Array<CartItem?> {
            return arrayOfNulls(size)
        }
    }
}
