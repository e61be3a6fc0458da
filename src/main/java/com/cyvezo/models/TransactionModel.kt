/*
 * Fetches transaction lists (the user's own, a partner's by id, or a further page by url) over a
 * lazily created RestApi. Every call shares one RetryWithDelay, runs on the IO scheduler and emits
 * on the main thread.
 */
package com.cyvezo.models

import com.cyvezo.services.rest.RestApi
import com.cyvezo.services.rest.RestService
import com.cyvezo.services.rest.RetryWithDelay
import com.cyvezo.services.rest.dto.transaction.TransactionsDTO
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TransactionModel {

    private val api: RestApi by lazy { RestService.createRestService() }

    private val retryRule: RetryWithDelay by lazy {
        RetryWithDelay(3, 1000)
    }

    fun getTransactions(): Observable<TransactionsDTO> = api.transactions()
            .retryWhen(retryRule)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun getPartneredTransactions(id: Long): Observable<TransactionsDTO> = api.getPartnerTransactions(id)
        .retryWhen(retryRule)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Takes a full url rather than an offset, so paging relies on a link the caller already holds.
     */
    fun getNextTransactions(url: String): Observable<TransactionsDTO> = api.getNextTransactions(url)
        .retryWhen(retryRule)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
