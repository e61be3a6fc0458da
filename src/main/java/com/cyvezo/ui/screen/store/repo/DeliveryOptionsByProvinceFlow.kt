/*
 * Fetches the delivery options for one province and reports the outcome as a stream of Result
 * values. collect emits Loading, calls the repository's API service with the user's token, the
 * province id and the referrer, and passes the Retrofit response to handleResponse. handleResponse
 * splits responses by success and HTTP code. It turns error bodies into Result.Error and sends
 * non-empty success bodies to handleJson. handleJson decides whether the text is a business error,
 * a messageDev error or a StoreDeliveryOptions payload. All outcomes go to the same collector,
 * after Loading.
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
import retrofit2.Response

/**
 * Holds the repository and the query parameters. referrer is passed to the API unchanged.
 */
class DeliveryOptionsByProvinceFlow(
    private val repo: CheckOutRepositoryImpl,
    private val provinceId: Int,
    private val referrer: String
) {
    /**
     * Loading is emitted before the request starts. Only UnknownHostException and
     * NoNetworkException become results here; any other exception thrown by the call or by
     * response handling reaches the caller.
     */
    suspend fun collect(collector: FlowCollector<Result<StoreDeliveryOptions>>) {
        collector.emit(Result.Loading)
        try {
            val res = repo.apiService.getDeliveryOptions(
                repo.userDataManager.getCompleteToken(),
                provinceId,
                referrer
            )
            handleResponse(collector, res)
        } catch (e: UnknownHostException) {
            // Code -1 with the exception name marks a failed host lookup. NoNetworkException
            // instead becomes a NetworkError with an empty message.
            collector.emit(Result.Error(-1, null, null, "UnknownHostException"))
        } catch (e: NoNetworkException) {
            collector.emit(
                Result.NetworkError("", null)
            )
        }
    }

    private suspend fun handleResponse(
        collector: FlowCollector<Result<StoreDeliveryOptions>>,
        res: Response<*>
    ) {
        val httpCode = res.code()

        if (res.isSuccessful) {
            if (httpCode !in 200..299) return

            val body = res.body()
            // A success with no body, such as a 204, counts as Success with null data.
            if (body == null) {
                collector.emit(Result.Success(httpCode, null, null))
                return
            }

            // Retrofit may hand back a raw ResponseBody or an already converted object. Converted
            // objects are turned back into JSON with toJSON, so both kinds go through handleJson.
            // Only raw text gets the messageDev check.
            when (body) {
                is ResponseBody -> {
                    // string() consumes the body, so it is read exactly once here.
                    val str = body.string()
                    // This is an exact text match, so "{ }" with a space would go on to
                    // handleJson.
                    if (str == "{}") {
                        collector.emit(Result.Success(httpCode, null, null))
                    } else {
                        handleJson(collector, httpCode, str, checkMessageDev = true)
                    }
                }
                else -> {
                    val json = body.toJSON()
                    if (json == "{}") {
                        collector.emit(Result.Success(httpCode, null, null))
                    } else {
                        handleJson(collector, httpCode, json, checkMessageDev = false)
                    }
                }
            }

        } else {
            val errBody = res.errorBody()
            when {
                // A 4xx with a body is read as text. Text containing "messageDev" is parsed as a
                // BLA error. Other text is parsed as ErrorData, with the message built as "code:
                // message". If neither parse works, the raw text becomes the message; for example,
                // a 404 with body "not found" gives Error(404, null, null, "not found").
                httpCode in 400..499 && errBody != null -> {
                    val bodyStr = errBody.string()
                    if (bodyStr.contains("messageDev")) {
                        val err = tryDeserializeBLAError(bodyStr)
                        if (err != null) {
                            collector.emit(Result.Error(httpCode, err.code, null, err.message))
                        } else {
                            collector.emit(Result.Error(httpCode, null, null, null))
                        }
                    } else {
                        val errorData = tryDeserializeErrorData(bodyStr)
                        if (errorData != null) {
                            collector.emit(
                                Result.Error(
                                    httpCode,
                                    errorData.errorCode,
                                    null,
                                    errorData.errorCode + ": " + errorData.errorMessage
                                )
                            )
                        } else {
                            collector.emit(
                                Result.Error(
                                    httpCode,
                                    null,
                                    null,
                                    bodyStr
                                )
                            )
                        }
                    }
                }
                // For a 500, the body is never read and the message is empty.
                httpCode == 500 -> {
                    collector.emit(Result.Error(httpCode, null, null, ""))
                }
                else -> {
                    // Any other failing code, such as a 4xx with no body or a 502, goes through
                    // buildErrorModel. Without a model, the message is the error body's text; a
                    // null body gives the string "null", because toString is called on the null
                    // result. Read or JSON failures leave the message empty.
                    try {
                        val errorData = res.errorBody().buildErrorModel()
                        if (errorData != null) {
                            collector.emit(
                                Result.Error(
                                    httpCode,
                                    null,
                                    null,
                                    errorData.errorCode + ": " + errorData.errorMessage
                                )
                            )
                        } else {
                            collector.emit(
                                Result.Error(
                                    httpCode,
                                    null,
                                    null,
                                    res.errorBody()?.string().toString()
                                )
                            )
                        }
                    } catch (io: IOException) {
                        collector.emit(Result.Error(httpCode, null, null, ""))
                    } catch (je: JsonParseException) {
                        collector.emit(Result.Error(httpCode, null, null, ""))
                    }
                }
            }
        }
    }

    /**
     * The checks run in order, so text containing both "errorCode" and "messageDev" is treated as
     * a business error. An empty string counts as Success with null data.
     */
    private suspend fun handleJson(
        collector: FlowCollector<Result<StoreDeliveryOptions>>,
        httpCode: Int,
        json: String,
        checkMessageDev: Boolean
    ) {
        try {
            if (json.isEmpty()) {
                collector.emit(Result.Success(httpCode, null, null))
            } else {
                when {
                    json.contains("errorCode") -> {
                        val err = tryDeserializeBusinessError(json)
                        if (err != null) {
                            collector.emit(Result.Error(httpCode, err.errorCode, null, err.errorMessage))
                        } else {
                            collector.emit(Result.Error(httpCode, null, null, null))
                        }
                    }
                    checkMessageDev && json.contains("messageDev") -> {
                        val err = tryDeserializeBLAError(json)
                        if (err != null) {
                            collector.emit(Result.Error(httpCode, err.code, null, err.message))
                        } else {
                            collector.emit(Result.Error(httpCode, null, null, null))
                        }
                    }
                    else -> {
                        // JSON that contains none of the error markers is parsed as the delivery
                        // options and emitted as Success.
                        val response = Gson().fromJson(json, StoreDeliveryOptions::class.java) as StoreDeliveryOptions
                        collector.emit(Result.Success(httpCode, null, response))
                    }
                }
            }
        } catch (je: JsonParseException) {
            // If parsing fails, the text is tried once more as a business error. That error's code
            // goes only into the message, "code: message", and the code argument stays null,
            // unlike the branch above. Otherwise the message is "-1: " followed by the exception
            // message.
            je.printStackTrace()
            val err = tryDeserializeBusinessError(json)
            if (err != null) {
                collector.emit(Result.Error(httpCode, null, null, "${err.errorCode}: ${err.errorMessage}"))
            } else {
                collector.emit(Result.Error(httpCode, null, null, "-1: ${je.message}"))
            }
        } catch (e: IOException) {
            // An IOException gets the same fallback as a parse failure.
            e.printStackTrace()
            val err = tryDeserializeBusinessError(json)
            if (err != null) {
                collector.emit(Result.Error(httpCode, null, null, "${err.errorCode}: ${err.errorMessage}"))
            } else {
                collector.emit(Result.Error(httpCode, null, null, "-1: ${e.message}"))
            }
        }
    }
}
