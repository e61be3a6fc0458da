/*
 * Request body that sends the doctor, illnesses and photos as Long ids under the same keys where
 * ConsultationDetailsDTO holds whole objects.
 */
package com.cyvezo.services.rest.dto.consultation

import com.google.gson.annotations.SerializedName

class ConsultationRequestDTO: ConsultationDTO() {

    @field:SerializedName("doctor_user")
    var doctorId: Long? = null

    @field:SerializedName("illness")
    var illness: List<Long>? = null

    @field:SerializedName("photos")
    var photos: List<Long>? = null
}
