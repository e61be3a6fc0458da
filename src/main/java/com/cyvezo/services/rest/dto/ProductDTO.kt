/*
 * Wraps the list of Product objects found under the JSON key "data".
 */
package com.cyvezo.services.rest.dto

import com.cyvezo.data.pojo.Product
import com.google.gson.annotations.SerializedName

data class ProductDTO(
        @SerializedName("data") var results: List<Product>? = null
)
