/*
 * Turns one payment-channels request into a sequence of Result values sent to a flow collector.
 * collectPaymentChannels emits Loading, calls the API with the user's complete token and the
 * type's string, then branches on the HTTP status. Success bodies go through emitJsonResult, which
 * falls back to emitParseFailure when parsing throws. 4xx bodies are read here as BLA or business
 * errors, and the remaining statuses other than 500 use emitErrorBodyResult. Network exceptions
 * are mapped to Error or NetworkError results.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.PaymentChannelResponse
import com.cyvezo.ui.screen.store.model.PaymentProductType
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.cyvezo.ui.screen.store.utils.tryDeserializeBLAError
import com.cyvezo.ui.screen.store.utils.tryDeserializeBusinessError
import com.cyvezo.util.ext.toJSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Emits [Result.Loading], then loads the payment channels for [type] and maps
 * the response (or the network failure) to a [Result].
 */
internal suspend fun PaymentRepositoryImpl.collectPaymentChannels(
    collector: FlowCollector<Result<PaymentChannelResponse>>,
    type: PaymentProductType
) {
    collector.emit(Result.Loading)

    try {
        val response = apiService.getPaymentChannels(
            token = userDataManager.getCompleteToken(),
            type = type.type
        )

        // Only exactly 500 has its own branch; statuses such as 301, 503 or 100 fall to the else
        // branch.
        when (response.code()) {
            in 200..299 -> {
                // The body is widened to Any? so a raw ResponseBody and any other deserialized
                // object take separate paths.
                when (val body: Any? = response.body()) {
                    null -> {
                        collector.emit(Result.Success(code = response.code(), data = null, message = null))
                    }

                    is ResponseBody -> {
                        // string() reads the whole body, which can be consumed only once, so the
                        // text is kept in json for every later check.
                        val json = body.string()
                        // Only the exact text "{}" counts as empty; "{ }" or "{}\n" goes on to
                        // parsing.
                        if (json == "{}") {
                            collector.emit(Result.Success(code = response.code(), data = null, message = null))
                        } else {
                            // The messageDev check is turned on only for raw bodies; objects
                            // serialized with toJSON are checked for errorCode alone.
                            emitJsonResult(collector, response.code(), json, checkMessageDev = true)
                        }
                    }

                    else -> {
                        val resultString = body.toJSON()
                        if (resultString == "{}") {
                            collector.emit(Result.Success(code = response.code(), data = null, message = null))
                        } else {
                            emitJsonResult(collector, response.code(), resultString, checkMessageDev = false)
                        }
                    }
                }
            }

            in 400..499 -> {
                val errorBody = response.errorBody()
                if (errorBody != null) {
                    val json = errorBody.string()
                    // This is a plain substring test, so a body with "messageDev" anywhere, even
                    // inside a value, takes the BLA error path.
                    if (json.contains("messageDev")) {
                        val error = json.tryDeserializeBLAError()
                        if (error != null) {
                            collector.emit(
                                Result.Error(
                                    code = response.code(),
                                    errorCodeString = error.code,
                                    throwable = null,
                                    message = error.message
                                )
                            )
                        } else {
                            collector.emit(Result.Error(code = response.code(), errorCodeString = null, throwable = null, message = null))
                        }
                    } else {
                        // A business error's message is built as "code: text", so errorCode "E1"
                        // with errorMessage "Bad" gives "E1: Bad"; if parsing yields null, the raw
                        // json becomes the message.
                        val error = json.tryDeserializeBusinessError()
                        if (error != null) {
                            collector.emit(
                                Result.Error(
                                    code = response.code(),
                                    errorCodeString = error.errorCode,
                                    throwable = null,
                                    message = "${error.errorCode}: ${error.errorMessage}"
                                )
                            )
                        } else {
                            collector.emit(
                                Result.Error(
                                    code = response.code(),
                                    errorCodeString = null,
                                    throwable = null,
                                    message = json
                                )
                            )
                        }
                    }
                } else {
                    // A 4xx status without an error body is mapped the same way as the unlisted
                    // statuses.
                    emitErrorBodyResult(collector, response)
                }
            }

            500 -> {
                // A 500 response always gets an empty message, and its body is never read.
                collector.emit(Result.Error(code = response.code(), errorCodeString = null, throwable = null, message = ""))
            }

            else -> emitErrorBodyResult(collector, response)
        }
    } catch (ex: UnknownHostException) {
        // UnknownHostException is a subclass of IOException, so this catch must come before the
        // IOException one or it would never run.
        collector.emit(Result.Error(code = -1, errorCodeString = null, throwable = null, message = "UnknownHostException"))
    } catch (ex: NoNetworkException) {
        // A NoNetworkException is reported as a NetworkError with an empty message and no
        // throwable, not as an Error.
        collector.emit(Result.NetworkError(message = "", throwable = null))
    } catch (ex: IOException) {
        collector.emit(Result.Error(code = -1, errorCodeString = null, throwable = ex, message = ex.message))
    }
}

