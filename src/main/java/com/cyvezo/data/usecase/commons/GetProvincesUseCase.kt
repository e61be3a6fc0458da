/*
 * Loads the provinces from the common model and emits them as a list. When the response carries no
 * provinces, an empty list is emitted.
 */
package com.cyvezo.data.usecase.commons

import com.cyvezo.data.usecase.base.UseCase
import com.cyvezo.services.rest.dto.ProvinceDTO

import io.reactivex.Observable

class GetProvincesUseCase : UseCase<List<ProvinceDTO>>() {

    /**
     * lazy defers reading modelService.commonModel until the first build call, rather than at
     * construction.
     */
    private val commonModel by lazy {
        modelService.commonModel
    }

    override fun buildUseCaseObservable(): Observable<List<ProvinceDTO>> {
        return commonModel
            .provinces()
            .map {
                it.provinces ?: emptyList()
            }
    }

}
