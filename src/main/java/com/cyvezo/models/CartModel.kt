/*
 * Wraps the cart endpoints of the REST API as RxJava streams. Each request runs on the IO
 * scheduler and delivers its results on the Android main thread. Reading the cart and adding items
 * are retried through one lazily created RetryWithDelay(3, 1000). Removing items and changing a
 * quantity are sent only once.
 */
package com.cyvezo.models

import com.cyvezo.services.rest.RestApi
import com.cyvezo.services.rest.RestService
import com.cyvezo.services.rest.RetryWithDelay
import com.cyvezo.services.rest.dto.categories.CartDTO
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CartModel {

    /**
     * Created on first use, so no REST service is built until a cart call is made.
     */
    private val api: RestApi by lazy { RestService.createRestService() }
    private val retryRule by lazy { RetryWithDelay(3, 1000) }

    fun getCart(): Observable<CartDTO> =
            api.cart()
                    .retryWhen(retryRule)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())


    fun addToCart(products: List<Any>): Observable<Any> =
            api.addToCart(products)
                    .retryWhen(retryRule)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())


    /**
     * There is no retryWhen here, so a failed removal reaches the subscriber at once.
     */
    fun removeFromCart(products: List<Long>): Completable =
            api.removeFromCart(products)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())


    fun updateItemQuantity(product :Any): Completable =
            api.updateItemQuantity(product)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
}
