package com.cyvezo.network.utils

/**
 * A value with its loading state, posted by the LiveData repositories. [code] is the HTTP code
 * where one is known, [message] the error text.
 */
data class Resource<out T>(val status: Status, val data: T?, val code: Int = 0, val message: String? = null) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data)

        fun <T> error(code: Int, message: String, data: T?): Resource<T> = Resource(Status.ERROR, data, code, message)

        fun <T> warning(code: Int, message: String, data: T?): Resource<T> = Resource(Status.WARNING, data, code, message)

        fun <T> unauthorized(code: Int, message: String, data: T?): Resource<T> = Resource(Status.UNAUTHORIZED, data, code, message)

        fun <T> network(message: String, data: T?): Resource<T> = Resource(Status.NETWORK, data, 0, message)
    }
}
