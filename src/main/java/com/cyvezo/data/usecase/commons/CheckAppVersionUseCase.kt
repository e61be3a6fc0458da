/*
 * Sends the same fixed version string as AppCheckUpUseCase to the common model's checkAppVersion.
 * It emits the response and subscribes on the IO scheduler.
 */
package com.cyvezo.data.usecase.commons

import com.cyvezo.data.usecase.base.UseCase
import com.cyvezo.services.rest.dto.CheckAppVersionDTO

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class CheckAppVersionUseCase : UseCase<CheckAppVersionDTO>() {

    private val commonModel = modelService.commonModel

    override fun buildUseCaseObservable(): Observable<CheckAppVersionDTO> =
        commonModel.checkAppVersion(
            CheckAppVersionDTO(
                "119"
            )
        )
            .subscribeOn(Schedulers.io())
}
