/*
 * Turns one tracking lookup through the repository's API service into a series of Result values
 * sent to a flow collector. Loading is sent first, then at most one outcome. A successful body is
 * handled as JSON text: an empty body or "{}" gives Success with no data, text with an error
 * marker goes to the business or BLA error deserializer, and anything else is parsed by Gson into
 * Tracking. Failed responses are split by status: 4xx bodies use the same deserializers, 500 gets
 * an empty message, and other codes go through buildErrorModel. An unknown host and
 * NoNetworkException give their own results.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.Tracking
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

/**
 * Must run inside a flow builder so collector emissions are allowed. A null trackingNumber is sent
 * as an empty string, and the token is fetched again on every call.
 */
internal suspend fun OrderRepositoryImpl.emitTracking(
    collector: FlowCollector<Result<Tracking>>,
    trackingNumber: String?
) {
    // Loading goes out before the request, so collectors see it first even when the call then
    // fails.
    collector.emit(Result.Loading)
    try {
        val response = apiService.trackOrder(userDataManager.getCompleteToken(), trackingNumber.orEmpty())
        if (response.isSuccessful) {
            val code = response.code()
            if (code !in 200..299) return

            val body: Any? = response.body()
            if (body == null) {
                collector.emit(Result.Success(code, null, null))
                return
            }
            // ResponseBody is read as raw text, and any other body type is turned back into JSON
            // with toJSON. The checks below then work on one string form either way.
            val bodyJson = if (body is ResponseBody) {
                (body as ResponseBody).string()
            } else {
                body.toJSON()
            }
            // An empty JSON object counts as no data, not as a Tracking with default fields.
            if (bodyJson == "{}") {
                collector.emit(Result.Success(code, null, null))
                return
            }
            try {
                // Matching is by substring and branch order matters. A body containing errorCode
                // is tried as a business error before messageDev is checked, and only text with
                // neither key name reaches Gson.
                when {
                    bodyJson.isNullOrEmpty() -> collector.emit(Result.Success(code, null, null))
                    bodyJson.contains("errorCode") -> {
                        val model = bodyJson.tryDeserializeBusinessError()
                        if (model != null) {
                            collector.emit(
                                Result.Error(
                                    code,
                                    model.errorCode,
                                    null,
                                    model.errorMessage
                                )
                            )
                        } else {
                            // The marker was found but the deserializer gave null, so the Error
                            // carries no code and no message.
                            collector.emit(Result.Error(code, null, null, null))
                        }
                    }
                    bodyJson.contains("messageDev") -> {
                        val model = bodyJson.tryDeserializeBLAError()
                        if (model != null) {
                            collector.emit(
                                Result.Error(
                                    code,
                                    model.code,
                                    null,
                                    model.message
                                )
                            )
                        } else {
                            collector.emit(Result.Error(code, null, null, null))
                        }
                    }
                    else -> {
                        // Malformed JSON here throws JsonParseException, which the catch below
                        // handles.
                        val obj: Any? = Gson().fromJson(bodyJson, Tracking::class.java)
                        collector.emit(Result.Success(code, null, obj as Tracking))
                    }
                }
            } catch (e: JsonParseException) {
                e.printStackTrace()
                // The body may still be a business error even when parsing failed
                val model = bodyJson.tryDeserializeBusinessError()
                if (model != null) {
                    // Unlike the when branches, this path joins code and message into one string,
                    // such as "E12: text", and leaves the error code field null. The fallback uses
                    // -1 as the code part.
                    collector.emit(Result.Error(code, null, null, "${model.errorCode}: ${model.errorMessage}"))
                } else {
                    collector.emit(Result.Error(code, null, null, "-1: ${e.message}"))
                }
            } catch (e: IOException) {
                e.printStackTrace()
                val model = bodyJson.tryDeserializeBusinessError()
                if (model != null) {
                    collector.emit(Result.Error(code, null, null, "${model.errorCode}: ${model.errorMessage}"))
                } else {
                    collector.emit(Result.Error(code, null, null, "-1: ${e.message}"))
                }
            }
        } else {
            val code = response.code()
            // Client errors with a body check messageDev first, the reverse of the order used on
            // the success path.
            if (code in 400..499 && response.errorBody() != null) {
                val errorBodyStr = response.errorBody()!!.string()
                if (errorBodyStr.contains("messageDev")) {
                    val model = errorBodyStr.tryDeserializeBLAError()
                    if (model != null) {
                        collector.emit(
                            Result.Error(
                                code,
                                model.code,
                                null,
                                model.message
                            )
                        )
                    } else {
                        collector.emit(Result.Error(code, null, null, null))
                    }
                } else {
                    val errorData = errorBodyStr.tryDeserializeBusinessError()
                    if (errorData != null) {
                        // The error code is passed as its own field and again inside the message.
                        collector.emit(
                            Result.Error(
                                code,
                                errorData.errorCode,
                                null,
                                "${errorData.errorCode}: ${errorData.errorMessage}"
                            )
                        )
                    } else {
                        // When neither deserializer matches, the raw error body text becomes the
                        // message.
                        collector.emit(Result.Error(
                            code, null, null,
                            ""+errorBodyStr))
                    }
                }
            } else if (code == 500) {
                // Server errors carry an empty message, and the error body is not read.
                collector.emit(Result.Error(code, null, null, ""))
            } else {
                try {
                    // Covers any other status, including a 4xx with no error body. Read or parse
                    // failures fall back to an empty message.
                    val errorData = response.errorBody().buildErrorModel()
                    if (errorData != null) {
                        collector.emit(
                            Result.Error(
                                code,
                                null,
                                null,
                                "${errorData.errorCode}: ${errorData.errorMessage}"
                            )
                        )
                    } else {
                        collector.emit(Result.Error(
                            code, null, null,
                            ""+response.errorBody()?.string()))
                    }
                } catch (e: IOException) {
                    collector.emit(Result.Error(code, null, null, ""))
                } catch (e: JsonParseException) {
                    collector.emit(Result.Error(code, null, null, ""))
                }
            }
        }
    } catch (e: UnknownHostException) {
        // -1 stands for a failure that happened before any HTTP status was received.
        collector.emit(Result.Error(-1, null, null, "UnknownHostException"))
    } catch (e: NoNetworkException) {
        // Having no network is reported as its own result type, not as an Error.
        collector.emit(Result.NetworkError("", null))
    }
}
