/*
 * Drives a screen for one past consultation. On creation it logs a view event and subscribes to an
 * app check-up and to the consultation details. When the details carry a summary, it chains a
 * prescriptions request keyed by that summary's id; otherwise it tells the view that no
 * prescriptions exist. The checkout flag from the check-up is kept in isEnableCheckout so it can
 * be applied again after prescriptions arrive. Chat history loads only when loadChatHistory is
 * called, and the remaining methods forward analytics events.
 */
package com.cyvezo.ui.screen.main.profile.consultations.summary

import android.util.Log

import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.data.usecase.cart.AddToCartUseCase
import com.cyvezo.data.usecase.commons.AppCheckUpUseCase
import com.cyvezo.data.usecase.profile.consultation.GetChatLogUseCase
import com.cyvezo.data.usecase.profile.consultation.GetConsultationDetailsUseCase
import com.cyvezo.data.usecase.profile.consultation.GetPrescriptionsUseCase
import com.cyvezo.services.rest.dto.consultation.ConsultationHistoryDTO
import com.cyvezo.services.rest.dto.prescriptions.PrescriptionsDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.OrderUtils
import com.cyvezo.util.ext.toJSON
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class ConsultationSummaryPresenter : AbsPresenter<ConsultationSummaryPresenter.View>() {

    private val getConsultationDetailsUseCase =
        GetConsultationDetailsUseCase()
    private val getPrescriptionsUseCase = GetPrescriptionsUseCase()
    private val getChatLogUseCase = GetChatLogUseCase()
    private val addToCartUseCase = AddToCartUseCase()
    private val checkApp = AppCheckUpUseCase()
    /**
     * Starts true, so checkout is enabled after prescriptions load if the check-up has not yet
     * delivered a value.
     */
    var isEnableCheckout = true
    interface View : BaseView {
        fun provideConsultationId(): Long
        fun setPrescriptions(prescriptionsDTO: PrescriptionsDTO)
        fun prescriptionsNotFound()
        fun setConsultationDetails(details: ConsultationHistoryDTO)
        fun showChatHistory(messages: List<PubNubMessage>)
        fun onProductsAdded()
        fun enableCheckOut(isEnable: Boolean)
    }

    override fun onCreate(view: View) {
        super.onCreate(view)

        getAnalytics().consultationHistoryView(view.provideConsultationId())

        refresh()
    }

    /**
     * If no view is attached, the `?: return` exits before subscribeWith runs, so nothing is
     * subscribed or added. Progress is hidden only in the success callback.
     */
    fun loadChatHistory() {
        getChatLogUseCase
            .execute(GetChatLogUseCase.Params.forConsultation(getView()?.provideConsultationId().toString()))
            .doOnSubscribe { onBind { getView()?.showProgress() } }
            .subscribeWith(Subscribe.observer(this, getView() ?: return, success = {
                getView()?.hideProgress()
                getView()?.showChatHistory(it)
            })).also { add(it) }
    }

    /**
     * Runs inside onBind, and the `!!` throws if provideConsultationId is reached with no view
     * attached.
     */
    private fun refresh() = onBind {

        val consultationId = getView()!!.provideConsultationId()

        // The check-up and the details request are subscribed independently, so either may finish
        // first.
        checkApp
            .execute()
            .subscribeWith(Subscribe.observer(this, getView(), success = {
                isEnableCheckout = it.checkShutter.checkout_button_enabled
                getView()?.enableCheckOut(it.checkShutter.checkout_button_enabled)
            })).also { add(it) }

        // A non-null summary whose id is null sends 0 to getPrescriptions.
        getConsultationDetailsUseCase
            .execute(GetConsultationDetailsUseCase.Params.forConsultationId(consultationId))
            .doOnSubscribe { onBind { getView()?.showProgress() } }
            .doFinally { onBind { getView()?.hideProgress() } }
            .subscribeWith(Subscribe.observer(this, getView(), success = {

                getView()?.setConsultationDetails(it)
                if (it.summary != null) getPrescriptions(it.summary?.id ?: 0L) else getView()?.prescriptionsNotFound()
            })).also { add(it) }
    }

    /**
     * The summary id goes into a params factory named forConsultationId. Any error is shown as
     * "prescriptions not found", not as a generic failure.
     */
    internal fun getPrescriptions(summaryID: Long) {
        getPrescriptionsUseCase
            .execute(GetPrescriptionsUseCase.Params.forConsultationId(summaryID))
            .doOnSubscribe { onBind { getView()?.showProgress() } }
            .doFinally { onBind { getView()?.hideProgress() } }
            .subscribeWith(Subscribe.observer(this, getView()!!, success = {

                Log.e("PRESCRIPTIONS", it.toJSON())
                getView()?.setPrescriptions(it)
                getView()?.enableCheckOut(isEnableCheckout)

            }, throwable = {
                Log.e("PRESCRIPTIONS", it.message ?: "")

                getView()?.prescriptionsNotFound()

            })).also { add(it) }
    }


    /**
     * A null prescriptionId is reported as 0. The item count and the total are both derived from
     * items through OrderUtils.
     */
    fun logPrescriptionCheckOut(prescriptionsDTO: PrescriptionsDTO) {
        getAnalytics().prescriptionCheckOut(
            prescriptionsDTO.prescriptionId ?: 0L,
            OrderUtils.getSizeFromPrescriptionDTO(prescriptionsDTO.items),
            OrderUtils.getTotalPrescriptionDTOAmount(prescriptionsDTO.items)
        )
    }

    /**
     * The `!!` throws when no view is attached.
     */
    fun logOpenChat() {
        getAnalytics().consultationHistoryChat(getView()?.provideConsultationId()!!)
    }

    fun logExpandDetails(expanded: Boolean) {
        getAnalytics().consultationHistoryView(expanded, getView()?.provideConsultationId()!!)
    }

    fun logPrescriptionBuyDrugs() {
        getAnalytics().prescriptionBuyDrugs()
    }

    /**
     * All four values are passed through unchanged to the shop product-view event.
     */
    fun logDrugDetailsView(productId: Int, screen: String, price: Double, fda: Int) {
        getAnalytics().shopProductView(productId, screen, price, fda)
    }
}
