/*
 * Uploads one file as a photo into the given EMR category and emits the resulting PhotoDTO by
 * delegating to the EMR model.
 */
package com.cyvezo.data.usecase.profile.emr

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.consultation.EmrCategoryDTO
import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import io.reactivex.Observable
import java.io.File

class AddEmrPhotoUseCase : UseCaseParams<PhotoDTO, AddEmrPhotoUseCase.Params>() {
    data class Params(val emrCategory: EmrCategoryDTO, val file: File) {
        companion object {
            fun forFile(emrCategory: EmrCategoryDTO, file: File) = Params(emrCategory, file)
        }
    }

    /**
     * Resolved on first use, so modelService is read only when an upload is built.
     */
    private val emrModel by lazy { modelService.emrModel }

    override fun buildUseCaseObservable(params: Params): Observable<PhotoDTO> {
        return emrModel.uploadPhoto(params.file, params.emrCategory)
    }
}
