/*
 * Fetches delivery options for a coordinate and reports the outcome to a flow collector as Result
 * values: Loading first, then in most paths one Success, Error or NetworkError. Failed HTTP
 * responses are sorted by status code. 4xx bodies are matched against several error shapes in
 * turn, 500 gets an empty message, and other codes go through buildErrorModel. Successful bodies
 * become a string, which is checked for embedded error payloads before Gson parses it into
 * StoreDeliveryOptions. Connectivity failures thrown by the request are caught at the outer level,
 * and the function relies on the receiver's apiService and userDataManager.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.StoreDeliveryOptions
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.cyvezo.ui.screen.store.utils.tryDeserializeBLAError
import com.cyvezo.ui.screen.store.utils.tryDeserializeBusinessError
import com.cyvezo.ui.screen.store.utils.tryDeserializeErrorData
import com.cyvezo.util.ext.toJSON
import com.google.gson.Gson
import com.google.gson.JsonParseException

import java.io.IOException
import java.net.UnknownHostException

import kotlinx.coroutines.flow.FlowCollector

import okhttp3.ResponseBody

/**
 * Results are delivered only through collector.emit and nothing is returned, so this must run
 * inside the coroutine that collects the flow; lat, lng and referrer go to the request unchanged.
 */
internal suspend fun CheckOutRepositoryImpl.emitDeliveryOptions(
    collector: FlowCollector<Result<StoreDeliveryOptions>>,
    lat: Double,
    lng: Double,
    referrer: String
) {

    // Loading goes out before any network work, so every later emit in this function follows it.
    collector.emit(Result.Loading)

    try {
        // The token is fetched again on each call. UnknownHostException and NoNetworkException
        // thrown here reach the outer catches, while other exceptions from the request are not
        // caught in this function.
        val response = apiService.getDeliveryOptions(
            userDataManager.getCompleteToken(),
            lat,
            lng,
            referrer
        )

        if (!response.isSuccessful) {

            val responseCode = response.code()

            // A 4xx with an error body is fully handled inside this block. A 4xx whose errorBody
            // is null falls through to the generic try block below.
            if (responseCode in 400..499) {

                val errorBody = response.errorBody()
                if (errorBody != null) {

                    // string() consumes the body, so every later check in this branch works on
                    // strErrorBody instead of reading errorBody again.
                    val strErrorBody = errorBody.string()

                    // The BLA shape is chosen by a plain substring test, so "messageDev" anywhere
                    // in the text, even inside a value, selects it.
                    val isBlaError = strErrorBody.contains("messageDev")

                    if (isBlaError) {
                        val blaError = strErrorBody.tryDeserializeBLAError()
                        if (blaError != null) {
                            collector.emit(
                                Result.Error(
                                    responseCode,
                                    errorCodeString = blaError.code,
                                    throwable = null,
                                    message = blaError.message
                                )
                            )
                            return
                        }

                        // When the text looked like a BLA error but did not deserialize, only the
                        // status code is reported and the other shapes are not tried.
                        collector.emit(
                            Result.Error(
                                code = responseCode,
                                errorCodeString = null,
                                throwable = null,
                                message = null
                            )
                        )

                        return
                    }


                    // The ErrorData message joins both fields; for example, errorCode "E12" and
                    // errorMessage "Bad zone" give "E12: Bad zone".
                    val errorData = tryDeserializeErrorData(strErrorBody)
                    if (errorData != null) {
                        collector.emit(
                            Result.Error(
                                code = responseCode,
                                errorCodeString = errorData.errorCode,
                                throwable = null,
                                message = "${errorData.errorCode}: ${errorData.errorMessage}"
                            )
                        )
                        return
                    }

                    // If no known shape matched, the raw body text becomes the message.
                    collector.emit(
                        Result.Error(
                            code = responseCode,
                            errorCodeString = null,
                            throwable = null,
                            message = strErrorBody
                        )
                    )

                    return
                }

            } else if (responseCode == 500) {
                // A 500 is reported with an empty message and its body is never read.
                collector.emit(
                    Result.Error(
                        code = responseCode,
                        errorCodeString = null,
                        throwable = null,
                        message = ""
                    )
                )
                return
            }

            // Reached for codes outside 400..499 and other than 500, for example 503, and also for
            // a 4xx with no error body. Read or parse failures then yield an empty message.
            try {
                val errorData = response.errorBody().buildErrorModel()
                if (errorData != null) {
                    collector.emit(
                        Result.Error(
                            code = responseCode,
                            errorCodeString = null,
                            throwable = null,
                            message = "${errorData.errorCode}: ${errorData.errorMessage}"
                        )
                    )
                } else {
                    // buildErrorModel found nothing, so the body text is used; a null body ends up
                    // as the text "null" because toString is called on a null String.
                    collector.emit(
                        Result.Error(
                            code = responseCode,
                            errorCodeString = null,
                            throwable = null,
                            message = response.errorBody()?.string().toString()
                        )
                    )
                }
            } catch (ioe: IOException) {
                collector.emit(
                    Result.Error(
                        code = responseCode,
                        errorCodeString = null,
                        throwable = null,
                        message = ""
                    )
                )
            } catch (e: JsonParseException) {
                collector.emit(
                    Result.Error(
                        code = responseCode,
                        errorCodeString = null,
                        throwable = null,
                        message = ""
                    )
                )
            }

            return
        }

        val responseCode = response.code()

        // A code outside 200..299 ends the function here with only Loading emitted.
        if (responseCode !in 200..299) return

        // Success can carry null data, so collectors must handle a Success without a payload.
        if (response.body() == null) {
            collector.emit(
                Result.Success(
                    responseCode,
                    message = null,
                    data = null
                )
            )
            return
        }

        // A raw ResponseBody is read as text, while any other body type is serialized back to
        // JSON, so that the substring checks below apply to both.
        var strResponseBody = if ((response.body() as Any?) is ResponseBody) {
            (response.body() as ResponseBody).string()
        } else {
            response.body()!!.toJSON()
        }

        // An empty JSON object counts as success without data, the same as a null body.
        if (strResponseBody == "{}") {
            collector.emit(
                Result.Success(
                    responseCode,
                    message = null,
                    data = null
                )
            )
            return
        }

        // Empty text is treated the same way as "{}".
        if (strResponseBody.isNullOrEmpty()) {
            collector.emit(
                Result.Success(
                    responseCode,
                    message = null,
                    data = null
                )
            )
            return
        }

        try {

            // This check runs before the BLA check, so a body that contains both "errorCode" and
            // "messageDev" is reported as a business error.
            val hasBusinessErrorField = strResponseBody.contains("errorCode")
            if (hasBusinessErrorField) {
                val businessError = strResponseBody.tryDeserializeBusinessError()
                if (businessError != null) {
                    // Unlike the parse-failure fallback below, this path keeps errorCode separate
                    // in errorCodeString and uses errorMessage alone as the message.
                    collector.emit(
                        Result.Error(
                            code = responseCode,
                            errorCodeString = businessError.errorCode,
                            throwable = null,
                            message = businessError.errorMessage
                        )
                    )
                } else {
                    collector.emit(
                        Result.Error(
                            code = responseCode,
                            errorCodeString = null,
                            throwable = null,
                            message = null
                        )
                    )
                }

                return
            }

            // BLA errors are only looked for in raw response bodies
            val hasBlaError = (response.body() as Any?) is ResponseBody && strResponseBody.contains("messageDev")
            if (hasBlaError) {
                val blaError = strResponseBody.tryDeserializeBLAError()
                if (blaError != null) {
                    collector.emit(
                        Result.Error(
                            code = responseCode,
                            errorCodeString = blaError.code,
                            throwable = null,
                            message = blaError.message
                        )
                    )
                } else {
                    // The body passed the "messageDev" test but did not deserialize, so only the
                    // status code is reported.
                    collector.emit(
                        Result.Error(
                            code = responseCode,
                            errorCodeString = null,
                            throwable = null,
                            message = null
                        )
                    )
                }

                return
            }

            // Only bodies that passed every error check reach this point. A body Gson cannot map
            // throws JsonParseException, which is handled just below.
            val responseBody = Gson().fromJson(
                strResponseBody,
                StoreDeliveryOptions::class.java
            ) as StoreDeliveryOptions

            collector.emit(
                Result.Success(
                    responseCode,
                    message = null,
                    data = responseBody
                )
            )

        } catch (e: JsonParseException) {
            e.printStackTrace()
            // After a parse failure, the text is tried once more as a business error. Here the
            // code is folded into the message text and errorCodeString stays null.
            val businessError = strResponseBody.tryDeserializeBusinessError()
            if (businessError != null) {
                collector.emit(
                    Result.Error(
                        code = responseCode,
                        errorCodeString = null,
                        throwable = null,
                        message = "${businessError.errorCode}: ${businessError.errorMessage}"
                    )
                )
            } else {
                // The "-1: " prefix marks a failure with no server error code, followed by the
                // exception's own message.
                collector.emit(
                    Result.Error(
                        code = responseCode,
                        errorCodeString = null,
                        throwable = null,
                        message = "-1: ${e.message}"
                    )
                )
            }
        } catch (ioe: IOException) {
            // An IOException inside the parse block gets the same business-error fallback and the
            // same "-1: " message format as a parse failure.
            ioe.printStackTrace()
            val businessError = strResponseBody.tryDeserializeBusinessError()
            if (businessError != null) {
                collector.emit(
                    Result.Error(
                        code = responseCode,
                        errorCodeString = null,
                        throwable = null,
                        message = "${businessError.errorCode}: ${businessError.errorMessage}"
                    )
                )
            } else {
                collector.emit(
                    Result.Error(
                        code = responseCode,
                        errorCodeString = null,
                        throwable = null,
                        message = "-1: ${ioe.message}"
                    )
                )
            }
        }
    } catch (uhe: UnknownHostException) {
        // A host lookup failure uses code -1 so it cannot be confused with an HTTP status, and the
        // message names the exception.
        collector.emit(
            Result.Error(
                code = -1,
                errorCodeString = null,
                throwable = null,
                message = "UnknownHostException"
            )
        )
    } catch (nt: NoNetworkException) {
        // A missing connection is reported as NetworkError rather than Error, with an empty
        // message and no throwable.
        collector.emit(
            Result.NetworkError(
                message = "",
                throwable = null
            )
        )
    }
}
