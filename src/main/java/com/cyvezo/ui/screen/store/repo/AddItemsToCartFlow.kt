/*
 * Sends a list of cart items to the backend and turns the HTTP outcome into a stream of Result
 * values. The flow first emits Loading and then one Success, Error or NetworkError, unless an
 * exception the code does not catch escapes. A 2xx body is still searched for error markers,
 * because such a body can carry a business error. Failed responses are split into 4xx, exactly 500
 * and all other codes, and each group is decoded with the shared error helpers. Each Result
 * carries the status code, an optional error code and a message string.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.AddToCartProduct
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.cyvezo.ui.screen.store.utils.tryDeserializeBLAError
import com.cyvezo.ui.screen.store.utils.tryDeserializeBusinessError
import com.cyvezo.ui.screen.store.utils.tryDeserializeErrorData
import com.cyvezo.util.ext.toJSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import java.io.IOException
import java.net.UnknownHostException

/**
 * Extension on OrderRepositoryImpl, so it can use that class's apiService and userDataManager. The
 * flow is cold: each collection sends the request again. Only UnknownHostException and
 * NoNetworkException are caught at the outer level. Any other exception reaches the collector
 * after Loading, for example an IOException from reading a body outside the inner try blocks.
 */
fun OrderRepositoryImpl.addItemsToCartFlow(items: ArrayList<AddToCartProduct>): Flow<Result<Unit>> = flow {
    // Emitted before the request is made, so Loading is always the first value a collector sees,
    // even when the call then throws.
    emit(Result.Loading)
    try {
        val response = apiService.addItemToCart(
            userDataManager.getCompleteToken(),
            items
        )
        val responseCode = response.code()
        if (response.isSuccessful) {
            if (responseCode in 200..299) {
                // The body is either a raw ResponseBody or an already parsed object
                val body: Any? = response.body()
                // A missing body, as with a 204 response, counts as success with no data.
                if (body == null) {
                    emit(Result.Success(responseCode, null, null))
                } else if (body is ResponseBody) {
                    // string() consumes the body, so json is the only copy the checks below can
                    // use. This read is outside the inner try, so an IOException here is not
                    // handled by the catches below.
                    val json = body.string()
                    // An empty JSON object is treated as plain success before any parsing.
                    if (json == "{}") {
                        emit(Result.Success(responseCode, null, null))
                    } else {
                        try {
                            if (json.isNullOrEmpty()) {
                                emit(Result.Success(responseCode, null, null))
                            } else if (json.contains("errorCode")) {
                                val error = tryDeserializeBusinessError(json)
                                // Example: a body with errorCode "E12" and errorMessage "Out of
                                // stock" gives Error(200, "E12", null, "Out of stock"). The second
                                // argument is the code and the fourth the message. If the helper
                                // returns null, only the status is kept.
                                if (error != null) {
                                    emit(
                                        Result.Error(
                                            responseCode,
                                            error.errorCode,
                                            null,
                                            error.errorMessage
                                        )
                                    )
                                } else {
                                    emit(Result.Error(responseCode, null, null, null))
                                }
                            } else if (json.contains("messageDev")) {
                                // messageDev marks the other error shape; its code and message
                                // fill the same slots as the business error above.
                                val error = tryDeserializeBLAError(json)
                                if (error != null) {
                                    emit(
                                        Result.Error(
                                            responseCode,
                                            error.code,
                                            null,
                                            error.message
                                        )
                                    )
                                } else {
                                    emit(Result.Error(responseCode, null, null, null))
                                }
                            } else {
                                // Neither marker is present, so the body is taken as success. Gson
                                // can throw JsonParseException here, which the catch below
                                // handles.
                                emit(
                                    Result.Success(
                                        responseCode,
                                        null,
                                        Gson().fromJson(json, Unit::class.java) as Unit
                                    )
                                )
                            }
                        } catch (e: JsonParseException) {
                            // Handles only exceptions thrown inside the inner try. Unlike the
                            // direct path, the error-code slot stays null and the message joins
                            // both parts, as in "E12: Out of stock". If decoding fails again, the
                            // message is "-1: " plus the exception message.
                            e.printStackTrace()
                            val error = tryDeserializeBusinessError(json)
                            if (error != null) {
                                emit(
                                    Result.Error(
                                        responseCode,
                                        null,
                                        null,
                                        "${error.errorCode}: ${error.errorMessage}"
                                    )
                                )
                            } else {
                                emit(Result.Error(responseCode, null, null, "-1: ${e.message}"))
                            }
                        } catch (e: IOException) {
                            // Same handling as the JsonParseException case, for IOExceptions
                            // thrown inside the inner try.
                            e.printStackTrace()
                            val error = tryDeserializeBusinessError(json)
                            if (error != null) {
                                emit(
                                    Result.Error(
                                        responseCode,
                                        null,
                                        null,
                                        "${error.errorCode}: ${error.errorMessage}"
                                    )
                                )
                            } else {
                                emit(Result.Error(responseCode, null, null, "-1: ${e.message}"))
                            }
                        }
                    }
                } else {
                    // An already parsed object is turned back into text with toJSON, so the same
                    // string checks apply.
                    val resultString = body.toJSON()
                    if (resultString == "{}") {
                        emit(Result.Success(responseCode, null, null))
                    } else {
                        try {
                            if (resultString.isNullOrEmpty()) {
                                emit(Result.Success(responseCode, null, null))
                            } else if (resultString.contains("errorCode")) {
                                val error = tryDeserializeBusinessError(resultString)
                                if (error != null) {
                                    emit(
                                        Result.Error(
                                            responseCode,
                                            error.errorCode,
                                            null,
                                            error.errorMessage
                                        )
                                    )
                                } else {
                                    emit(Result.Error(responseCode, null, null, null))
                                }
                            } else {
                                emit(
                                    Result.Success(
                                        responseCode,
                                        null,
                                        Gson().fromJson(resultString, Unit::class.java) as Unit
                                    )
                                )
                            }
                        } catch (e: JsonParseException) {
                            // Mirrors the raw-body catch: the code and message are joined into the
                            // message, or "-1: " plus the exception message is used.
                            e.printStackTrace()
                            val error = tryDeserializeBusinessError(resultString)
                            if (error != null) {
                                emit(
                                    Result.Error(
                                        responseCode,
                                        null,
                                        null,
                                        "${error.errorCode}: ${error.errorMessage}"
                                    )
                                )
                            } else {
                                emit(Result.Error(responseCode, null, null, "-1: ${e.message}"))
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            val error = tryDeserializeBusinessError(resultString)
                            if (error != null) {
                                emit(
                                    Result.Error(
                                        responseCode,
                                        null,
                                        null,
                                        "${error.errorCode}: ${error.errorMessage}"
                                    )
                                )
                            } else {
                                emit(Result.Error(responseCode, null, null, "-1: ${e.message}"))
                            }
                        }
                    }
                }
            }
        } else {
            // Reached for any status outside 200..299, which is the range OkHttp's isSuccessful
            // accepts. The when picks the decoding by code.
            responseCode.let { code: Int ->
                when (code) {
                    in 400..499 -> {
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            // The error body is read once as text. This read is not inside a try,
                            // so an IOException here leaves the flow uncaught.
                            val json = errorBody.string()
                            // A body containing messageDev is decoded by tryDeserializeBLAError;
                            // any other body goes to tryDeserializeErrorData.
                            if (json.contains("messageDev")) {
                                val error = tryDeserializeBLAError(json)
                                if (error != null) {
                                    emit(
                                        Result.Error(
                                            responseCode,
                                            error.code,
                                            null,
                                            error.message
                                        )
                                    )
                                } else {
                                    emit(Result.Error(responseCode, null, null, null))
                                }
                            } else {
                                tryDeserializeErrorData(json).let {
                                    if (it != null) {
                                        // The error code appears both in the second slot and as
                                        // the message prefix. Example: status 409 with code "C7"
                                        // and message "Limit" gives Error(409, "C7", null, "C7:
                                        // Limit").
                                        emit(
                                            Result.Error(
                                                responseCode,
                                                it.errorCode,
                                                null,
                                                "${it.errorCode}: ${it.errorMessage}"
                                            )
                                        )
                                    } else {
                                        // When the 4xx body cannot be decoded, its raw text is
                                        // passed on as the message.
                                        emit(
                                            Result.Error(
                                                responseCode,
                                                null,
                                                null,
                                                json
                                            )
                                        )
                                    }
                                }
                            }
                        } else {
                            // Runs when errorBody() returned null above. A non-null model from
                            // buildErrorModel is formatted as code and message. Otherwise the
                            // message is the error body text, and toString turns a null body into
                            // the text "null".
                            try {
                                buildErrorModel(response.errorBody()).let {
                                    if (it != null) {
                                        emit(
                                            Result.Error(
                                                responseCode,
                                                null,
                                                null,
                                                "${it.errorCode}: ${it.errorMessage}"
                                            )
                                        )
                                    } else {
                                        emit(
                                            Result.Error(
                                                responseCode,
                                                null,
                                                null,
                                                response.errorBody()?.string().toString()
                                            )
                                        )
                                    }
                                }
                            } catch (e: IOException) {
                                // Any read or parse failure in this branch gives an Error with an
                                // empty message.
                                emit(Result.Error(responseCode, null, null, ""))
                            } catch (e: JsonParseException) {
                                emit(Result.Error(responseCode, null, null, ""))
                            }
                        }
                    }
                    // Matches exactly 500 only; other 5xx codes such as 503 go to the else branch.
                    // The body is not read and the message is empty.
                    500 -> {
                        emit(
                            Result.Error(
                                responseCode,
                                null,
                                null,
                                ""
                            )
                        )
                    }
                    else -> {
                        // Covers every other failed status, for example 302 or 503, with the same
                        // buildErrorModel fallback as the empty-body 4xx case.
                        try {
                            buildErrorModel(response.errorBody()).let {
                                if (it != null) {
                                    emit(
                                        Result.Error(
                                            responseCode,
                                            null,
                                            null,
                                            "${it.errorCode}: ${it.errorMessage}"
                                        )
                                    )
                                } else {
                                    // A body that buildErrorModel cannot model is passed on as raw
                                    // text. A null body becomes the text "null" through toString.
                                    emit(
                                        Result.Error(
                                            responseCode,
                                            null,
                                            null,
                                            response.errorBody()?.string().toString()
                                        )
                                    )
                                }
                            }
                        } catch (e: IOException) {
                            // Read or parse failures again give an empty message, keeping only the
                            // status code.
                            emit(Result.Error(responseCode, null, null, ""))
                        } catch (e: JsonParseException) {
                            emit(Result.Error(responseCode, null, null, ""))
                        }
                    }
                }
            }
        }
    } catch (e: UnknownHostException) {
        // A failed host lookup gets the status -1 and the exception's name as its message, so
        // callers can tell it apart from an HTTP error.
        emit(Result.Error(-1, null, null, "UnknownHostException"))
    } catch (e: NoNetworkException) {
        // Reported as NetworkError rather than Error, with an empty message and no throwable
        // attached.
        emit(Result.NetworkError(message = "", throwable = null))
    }
}
