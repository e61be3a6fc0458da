/*
 * Builds a subclass-defined Observable and, by default, moves its emissions onto the Android main
 * thread before returning it to the caller.
 */
package com.cyvezo.data.usecase.base

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class UseCase<T> : BaseUseCase() {
    fun execute(observeScheduler: Scheduler? = AndroidSchedulers.mainThread()): Observable<T> {
        var tObservable = buildUseCaseObservable()
        // Null leaves emissions on the source's thread.
        if (observeScheduler != null) {
            tObservable = tObservable.observeOn(observeScheduler)
        }
        return tObservable
    }

    internal abstract fun buildUseCaseObservable(): Observable<T>
}
