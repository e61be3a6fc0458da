/*
 * Gson-mapped attachment record: attachment text, its id and owning consultation id, all nullable.
 */
package com.cyvezo.services.rest.dto.consultation

import com.google.gson.annotations.SerializedName

class AttachmentDTO(
    @SerializedName("attachment")
    var attachment: String? = null,

    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("consultation")
    var consultation: Long? = null
)
