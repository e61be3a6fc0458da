package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

/**
 * Generic wrapper for a response whose payload sits under "data", with the next page's link.
 */
data class BaseDTO<T>(
    @SerializedName("next") val next: String? = null,
    @SerializedName("data") val data: T? = null
)
