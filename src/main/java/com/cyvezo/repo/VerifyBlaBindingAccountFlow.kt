/*
 * Calls the BLA account-binding endpoint and turns the outcome into Result values emitted to a
 * caller-supplied FlowCollector: Loading first, then an outcome. It runs as an extension on
 * CorporateRepoImpl so it can use that class's apiService. Success bodies are read as text and
 * sorted by substring checks: empty means Success with no data, text containing "errorCode" or
 * "messageDev" means an Error from the matching tryDeserialize helper, and anything else is parsed
 * by Gson into BLAResponse. Failed responses are sorted by status: 4xx reads the error body, 500
 * gets an empty message, and every other status goes through buildErrorModel. Unresolvable hosts
 * and NoNetworkException become errors, while any other exception propagates to the code
 * collecting the flow.
 */
package com.cyvezo.repo

import com.cyvezo.data.pojo.BLARequest
import com.cyvezo.data.pojo.BLAResponse
import com.cyvezo.network.utils.NoNetworkException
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
 * Must be called from inside the flow builder that owns the collector, because Flow only allows
 * emit from the collecting coroutine. The url is passed straight to apiService, so the caller
 * chooses the endpoint.
 */
internal suspend fun CorporateRepoImpl.verifyBlaBindingAccountFlow(
    collector: FlowCollector<Result<BLAResponse>>,
    url: String,
    request: BLARequest,
) {
    // Loading is emitted before the network call, so observers see it even when the call throws
    // one of the exceptions handled at the end.
    collector.emit(Result.Loading)
    try {
        // Suspends until the response arrives. UnknownHostException and NoNetworkException thrown
        // here are caught by the outer try; other exceptions are not.
        val response = apiService.bindingExternalBLAAccount(url, request)

        // Retrofit keeps the payload in body() for successful responses and in errorBody()
        // otherwise, which is why the two branches read different sources.
        if (response.isSuccessful) {

            // get the http status code
            val httpStatusCode = response.code()

            // Only statuses from 200 to 299 are handled on this path; any other status here emits
            // nothing after Loading.
            if (httpStatusCode in 200..299) {

                // the body is either a raw ResponseBody or an already converted object
                val body: Any? = response.body()

                // A response with no body, such as a 204, is reported as Success with null data.
                if (body == null) {

                    collector.emit(Result.Success(httpStatusCode, null, null))

                } else {

                    // The body's runtime type depends on the converter. A raw ResponseBody is read
                    // as text, and any other object is turned into a string with toJSON so the
                    // same text checks apply.
                    if (body is ResponseBody) {
                        // string() consumes the OkHttp body, so it can be read only once; the text
                        // is kept in jsonResponse for the catch blocks. This call sits outside the
                        // inner try, so an IOException while reading leaves the function.
                        val jsonResponse = body.string()
                        // The match is exact: "{}" with inner whitespace is not caught here and
                        // goes on to the Gson parse.
                        if (jsonResponse == "{}") {
                            // An empty object returned
                            collector.emit(Result.Success(httpStatusCode, null, null))
                        } else {
                            try {
                                // jsonResponse is a non-null String here, so this only catches an
                                // empty body, which also counts as success with no data.
                                if (jsonResponse.isNullOrEmpty()) {
                                    collector.emit(Result.Success(httpStatusCode, null, null))
                                } else {
                                    // This is a substring test on raw text, not a parse: any body
                                    // mentioning errorCode, even inside a value, is handled as a
                                    // business error. Because it runs first, a body containing
                                    // both errorCode and messageDev goes to the business-error
                                    // helper.
                                    if (jsonResponse.contains("errorCode")) {
                                        // a successful response may still carry a business error
                                        val errorObj = tryDeserializeBusinessError(jsonResponse)
                                        // The Error keeps the 2xx status but fills the code field,
                                        // e.g. a 200 whose body carries errorCode E12 emits
                                        // Error(200, E12, null, message = that errorMessage).
                                        if (errorObj != null) {
                                            collector.emit(
                                                Result.Error(
                                                    httpStatusCode,
                                                    errorObj.errorCode,
                                                    null,
                                                    message = errorObj.errorMessage
                                                )
                                            )
                                        } else {
                                            // The body looked like a business error but did not
                                            // deserialize, so only the status is reported.
                                            collector.emit(Result.Error(httpStatusCode, null, null, null))
                                        }
                                    } else {
                                        // Bodies with a messageDev field are read with the BLA
                                        // error format, which uses code and message fields instead
                                        // of errorCode and errorMessage.
                                        if (jsonResponse.contains("messageDev")) {
                                            // a successful response may still carry a BLA error
                                            val errorObj = tryDeserializeBLAError(jsonResponse)
                                            if (errorObj != null) {
                                                collector.emit(
                                                    Result.Error(
                                                        httpStatusCode,
                                                        errorObj.code,
                                                        null,
                                                        message = errorObj.message
                                                    )
                                                )
                                            } else {
                                                // The BLA error helper returned null, so only the
                                                // status is reported.
                                                collector.emit(Result.Error(httpStatusCode, null, null, null))
                                            }
                                        } else {
                                            // Bodies that match neither error marker are parsed as
                                            // BLAResponse. Malformed JSON makes Gson throw a
                                            // JsonParseException subclass, which the catch below
                                            // handles.
                                            val obj =
                                                Gson().fromJson(jsonResponse, BLAResponse::class.java) as BLAResponse
                                            collector.emit(Result.Success(httpStatusCode, null, obj))
                                        }
                                    }
                                }
                            } catch (e: JsonParseException) {
                                // The fallback leaves the code field null and folds the code into
                                // the message, e.g. errorCode E12 and errorMessage Bad give the
                                // message "E12: Bad".
                                e.printStackTrace()
                                // fall back to reading the response as a business error
                                val errorObj = tryDeserializeBusinessError(jsonResponse)
                                if (errorObj != null) {
                                    collector.emit(
                                        Result.Error(
                                            httpStatusCode,
                                            null,
                                            null,
                                            message = "${errorObj.errorCode}: ${errorObj.errorMessage}",
                                        )
                                    )
                                } else {
                                    // With no business error either, the message is "-1: "
                                    // followed by the exception message, or "-1: null" when the
                                    // exception has none, since the string template prints null.
                                    collector.emit(
                                        Result.Error(
                                            httpStatusCode,
                                            null,
                                            null,
                                            message = "-1: ${e.message}"
                                        )
                                    )
                                }
                            } catch (e: IOException) {
                                // Handles an IOException in the same way as the JsonParseException
                                // handler above, using the text that was already read.
                                e.printStackTrace()
                                // fall back to reading the response as a business error
                                val errorObj = tryDeserializeBusinessError(jsonResponse)
                                if (errorObj != null) {
                                    collector.emit(
                                        Result.Error(
                                            httpStatusCode,
                                            null,
                                            null,
                                            message = "${errorObj.errorCode}: ${errorObj.errorMessage}",
                                        )
                                    )
                                } else {
                                    collector.emit(
                                        Result.Error(
                                            httpStatusCode,
                                            null,
                                            null,
                                            message = "-1: ${e.message}"
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        // Same checks as the raw branch, except there is no messageDev test, so a
                        // BLA-style error object reaching this branch goes to the Gson parse.
                        val jsonResponse = body.toJSON()
                        if (jsonResponse == "{}") {
                            // An empty object returned
                            collector.emit(Result.Success(httpStatusCode, null, null))
                        } else {
                            try {
                                // An empty converted string is reported as success with no data,
                                // as in the raw branch.
                                if (jsonResponse.isNullOrEmpty()) {
                                    collector.emit(Result.Success(httpStatusCode, null, null))
                                } else {
                                    // Same substring rule and business-error handling as the raw
                                    // branch.
                                    if (jsonResponse.contains("errorCode")) {
                                        // a successful response may still carry a business error
                                        val errorObj = tryDeserializeBusinessError(jsonResponse)
                                        if (errorObj != null) {
                                            collector.emit(
                                                Result.Error(
                                                    httpStatusCode,
                                                    errorObj.errorCode,
                                                    null,
                                                    message = errorObj.errorMessage
                                                )
                                            )
                                        } else {
                                            // The business-error helper returned null, so only the
                                            // status is reported.
                                            collector.emit(Result.Error(httpStatusCode, null, null, null))
                                        }
                                    } else {
                                        // Re-parses the converted text into BLAResponse. A parse
                                        // failure is caught below.
                                        val obj =
                                            Gson().fromJson(jsonResponse, BLAResponse::class.java) as BLAResponse
                                        collector.emit(Result.Success(httpStatusCode, null, obj))
                                    }
                                }
                            } catch (e: JsonParseException) {
                                // Uses the same fallback as the raw branch: the "code: message"
                                // text if the business-error helper succeeds, otherwise "-1: "
                                // plus the exception message.
                                e.printStackTrace()
                                // fall back to reading the response as a business error
                                val errorObj = tryDeserializeBusinessError(jsonResponse)
                                if (errorObj != null) {
                                    collector.emit(
                                        Result.Error(
                                            httpStatusCode,
                                            null,
                                            null,
                                            message = "${errorObj.errorCode}: ${errorObj.errorMessage}",
                                        )
                                    )
                                } else {
                                    collector.emit(
                                        Result.Error(
                                            httpStatusCode,
                                            null,
                                            null,
                                            message = "-1: ${e.message}"
                                        )
                                    )
                                }
                            } catch (e: IOException) {
                                // Mirrors the JsonParseException handler directly above.
                                e.printStackTrace()
                                // fall back to reading the response as a business error
                                val errorObj = tryDeserializeBusinessError(jsonResponse)
                                if (errorObj != null) {
                                    collector.emit(
                                        Result.Error(
                                            httpStatusCode,
                                            null,
                                            null,
                                            message = "${errorObj.errorCode}: ${errorObj.errorMessage}",
                                        )
                                    )
                                } else {
                                    collector.emit(
                                        Result.Error(
                                            httpStatusCode,
                                            null,
                                            null,
                                            message = "-1: ${e.message}"
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } else {

            // get the http status code
            val httpStatusCode = response.code()

            // if error returned between 400-499
            if (httpStatusCode in 400..499) {
                // 4xx responses are the only failures whose error body is read as text and checked
                // for error formats.
                val errorBody = response.errorBody()
                if (errorBody != null) {
                    // The error body is consumed here once, and every later check in this branch
                    // uses this string.
                    val jsonStrResponse = errorBody.string()
                    // As on the success path, a messageDev substring selects the BLA error format.
                    if (jsonStrResponse.contains("messageDev")) {
                        val errorObj = tryDeserializeBLAError(jsonStrResponse)
                        if (errorObj != null) {
                            collector.emit(
                                Result.Error(
                                    httpStatusCode,
                                    errorObj.code,
                                    null,
                                    message = errorObj.message
                                )
                            )
                        } else {
                            // The BLA error helper returned null, so only the status is reported.
                            collector.emit(Result.Error(httpStatusCode, null, null, null))
                        }
                    } else {
                        // For other 4xx bodies the error-data format is tried. Unlike the
                        // fallbacks on the success path, this fills the code field and also
                        // repeats the code in the message.
                        val errorData = tryDeserializeErrorData(jsonStrResponse)

                        if (errorData != null) {
                            collector.emit(
                                Result.Error(
                                    httpStatusCode,
                                    errorData.errorCode,
                                    null,
                                    message = "${errorData.errorCode}: ${errorData.errorMessage}",
                                )
                            )
                        } else {
                            // When no known format matches, the raw body text is the message, so a
                            // plain-text body such as Not found is passed through unchanged.
                            collector.emit(
                                Result.Error(
                                    httpStatusCode,
                                    null,
                                    null,
                                    message = jsonStrResponse
                                )
                            )
                        }
                    }
                } else {
                    // errorBody() was null here, so buildErrorModel and the fallback both receive
                    // no body.
                    try {
                        val errorData = buildErrorModel(response.errorBody())

                        if (errorData != null) {
                            collector.emit(
                                Result.Error(
                                    httpStatusCode,
                                    null,
                                    null,
                                    message = "${errorData.errorCode}: ${errorData.errorMessage}",
                                )
                            )
                        } else {
                            // With no error body, the safe call yields null, and toString makes
                            // the message the four-letter text "null".
                            collector.emit(
                                Result.Error(
                                    httpStatusCode,
                                    null,
                                    null,
                                    message = response.errorBody()?.string().toString()
                                )
                            )
                        }
                    } catch (e: IOException) {
                        // Read or parse failures while building the error model give an Error with
                        // an empty message.
                        collector.emit(Result.Error(httpStatusCode, null, null, message = ""))
                    } catch (e: JsonParseException) {
                        collector.emit(Result.Error(httpStatusCode, null, null, message = ""))
                    }
                }
            } else if (httpStatusCode == 500) {
                // A 500 is reported without reading the error body, and its message is empty.
                collector.emit(
                    Result.Error(
                        httpStatusCode,
                        null,
                        null,
                        message = ""
                    )
                )
            } else {
                // any other error code
                try {
                    // Covers every status that is neither 4xx nor 500, such as 502 or 503. The
                    // code field stays null, and any error code appears only in the "code:
                    // message" text.
                    val errorData = buildErrorModel(response.errorBody())

                    if (errorData != null) {
                        collector.emit(
                            Result.Error(
                                httpStatusCode,
                                null,
                                null,
                                message = "${errorData.errorCode}: ${errorData.errorMessage}",
                            )
                        )
                    } else {
                        // If errorBody() is null, the message is the text "null", because toString
                        // is called on the nullable result.
                        collector.emit(
                            Result.Error(
                                httpStatusCode,
                                null,
                                null,
                                message = response.errorBody()?.string().toString()
                            )
                        )
                    }
                } catch (e: IOException) {
                    // Read or parse failures give an Error with an empty message, matching the 4xx
                    // handling.
                    collector.emit(Result.Error(httpStatusCode, null, null, message = ""))
                } catch (e: JsonParseException) {
                    collector.emit(Result.Error(httpStatusCode, null, null, message = ""))
                }
            }
        }
    } catch (e: UnknownHostException) {
        // the host could not be resolved
        collector.emit(Result.Error(-1, null, null, message = "UnknownHostException"))
    } catch (e: NoNetworkException) {
        // no internet is available
        collector.emit(Result.NetworkError("", null))
    }
}
