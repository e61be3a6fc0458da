/*
 * Returns a presenter for the given class, typed as the caller's P.
 */
package com.cyvezo.util.mvp

interface PresenterFactory {
    fun <P : BasePresenter<*>> provide(presenterClass: Class<out BasePresenter<*>>): P
}
