/*
 * Parameterized form of the Observable use case: execute forwards params to the subclass builder,
 * then applies the observe scheduler, main thread by default.
 */
package com.cyvezo.data.usecase.base

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class UseCaseParams<T, Params> : BaseUseCase() {
    fun execute(params: Params, observeScheduler: Scheduler? = AndroidSchedulers.mainThread()): Observable<T> {
        var tObservable = buildUseCaseObservable(params)
        // Null skips observeOn entirely.
        if (observeScheduler != null) {
            tObservable = tObservable.observeOn(observeScheduler)
        }
        return tObservable
    }

    internal abstract fun buildUseCaseObservable(params: Params): Observable<T>
}
