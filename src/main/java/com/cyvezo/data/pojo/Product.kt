/*
 * Holds one store product as Gson maps it from the product API, with every field nullable and null
 * by default so missing JSON keys leave it unset. It also passes between Android components as a
 * Parcelable. writeToParcel writes the fields in constructor order, and the nested Creator,
 * exposed as CREATOR, reads them back in that same order to rebuild the object. fda() gives
 * callers a drug class that is never null.
 */
package com.cyvezo.data.pojo

import android.os.Parcel
import android.os.Parcelable
import com.cyvezo.data.pojo.ad.Ad
import com.google.gson.annotations.SerializedName

/**
 * A store product as the product API returns it (catalogue, search, detail, cart and
 * prescription items). Every field may be missing from the JSON.
 */
data class Product(
    @SerializedName("productId") val productId: Int? = null,
    @SerializedName("productThumbnail") val productThumbnail: String? = null,
    @SerializedName("rxLevel") val rxLevel: Int? = null,
    @SerializedName("prescriptionRequired") val prescriptionRequired: Boolean? = null,
    @SerializedName("stockStatus") val stockStatus: Int? = null,
    @SerializedName("itemSold") val itemSold: Int? = null,
    @SerializedName("salesPrice") val salesPrice: Float? = null,
    @SerializedName("displayProperty1") val displayProperty1: String? = null,
    @SerializedName("displayProperty2") val displayProperty2: String? = null,
    @SerializedName("netPrice") val netPrice: Float? = null,
    @SerializedName("salesPriceDiscountPercent") val salesPriceDiscountPercent: Float? = null,
    @SerializedName("productName") val productName: String? = null,
    @SerializedName("deliveryTime") val deliveryTime: String? = null,
    @SerializedName("productDetail") val productDetail: String? = null,
    @SerializedName("indication") val indication: String? = null,
    @SerializedName("dosage") val dosage: String? = null,
    @SerializedName("administration") val administration: String? = null,
    @SerializedName("precautions") val precautions: String? = null,
    @SerializedName("productImages") val productImages: List<String>? = null,
    @SerializedName("sideEffects") val sideEffects: String? = null,
    @SerializedName("btAction") val btAction: ProductActionDTO? = null,
    @SerializedName("fda") val fdaLevel: Int? = null,
    @SerializedName("categoryId") val categoryId: Int? = null,
    @SerializedName("categoryName") val categoryName: String? = null,
    @SerializedName("brandName") val brandName: String? = null,
    @SerializedName("genericName") val genericName: String? = null,
    @SerializedName("unit") val unit: String? = null
) : Ad, Parcelable {

    // Reports a product as not an ad wherever it is handled through the Ad interface. The result
    // does not depend on any field.
    override fun isAd(): Boolean = false

    /**
     * The product's FDA drug class for analytics; 0 when the API gives none.
     */
    fun fda(): Int = fdaLevel ?: 0

    // createFromParcel reads the fields back by position, so adding, removing or reordering a
    // field here without the same change there shifts every later value. Nullable numbers and
    // booleans go through writeValue, which stores a type tag so null survives the round trip.
    // Strings go through writeString, which also accepts null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(productId)
        parcel.writeString(productThumbnail)
        parcel.writeValue(rxLevel)
        parcel.writeValue(prescriptionRequired)
        parcel.writeValue(stockStatus)
        parcel.writeValue(itemSold)
        parcel.writeValue(salesPrice)
        parcel.writeString(displayProperty1)
        parcel.writeString(displayProperty2)
        parcel.writeValue(netPrice)
        parcel.writeValue(salesPriceDiscountPercent)
        parcel.writeString(productName)
        parcel.writeString(deliveryTime)
        parcel.writeString(productDetail)
        parcel.writeString(indication)
        parcel.writeString(dosage)
        parcel.writeString(administration)
        parcel.writeString(precautions)
        parcel.writeValue(productImages)
        parcel.writeString(sideEffects)
        // writeParcelable accepts null and readParcelable then returns null, so a product without
        // btAction round-trips unchanged.
        parcel.writeParcelable(btAction, flags)
        parcel.writeValue(fdaLevel)
        parcel.writeValue(categoryId)
        parcel.writeString(categoryName)
        parcel.writeString(brandName)
        parcel.writeString(genericName)
        parcel.writeString(unit)
    }

    // 0 because no field holds a file descriptor.
    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Product> {
        /**
         * The cast to List<String>? cannot check its elements at runtime, so the warning is
         * suppressed. A wrong element type would fail only when that element is used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Product {
            // Reads follow writeToParcel's order.
            val loader = Product::class.java.classLoader
            // Arguments are positional and must match both the constructor and the write order.
            // For example, the 19th read, cast to List<String>?, is productImages.
            return Product(
                parcel.readValue(loader) as Int?,
                parcel.readString(),
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as Boolean?,
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as Float?,
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(loader) as Float?,
                parcel.readValue(loader) as Float?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(loader) as List<String>?,
                parcel.readString(),
                parcel.readParcelable(ProductActionDTO::class.java.classLoader),
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as Int?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = Creator()
    }
}
