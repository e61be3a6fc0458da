/*
 * Models an operation's outcome as one of five cases: success with optional data, error,
 * unauthorized, network failure, or loading.
 */
package com.cyvezo.ui.screen.store.model.base

/**
 * Because T is covariant (out), the failure and loading cases typed as Result<Nothing> fit any
 * Result<T>.
 */
sealed class Result<out T> {
    data class Success<T>(val code: Int, val message: String? = null, val data: T? = null) : Result<T>()
    data class Error(val code: Int, val errorCodeString: String? = null, val throwable: Throwable? = null, val message: String? = null) : Result<Nothing>()
    data class Unauthorized(val code: Int, val message: String?, val throwable: Throwable?) : Result<Nothing>()
    data class NetworkError(val message: String?, val throwable: Throwable?) : Result<Nothing>()
    object Loading : Result<Nothing>()
}
