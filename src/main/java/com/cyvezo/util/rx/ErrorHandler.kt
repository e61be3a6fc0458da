/*
 * Turns a Throwable into a single call on an ErrorView. HTTP failures show their status code with
 * the server's message or a string-resource fallback. Timeouts and other I/O errors get their own
 * view methods, and any other error shows its message if it has one.
 */
package com.cyvezo.util.rx

import com.cyvezo.R
import com.cyvezo.base.App
import com.cyvezo.util.ext.toJsonObject
import com.cyvezo.util.mvp.viewextention.ErrorView
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException
import retrofit2.Response

/**
 * A singleton that shows errors on an [ErrorView].
 */
object ErrorHandler {

  private const val HTTP_ERROR_401 = 401
  private const val HTTP_ERROR_502 = 502

  fun handle(
    e: Throwable,
    view: ErrorView
  ) {
    when (e) {
      is HttpException -> {
        val errorMessage = tryGetErrorMessage(e)

        if (errorMessage.isBlank()) {
          // A blank body message falls back by code, so 502 shows "[502] " plus try_again_later,
          // and 500 shows "[500] " plus something_went_wrong.
          if (e.code() == HTTP_ERROR_502) {
            view.showError("[${e.code()}] ${App.getInstance().provideContext().getString(R.string.try_again_later)}")
          } else {
            view.showError("[${e.code()}] ${App.getInstance().provideContext().getString(R.string.something_went_wrong)}")
          }
        } else {
          view.showError("[${e.code()}] $errorMessage")
        }
      }
      is SocketTimeoutException -> view.showTimeOutError()
      is IOException, is UnknownHostException -> view.showNetworkError()
      else -> {
        // Errors without a message show nothing.
        e.message ?: return
        view.showError(e.message!!)
      }
    }
  }

  /**
   * Reads the error message from the error body of a failed call.
   * Falls back to [Response.message] when the body holds no message.
   */
  fun tryGetErrorMessage(e: HttpException): String {
    val errorResult = e.response()?.errorBody()?.string()
    return errorResult?.toJsonObject()?.let {
      // Only the first key of the JSON object is read. For example, {"email":["is taken"]} yields
      // "is taken". When the value is not an array, its string form is used instead.
      val keyItr = it.keys()
      if (keyItr.hasNext()) {
        val key = keyItr.next()
        val errorArray = it.optJSONArray(key)
        errorArray?.get(0)?.toString()?.let { message ->
          return message
        } ?: it.optString(key)?.let { message ->
          return message
        } ?: e.response()?.message() ?: ""
      } else e.response()?.message() ?: ""
    } ?: e.response()?.message() ?: "Error"
  }

}
