/*
 * Emits the common model's projectSettings observable unchanged. The model is looked up lazily on
 * first use.
 */
package com.cyvezo.data.usecase.commons

import com.cyvezo.data.usecase.base.UseCase
import com.cyvezo.services.rest.dto.doctor.ProjectSettingsDTO

import io.reactivex.Observable

class GetSettingsUseCase: UseCase<ProjectSettingsDTO>(){

    private val commonModel by lazy {
        modelService.commonModel
    }

    override fun buildUseCaseObservable(): Observable<ProjectSettingsDTO> {
        return commonModel.projectSettings
    }


}
