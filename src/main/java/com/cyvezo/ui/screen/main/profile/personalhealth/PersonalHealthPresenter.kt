/*
 * Loads the user's health data when the presenter is created and saves edited data on request,
 * showing progress while each call runs. The loaded value is stored in a Container whose lambda
 * forwards any non-null value to the view. Saving reports success through the view's
 * onProfileUpdated.
 */
package com.cyvezo.ui.screen.main.profile.personalhealth

import com.cyvezo.data.usecase.profile.health.GetPersonalHeathUseCase
import com.cyvezo.data.usecase.profile.health.SetPersonalHealthUseCase
import com.cyvezo.services.rest.dto.HealthDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.Container
import com.cyvezo.util.rx.Subscribe

class PersonalHealthPresenter : AbsPresenter<PersonalHealthPresenter.View>() {

    private val getPersonalHeathUseCase by lazy { GetPersonalHeathUseCase() }
    private val setPersonalHeathUseCase by lazy { SetPersonalHealthUseCase() }

    interface View : BaseView {
        fun setHealthData(heathData: HealthDTO)
        fun onProfileUpdated()
        fun setupView()
    }

    /**
     * Starts as null, and the lambda skips null, so the view gets no data until a load succeeds.
     */
    var heath = Container<HealthDTO?>(this, null) {
        it?.let { data -> view?.setHealthData(data) }
    }

    override fun onCreate(view: View) {
        super.onCreate(view)

        view.setupView()

        getPersonalHeathUseCase
                .execute()
                .doOnSubscribe { onBind { view.showProgress() } }
                .doFinally { onBind { view.hideProgress() } }
                .subscribeWith(Subscribe.observer(this, view, {
                    heath.set(it)
                }))
                .also { add(it) }
    }

    fun updatePersonalHeath(healthDTO: HealthDTO) {
        setPersonalHeathUseCase
                .execute(SetPersonalHealthUseCase.Params.forHealthData(healthDTO))
                .doOnSubscribe { onBind { view?.showProgress() } }
                .doFinally { onBind { view?.hideProgress() } }
                .run { view?.let { c -> this.subscribeWith(Subscribe.completable(this@PersonalHealthPresenter, c, { view?.onProfileUpdated() })) } }
                ?.also { addOnBind(it) }
    }
}