/** Maps an error body through the error model; read or parse failures become an empty error message. */
private suspend fun emitErrorBodyResult(
    collector: FlowCollector<Result<PaymentChannelResponse>>,
    response: Response<*>
) {
    try {
        // buildErrorModel is called on the nullable error body, so a missing body is passed on to
        // it as null.
        val error = response.errorBody().buildErrorModel()
        if (error != null) {
            collector.emit(
                Result.Error(
                    code = response.code(),
                    errorCodeString = null,
                    throwable = null,
                    message = "${error.errorCode}: ${error.errorMessage}"
                )
            )
        } else {
            // When there is no error body, the safe call yields null and toString() turns it into
            // the text "null".
            val errorString = response.errorBody()?.string().toString()
            collector.emit(Result.Error(code = response.code(), errorCodeString = null, throwable = null, message = errorString))
        }
    } catch (io: IOException) {
        // Read and parse failures both become an Error with the response code and an empty
        // message.
        collector.emit(Result.Error(code = response.code(), errorCodeString = null, throwable = null, message = ""))
    } catch (ex: JsonParseException) {
        collector.emit(Result.Error(code = response.code(), errorCodeString = null, throwable = null, message = ""))
    }
}

/**
 * Chooses between a business error, a BLA error and a parsed PaymentChannelResponse by testing
 * substrings in a fixed order. Because errorCode is tested first, a body holding both errorCode
 * and messageDev is treated as a business error.
 */
private suspend fun emitJsonResult(
    collector: FlowCollector<Result<PaymentChannelResponse>>,
    responseCode: Int,
    jsonString: String?,
    checkMessageDev: Boolean
) {
    try {
        // Null or "" yields a Success with no data; this return also guarantees jsonString is
        // non-null in both catch blocks below.
        if (jsonString.isNullOrEmpty()) {
            collector.emit(Result.Success(code = responseCode, data = null, message = null))
            return
        }

        when {
            // Unlike the 4xx path, this branch reports errorMessage alone, without the "code: "
            // prefix.
            jsonString.contains("errorCode") -> {
                val error = jsonString.tryDeserializeBusinessError()
                if (error != null) {
                    collector.emit(
                        Result.Error(
                            code = responseCode,
                            errorCodeString = error.errorCode,
                            throwable = null,
                            message = error.errorMessage
                        )
                    )
                } else {
                    collector.emit(Result.Error(code = responseCode, errorCodeString = null, throwable = null, message = null))
                }
            }

            // With checkMessageDev false, a body holding messageDev but no errorCode is parsed as
            // a PaymentChannelResponse instead.
            checkMessageDev && jsonString.contains("messageDev") -> {
                val error = jsonString.tryDeserializeBLAError()
                if (error != null) {
                    collector.emit(
                        Result.Error(
                            code = responseCode,
                            errorCodeString = error.code,
                            throwable = null,
                            message = error.message
                        )
                    )
                } else {
                    collector.emit(Result.Error(code = responseCode, errorCodeString = null, throwable = null, message = null))
                }
            }

            else -> {
                // Gson signals malformed JSON with JsonSyntaxException, a subclass of
                // JsonParseException, so such input lands in the first catch block.
                val data = Gson().fromJson(jsonString, PaymentChannelResponse::class.java) as PaymentChannelResponse
                collector.emit(Result.Success(code = responseCode, data = data, message = null))
            }
        }
    } catch (ex: JsonParseException) {
        ex.printStackTrace()
        // The !! cannot fail here, because a null jsonString returned before any parsing began.
        emitParseFailure(collector, responseCode, jsonString!!, ex)
    } catch (io: IOException) {
        io.printStackTrace()
        emitParseFailure(collector, responseCode, jsonString!!, io)
    }
}

/** Falls back to a business error read from [jsonString], else reports the exception message. */
private suspend fun emitParseFailure(
    collector: FlowCollector<Result<PaymentChannelResponse>>,
    responseCode: Int,
    jsonString: String,
    ex: Exception
) {
    // A failed parse may still hold a readable business error, so that is tried before the
    // exception's message is used.
    val error = jsonString.tryDeserializeBusinessError()
    if (error != null) {
        collector.emit(
            Result.Error(
                code = responseCode,
                errorCodeString = null,
                throwable = null,
                message = "${error.errorCode}: ${error.errorMessage}"
            )
        )
    } else {
        // The message is the exception text with a "-1: " prefix; a message "Expected
        // BEGIN_OBJECT" gives "-1: Expected BEGIN_OBJECT", and a null message gives "-1: null".
        collector.emit(
            Result.Error(
                code = responseCode,
                errorCodeString = null,
                throwable = null,
                message = "-1: ${ex.message}"
            )
        )
    }
}
