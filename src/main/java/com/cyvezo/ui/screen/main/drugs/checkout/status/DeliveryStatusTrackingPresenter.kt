/*
 * Loads delivery tracking for the order whose number the view supplies, and lets the user confirm
 * receipt with a code. onCreate starts the tracking request, whose result fills in the view's
 * address. It also fetches project settings into the shared settings container, but only while
 * that container holds nothing. confirmShipment reuses the view's tracking number, sends it with
 * the entered code and tells the view once the confirmation completes. Every subscription is
 * handed to the base presenter through add or addOnBind.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.status

import com.cyvezo.data.usecase.commons.GetSettingsUseCase
import com.cyvezo.data.usecase.order.ConfirmOrderUseCase
import com.cyvezo.data.usecase.order.TrackOrderUseCase
import com.cyvezo.services.rest.dto.doctor.ProjectSettingsDTO
import com.cyvezo.services.rest.dto.order.tracking.TrackingDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.Container
import com.cyvezo.util.rx.Subscribe

class DeliveryStatusTrackingPresenter : AbsPresenter<DeliveryStatusTrackingPresenter.View>() {

    interface View : BaseView {
        fun provideTrackingNumber(): String?
        fun setOrderAddress(trackingDTO: TrackingDTO)
        fun onCodeConfirmed()
    }

    private val trackOrderUseCase = TrackOrderUseCase()
    private val getSettingsUseCase = GetSettingsUseCase()
    private val confirmOrderUseCase = ConfirmOrderUseCase()
    /**
     * Public and starts as null; the settings request in onCreate fills it only while it is still
     * empty.
     */
    var settings = Container<ProjectSettingsDTO?>(this, null)

    override fun onCreate(view: View) {
        super.onCreate(view)
        // May be null; it is then sent as an empty number.
        val trackingNumber = view.provideTrackingNumber()
        trackOrderUseCase.execute(TrackOrderUseCase.Params.forTrackingNumber(trackingNumber.orEmpty()))
                .doOnSubscribe { this.view?.showProgress() }
                .subscribeWith(Subscribe.observer(this, this.view ?: return) {
                    this.view?.hideProgress()
                    this.view?.setOrderAddress(it)
                })
                .let { add(it) }
        // Settings loaded by an earlier onCreate are kept, so no second request is made.
        settings.runIfEmpty {
            getSettingsUseCase.execute()
                    .subscribeWith(Subscribe.observer(this, view) { settings.set(it) }).let { add(it) }
        }
    }

    fun confirmShipment(code: String) {
        // Nothing is sent when the view is detached or gives a null tracking number; that number
        // serves as the order identifier for confirmation.
        view?.provideTrackingNumber()?.let { order ->
            confirmOrderUseCase.execute(ConfirmOrderUseCase.Params.forOrder(order, code))
                    .doOnSubscribe { view?.showProgress() }
                    .subscribeWith(Subscribe.completable(this, view ?: return, {
                        view?.hideProgress()
                        view?.onCodeConfirmed()
                    }, {

                    }))
                    .let { addOnBind(it) }

        }
    }

}
