/*
 * Fetches a flat page by its type string and emits the FlatPageDTO, subscribing on the IO
 * scheduler.
 */
package com.cyvezo.data.usecase.commons

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.FlatPageDTO

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class GetFlatPageUseCase : UseCaseParams<FlatPageDTO, GetFlatPageUseCase.Params>() {

    private val commonModel = modelService.commonModel

    override fun buildUseCaseObservable(params: Params): Observable<FlatPageDTO> =
        commonModel
            .getFlatPage(params.pageType)
            .subscribeOn(Schedulers.io())

    data class Params(val pageType: String) {

        // The three factories supply the fixed type strings, so callers need not repeat raw
        // literals. As a data class, two Params with the same pageType are equal.
        companion object {
            fun forPolicy() = Params("policy")
            fun forTerms() = Params("terms")
            fun forConsent() = Params("consent")
        }
    }
}
