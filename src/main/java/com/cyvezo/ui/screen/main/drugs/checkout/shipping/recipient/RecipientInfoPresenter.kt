/*
 * Supplies the recipient form's prefill data and records its analytics events. When no name and no
 * number are given, it runs GetMyProfileUseCase and passes the loaded patient to the view;
 * otherwise it wraps the given values in a PatientDTO with an empty last name. Creation and submit
 * each log one analytics event.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping.recipient

import com.cyvezo.data.usecase.profile.GetMyProfileUseCase
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class RecipientInfoPresenter : AbsPresenter<RecipientInfoPresenter.View>() {

    interface View : BaseView {

        fun onProfileLoaded(profile: PatientDTO)

    }

    private val getMyProfileUseCase: GetMyProfileUseCase = GetMyProfileUseCase()

    override fun onCreate(view: View) {
        super.onCreate(view)
        analytics.shippingChangeRecipient()
    }

    fun fetchUserData(resultName: String?, resultNumber: String?) {
        if (resultName == null && resultNumber == null) {
            getMyProfileUseCase.execute(GetMyProfileUseCase.Params.forWithPlaceholders())
                .subscribeWith(with(Subscribe) {
                    // If no view is attached here, fetchUserData returns at once and the profile
                    // request is never subscribed.
                    observer(this@RecipientInfoPresenter, view ?: return) {
                        view?.onProfileLoaded(it.patientDTO)
                    }
                }).add()
        } else {
            // No request is made here; the given values go straight to the view, so a null name or
            // number reaches it as null.
            view?.onProfileLoaded(PatientDTO(phoneNumber = resultNumber, firstName = resultName, lastName = ""))
        }
    }

    fun logRecipientSubmit() {
        analytics.shippingChangeRecipientComplete()
    }
}
