/*
 * Loads banners and keeps only those whose isShown flag is true, in their original order.
 */
package com.cyvezo.data.usecase.commons

import com.cyvezo.data.usecase.base.UseCase
import com.cyvezo.services.rest.dto.BannerDTO

import io.reactivex.Observable

class GetBannersUseCase : UseCase<List<BannerDTO>>() {

    private val commonModel = modelService.commonModel

    override fun buildUseCaseObservable(): Observable<List<BannerDTO>> =
        commonModel
            .getBanners()
            .map {
                it.list.filter {
                        // Every banner must carry a non-null isShown. A null makes !! throw, and
                        // the stream ends with an error.
                        banner -> banner.isShown!!
                }
            }
}
