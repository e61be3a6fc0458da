/*
 * Fetches the badge count from the order API and reports it to a flow collector as Result values.
 * invoke emits Loading, calls getBadgeCount with the user's complete token and passes the Retrofit
 * response to emitResponse. It also turns unknown-host and no-network exceptions into error
 * results. emitResponse parses successful bodies into BadgeCount, or spots error payloads inside
 * them by key text. It hands non-successful responses to emitErrorResponse, which chooses an error
 * shape from the HTTP status code.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.data.pojo.BLAError
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.BadgeCount
import com.cyvezo.ui.screen.store.model.base.BusinessError
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.cyvezo.ui.screen.store.utils.tryDeserializeBLAError
import com.cyvezo.ui.screen.store.utils.tryDeserializeBusinessError
import com.cyvezo.ui.screen.store.utils.tryDeserializeErrorData
import com.cyvezo.util.ext.toJSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException
import java.net.UnknownHostException

/**
 * Uses the wrapped OrderRepositoryImpl only for its apiService and userDataManager, and is called
 * like a function with a collector.
 */
class OrderRepositoryImplGetBadgeCount(
    private val repository: OrderRepositoryImpl
) {
    /**
     * Loading is emitted before the network call, so collectors see it first. Only
     * UnknownHostException and NoNetworkException are caught here, and any other exception
     * propagates to whoever collects the flow.
     */
    suspend operator fun invoke(collector: FlowCollector<com.cyvezo.ui.screen.store.model.base.Result<BadgeCount>>) {
        collector.emit(com.cyvezo.ui.screen.store.model.base.Result.Loading)
        try {
            val response = repository.apiService.getBadgeCount(
                repository.userDataManager.getCompleteToken()
            )
            emitResponse(collector, response)
        } catch (e: UnknownHostException) {
            // Code -1 stands in for an HTTP status because no response was received.
            collector.emit(com.cyvezo.ui.screen.store.model.base.Result.Error(code = -1, message = "UnknownHostException"))
        } catch (e: NoNetworkException) {
            collector.emit(com.cyvezo.ui.screen.store.model.base.Result.NetworkError("", null))
        }
    }

    /**
     * Retrofit's isSuccessful is true exactly for 2xx codes, so the range check inside matches the
     * same responses, and every other status goes to emitErrorResponse.
     */
    private suspend fun emitResponse(
        collector: FlowCollector<com.cyvezo.ui.screen.store.model.base.Result<BadgeCount>>,
        response: Response<*>
    ) {
        val code = response.code()

        if (response.isSuccessful) {
            if (code in 200..299) {
                val body = response.body()
                // A missing body, as with a 204, counts as success with no data.
                if (body == null) {
                    collector.emit(com.cyvezo.ui.screen.store.model.base.Result.Success(code))
                    return
                }

                // The body may be a raw ResponseBody or an object the converter already built, and
                // both are reduced to JSON text. An empty object "{}" is treated like a missing
                // body. ResponseBody.string() reads and closes the stream, so it is called only
                // once.
                val jsonString = when (body) {
                    is ResponseBody -> {
                        val str = body.string()
                        if (str == "{}") {
                            collector.emit(com.cyvezo.ui.screen.store.model.base.Result.Success(code))
                            return
                        }
                        str
                    }
                    else -> {
                        val str = body.toJSON()
                        if (str == "{}") {
                            collector.emit(com.cyvezo.ui.screen.store.model.base.Result.Success(code))
                            return
                        }
                        str
                    }
                }

                // Only parsing failures inside this block are caught here, and a read failure from
                // body.string() above propagates to invoke's caller.
                try {
                    if (jsonString.isNullOrEmpty()) {
                        collector.emit(com.cyvezo.ui.screen.store.model.base.Result.Success(code))
                        return
                    }

                    when {
                        // Error payloads are recognised by a substring match on the raw text, and
                        // the first matching key wins. A body that contains both "errorCode" and
                        // "messageDev" is therefore handled as a business error.
                        jsonString.contains("errorCode") -> {
                            val serialize = jsonString.tryDeserializeBusinessError()
                            // If the text does not deserialize to a BusinessError, only the status
                            // code is reported.
                            if (serialize is BusinessError) {
                                collector.emit(
                                    com.cyvezo.ui.screen.store.model.base.Result.Error(
                                        code = code,
                                        errorCodeString = serialize.errorCode,
                                        message = serialize.errorMessage
                                    )
                                )
                            } else {
                                collector.emit(com.cyvezo.ui.screen.store.model.base.Result.Error(code = code))
                            }
                            return
                        }
                        jsonString.contains("messageDev") -> {
                            val serialize = jsonString.tryDeserializeBLAError()
                            // A BLAError contributes its code and message, and otherwise only the
                            // status code is reported.
                            if (serialize is BLAError) {
                                collector.emit(
                                    com.cyvezo.ui.screen.store.model.base.Result.Error(
                                        code = code,
                                        errorCodeString = serialize.code,
                                        message = serialize.message
                                    )
                                )
                            } else {
                                collector.emit(com.cyvezo.ui.screen.store.model.base.Result.Error(code = code))
                            }
                            return
                        }
                        else -> {
                            // Any other JSON is mapped onto BadgeCount. Malformed text makes Gson
                            // throw a JsonParseException subtype, which the catch below handles.
                            val gson = Gson()
                            val badgeCount = gson.fromJson(jsonString, BadgeCount::class.java) as BadgeCount
                            collector.emit(com.cyvezo.ui.screen.store.model.base.Result.Success(code, data = badgeCount))
                            return
                        }
                    }
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    // After a parse failure the text is tried once more as a business error, and
                    // its fields are joined as "code: message". For example, errorCode "E12" with
                    // errorMessage "Out of stock" gives "E12: Out of stock". If that also fails,
                    // the message is "-1: " followed by the exception message.
                    val error = jsonString.tryDeserializeBusinessError()
                    if (error != null) {
                        collector.emit(
                            com.cyvezo.ui.screen.store.model.base.Result.Error(
                                code = code,
                                message = "${error.errorCode}: ${error.errorMessage}"
                            )
                        )
                    } else {
                        collector.emit(
                            com.cyvezo.ui.screen.store.model.base.Result.Error(
                                code = code,
                                message = "-1: ${e.message}"
                            )
                        )
                    }
                } catch (e: IOException) {
                    // This handler mirrors the JSON one, so both failure types produce the same
                    // message formats.
                    e.printStackTrace()
                    val error = jsonString.tryDeserializeBusinessError()
                    if (error != null) {
                        collector.emit(
                            com.cyvezo.ui.screen.store.model.base.Result.Error(
                                code = code,
                                message = "${error.errorCode}: ${error.errorMessage}"
                            )
                        )
                    } else {
                        collector.emit(
                            com.cyvezo.ui.screen.store.model.base.Result.Error(
                                code = code,
                                message = "-1: ${e.message}"
                            )
                        )
                    }
                }
            }
            // Every successful-status path ends here, and none of them fall through to the error
            // handling.
            return
        } else {
            // Handle error response
            emitErrorResponse(collector, response, code)
        }
    }

    /**
     * Branches on the status code. Any 4xx response reads its error body, exactly 500 gets an
     * empty message without reading the body, and all other codes, such as 502 or 503, use
     * buildErrorModel.
     */
    private suspend fun emitErrorResponse(
        collector: FlowCollector<com.cyvezo.ui.screen.store.model.base.Result<BadgeCount>>,
        response: Response<*>,
        code: Int
    ) {
        when (code) {
            in 400..499 -> {
                // Because let is inline, the returns inside this block exit emitErrorResponse
                // itself. The code from the try below therefore runs only when errorBody() is
                // null.
                response.errorBody()?.let { body ->
                    val errorBody = body.string()
                    when {
                        errorBody.contains("messageDev") -> {
                            // If the text does not deserialize to a BLAError, the elvis branch
                            // emits an error carrying only the status code.
                            errorBody.tryDeserializeBLAError()?.let { error ->
                                collector.emit(
                                    com.cyvezo.ui.screen.store.model.base.Result.Error(
                                        code = code,
                                        errorCodeString = error.code,
                                        message = error.message
                                    )
                                )
                            } ?: collector.emit(com.cyvezo.ui.screen.store.model.base.Result.Error(code = code))
                            return
                        }
                        else -> {
                            // Other 4xx bodies are tried as generic error data, and the code and
                            // message are combined into "code: message". If that parse fails, the
                            // raw body text becomes the message, so a body of "Not Found" yields
                            // the message "Not Found".
                            tryDeserializeErrorData(errorBody)?.let { errorData ->
                                val message = "${errorData.errorCode}: ${errorData.errorMessage}"
                                collector.emit(
                                    com.cyvezo.ui.screen.store.model.base.Result.Error(
                                        code = code,
                                        errorCodeString = errorData.errorCode,
                                        message = message
                                    )
                                )
                            } ?: run {
                                collector.emit(
                                    com.cyvezo.ui.screen.store.model.base.Result.Error(
                                        code = code,
                                        message = errorBody
                                    )
                                )
                            }
                            return
                        }
                    }
                }
                // This runs only when the error body was null, so buildErrorModel receives null
                // here.
                try {
                    buildErrorModel(response.errorBody())?.let { errorData ->
                        val message = "${errorData.errorCode}: ${errorData.errorMessage}"
                        collector.emit(
                            com.cyvezo.ui.screen.store.model.base.Result.Error(
                                code = code,
                                message = message
                            )
                        )
                    } ?: run {
                        // If the error body is null, calling toString on a null String gives the
                        // literal text "null" as the message.
                        val message = response.errorBody()?.string()
                        collector.emit(
                            com.cyvezo.ui.screen.store.model.base.Result.Error(
                                code = code,
                                message = message.toString()
                            )
                        )
                    }
                } catch (e: IOException) {
                    // Read and parse failures here do not propagate, and they yield an error with
                    // an empty message and the original status code.
                    collector.emit(
                        com.cyvezo.ui.screen.store.model.base.Result.Error(
                            code = code,
                            message = ""
                        )
                    )
                } catch (e: JsonParseException) {
                    collector.emit(
                        com.cyvezo.ui.screen.store.model.base.Result.Error(
                            code = code,
                            message = ""
                        )
                    )
                }
                return
            }

            // Only exactly 500 takes this branch, and statuses 501 to 599 fall to the else branch.
            500 -> {
                collector.emit(
                    com.cyvezo.ui.screen.store.model.base.Result.Error(
                        code = code,
                        message = ""
                    )
                )
                return
            }

            else -> {
                // Other non-2xx codes try a structured error model first and fall back to the raw
                // error text. An IOException or JsonParseException gives an empty message instead
                // of propagating.
                try {
                    buildErrorModel(response.errorBody())?.let { errorData ->
                        val message = "${errorData.errorCode}: ${errorData.errorMessage}"
                        collector.emit(
                            com.cyvezo.ui.screen.store.model.base.Result.Error(
                                code = code,
                                message = message
                            )
                        )
                    } ?: run {
                        val message = response.errorBody()?.string()
                        collector.emit(
                            com.cyvezo.ui.screen.store.model.base.Result.Error(
                                code = code,
                                message = message.toString()
                            )
                        )
                    }
                } catch (e: IOException) {
                    collector.emit(
                        com.cyvezo.ui.screen.store.model.base.Result.Error(
                            code = code,
                            message = ""
                        )
                    )
                } catch (e: JsonParseException) {
                    collector.emit(
                        com.cyvezo.ui.screen.store.model.base.Result.Error(
                            code = code,
                            message = ""
                        )
                    )
                }
            }
        }
    }
}
