/*
 * Fetches the patient's health record through patientHeath, with subscribeOn(Schedulers.io()) so
 * the network call runs on RxJava's IO pool rather than on the subscribing thread.
 */
package com.cyvezo.data.usecase.profile.health

import com.cyvezo.data.usecase.base.UseCase
import com.cyvezo.services.rest.RestService
import com.cyvezo.services.rest.dto.HealthDTO
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the patient's health data.
 */
class GetPersonalHeathUseCase : UseCase<HealthDTO>() {
    override fun buildUseCaseObservable(): Observable<HealthDTO> =
        RestService.createRestService()
            .patientHeath()
            .subscribeOn(Schedulers.io())
}
