/*
 * One receipt entry of a consultation as Gson maps it, with price kept as a string and the parent
 * consultation referenced by its integer id.
 */
package com.cyvezo.services.rest.dto.consultation

import com.google.gson.annotations.SerializedName

data class ConsultationReceiptsItemDTO(

    @field:SerializedName("price")
    val price: String? = null,

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("consultation")
    val consultation: Int? = null,

    @field:SerializedName("status")
    val status: Int? = null,

    @field:SerializedName("receipt_photos")
    val receiptPhotos: List<ReceiptPhotoDTO>? = null
)
