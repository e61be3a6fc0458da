package com.cyvezo.services.rest

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * For retryWhen: resubscribes after delayMs, at most maxRetries times, then passes the error on.
 * The count is kept per subscription, so one instance can be shared by several streams.
 */
class RetryWithDelay(
    private val maxRetries: Int,
    private val delayMs: Int
) : Function<Observable<Throwable>, ObservableSource<*>> {

    override fun apply(errors: Observable<Throwable>): ObservableSource<*> {
        var retryCount = 0
        return errors.flatMap<Any> { error ->
            if (++retryCount <= maxRetries) {
                Observable.timer(delayMs.toLong(), TimeUnit.MILLISECONDS)
            } else {
                Observable.error(error)
            }
        }
    }
}
