/*
 * Loads EMR categories with all their photos, shows them in the view, and uploads new photos into
 * a category. onCreate starts a refresh with a progress indicator. Loads and uploads are
 * registered with addOnBind, and progress is shown or hidden through onBind. Results land in the
 * shared categories container, which passes each update to the view's setCategories.
 */
package com.cyvezo.ui.screen.main.profile.emdrecords

import com.cyvezo.data.usecase.profile.emr.AddEmrPhotoUseCase
import com.cyvezo.data.usecase.profile.emr.GetEmrCategoriesUseCase
import com.cyvezo.services.rest.dto.consultation.EmrCategoryDTO
import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.ListContainer
import com.cyvezo.util.rx.Subscribe

import java.io.File

class EMedicalRecordsPresenter : AbsPresenter<EMedicalRecordsPresenter.View>() {

  private val getEmrCategoriesUseCase = GetEmrCategoriesUseCase()
  private val addEmrPhotoUseCase = AddEmrPhotoUseCase()
  /**
   * Each set() on this container calls setCategories on the current view, if one is attached.
   */
  val categories = ListContainer<EmrCategoryDTO>(
      presenter = this, onUpdateAction = { view?.setCategories(it) }
  )

  override fun onCreate(view: View) {
    super.onCreate(view)
    refresh(true)
  }

  /**
   * showProgress defaults to false, so only the refresh from onCreate shows progress.
   */
  fun refresh(showProgress: Boolean = false) {
    val params = GetEmrCategoriesUseCase.Params.forWithAllPhotos()
    addOnBind(getEmrCategoriesUseCase.execute(params)
        .doOnSubscribe { if (showProgress) onBind { getView()?.showProgress() } }
        .doFinally { if (showProgress) onBind { getView()?.hideProgress() } }
        .subscribeWith(
            Subscribe.observer(this, getView(), success = {
              categories.set(it)
            })))
  }

  fun uploadPhoto(emrCategoryDTO: EmrCategoryDTO, file: File) {

    analytics.emrViewAdd(emrCategoryDTO.id, emrCategoryDTO.name)

    val params = AddEmrPhotoUseCase.Params.forFile(
        emrCategoryDTO,
        file
    )

    addOnBind(addEmrPhotoUseCase.execute(params)
        .doOnSubscribe { onBind { getView()?.showProgress() } }
        .doFinally { onBind { getView()?.hideProgress() } }
        .subscribeWith(Subscribe.observer(this, getView(), success = {
          categories.get()
              .firstOrNull { it.id == emrCategoryDTO.id }
              ?.emrImages?.add(0, it)
          categories.set(categories.get())
        })))
  }

  fun logEmrPhotoView(photoDTO: PhotoDTO) {
    // A missing category id is logged as 0 and a missing name as an empty string.
    analytics.emrViewPhoto(
        photoDTO.emrCategory ?: 0,
        photoDTO.emrCategoryObject?.name ?: ""
    )
  }

  interface View : BaseView {

    fun setCategories(categories: List<EmrCategoryDTO>)

  }
}
