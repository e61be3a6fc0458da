/*
 * Implements the consultation operations by forwarding each argument unchanged to the injected
 * ConsultationRepository and returning its Flow as is. No mapping, caching or error handling
 * happens here, so the Result states, timing and threading all come from the repository.
 */
package com.cyvezo.usecase

import com.cyvezo.repo.ConsultationRepository
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeRequest
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeResponse
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestResponse
import com.cyvezo.services.rest.dto.consultation.LegacyConsultationRequest
import com.cyvezo.services.rest.dto.consultation.NewConsultationRequest
import com.cyvezo.ui.screen.store.model.base.Result
import kotlinx.coroutines.flow.Flow

/**
 * Holds only the repository reference and no other state.
 */
class ConsultationUseCaseImpl(
    private val consultationRepository: ConsultationRepository
): ConsultationUseCase {

    /**
     * Returns the repository's Flow object itself, so its emissions and errors reach the caller
     * exactly as the repository produces them.
     */
    override fun requestConsultation(consultationRequest: NewConsultationRequest): Flow<Result<ConsultationRequestResponse>> = consultationRepository.requestConsultation(consultationRequest)

    override fun chargeConsultation(consultationChargeRequest: ConsultationChargeRequest): Flow<Result<ConsultationChargeResponse>> = consultationRepository.chargeConsultation(consultationChargeRequest)

    override fun requestLegacyConsultation(legacyConsultationRequest: LegacyConsultationRequest): Flow<Result<ConsultationRequestDTO>> = consultationRepository.requestLegacyConsultation(legacyConsultationRequest)
}
