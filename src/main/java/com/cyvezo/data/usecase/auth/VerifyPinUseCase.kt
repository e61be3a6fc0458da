/*
 * Verifies an entered PIN by pairing it with the patient id from a PhoneNumberDTO, such as the one
 * SendPhoneNumberUseCase emits. It calls the auth model's verifyPin on the io scheduler and emits
 * the resulting PatientDTO.
 */
package com.cyvezo.data.usecase.auth

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.PhoneNumberDTO
import com.cyvezo.services.rest.dto.VerifyPinDTO
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class VerifyPinUseCase : UseCaseParams<PatientDTO, VerifyPinUseCase.Params>() {

    private val authModel = modelService.authModel

    override fun buildUseCaseObservable(params: Params): Observable<PatientDTO> {
        val verifyPinDTO = VerifyPinDTO().also {
            it.verifyingCode = params.pin
            // The patient id is read from the phone DTO, so that DTO must already carry it.
            it.patientUserId = params.phone.patientId
        }

        return authModel.verifyPin(verifyPinDTO)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Built only through forPinVerify, since the constructor is private.
     */
    data class Params private constructor(val phone: PhoneNumberDTO, val pin: String) {
        companion object {
            fun forPinVerify(phone: PhoneNumberDTO, pin: String) = Params(phone, pin)
        }
    }
}
