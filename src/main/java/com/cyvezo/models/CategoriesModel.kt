/*
 * Exposes category listing, product listing, product search and search suggestions from the REST
 * API as RxJava streams. Each is retried through one lazily created RetryWithDelay(3, 1000) and
 * subscribes on the IO scheduler. Only getCategories switches delivery to the Android main thread.
 * Callers of the other three must choose their own observe scheduler before touching UI.
 */
package com.cyvezo.models

import com.cyvezo.services.rest.RestApi
import com.cyvezo.services.rest.RestService
import com.cyvezo.services.rest.RetryWithDelay
import com.cyvezo.services.rest.dto.ProductDTO
import com.cyvezo.services.rest.dto.categories.CategoriesDTO
import com.cyvezo.services.rest.dto.categories.SearchSuggestionDTO
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CategoriesModel {

    private val api: RestApi by lazy { RestService.createRestService() }
    private val retryRule by lazy { RetryWithDelay(3, 1000) }

    /**
     * A null campaign token is sent as an empty string, and every method in this class does the
     * same.
     */
    fun getCategories(campaignToken: String?): Observable<CategoriesDTO> =
            api.categories(campaignToken?:"")
                    .retryWhen(retryRule)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * A missing limit or offset becomes 0. For example, getProducts(5, campaignToken = null) calls
     * the API with 5, 0, 0 and an empty token.
     */
    fun getProducts(categoryId: Int, limit: Int? = null, offset: Int? = null,campaignToken: String?): Observable<ProductDTO> =
            api.getProducts(categoryId, limit ?: 0, offset ?: 0,campaignToken?:"")
                    .retryWhen(retryRule)
                    .subscribeOn(Schedulers.io())


    fun searchProducts(query: String, size: Int? = null, page: Int? = null,campaignToken: String?): Observable<ProductDTO> =
            api.searchProducts(query, size ?: 0, page ?: 0,campaignToken?:"")
                    .retryWhen(retryRule)
                    .subscribeOn(Schedulers.io())


    fun searchSuggestions(query: String ,campaignToken: String?): Observable<SearchSuggestionDTO> =
            api.searchSuggestions(query,campaignToken?:"")
                    .retryWhen(retryRule)
                    .subscribeOn(Schedulers.io())
}
