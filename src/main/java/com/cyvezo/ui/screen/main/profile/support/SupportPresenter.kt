/*
 * Loads the project settings through GetSettingsUseCase, stores the result in the settings
 * container and hands it to the view. Both onCreate and loadSettings skip the request while the
 * container holds a value; loadSettings then re-delivers the stored value instead. The log methods
 * only forward support-contact taps to analytics.
 */
package com.cyvezo.ui.screen.main.profile.support

import com.cyvezo.data.usecase.commons.GetSettingsUseCase
import com.cyvezo.services.rest.dto.doctor.ProjectSettingsDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.Container
import com.cyvezo.util.rx.Subscribe

class SupportPresenter : AbsPresenter<SupportPresenter.View>() {

    private val getSettingsUseCase = GetSettingsUseCase()

    var settings = Container<ProjectSettingsDTO?>(this, null)

    override fun onCreate(view: View) {
        super.onCreate(view)
        // The request runs only while the container is empty, so settings that are already stored
        // are not fetched again when the view is created.
        settings.runIfEmpty {
            // add ties the subscription to the presenter. Progress is shown on subscribe and
            // hidden in doFinally, so it is cleared after success, after error and on disposal.
            add(
                getSettingsUseCase.execute()
                    .doOnSubscribe { onBind { view.showProgress() } }
                    .doFinally { onBind { view.hideProgress() } }
                    .subscribeWith(Subscribe.observer(this, view) {
                        view.onSupportLoaded(it)
                        settings.set(it)
                    })
            )
        }
    }

    fun loadSettings() {
        if (settings.isEmpty) {
            add(
                getSettingsUseCase.execute()
                    .doOnSubscribe { onBind { view?.showProgress() } }
                    .doFinally { onBind { view?.hideProgress() } }
                    .subscribeWith(Subscribe.observer(this, view) {
                        view?.onSupportLoaded(it)
                        settings.set(it)
                    })
            )
        } else {
            // This is the stored-value path: it makes no request and shows no progress, and simply
            // hands the stored settings back to the view.
            view?.onSupportLoaded(settings.get() as ProjectSettingsDTO)
        }
    }

    /**
     * Each log method reports one support-contact action to analytics and leaves settings
     * untouched.
     */
    fun logFB() {
        analytics.profileContactSupportFB()
    }

    fun logLine() {
        analytics.profileContactSupportLine()
    }

    fun logPhone() {
        analytics.profileContactSupportPhone()
    }

    fun logEmail() {
        analytics.profileContactSupportEmail()
    }

    fun logRateApp() {
        analytics.profileContactSupportRateUS()
    }

    fun logTerms() {
        analytics.profileContactSupportTerms()
    }


    interface View : BaseView {
        fun onSupportLoaded(support: ProjectSettingsDTO)
    }
}
