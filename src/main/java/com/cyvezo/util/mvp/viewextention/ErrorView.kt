/*
 * Declares how a view reports network, timeout and general errors; the default overloads forward
 * to the runnable versions with a null runnable.
 */
package com.cyvezo.util.mvp.viewextention

interface ErrorView {
    fun showNetworkError()
    fun showTimeOutError()
    fun showError(title: Int, string: Int, runnable: Runnable?)
    fun showError(title: Int, string: String, runnable: Runnable?)
    fun showError(string: String, runnable: Runnable?)
    fun showError(string: Int, runnable: Runnable?)

    fun showError(string: Int) = showError(string, null)
    fun showError(title: Int, message: Int) = showError(title, message, null)
    fun showError(string: String) = showError(string, null)
    /**
     * title must be non-null despite its type; a null throws NullPointerException.
     */
    fun showError(title: Int?, string: String) = showError(title!!, string, null)
    fun showNetworkError(
        errorCode: String,
        tryAgainLaterAction: (() -> Unit)?,
        refreshAction: (() -> Unit)?
    )
}
