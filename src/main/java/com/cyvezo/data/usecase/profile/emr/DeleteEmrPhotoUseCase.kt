/*
 * Deletes one EMR photo by handing its PhotoDTO to the EMR model, returning a Completable that
 * signals only success or error.
 */
package com.cyvezo.data.usecase.profile.emr

import com.cyvezo.data.usecase.base.CompletableUseCaseParams
import com.cyvezo.models.EmrModel
import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import io.reactivex.Completable

class DeleteEmrPhotoUseCase : CompletableUseCaseParams<DeleteEmrPhotoUseCase.Params>() {

    /**
     * Lazy, so modelService is first read when a deletion is built.
     */
    private val emrModel: EmrModel by lazy { modelService.emrModel }

    data class Params(val photoDTO: PhotoDTO) {
        companion object {
            fun forPhotoDTO(photoDTO: PhotoDTO) = Params(photoDTO)
        }
    }

    override fun buildUseCaseObservable(params: Params): Completable {
        return emrModel.deletePhoto(params.photoDTO)
    }
}
