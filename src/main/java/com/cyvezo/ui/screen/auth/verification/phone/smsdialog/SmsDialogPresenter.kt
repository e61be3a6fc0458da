/*
 * Sends the phone number and PIN to VerifyPinUseCase and, on success, reports the patient to the
 * view. It then sets the crash logger's user id and, only when the patient has an id, records a
 * login in analytics.
 */
package com.cyvezo.ui.screen.auth.verification.phone.smsdialog

import com.cyvezo.data.usecase.auth.VerifyPinUseCase
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.PhoneNumberDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class SmsDialogPresenter : AbsPresenter<SmsDialogPresenter.View>() {

  private val verifyPinUseCase by lazy { VerifyPinUseCase() }

  fun verifyPin(pin: String) {
    onBind {
      val dialog = view!!
      // If the view has no phone number, verification stops without a request.
      val phoneNumber = dialog.providePhoneNumber() ?: return@onBind
      add(verifyPinUseCase.execute(VerifyPinUseCase.Params.forPinVerify(phoneNumber, pin))
        .subscribeWith(Subscribe.observer(this, view) {
          view?.onPinVerified(it)
          crashLogger.setUserId("${it.id ?: ""}")
          analytics.run {
            it.id?.also { id ->
              login(id)
              analytics.loginWithUser(it)
            }
          }
        }))
    }
  }

  interface View : BaseView {
    fun providePhoneNumber(): PhoneNumberDTO?
    fun onPinVerified(patient: PatientDTO)
  }

}
