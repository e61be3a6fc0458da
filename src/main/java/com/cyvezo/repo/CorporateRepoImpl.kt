/*
 * Exposes corporate and partner-company operations as cold flows of Result values. Binding
 * verification and partner binding are passed to helper functions, while the partner list is built
 * here. The list path emits Loading, fetches the legacy list and then the national list, wraps
 * every entry in ExtPartnerCompany and merges the two. An UnknownHostException becomes an Error
 * result and a NoNetworkException becomes a NetworkError result, so neither fails the flow; other
 * exceptions reach the collector.
 */
package com.cyvezo.repo

import com.cyvezo.data.pojo.BLARequest
import com.cyvezo.data.pojo.BLAResponse
import com.cyvezo.data.pojo.CorporateBindingRequest
import com.cyvezo.data.pojo.ExtPartnerCompany
import com.cyvezo.data.pojo.PartnerBindingRequest
import com.cyvezo.data.pojo.PartnerBindingResponse
import com.cyvezo.data.pojo.PartnerCompany
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.services.rest.dto.CompanyDTO
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService
import com.cyvezo.ui.screen.store.utils.handleRemoteResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.net.UnknownHostException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Repository for corporate and partner-company binding. All calls except the BLA check send
 * userDataManager.getCompleteToken().
 */
class CorporateRepoImpl(
    val apiService: ApiService,
    val userDataManager: UserDataManager,
) : CorporateRepo {

    override fun verifyCorporateBindingAccount(
        request: CorporateBindingRequest,
        companyId: Int
    ): Flow<Result<PatientDTO>> = flow {
        // Collecting the helper flow into this builder's collector re-emits each of its values
        // downstream, so nothing is requested until this outer flow is collected.
        VerifyCorporateBindingAccountFlow(this@CorporateRepoImpl, companyId, request).collect(this)
    }

    override fun verifyBLABindingAccount(
        url: String,
        request: BLARequest
    ): Flow<Result<BLAResponse>> = flow {
        // Passes this builder's own collector, so the helper emits straight into this flow instead
        // of returning one.
        verifyBlaBindingAccountFlow(this, url, request)
    }

    override fun getPartnerCompanies(): Flow<Result<java.util.ArrayList<ExtPartnerCompany>>> = flow {

        // Loading goes out before either request, so collectors see it first even when a network
        // exception follows.
        emit(com.cyvezo.ui.screen.store.model.base.Result.Loading)
        try {
            // Both mappers wrap each element in ExtPartnerCompany; the anonymous TypeToken
            // subclass keeps the generic list type for Gson, which erasure would otherwise lose.
            val legacyCompanies = handleRemoteResult<java.util.ArrayList<CompanyDTO>, ArrayList<ExtPartnerCompany>>(
                apiService.getLegacyPartnerCompanyList(
                    userDataManager.getCompleteToken()
                ),
                transform = {
                    val list = arrayListOf<ExtPartnerCompany>()
                    it?.forEach { list.add(ExtPartnerCompany(it)) }
                    list
                },
                jsonToEntity = {
                    val typeToken = object : TypeToken<java.util.ArrayList<CompanyDTO?>?>() {}
                    val list: java.util.ArrayList<CompanyDTO> =
                        Gson().fromJson(it, typeToken.type)
                    val newList = arrayListOf<ExtPartnerCompany>()
                    list?.forEach {
                        newList.add(ExtPartnerCompany(it))
                    }
                    newList
                }
            )

            // This starts only after the legacy call has returned, so the two requests run one
            // after the other, not in parallel.
            val nationalCompanies = handleRemoteResult<java.util.ArrayList<PartnerCompany>, ArrayList<ExtPartnerCompany>>(
                apiService.getPartnerCompanies(
                    userDataManager.getCompleteToken()
                ),
                transform = {
                    val list = arrayListOf<ExtPartnerCompany>()
                    it?.forEach { list.add(ExtPartnerCompany(it)) }
                    list
                },
                jsonToEntity = {
                    val typeToken = object : TypeToken<java.util.ArrayList<PartnerCompany?>?>() {}
                    val list: java.util.ArrayList<PartnerCompany> =
                        Gson().fromJson(it, typeToken.type)
                    val newList = arrayListOf<ExtPartnerCompany>()
                    list?.forEach {
                        newList.add(ExtPartnerCompany(it))
                    }
                    newList
                }
            )
            // Both lists must load; the merged result keeps the legacy response's code and message
            when (legacyCompanies) {
                is com.cyvezo.ui.screen.store.model.base.Result.Success -> {
                    // A national failure is emitted unchanged, and the already loaded legacy list
                    // is dropped.
                    when (nationalCompanies) {
                        is com.cyvezo.ui.screen.store.model.base.Result.Success -> {
                            val companies = arrayListOf<ExtPartnerCompany>()
                            // Legacy entries come first, and a null data list adds nothing.
                            // Example: 3 legacy and 2 national companies give 5 entries, with the
                            // legacy ones at indices 0 to 2.
                            companies.addAll(legacyCompanies.data ?: emptyList())
                            companies.addAll(nationalCompanies.data ?: emptyList())
                            emit(
                                com.cyvezo.ui.screen.store.model.base.Result.Success(
                                    legacyCompanies.code, legacyCompanies.message,
                                    companies
                                )
                            )
                        }
                        else -> {
                            emit(nationalCompanies)
                        }
                    }
                }
                else -> {
                    // The national request has already run here, but only the legacy failure is
                    // emitted.
                    emit(legacyCompanies)
                }
            }
        } catch (exception: UnknownHostException) {
            // Reported as an Error with code -1 and the exception name as text rather than thrown,
            // so the flow ends normally after Loading.
            emit(
                com.cyvezo.ui.screen.store.model.base.Result.Error(
                    -1,
                    null,
                    null,
                    "UnknownHostException"
                )
            )
        } catch (exception: NoNetworkException) {
            // Emitted with an empty message; exception types not caught here still fail the flow.
            emit(
                com.cyvezo.ui.screen.store.model.base.Result.NetworkError(
                    "",
                    null
                )
            )
        }
    }

    /**
     * Both overloads share bindPartnerCompanyFlow; Kotlin picks the overload from the static type
     * of the request, a typed PartnerBindingRequest or a raw JsonObject.
     */
    override fun bindPartnerCompany(
        partnerId: Int,
        request: PartnerBindingRequest
    ): Flow<Result<PartnerBindingResponse>> = bindPartnerCompanyFlow(partnerId, request)

    override fun bindPartnerCompany(
        partnerId: Int,
        request: JsonObject
    ): Flow<Result<PartnerBindingResponse>> = bindPartnerCompanyFlow(partnerId, request)
}
