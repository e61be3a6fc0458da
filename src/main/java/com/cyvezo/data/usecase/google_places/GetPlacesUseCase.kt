/*
 * Looks up places for a text query through the places model, subscribing on the IO scheduler.
 */
package com.cyvezo.data.usecase.google_places

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.google_places.Place
import io.reactivex.schedulers.Schedulers

internal class GetPlacesUseCase : UseCaseParams<List<Place>, GetPlacesUseCase.Params>() {
    /**
     * Read once, when the use case is constructed.
     */
    private val model = modelService.placesModel

    /**
     * A null places field or any upstream error yields an empty list, so this chain never signals
     * onError.
     */
    override fun buildUseCaseObservable(params: Params) =
        model.getPlaces(params.query)
            .subscribeOn(Schedulers.io())
            .map { it.places ?: listOf() }
            .onErrorReturn { listOf() }

    class Params private constructor(
        val query: String,
    ) {
        companion object {
            fun forString(
                query: String,
            ) = Params(query)
        }
    }
}
