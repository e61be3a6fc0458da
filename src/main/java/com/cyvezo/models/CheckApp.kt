/*
 * Bundles the version, consultation and shutter check results into one value; only the
 * consultation result may be null.
 */
package com.cyvezo.models

import com.cyvezo.services.rest.dto.CheckAppVersionDTO
import com.cyvezo.services.rest.dto.ShutterAppDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO

data class CheckApp(
    val checkVersion: CheckAppVersionDTO,
    val checkConsultation: ConsultationResponseDTO?,
    val checkShutter: ShutterAppDTO
)
