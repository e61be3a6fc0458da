/*
 * Emits the common model's shutter configuration unchanged. AppCheckUpUseCase requests the same
 * config as part of its combined check.
 */
package com.cyvezo.data.usecase.commons

import com.cyvezo.data.usecase.base.UseCase
import com.cyvezo.services.rest.dto.ShutterAppDTO

import io.reactivex.Observable

class ShutterAppCheckUpUseCase : UseCase<ShutterAppDTO>() {

    private val commonModel = modelService.commonModel

    override fun buildUseCaseObservable(): Observable<ShutterAppDTO> {
        return commonModel.getShutterConfig()
    }
}
