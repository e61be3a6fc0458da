/*
 * Loads the signed-in user's profile when the presenter is created and stores it in a container.
 * The container's callback fills the view's notification switch and language label. updateUser
 * sends those two settings back only when the container reports a change; otherwise it tells the
 * view at once that the update is done. The two log methods forward the user's toggles to
 * analytics.
 */
package com.cyvezo.ui.screen.main.profile.settings

import com.cyvezo.data.usecase.profile.GetMyProfileUseCase
import com.cyvezo.data.usecase.profile.SetProfileUseCase
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.Container
import com.cyvezo.util.rx.Subscribe

class SettingsPresenter : AbsPresenter<SettingsPresenter.View>() {

    private val getMyProfileUseCase = GetMyProfileUseCase()
    private val setProfileUseCase = SetProfileUseCase()

    /**
     * The callback ignores a null profile, and a missing notification flag is shown as disabled.
     */
    val patient = Container<PatientDTO?>(this, null) {
        if (it != null) {
            view?.run {
                setNotificationEnabled(it.canReceiveNotifications ?: false)
                setAppLanguage(it.getFormattedLang())
            }
        }
    }

    override fun onCreate(view: View) {
        super.onCreate(view)

        val params = GetMyProfileUseCase.Params.ignoreAccountData()
        // Progress is hidden in doFinally, so it goes away on both success and error.
        add(getMyProfileUseCase.execute(params)
                .doOnSubscribe { onBind { view.showProgress() } }
                .doFinally { onBind { view.hideProgress() } }
                .subscribeWith(Subscribe.observer(this, view) {
                    patient.set(it.patientDTO)
                })
        )
    }

    fun updateUser() {
        // When nothing changed, no request is made, but onUserUpdated still fires so callers can
        // treat both paths alike.
        if (!patient.isUpdated) {
            view?.onUserUpdated()
            return
        }
        // This local shadows the container, and a null profile returns without calling
        // onUserUpdated.
        val patient = patient.get() ?: return
        val canReceiveNotifications = patient.canReceiveNotifications
        val lang = patient.getFormattedLang()
        // If either value is null, the request is skipped and onUserUpdated is never called.
        if (canReceiveNotifications != null && lang != null) {
            val params = SetProfileUseCase.Params.forSettings(canReceiveNotifications, lang)
            onBind {
                add(setProfileUseCase.execute(params)
                        .doOnSubscribe { onBind { view?.showProgress() } }
                        .doFinally { onBind { view?.hideProgress() } }
                        .subscribeWith(Subscribe.observer(this, view ?: return@onBind) {
                            view?.onUserUpdated()
                        })
                )
            }
        }
    }

    fun logLanguageChange(locale: String) {
        analytics.settingsLanguage(locale)
    }

    fun logNotificationChange(checked: Boolean) {
        analytics.settingsNotifications(checked)
    }

    interface View : BaseView {
        fun setAppLanguage(lang: String?)
        fun setNotificationEnabled(enabled: Boolean)
        fun onUserUpdated()
    }

}
