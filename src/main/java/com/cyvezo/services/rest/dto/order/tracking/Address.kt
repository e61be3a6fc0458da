/*
 * Gson-mapped postal address with an optional nested GeoPoint. Every field is nullable, and
 * toString builds a one-line summary from part of them.
 */
package com.cyvezo.services.rest.dto.order.tracking

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("country") val country: String? = null,
    @SerializedName("addrNumber") val addrNumber: String? = null,
    @SerializedName("province") val province: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("district") val district: String? = null,
    @SerializedName("postalCode") val postalCode: String? = null,
    @SerializedName("addrDetail") val addrDetail: String? = null,
    @SerializedName("geoPoint") val geoPoint: GeoPoint? = null,
    @SerializedName("subDistrict") val subDistrict: String? = null
) {
    /**
     * Only five fields appear in the summary; addrNumber, city, district and geoPoint are left
     * out. Null fields print as the text "null": with only addrDetail = "12 Main St" set, the
     * result is "12 Main St, null, null, null, null".
     */
    override fun toString(): String {
        return "$addrDetail, $subDistrict, $province, $country, $postalCode"
    }
}
