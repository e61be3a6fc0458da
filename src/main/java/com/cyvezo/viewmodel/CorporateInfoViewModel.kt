/*
 * Exposes corporate and partner-company binding calls from CorporateUseCase to the UI as LiveData,
 * converting each use-case flow with asLiveData so it is collected while observed. Only the BLA
 * verification adds a step: its error results are reported to Crashlytics before being passed on.
 * The loading flag is a separate LiveData that this class only seeds, and callers set it
 * afterwards.
 */
package com.cyvezo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map

import com.cyvezo.base.App
import com.cyvezo.data.pojo.BLAResponse
import com.cyvezo.data.pojo.ExtPartnerCompany
import com.cyvezo.data.pojo.FrontendSettings
import com.cyvezo.data.pojo.PartnerBindingResponse
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.usecase.CorporateUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CorporateInfoViewModel(
    private val corporateUseCase: CorporateUseCase,
    private val userDataManager: UserDataManager
) : ViewModel() {

    /**
     * Read from the App singleton at construction, so the App instance must already be available
     * when this ViewModel is built.
     */
    private val analytics: IAnalytics = App.getInstance().provideAnalyticsManager()
    private val isLoading = MutableLiveData<Boolean>()

    init {
        // postValue dispatches to the main thread, so the value stays null until that runs, and
        // observers then see false.
        isLoading.postValue(false)
    }

    /**
     * Returned as mutable so screens can toggle loading themselves; nothing else in this class
     * writes to it after init.
     */
    fun isLoading(): MutableLiveData<Boolean> {
        return isLoading
    }

    /**
     * Each call builds a new LiveData over a fresh use-case flow, so observe the returned instance
     * instead of calling again for each observer.
     */
    fun verifyCorporateCompany(
        companyId: Int,
        code: String
    ): LiveData<Result<PatientDTO>> =
        corporateUseCase.verifyCorporateBindingAccount(companyId, code).asLiveData()

    fun logBindingPartneredCompany(companyId: Int, isSuccess: Boolean) {
        analytics.signupPartnerAdded(companyId, isSuccess)
    }

    fun verifyBLAAccount(
        idCard: String,
        phoneNumber: String,
        birthdate: String,
        frontendSettings: FrontendSettings?
    ): LiveData<Result<BLAResponse>> {
        // On Result.Error, whether the user's stored phone and the submitted values are present is
        // attached as Crashlytics custom keys before the non-fatal is recorded. Success and other results pass
        // through unchanged.
        return corporateUseCase.verifyBLABindingAccount(
            idCard,
            phoneNumber,
            birthdate,
            frontendSettings
        )
            .asLiveData().map {
                // log crash
                if (it is Result.Error) {
                    // Only code, errorCodeString and message reach the recorded message, e.g. code
                    // 400, "E12" and "bad card" give "[400; E12] bad card".
                    val (code, errorCodeString, message, throwable) = it
                    FirebaseCrashlytics.getInstance()
                        .setCustomKey("userPhone", (userDataManager.phoneNumber != null).toString())
                    FirebaseCrashlytics.getInstance()
                        .setCustomKey("idCardNo", idCard.isNotEmpty().toString())
                    FirebaseCrashlytics.getInstance()
                        .setCustomKey("phoneNumber", phoneNumber.isNotEmpty().toString())
                    FirebaseCrashlytics.getInstance()
                        .setCustomKey("birthdate", birthdate.isNotEmpty().toString())
                    FirebaseCrashlytics.getInstance().recordException(
                        Exception(
                            "[" + code + "; " + errorCodeString + "] " +
                                    message
                        )
                    )
                }
                it
            }
    }

    fun getPartnerCompanies(): LiveData<Result<ArrayList<ExtPartnerCompany>>> {
        return corporateUseCase.getPartnerCompanies().asLiveData()
    }

    fun bindPartnerCompany(
        partnerId: Int,
        accessToken: String?,
        policyCode: String?
    ): LiveData<Result<PartnerBindingResponse>> {
        return corporateUseCase.bindPartnerCompany(partnerId, accessToken, policyCode).asLiveData()
    }

    /**
     * Overload that forwards an arbitrary key-value map instead of the access token and policy
     * code pair.
     */
    fun bindPartnerCompany(
        partnerId: Int, data: Map<String, String>
    ): LiveData<Result<PartnerBindingResponse>> {
        return corporateUseCase.bindPartnerCompany(partnerId, data).asLiveData()
    }
}
