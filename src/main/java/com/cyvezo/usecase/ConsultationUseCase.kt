/*
 * Declares the consultation operations: requesting a new consultation, charging for one, and
 * requesting one through the legacy request type. Each call returns a Flow of Result wrappers, so
 * callers can observe loading, success and failure states.
 */
package com.cyvezo.usecase

import com.cyvezo.services.rest.dto.consultation.ConsultationChargeRequest
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeResponse
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestResponse
import com.cyvezo.services.rest.dto.consultation.LegacyConsultationRequest
import com.cyvezo.services.rest.dto.consultation.NewConsultationRequest
import com.cyvezo.ui.screen.store.model.base.Result
import kotlinx.coroutines.flow.Flow

interface ConsultationUseCase {
    fun requestConsultation(consultationRequest: NewConsultationRequest): Flow<Result<ConsultationRequestResponse>>
    fun chargeConsultation(consultationChargeRequest: ConsultationChargeRequest): Flow<Result<ConsultationChargeResponse>>
    /**
     * Unlike requestConsultation, the legacy path yields a ConsultationRequestDTO rather than a
     * ConsultationRequestResponse.
     */
    fun requestLegacyConsultation(legacyConsultationRequest: LegacyConsultationRequest): Flow<Result<ConsultationRequestDTO>>
}
