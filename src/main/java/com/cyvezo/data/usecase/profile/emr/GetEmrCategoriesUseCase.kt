/*
 * Loads the EMR categories. With withAllPhotos set, any category whose emrImagesCount exceeds 3
 * gets its emrImages replaced by every photo from the paged endpoint, while the other categories
 * pass through unchanged. getCategoryPhotos owns the list that the recursive getNextPhotos fills,
 * and writes that list back to the category after the last page.
 */
package com.cyvezo.data.usecase.profile.emr

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.EmrPhotosDTO
import com.cyvezo.services.rest.dto.consultation.EmrCategoryDTO
import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import io.reactivex.Observable

class GetEmrCategoriesUseCase : UseCaseParams<List<EmrCategoryDTO>,
        GetEmrCategoriesUseCase.Params>() {

    data class Params private constructor(val withAllPhotos: Boolean = false) {
        companion object {

            fun forDefault() = Params(withAllPhotos = false)

            fun forWithAllPhotos() = Params(withAllPhotos = true)
        }
    }

    private val emrModel by lazy { modelService.emrModel }

    override fun buildUseCaseObservable(params: Params): Observable<List<EmrCategoryDTO>> {
        return if (params.withAllPhotos) {
            // flatMap merges, so toList may order categories by fetch completion.
            emrModel.getEmrCategories().flatMapIterable { it }
                    .flatMap {
                        // A category reporting 5 images is paged in full; one reporting 3 keeps
                        // whatever emrImages it came with.
                        if (it.emrImagesCount > 3) {
                            getCategoryPhotos(it)
                        } else {
                            Observable.just(it)
                        }
                    }
                    .toList()
                    .toObservable()
        } else {
            emrModel.getEmrCategories()
        }
    }

    private fun getCategoryPhotos(emrCategoryDTO: EmrCategoryDTO): Observable<EmrCategoryDTO> {
        val allPhotos = mutableListOf<PhotoDTO?>()
        // The inner stream emits only the last page, so the selector runs once, after every page's
        // photos are in allPhotos; nulls are dropped.
        return Observable.just(emrCategoryDTO)
                .flatMap({ getNextPhotos(emrCategoryDTO.id, allPhotos) },
                        { emrCategory, _ ->
                            emrCategory.emrImages = allPhotos.filterNotNull().toMutableList()
                            emrCategoryDTO
                        })
    }

    // Follows the "next" links page by page until the last page is reached.
    private fun getNextPhotos(id: Int,
                              photos: MutableList<PhotoDTO?> = mutableListOf(),
                              nextUrl: String? = null): Observable<EmrPhotosDTO> {
        return emrModel.getPhotos(id, nextUrl).flatMap { emrPhotos ->
            photos.addAll(emrPhotos.results.orEmpty())
            // Each page is appended before the next is requested, so photos keeps page order; a
            // null next ends the recursion.
            if (emrPhotos.next != null) {
                getNextPhotos(id, photos, emrPhotos.next)
            } else {
                Observable.just(emrPhotos)
            }
        }
    }
}
