package com.cyvezo.util.rx

import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.viewextention.ErrorView
import io.reactivex.observers.DisposableObserver
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * Abstract observable observer implementation that has a reference to a [com.cyvezo.util.mvp.BaseView].
 * The purpose of this implementation is to make sure that incoming callback is properly deployed in cases where the [com.cyvezo.util.mvp.BaseView] is currently unavailable
 * or has been destroyed. Every emitted item is passed on to [onSuccess].
 * However, it assumes that every error outcome needs to be shown on the view, which does not necessarily have to be the case.
 */
abstract class CallbackObserverWrapper<T>(view: BaseView?) : DisposableObserver<T>() {

    private var view: BaseView? = null
    private var viewReference: WeakReference<BaseView>? = null

    init {
        this.viewReference = view?.let { WeakReference(it) }
    }

    /**
     * Every emitted item goes to onSuccess. Completion does nothing by default.
     */
    override fun onNext(response: T) {
        onSuccess(response)
    }

    protected abstract fun onSuccess(response: T)

    override fun onComplete() {

    }

    /**
     * With a null view the error is neither logged nor shown.
     */
    override fun onError(e: Throwable) {
        if (viewReference == null) {
            return
        }

        val validView = viewReference?.get()
        Timber.e(e)
        if (validView == null) return
        // The view must implement ErrorView or the cast throws.
        ErrorHandler.handle(e, validView as ErrorView)
    }
}
