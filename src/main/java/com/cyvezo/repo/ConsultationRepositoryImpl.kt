package com.cyvezo.repo

import com.cyvezo.services.rest.dto.consultation.ConsultationChargeRequest
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeResponse
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestResponse
import com.cyvezo.services.rest.dto.consultation.LegacyConsultationRequest
import com.cyvezo.services.rest.dto.consultation.NewConsultationRequest
import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.model.base.networkBoundResource
import com.cyvezo.ui.screen.store.service.ApiService
import kotlinx.coroutines.flow.Flow

class ConsultationRepositoryImpl
constructor(
    private val apiService: ApiService,
    private val userDataManager: UserDataManager
) : ConsultationRepository {
    override fun requestConsultation(
        consultationRequest: NewConsultationRequest
    ): Flow<Result<ConsultationRequestResponse>> {
        // The API call is passed as a lambda, so it runs when networkBoundResource invokes it. The
        // request object is captured by reference, not copied here.
        return networkBoundResource {
            apiService.requestConsultation(consultationRequest)
        }
    }

    override fun chargeConsultation(
        consultationChargeRequest: ConsultationChargeRequest
    ): Flow<Result<ConsultationChargeResponse>> {
        return networkBoundResource {
            apiService.chargeConsultation(consultationChargeRequest)
        }
    }

    override fun requestLegacyConsultation(
        legacyConsultationRequest : LegacyConsultationRequest
    ) : Flow<Result<ConsultationRequestDTO>> {
        return networkBoundResource {
            apiService.requestLegacyConsultation(legacyConsultationRequest)
        }
    }
}
