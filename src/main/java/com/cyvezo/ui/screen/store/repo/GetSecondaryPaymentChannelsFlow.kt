/*
 * Fetches the secondary payment channels for a product type and an optional primary channel ID,
 * and turns the HTTP outcome into a cold Flow of Result values. Loading is always emitted first,
 * then the response is sorted by status: a successful body is checked for error markers before
 * being parsed as a PaymentChannelResponse, a 4xx body is matched against two error shapes, 500
 * yields an empty-message error, and any other status goes through buildErrorModel. Branches
 * return right after emitting, so at most one result follows Loading. Unknown hosts and
 * NoNetworkException become error results, while other exceptions reach the collector.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.PaymentChannelResponse
import com.cyvezo.ui.screen.store.model.PaymentProductType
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody

fun PaymentRepositoryImpl.getSecondaryPaymentChannelsFlow(
    type: PaymentProductType,
    primaryPaymentChannelId: Int?
): Flow<Result<PaymentChannelResponse>> = flow {
    // Emitted before the request starts, so collectors can show progress before any outcome
    // arrives.
    emit(Result.Loading)
    try {
        // The flow is cold, so the token is read and the request is sent each time the flow is
        // collected, not when this function is called.
        val response = apiService.getSecondaryPaymentChannels(
            userDataManager.getCompleteToken(),
            type.type,
            primaryPaymentChannelId
        )
        if (response.isSuccessful) {
            // If this range check fails, nothing after Loading is emitted, because the return at
            // the end of this block is still reached.
            if (response.code() in 200..299) {
                // The body is turned into text either way: a raw ResponseBody is read as a string,
                // and any other object is re-serialized with toJSON, so the marker checks below
                // always work on a string. A null body counts as success with no data.
                val bodyAsString = when (val body: Any? = response.body()) {
                    null -> {
                        emit(Result.Success(response.code(), null, null))
                        return@flow
                    }

                    is ResponseBody -> body.string()

                    else -> body.toJSON()
                }
                // An empty JSON object is treated like a missing body, giving success with null
                // data.
                if (bodyAsString == "{}") {
                    emit(Result.Success(response.code(), null, null))
                } else {
                    try {
                        if (bodyAsString.isNullOrEmpty()) {
                            emit(Result.Success(response.code(), null, null))
                        } else if (bodyAsString.contains("errorCode")) {
                            // Error payloads can also arrive with a successful status code
                            val serializedError = bodyAsString.tryDeserializeBusinessError()
                            // Even with the marker present, the body may not parse as a business
                            // error; in that case only the status code is reported.
                            if (serializedError != null) {
                                emit(
                                    Result.Error(
                                        response.code(),
                                        serializedError.errorCode,
                                        null,
                                        serializedError.errorMessage
                                    )
                                )
                                return@flow
                            }
                            emit(
                                Result.Error(
                                    response.code(),
                                    null,
                                    null,
                                    null
                                )
                            )
                        } else if (bodyAsString.contains("messageDev")) {
                            // "messageDev" marks a second error shape, whose code and message fill
                            // the second and fourth Error fields.
                            val errorBody = bodyAsString.tryDeserializeBLAError()
                            if (errorBody != null) {
                                emit(
                                    Result.Error(
                                        response.code(),
                                        errorBody.code,
                                        null,
                                        errorBody.message
                                    )
                                )
                            } else {
                                emit(
                                    Result.Error(
                                        response.code(),
                                        null,
                                        null,
                                        null
                                    )
                                )
                            }
                        } else {
                            // These are plain substring tests, so any body whose text contains
                            // "errorCode" or "messageDev" is handled as an error and never reaches
                            // this parse. A Gson failure here throws JsonParseException, which is
                            // handled below.
                            val data =
                                Gson().fromJson(bodyAsString, PaymentChannelResponse::class.java) as PaymentChannelResponse

                            emit(
                                Result.Success(response.code(), null, data)
                            )
                        }
                    } catch (e: JsonParseException) {
                        // After a parse failure the body is tried as a business error again. The
                        // error code goes only into the message text, for example code 12 with
                        // message "x" gives "12: x", and the code field stays null.
                        e.printStackTrace()
                        val serializedError = bodyAsString.tryDeserializeBusinessError()
                        if (serializedError != null) {
                            emit(
                                Result.Error(
                                    response.code(),
                                    null,
                                    null,
                                    "${serializedError.errorCode}: ${serializedError.errorMessage}"
                                )
                            )
                        } else {
                            // With no readable error, the message is "-1: " followed by the
                            // exception message, which reads "-1: null" when the exception has
                            // none.
                            emit(
                                Result.Error(
                                    response.code(),
                                    null,
                                    null,
                                    "${-1}: ${e.message}"
                                )
                            )
                        }
                    } catch (e: IOException) {
                        // Same fallback as the JsonParseException branch, applied to I/O failures.
                        e.printStackTrace()
                        val serializedError = bodyAsString.tryDeserializeBusinessError()
                        if (serializedError != null) {
                            emit(
                                Result.Error(
                                    response.code(),
                                    null,
                                    null,
                                    "${serializedError.errorCode}: ${serializedError.errorMessage}"
                                )
                            )
                        } else {
                            emit(
                                Result.Error(
                                    response.code(),
                                    null,
                                    null,
                                    "${-1}: ${e.message}"
                                )
                            )
                        }
                    }
                }
            }
            // Stops a successful-status response from reaching the error-status handling below.
            return@flow
        }
        // Only a 4xx with an error body is handled here. A 4xx without one skips the 500 check and
        // falls through to the generic handling further down.
        if (response.code() in 400..499) {
            val errorResponseBody = response.errorBody()
            if (errorResponseBody != null) {
                val errorBody = errorResponseBody.string()
                if (errorBody.contains("messageDev")) {
                    val serializedError = errorBody.tryDeserializeBLAError()
                    if (serializedError != null) {
                        emit(
                            Result.Error(
                                response.code(),
                                serializedError.code,
                                null,
                                serializedError.message,
                            ),
                        )
                        return@flow
                    }

                    emit(
                        Result.Error(
                            response.code(),
                            null,
                            null,
                            null,
                        )
                    )
                    return@flow
                } else {
                    // A 4xx body without "messageDev" is tried as generic error data. When that
                    // succeeds, the error code appears both in the code field and as the message
                    // prefix.
                    val errorModel = tryDeserializeErrorData(errorBody)
                    if (errorModel != null) {
                        emit(
                            Result.Error(
                                response.code(),
                                errorModel.errorCode,
                                null,
                                "${errorModel.errorCode}: ${errorModel.errorMessage}",
                            )
                        )
                        return@flow
                    } else {
                        // If the 4xx body cannot be parsed, its raw text is passed on as the
                        // message.
                        emit(
                            Result.Error(
                                response.code(),
                                null,
                                null,
                                errorBody,
                            )
                        )
                        return@flow
                    }
                }
            }
        }

        // A 500 yields an empty message, and its error body is not read.
        if (response.code() == 500) {
            emit(
                Result.Error(
                    response.code(),
                    null,
                    null,
                    "",
                )
            )
            return@flow
        }

        try {
            // This handles every status not covered above, for example 3xx, any 5xx other than
            // 500, or a 4xx with no error body. buildErrorModel is called on a body that may be
            // null.
            val errorModel = (response.errorBody()).buildErrorModel()
            if (errorModel != null) {
                emit(
                    Result.Error(
                        response.code(),
                        null,
                        null,
                        "${errorModel.errorCode}: ${errorModel.errorMessage}",
                    )
                )
                return@flow
            }

            // When there is no error body, the message becomes the text "null", because toString
            // on a null value gives that text.
            emit(
                Result.Error(
                    response.code(),
                    null,
                    null,
                    response.errorBody()?.string().toString(),
                )
            )
        } catch (e: IOException) {
            // If reading the error body fails, the message is empty.
            emit(
                Result.Error(
                    response.code(),
                    null,
                    null,
                    "",
                )
            )
        } catch (e: JsonParseException) {
            // If the error body cannot be parsed, the message is empty too.
            emit(
                Result.Error(
                    response.code(),
                    null,
                    null,
                    "",
                )
            )
        }

    } catch (e: UnknownHostException) {
        // The status is -1 because no HTTP response exists, and the message names the exception.
        emit(
            Result.Error(
                -1,
                null,
                null,
                "UnknownHostException",
            )
        )
    } catch (e: NoNetworkException) {
        // A missing connection is reported as NetworkError instead of Error, so collectors can
        // handle it separately.
        emit(
            Result.NetworkError(
                "",
                null
            )
        )
    }
}
