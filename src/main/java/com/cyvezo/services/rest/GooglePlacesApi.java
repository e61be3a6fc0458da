/*
 * Declares a Retrofit endpoint that runs a Google Places text search for a query string and emits
 * the parsed result as an RxJava Observable.
 */
package com.cyvezo.services.rest;

import com.cyvezo.services.rest.dto.google_places.GooglePlacesDTO;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GooglePlacesApi {

    /**
     * The absolute URL replaces any Retrofit base URL, so the base URL of the builder that creates
     * this service does not affect this call.
     */
    @GET("https://maps.googleapis.com/maps/api/place/textsearch/json?&key=YOUR_GOOGLE_PLACES_API_KEY")
    Observable< GooglePlacesDTO > getPlaces(@Query("query") String query);

}
