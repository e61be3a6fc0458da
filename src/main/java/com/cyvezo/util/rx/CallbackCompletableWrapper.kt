package com.cyvezo.util.rx

import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.viewextention.ErrorView
import io.reactivex.observers.DisposableCompletableObserver
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * Abstract Completable observer implementation that has a reference to a [com.cyvezo.util.mvp.BaseView].
 * The purpose of this implementation is to make sure that incoming callback is properly deployed in cases where the [com.cyvezo.util.mvp.BaseView] is currently unavailable
 * or has been destroyed.
 * However, it assumes that every error outcome needs to be shown on the view, which does not necessarily have to be the case.
 */
abstract class CallbackCompletableWrapper(view: BaseView) : DisposableCompletableObserver() {
    /**
     * A weak reference lets the view be collected while the call is still pending.
     */
    private val viewWR: WeakReference<BaseView> = WeakReference(view)

    /**
     * Errors are always logged but shown only while the view is alive. The view must implement
     * ErrorView or the cast throws.
     */
    override fun onError(e: Throwable) {
        val view = viewWR.get()
        Timber.e(e)
        if (view == null) return
        ErrorHandler.handle(e, view as ErrorView)
    }
}
