/*
 * Runs three requests and combines their results into one CheckApp: the app version check, the
 * active consultations and the shutter config. Observable.zip waits until each source has emitted,
 * so the result comes only after all three respond. An error from any one source fails the
 * combined result. Consultations are fetched only when a token is stored.
 */
package com.cyvezo.data.usecase.commons

import com.cyvezo.data.usecase.base.UseCase
import com.cyvezo.models.CheckApp
import com.cyvezo.services.rest.dto.CheckAppVersionDTO
import com.cyvezo.services.rest.dto.ShutterAppDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.util.ext.ValueStorage

import io.reactivex.Observable
import io.reactivex.functions.Function3

class AppCheckUpUseCase : UseCase<CheckApp>() {

    private val commonModel = modelService.commonModel
    private val consultationModel = modelService.consultationModel

    override fun buildUseCaseObservable(): Observable<CheckApp> {
        return Observable.zip(
            checkAppVersion(), getActiveConsultations(), commonModel.getShutterConfig(), Function3 {
                // Only the first consultation reaches CheckApp, or null when the list is empty.
                checkAppDTO: CheckAppVersionDTO, response: List<ConsultationResponseDTO>, shutter: ShutterAppDTO ->
                CheckApp(checkAppDTO, response.firstOrNull(), shutter)
            }
        )
    }

    /**
     * Sends the same fixed version string as CheckAppVersionUseCase, so a change to one should be
     * made in both.
     */
    private fun checkAppVersion(): Observable<CheckAppVersionDTO> {
        return commonModel.checkAppVersion(
            CheckAppVersionDTO(
                "119"
            )
        )
    }

    private fun getActiveConsultations(): Observable<List<ConsultationResponseDTO>> {
        // Without a stored token no request is made and an empty list is emitted, so zip still
        // receives a value.
        return if (ValueStorage.Token.has()) {
            consultationModel.requestConsultations()
        } else {
            Observable.just(emptyList())
        }
    }

}
