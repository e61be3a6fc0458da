/*
 * Builds the full number from the country code and the local number without its leading zero. It
 * initializes the SMS verification manager and only then sends the number to the auth model.
 */
package com.cyvezo.data.usecase.auth

import com.cyvezo.base.App
import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.PhoneNumberDTO
import com.cyvezo.services.sms.manager.VerificationSmsManager
import io.reactivex.Observable

class SendPhoneNumberUseCase : UseCaseParams<PhoneNumberDTO, SendPhoneNumberUseCase.Params>() {

    private val authModel = modelService.authModel

    private val smsManager: VerificationSmsManager = App.getInstance().provideSmsVerificationManager()

    override fun buildUseCaseObservable(params: Params): Observable<PhoneNumberDTO> {
        val phoneNumberDTO = PhoneNumberDTO().also {
            it.phoneNumber = params.code + mapPhoneNumber(params.phoneNumber)
        }

        // andThen subscribes to the phone request only after initialize completes, so an
        // initialize error means the number is never sent.
        return smsManager.initialize()
                .andThen(authModel.phoneNumber(phoneNumberDTO))
    }

    /**
     * Exactly one leading zero is dropped, so code "66" with "0812345678" gives "66812345678",
     * while "00812" becomes "0812".
     */
    private fun mapPhoneNumber(phoneNumber: String): String {
        return if (phoneNumber.startsWith("0", true)) {
            phoneNumber.substringAfter("0")
        } else {
            phoneNumber
        }
    }

    class Params private constructor(val code: String, val phoneNumber: String) {
        companion object {
            fun forPhoneNumber(code: String, phoneNumber: String) = Params(code, phoneNumber)
        }
    }
}
