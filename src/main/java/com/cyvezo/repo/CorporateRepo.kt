/*
 * Declares the corporate and partner account operations, each returning a Flow of Result, so
 * callers observe loading, success and error for account checks, partner binding and partner
 * listing through one pattern.
 */
package com.cyvezo.repo

import com.cyvezo.data.pojo.BLARequest
import com.cyvezo.data.pojo.BLAResponse
import com.cyvezo.data.pojo.CorporateBindingRequest
import com.cyvezo.data.pojo.ExtPartnerCompany
import com.cyvezo.data.pojo.PartnerBindingRequest
import com.cyvezo.data.pojo.PartnerBindingResponse
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.screen.store.model.base.Result
import com.google.gson.JsonObject
import java.util.ArrayList
import kotlinx.coroutines.flow.Flow

interface CorporateRepo {
    /**
     * The endpoint URL is supplied by the caller rather than fixed by the repository.
     */
    fun verifyBLABindingAccount(
        url: String,
        request: BLARequest
    ): Flow<Result<BLAResponse>>

    fun bindPartnerCompany(
        partnerId: Int,
        request: JsonObject
    ): Flow<Result<PartnerBindingResponse>>

    /**
     * Overload of the JsonObject form with a typed request body; both return the same
     * PartnerBindingResponse result type.
     */
    fun bindPartnerCompany(
        partnerId: Int,
        request: PartnerBindingRequest
    ): Flow<Result<PartnerBindingResponse>>

    fun getPartnerCompanies(): Flow<Result<ArrayList<ExtPartnerCompany>>>

    /**
     * Verifying a corporate binding yields a PatientDTO rather than a binding-specific response.
     */
    fun verifyCorporateBindingAccount(
        request: CorporateBindingRequest,
        companyId: Int
    ): Flow<Result<PatientDTO>>
}
