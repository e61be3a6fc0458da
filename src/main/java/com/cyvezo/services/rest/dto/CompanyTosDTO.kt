/*
 * Holds a company's terms of service, made up of its id, name and HTML content.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class CompanyTosDTO(
    @SerializedName("name") val name: String? = null,
    @SerializedName("html") val html: String? = null,
    @SerializedName("id") val id: Int? = null,
)
