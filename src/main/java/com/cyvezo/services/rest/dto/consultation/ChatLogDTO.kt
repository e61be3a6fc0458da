package com.cyvezo.services.rest.dto.consultation

import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.google.gson.annotations.SerializedName

/**
 * One page of a finished consultation's chat messages; next is null on the last page.
 */
data class ChatLogDTO(
    @SerializedName("next") var next: String? = null,
    @SerializedName("results") var results: MutableList<PubNubMessage>? = null
)
