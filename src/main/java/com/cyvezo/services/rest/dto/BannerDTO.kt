package com.cyvezo.services.rest.dto

import com.cyvezo.data.pojo.Banner
import com.google.gson.annotations.SerializedName

/**
 * A home banner. The server sends the banner type as the ordinal of Banner; an unknown number
 * gives Banner.NONE.
 */
data class BannerDTO(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("image") val image: String? = null,
    @SerializedName("banner_type") val type: Int = 0,
    @SerializedName("external_id") val externalId: Long? = null,
    @SerializedName("is_shown") val isShown: Boolean? = null
) {
    val bannerType: Banner
        get() = Banner.values().getOrElse(type) { Banner.NONE }
}
