package com.cyvezo.services.rest.dto

import com.cyvezo.util.ext.htmlText
import com.google.gson.annotations.SerializedName

/**
 * A server-side page (terms, policy, consent): a title and an HTML body.
 */
data class FlatPageDTO(
    @SerializedName("title") val title: String? = null,
    @SerializedName("html") val html: String? = null
) {
    /**
     * The body as styled text; a missing body gives empty text.
     */
    fun htmlText(): CharSequence = html.orEmpty().htmlText()
}
