/*
 * Sends a cancel-order request and reports its outcome as Result values emitted into the calling
 * flow, always starting with Loading. It calls the repository's apiService with the user's
 * complete token, then sorts the response by its success flag and status code. On 2xx it checks
 * the body text for error markers before parsing it as ResponseSuccess. On 4xx it runs the error
 * deserializers, on 500 it emits an empty-message error, and on any other code it uses
 * buildErrorModel. Unknown-host and no-network exceptions become results rather than propagating.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.CancelOrderRequest
import com.cyvezo.ui.screen.store.model.ResponseSuccess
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
 * Written as an extension on FlowCollector, so the caller's flow builder supplies the collector,
 * and the repository supplies both the API service and the token source.
 */
internal suspend fun FlowCollector<Result<ResponseSuccess>>.cancelOrderFlow(
    repository: CheckOutRepositoryImpl,
    request: CancelOrderRequest
){
    // Loading is emitted before the suspending network call, so collectors can show progress while
    // it runs.
    emit(Result.Loading)
    try {
        // Only UnknownHostException and NoNetworkException are caught around this call. Any other
        // exception thrown here or below propagates to the collector.
        val response = repository.apiService.cancelOrder(
            repository.userDataManager.getCompleteToken(),
            request
        )
        if (response.isSuccessful) {
            // Retrofit's isSuccessful already means 200..299, so this check passes whenever the
            // outer one does.
            if (response.code() in 200..299) {
                val responseCode = response.code()
                // Typed as Any? so the branches below can tell a raw ResponseBody apart from an
                // already converted object.
                val body: Any? = response.body()
                if (body == null) {
                    emit(Result.Success(responseCode, null, null))
                } else if (body is ResponseBody) {
                    // string() reads and consumes the body stream, so the text is captured once
                    // here and reused by every later check.
                    val responseBodyString = body.string()
                    // An empty JSON object counts as success with no payload, and return ends the
                    // function here.
                    if (responseBodyString == "{}") {
                        emit(Result.Success(responseCode, null, null))
                        return
                    }
                    try {
                        // Handle empty response body
                        if (responseBodyString.isNullOrEmpty()) {
                            emit(Result.Success(responseCode, null, null))
                        } else if (responseBodyString.contains("errorCode")) {
                            // If the deserializer returns null, the fallback emits an error
                            // carrying only the status code.
                            tryDeserializeBusinessError(responseBodyString)?.let {
                                emit(Result.Error(responseCode, it.errorCode, null, it.errorMessage))
                            } ?: emit(Result.Error(responseCode, null, null, null))
                        } else if (responseBodyString.contains("messageDev")) {
                            // Bodies containing "messageDev" use the other error shape, whose code
                            // and message fields fill the result.
                            tryDeserializeBLAError(responseBodyString)?.let {
                                emit(Result.Error(responseCode, it.code, null, it.message))
                            } ?: emit(Result.Error(responseCode, null, null, null))
                        } else {
                            // Try to parse as ResponseSuccess
                            val responseSuccess =
                                Gson().fromJson(responseBodyString, ResponseSuccess::class.java) as ResponseSuccess
                            // Reached only when neither marker appears in the text, so the parsed
                            // object is treated as the success payload.
                            emit(
                                Result.Success(
                                    responseCode,
                                    null,
                                    responseSuccess
                                )
                            )
                        }
                    } catch (e: JsonParseException) {
                        // A parse failure first retries the text as a business error with the
                        // message "code: message". If that also yields null, the message is "-1: "
                        // followed by the exception message.
                        e.printStackTrace()
                        tryDeserializeBusinessError(responseBodyString)?.let {
                            emit(Result.Error(responseCode, null, null, "${it.errorCode}: ${it.errorMessage}"))
                        } ?: emit(Result.Error(responseCode, null, null, "-1: ${e.message}"))

                    } catch (e: IOException) {
                        e.printStackTrace()
                        tryDeserializeBusinessError(responseBodyString)?.let {
                            emit(Result.Error(responseCode, null, null, "${it.errorCode}: ${it.errorMessage}"))
                        } ?: emit(Result.Error(responseCode, null, null, "-1: ${e.message}"))
                    }
                } else {
                    // Converted objects are serialized back to JSON with toJSON so the same text
                    // checks can run. This branch has no "messageDev" case.
                    val responseBodyString = body.toJSON()
                    if (responseBodyString == "{}") {
                        emit(Result.Success(responseCode, null, null))
                        return
                    }
                    try {
                        // Handle empty response body
                        if (responseBodyString.isNullOrEmpty()) {
                            emit(Result.Success(responseCode, null, null))
                        } else if (responseBodyString.contains("errorCode")) {
                            tryDeserializeBusinessError(responseBodyString)?.let {
                                emit(Result.Error(responseCode, it.errorCode, null, it.errorMessage))
                            } ?: emit(Result.Error(responseCode, null, null, null))
                        } else {
                            // Try to parse as ResponseSuccess
                            val responseSuccess =
                                Gson().fromJson(responseBodyString, ResponseSuccess::class.java) as ResponseSuccess
                            emit(
                                Result.Success(
                                    responseCode,
                                    null,
                                    responseSuccess
                                )
                            )
                        }
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        tryDeserializeBusinessError(responseBodyString)?.let {
                            emit(Result.Error(responseCode, null, null, "${it.errorCode}: ${it.errorMessage}"))
                        } ?: emit(Result.Error(responseCode, null, null, "-1: ${e.message}"))

                    } catch (e: IOException) {
                        e.printStackTrace()
                        tryDeserializeBusinessError(responseBodyString)?.let {
                            emit(Result.Error(responseCode, null, null, "${it.errorCode}: ${it.errorMessage}"))
                        } ?: emit(Result.Error(responseCode, null, null, "-1: ${e.message}"))
                    }
                }
            }
        } else {
            // Non-success responses are split into 4xx, exactly 500, and everything else.
            val responseCode = response.code()
            if (responseCode in 400..499) {
                if (response.errorBody() != null) {
                    // string() consumes the error body, so the text is kept for both the
                    // messageDev test and the fallback message.
                    val responseBodyString = response.errorBody()!!.string()
                    if (responseBodyString.contains("messageDev")) {
                        tryDeserializeBLAError(responseBodyString)?.let {
                            emit(Result.Error(responseCode, it.code, null, it.message))
                        } ?: emit(Result.Error(responseCode, null, null, null))
                    } else {
                        // If the error-data shape parses, the message combines code and text, so
                        // errorCode "E42" with errorMessage "Bad" gives "E42: Bad". Otherwise the
                        // raw body text becomes the message.
                        tryDeserializeErrorData(responseBodyString)?.let { errorModel ->
                            emit(
                                Result.Error(
                                    responseCode,
                                    errorModel.errorCode,
                                    null,
                                    "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                )
                            )
                        } ?: emit(Result.Error(
                            responseCode,
                            null,
                            null,
                            responseBodyString
                        ))
                    }
                } else {
                    // This branch runs only when errorBody() is null, so buildErrorModel receives
                    // null. In the fallback, toString() on the null result produces the text
                    // "null".
                    try {
                        buildErrorModel(response.errorBody())?.let { errorModel ->
                            emit(
                                Result.Error(
                                    responseCode,
                                    null,
                                    null,
                                    "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                )
                            )
                        } ?: emit(Result.Error(
                            responseCode,
                            null,
                            null,
                            response.errorBody()?.string().toString()
                        ))
                    } catch (e: IOException) {
                        // Read or parse failures are reported with an empty message instead of
                        // propagating.
                        emit(Result.Error(responseCode, null, null, ""))
                    } catch (e: JsonParseException) {
                        emit(Result.Error(responseCode, null, null, ""))
                    }
                }
            } else if (responseCode == 500) {
                // A 500 response carries no message, and its body is never read.
                emit(Result.Error(responseCode, null, null, ""))
            } else {
                try {
                    // Any other non-success code, such as 3xx or 503, goes through buildErrorModel
                    // with the possibly null error body.
                    buildErrorModel(response.errorBody())?.let { errorModel ->
                        emit(
                            Result.Error(
                                responseCode,
                                null,
                                null,
                                "${errorModel.errorCode}: ${errorModel.errorMessage}"
                            )
                        )
                    } ?: emit(Result.Error(
                        responseCode,
                        null,
                        null,
                        response.errorBody()?.string().toString()
                    ))
                } catch (e: IOException) {
                    emit(Result.Error(responseCode, null, null, ""))
                } catch (e: JsonParseException) {
                    emit(Result.Error(responseCode, null, null, ""))
                }
            }
        }
    } catch (e: UnknownHostException) {
        // -1 marks a failure with no HTTP status, and the message is the exception's name.
        emit(Result.Error(-1, null, null, "UnknownHostException"))
    } catch (e: NoNetworkException) {
        // Missing connectivity becomes a separate NetworkError result, not an Error, so collectors
        // can handle it apart from server failures.
        emit(Result.NetworkError("", null))
    }
}
