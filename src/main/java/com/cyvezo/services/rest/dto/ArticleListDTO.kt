package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

/**
 * One page of articles. next and previous stay null when the response omits them.
 */
data class ArticleListDTO(
    @SerializedName("next") var next: String? = null,
    @SerializedName("previous") var previous: String? = null,
    @SerializedName("results") var results: MutableList<ArticleDTO>? = null
)
