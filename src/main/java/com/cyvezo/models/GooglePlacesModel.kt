/*
 * Exposes a Places lookup for a query string through a lazily created GooglePlacesApi; the request
 * runs on the IO scheduler, results arrive on the main thread, and errors are not retried.
 */
package com.cyvezo.models

import com.cyvezo.services.rest.GooglePlacesApi
import com.cyvezo.services.rest.RestService
import com.cyvezo.services.rest.dto.google_places.GooglePlacesDTO
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GooglePlacesModel {

    private val api: GooglePlacesApi by lazy {
        RestService.createPlacesService()
    }

    fun getPlaces(string: String): Observable<GooglePlacesDTO> {
        return api.getPlaces(string)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
