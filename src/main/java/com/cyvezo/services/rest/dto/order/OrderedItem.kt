/*
 * One line of an order: a quantity with its product details, parsed by Gson and parcelable.
 */
package com.cyvezo.services.rest.dto.order

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderedItem(
    @SerializedName("quantity") val quantity: Int? = null,
    @SerializedName("productInfo") val productInfo: ProductInfo? = null
) : Parcelable
