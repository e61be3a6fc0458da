/*
 * Deletes an EMR photo through DeleteEmrPhotoUseCase, toggling the view's progress indicator
 * around the call and reporting success through View.onPhotoDeleted.
 */
package com.cyvezo.ui.screen.other.photo

import com.cyvezo.data.usecase.profile.emr.DeleteEmrPhotoUseCase
import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class PhotoViewPresenter : AbsPresenter<PhotoViewPresenter.View>() {

    interface View : BaseView {
        fun onPhotoDeleted()
    }

    private val deleteEmrPhotoUseCase = DeleteEmrPhotoUseCase()

    fun deletePhoto(photoDTO: PhotoDTO) {
        addOnBind(deleteEmrPhotoUseCase.execute(DeleteEmrPhotoUseCase.Params.forPhotoDTO(photoDTO))
            .doOnSubscribe {
                onBind { view?.showProgress() }
            }
            .doFinally {
                onBind { view?.hideProgress() }
            }
            .subscribeWith(Subscribe.completable(this, view ?: return, {
                view?.onPhotoDeleted()
            })))
    }
}
