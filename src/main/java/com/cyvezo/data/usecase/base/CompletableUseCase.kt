/*
 * Wraps a subclass-built Completable so its completion is delivered on the Android main thread by
 * default.
 */
package com.cyvezo.data.usecase.base

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class CompletableUseCase : BaseUseCase() {
    fun execute(observeScheduler: Scheduler? = AndroidSchedulers.mainThread()): Completable {
        var tObservable = buildUseCaseObservable()
        // Null skips observeOn, leaving delivery on the source's thread.
        if (observeScheduler != null) {
            tObservable = tObservable.observeOn(observeScheduler)
        }
        return tObservable
    }

    internal abstract fun buildUseCaseObservable(): Completable
}
