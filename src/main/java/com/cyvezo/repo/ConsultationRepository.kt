/*
 * Declares the consultation operations that callers collect as Flows of Result, so each call
 * reports loading, success, error or network states through one stream instead of callbacks.
 */
package com.cyvezo.repo

import com.cyvezo.services.rest.dto.consultation.ConsultationChargeRequest
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeResponse
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestResponse
import com.cyvezo.services.rest.dto.consultation.LegacyConsultationRequest
import com.cyvezo.services.rest.dto.consultation.NewConsultationRequest
import com.cyvezo.ui.screen.store.model.base.Result
import kotlinx.coroutines.flow.Flow

interface ConsultationRepository {
    fun requestConsultation(
        consultationRequest: NewConsultationRequest
    ): Flow<Result<ConsultationRequestResponse>>

    fun chargeConsultation(
        consultationChargeRequest: ConsultationChargeRequest
    ): Flow<Result<ConsultationChargeResponse>>

    /**
     * Legacy requests yield a ConsultationRequestDTO rather than the ConsultationRequestResponse
     * of requestConsultation, so their results are not interchangeable.
     */
    fun requestLegacyConsultation(
        legacyConsultationRequest : LegacyConsultationRequest
    ) : Flow<Result<ConsultationRequestDTO>>
}
