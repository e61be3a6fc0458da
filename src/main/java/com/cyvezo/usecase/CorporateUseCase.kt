/*
 * Declares the corporate and partner account operations: verifying a corporate policy, verifying a
 * BLA account from personal details, listing partner companies, and binding to a partner. Binding
 * comes in two forms, one taking a token and policy pair and one taking a free-form field map.
 */
package com.cyvezo.usecase

import com.cyvezo.data.pojo.BLAResponse
import com.cyvezo.data.pojo.ExtPartnerCompany
import com.cyvezo.data.pojo.FrontendSettings
import com.cyvezo.data.pojo.PartnerBindingResponse
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.screen.store.model.base.Result
import kotlinx.coroutines.flow.Flow

interface CorporateUseCase {
    fun verifyCorporateBindingAccount(
        companyId: Int,
        policyId: String
    ): Flow<Result<PatientDTO>>

    fun verifyBLABindingAccount(
        idCard: String,
        phoneNumber: String,
        birthdate: String,
        frontendSettings: FrontendSettings?
    ): Flow<Result<BLAResponse>>

    fun getPartnerCompanies(): Flow<Result<ArrayList<ExtPartnerCompany>>>

    fun bindPartnerCompany(
        partnerId: Int,
        accessToken: String?,
        policyCode: String?
    ): Flow<Result<PartnerBindingResponse>>

    /**
     * This overload takes free-form fields; the signature allows both the map and its values to be
     * null.
     */
    fun bindPartnerCompany(partnerId: Int, data: Map<String, String?>?): Flow<Result<PartnerBindingResponse>>
}
