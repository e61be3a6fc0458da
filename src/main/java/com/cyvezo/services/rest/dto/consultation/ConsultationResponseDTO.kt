package com.cyvezo.services.rest.dto.consultation

import com.cyvezo.data.pojo.doctors.doctor_services.WsObjectToJsonActionMapper

/**
 * Delegates to WsObjectToJsonActionMapper, so the connection JSON format is defined there.
 */
fun ConsultationResponseDTO.connectionStr(): String =
    WsObjectToJsonActionMapper.connectionJson(this)
