/*
 * Sends a HealthDTO to patchPatientHeath as a Completable that runs on the IO scheduler and ends
 * with no value. Callers build its argument with Params.forHealthData.
 */
package com.cyvezo.data.usecase.profile.health

import com.cyvezo.data.usecase.base.CompletableUseCaseParams
import com.cyvezo.services.rest.RestService
import com.cyvezo.services.rest.dto.HealthDTO
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Saves the patient's health data.
 */
class SetPersonalHealthUseCase : CompletableUseCaseParams<SetPersonalHealthUseCase.Params>() {
    override fun buildUseCaseObservable(params: Params): Completable =
        RestService.createRestService()
            .patchPatientHeath(params.healthDTO)
            .subscribeOn(Schedulers.io())

    /**
     * The private constructor leaves forHealthData as the only way to make Params.
     */
    class Params private constructor(val healthDTO: HealthDTO) {
        companion object {
            fun forHealthData(healthDTO: HealthDTO) = Params(healthDTO)
        }
    }
}
