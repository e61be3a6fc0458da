/*
 * Implements the corporate operations by building request objects from plain arguments and passing
 * them to CorporateRepo, whose Flow it returns unchanged. The only work done here is shaping
 * input: wrapping the policy id, filling BLA credentials from frontend settings, and turning a
 * field map into a JSON object for the second bind overload.
 */
package com.cyvezo.usecase

import com.cyvezo.data.pojo.BLARequest
import com.cyvezo.data.pojo.BLAResponse
import com.cyvezo.data.pojo.CorporateBindingRequest
import com.cyvezo.data.pojo.ExtPartnerCompany
import com.cyvezo.data.pojo.FrontendSettings
import com.cyvezo.data.pojo.PartnerBindingRequest
import com.cyvezo.data.pojo.PartnerBindingResponse
import com.cyvezo.repo.CorporateRepo
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.screen.store.model.base.Result
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow

class CorporateUseCaseImpl(private val corporateRepo: CorporateRepo) : CorporateUseCase {

    override fun verifyCorporateBindingAccount(
        companyId: Int,
        policyId: String
    ): Flow<Result<PatientDTO>> =
        corporateRepo.verifyCorporateBindingAccount(CorporateBindingRequest(policyId), companyId)

    override fun verifyBLABindingAccount(
        idCard: String,
        phoneNumber: String,
        birthdate: String,
        frontendSettings: FrontendSettings?
    ): Flow<Result<BLAResponse>> =
        corporateRepo.verifyBLABindingAccount(
            url = frontendSettings?.authUrl ?: "",
            request = BLARequest(
                clientId = frontendSettings?.authRequest?.clientId ?: "",
                clientSecretId = frontendSettings?.authRequest?.clientSecretId ?: "",
                idCardNo = idCard,
                mobileNo = phoneNumber,
                birthDate = birthdate
            )
        )

    override fun getPartnerCompanies(): Flow<Result<ArrayList<ExtPartnerCompany>>> =
        corporateRepo.getPartnerCompanies()

    override fun bindPartnerCompany(
        partnerId: Int,
        accessToken: String?,
        policyCode: String?
    ): Flow<Result<PartnerBindingResponse>> =
        corporateRepo.bindPartnerCompany(
            partnerId,
            request = PartnerBindingRequest(accessToken, policyCode)
        )

    /**
     * Gson builds the JSON tree eagerly, before any Flow exists. A null map serialises to
     * JsonNull, and asJsonObject then throws IllegalStateException at call time rather than inside
     * the Flow.
     */
    override fun bindPartnerCompany(
        partnerId: Int,
        data: Map<String, String?>?
    ): Flow<Result<PartnerBindingResponse>> =
        corporateRepo.bindPartnerCompany(
            partnerId,
            Gson().toJsonTree(data).asJsonObject
        )
}
