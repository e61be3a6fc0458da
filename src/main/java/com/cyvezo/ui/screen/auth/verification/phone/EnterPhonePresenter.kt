/*
 * Drives the phone-entry step. sendPhone logs an analytics event and builds request params from
 * the code and number. Inside onBind, it subscribes to SendPhoneNumberUseCase and passes the
 * returned PhoneNumberDTO to the attached View's onPinSend. The other methods only forward
 * country-selection and PIN-entry events to analytics.
 */
package com.cyvezo.ui.screen.auth.verification.phone

import com.cyvezo.data.usecase.auth.SendPhoneNumberUseCase
import com.cyvezo.services.rest.dto.PhoneNumberDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class EnterPhonePresenter : AbsPresenter<EnterPhonePresenter.View>() {

    /**
     * Built on first use, so a presenter that never sends a number never creates the use case.
     */
    private val sendPhoneNumber by lazy {
        SendPhoneNumberUseCase()
    }

    fun sendPhone(code: String, phone: String) {
        analytics.signupRequestOTP(phone.first() == '0')

        val params = SendPhoneNumberUseCase.Params.forPhoneNumber(code, phone)
        onBind {
            val observable = sendPhoneNumber.execute(params)
            // Nothing to deliver the result to without an attached view
            val currentView = view ?: return@onBind
            // The callback reads view again when the result arrives, so a view detached by then
            // receives nothing.
            val disposable = observable
                .subscribeWith(Subscribe.observer(this, currentView) { view?.onPinSend(it) })

            add(disposable)
        }
    }

    fun logPinEntered(needsRegistration: Boolean) = analytics.signupFillOTP(needsRegistration)

    fun logSignupChangeCountry() = analytics.signupChangeCountry()

    fun logSignupSelectCountry(phoneCode: String) = analytics.signupSelectCountry(phoneCode)

    interface View : BaseView {

        fun onPinSend(phoneNumber: PhoneNumberDTO)
    }

}
