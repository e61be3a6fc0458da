/*
 * Calls the add-payment-channel endpoint through the repository's API service and turns the HTTP
 * response into Result values pushed into a caller-supplied FlowCollector. The Loading result goes
 * out before the request is made, and then one outcome result follows. Successful bodies are
 * classified by searching their text for error markers, and only marker-free text is parsed with
 * Gson into ResponseSuccess. Failed responses are split by status into 4xx, exactly 500 and
 * everything else, each with its own error-body handling. Network exceptions thrown by the call
 * become error results with status -1 or a NetworkError.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.AddPaymentChannelRequest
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
 * Emits [Result.Loading], then the outcome of adding a payment channel.
 */
class AddPaymentChannelFlow(
    private val repository: PaymentRepositoryImpl,
    private val channel: String,
    private val paymentRequest: AddPaymentChannelRequest
) {
    /**
     * Uses the repository's apiService and userDataManager on every call and reads the token again
     * each time. Each emit suspends until the collector has handled the value. A return inside the
     * inline let blocks below exits this whole method, which stops a later fallback emission from
     * running.
     */
    suspend fun collectInto(collector: FlowCollector<Result<ResponseSuccess>>) {
        // Emitted before the network call so the collector can show progress even when the request
        // then throws one of the exceptions caught at the end.
        collector.emit(Result.Loading)

        try {
            // This suspending call is where UnknownHostException, NoNetworkException and other
            // IOExceptions can come from; the outer catch clauses turn them into results.
            val apiCall = repository.apiService.addPaymentChannel(
                repository.userDataManager.getCompleteToken(),
                channel,
                paymentRequest
            )

            // In Retrofit, isSuccessful is true for status codes 200..299.
            if (apiCall.isSuccessful) {
                val code = apiCall.code()
                // Because isSuccessful already means 200..299, every successful response enters
                // this branch.
                if (code in 200..299) {
                    // The body is either a raw ResponseBody or an already parsed object
                    val body: Any? = apiCall.body()
                    // A response with no body, such as a 204, counts as success with no data.
                    if (body == null) {
                        collector.emit(Result.Success(code, null, null))
                    } else if (body is ResponseBody) {
                        // string() reads the whole body and closes it, so it can be read only
                        // once; the text is kept in rawBody and reused by the catch blocks below.
                        val rawBody = body.string()
                        // An empty JSON object counts as success with no payload and skips
                        // parsing.
                        if (rawBody == "{}") {
                            collector.emit(Result.Success(code, null, null))
                        } else {
                            try {
                                when {
                                    // string() gives a non-null String, so in practice this branch
                                    // catches only an empty body.
                                    rawBody.isNullOrEmpty() -> {
                                        collector.emit(Result.Success(code, null, null))
                                    }

                                    // This is a plain substring test on the raw text, not a field
                                    // lookup. It runs before the messageDev test, so a body
                                    // containing both markers is handled as a business error.
                                    rawBody.contains("errorCode") -> {
                                        // If the business error cannot be deserialized, the result
                                        // still fails but carries only the HTTP status.
                                        tryDeserializeBusinessError(rawBody)?.let { businessError ->
                                            collector.emit(
                                                Result.Error(
                                                    code,
                                                    businessError.errorCode,
                                                    null,
                                                    businessError.errorMessage
                                                )
                                            )
                                        } ?: collector.emit(
                                            Result.Error(code, null, null, null)
                                        )
                                    }

                                    // This error shape supplies its own code and message, which
                                    // are mapped into the result's second and fourth slots.
                                    rawBody.contains("messageDev") -> {
                                        tryDeserializeBLAError(rawBody)?.let { blaError ->
                                            collector.emit(
                                                Result.Error(
                                                    code,
                                                    blaError.code,
                                                    null,
                                                    blaError.message
                                                )
                                            )
                                        } ?: collector.emit(
                                            Result.Error(code, null, null, null)
                                        )
                                    }

                                    else -> {
                                        // Only text without either marker reaches Gson. A
                                        // malformed body throws JsonParseException, which is
                                        // handled by the catch below.
                                        collector.emit(
                                            Result.Success(
                                                code,
                                                null,
                                                Gson().fromJson(
                                                    rawBody,
                                                    ResponseSuccess::class.java
                                                ) as ResponseSuccess
                                            )
                                        )
                                    }
                                }
                            } catch (e: JsonParseException) {
                                // On a parse failure the business-error shape is tried once more.
                                // Here the code is folded into the message and the errorCode slot
                                // stays null; for example, code E12 with message Denied gives
                                // "E12: Denied". Otherwise the message is -1 followed by the
                                // exception text.
                                e.printStackTrace()
                                tryDeserializeBusinessError(rawBody)?.let { businessError ->
                                    collector.emit(
                                        Result.Error(
                                            code,
                                            null,
                                            null,
                                            "${businessError.errorCode}: ${businessError.errorMessage}"
                                        )
                                    )
                                } ?: collector.emit(
                                    Result.Error(code, null, null, "-1: ${e.message}")
                                )
                            } catch (e: IOException) {
                                // Handled exactly like a parse failure, with the same
                                // business-error retry and the same "-1: " fallback message.
                                e.printStackTrace()
                                tryDeserializeBusinessError(rawBody)?.let { businessError ->
                                    collector.emit(
                                        Result.Error(
                                            code,
                                            null,
                                            null,
                                            "${businessError.errorCode}: ${businessError.errorMessage}"
                                        )
                                    )
                                } ?: collector.emit(
                                    Result.Error(code, null, null, "-1: ${e.message}")
                                )
                            }
                        }
                    } else {
                        // The converter has already produced an object here, so it is turned back
                        // into JSON text and the same text-based checks run on it. This path has
                        // no messageDev branch, so such text falls through to the ResponseSuccess
                        // parse.
                        val resultString = body.toJSON()
                        if (resultString == "{}") {
                            collector.emit(Result.Success(code, null, null))
                        } else {
                            try {
                                when {
                                    // An empty serialization counts as success with no data.
                                    resultString.isNullOrEmpty() -> {
                                        collector.emit(Result.Success(code, null, null))
                                    }

                                    // Uses the same substring routing as the raw-body path, where
                                    // the error code and message go into separate slots.
                                    resultString.contains("errorCode") -> {
                                        tryDeserializeBusinessError(resultString)?.let { businessError ->
                                            collector.emit(
                                                Result.Error(
                                                    code,
                                                    businessError.errorCode,
                                                    null,
                                                    businessError.errorMessage
                                                )
                                            )
                                        } ?: collector.emit(
                                            Result.Error(code, null, null, null)
                                        )
                                    }

                                    else -> {
                                        // Re-parses the serialized text into ResponseSuccess; a
                                        // mismatch there goes to the JsonParseException handler.
                                        collector.emit(
                                            Result.Success(
                                                code,
                                                null,
                                                Gson().fromJson(
                                                    resultString,
                                                    ResponseSuccess::class.java
                                                ) as ResponseSuccess
                                            )
                                        )
                                    }
                                }
                            } catch (e: JsonParseException) {
                                // Same retry as the raw path: the business error's code and
                                // message are joined into one string, otherwise the message is
                                // "-1: " plus the exception text.
                                e.printStackTrace()
                                tryDeserializeBusinessError(resultString)?.let { businessError ->
                                    collector.emit(
                                        Result.Error(
                                            code,
                                            null,
                                            null,
                                            "${businessError.errorCode}: ${businessError.errorMessage}"
                                        )
                                    )
                                } ?: collector.emit(
                                    Result.Error(code, null, null, "-1: ${e.message}")
                                )
                            } catch (e: IOException) {
                                // Same handling as the parse failure above.
                                e.printStackTrace()
                                tryDeserializeBusinessError(resultString)?.let { businessError ->
                                    collector.emit(
                                        Result.Error(
                                            code,
                                            null,
                                            null,
                                            "${businessError.errorCode}: ${businessError.errorMessage}"
                                        )
                                    )
                                } ?: collector.emit(
                                    Result.Error(code, null, null, "-1: ${e.message}")
                                )
                            }
                        }
                    }
                }
            } else {
                // Only non-2xx statuses reach here. Codes 400..499 have their body inspected, 500
                // gets an empty message, and any other code, such as 3xx or 502, goes to the else
                // branch.
                when (apiCall.code()) {
                    in 400..499 -> {
                        // errorBody() is read once and kept, because its stream can be consumed
                        // only once.
                        val errorBody = apiCall.errorBody()
                        if (errorBody != null) {
                            val rawBody = errorBody.string()
                            // The messageDev marker selects the error shape that carries its own
                            // code and message.
                            if (rawBody.contains("messageDev")) {
                                tryDeserializeBLAError(rawBody)?.let { blaError ->
                                    collector.emit(
                                        Result.Error(
                                            apiCall.code(),
                                            blaError.code,
                                            null,
                                            blaError.message
                                        )
                                    )
                                } ?: collector.emit(
                                    Result.Error(apiCall.code(), null, null, null)
                                )
                            } else {
                                // Generic error data puts the error code both in the code slot and
                                // at the front of the message, for example "E7: Invalid card".
                                tryDeserializeErrorData(rawBody)?.let { errorModel ->
                                    collector.emit(
                                        Result.Error(
                                            apiCall.code(),
                                            errorModel.errorCode,
                                            null,
                                            "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                        )
                                    )
                                    // Returns from collectInto itself, because let is inline. This
                                    // keeps the raw-text fallback below from emitting a second
                                    // error.
                                    return
                                }
                                // Used when the text matches no known error shape; the raw error
                                // text becomes the message.
                                collector.emit(
                                    Result.Error(
                                        apiCall.code(),
                                        null,
                                        null,
                                        rawBody
                                    )
                                )
                            }
                        } else {
                            // This branch runs only when the 4xx response has no error body, so
                            // buildErrorModel gets whatever errorBody() returns again.
                            try {
                                buildErrorModel(apiCall.errorBody())?.let { errorModel ->
                                    collector.emit(
                                        Result.Error(
                                            apiCall.code(),
                                            null,
                                            null,
                                            "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                        )
                                    )
                                    return
                                }
                                // With a null body, the safe call gives null and toString() turns
                                // it into the literal text "null", so the message is never
                                // actually empty.
                                collector.emit(
                                    Result.Error(
                                        apiCall.code(),
                                        null,
                                        null,
                                        apiCall.errorBody()?.string().toString()
                                    )
                                )
                            } catch (e: IOException) {
                                // A failure while reading leaves only the status code and an empty
                                // message.
                                collector.emit(Result.Error(apiCall.code(), null, null, ""))
                            } catch (e: JsonParseException) {
                                collector.emit(Result.Error(apiCall.code(), null, null, ""))
                            }
                        }
                    }

                    // Only exactly 500 lands here, and its body is never read; other 5xx codes
                    // fall through to else.
                    500 -> {
                        collector.emit(
                            Result.Error(
                                apiCall.code(),
                                null,
                                null,
                                ""
                            )
                        )
                    }

                    else -> {
                        // The catch-all for statuses outside 400..499 and not 500, handled the
                        // same way as a bodiless 4xx.
                        try {
                            buildErrorModel(apiCall.errorBody())?.let { errorModel ->
                                collector.emit(
                                    Result.Error(
                                        apiCall.code(),
                                        null,
                                        null,
                                        "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                    )
                                )
                                // Exits collectInto so the body-text fallback below does not emit
                                // a second time.
                                return
                            }
                            collector.emit(
                                Result.Error(
                                    apiCall.code(),
                                    null,
                                    null,
                                    apiCall.errorBody()?.string().toString()
                                )
                            )
                        } catch (e: IOException) {
                            // Read failures produce an error with an empty message rather than
                            // propagating.
                            collector.emit(Result.Error(apiCall.code(), null, null, ""))
                        } catch (e: JsonParseException) {
                            collector.emit(Result.Error(apiCall.code(), null, null, ""))
                        }
                    }
                }
            }
        } catch (unknownHostException: UnknownHostException) {
            // UnknownHostException is a subclass of IOException, so this clause has to come before
            // the general IOException clause or it would never run; -1 marks that no HTTP status
            // exists.
            collector.emit(
                Result.Error(
                    -1,
                    null,
                    null,
                    "UnknownHostException"
                )
            )
        } catch (noNetworkException: NoNetworkException) {
            // Produces NetworkError instead of Error, so the collector can tell a missing
            // connection apart from a failed request.
            collector.emit(
                Result.NetworkError("", null)
            )
        } catch (ioException: IOException) {
            // Any other I/O failure during the call becomes an error with status -1, and its
            // message, if present, becomes the error text.
            collector.emit(
                Result.Error(
                    -1,
                    null,
                    null,
                    ioException.message ?: ""
                )
            )
        }
    }
}
