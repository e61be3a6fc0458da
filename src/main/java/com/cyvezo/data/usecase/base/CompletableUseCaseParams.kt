/*
 * Like the parameterless Completable base, but execute hands params straight to the subclass
 * building the stream.
 */
package com.cyvezo.data.usecase.base

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class CompletableUseCaseParams<Params> : BaseUseCase() {
    fun execute(params: Params, observeScheduler: Scheduler? = AndroidSchedulers.mainThread()): Completable {
        var tObservable = buildUseCaseObservable(params)
        // Null skips observeOn, so results arrive on whatever thread the source emits from.
        if (observeScheduler != null) {
            tObservable = tObservable.observeOn(observeScheduler)
        }
        return tObservable
    }

    internal abstract fun buildUseCaseObservable(params: Params): Completable
}
