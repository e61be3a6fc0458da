/*
 * Turns a place-order call into flow emissions: Loading first, then an outcome mapped from the
 * response. emitPlaceOrder makes the request with the user's complete token and hands the Retrofit
 * response to emitPlaceOrderResponse, which branches on the status code. Successful bodies go to
 * emitSuccessBody, which can still turn a 2xx body into an error when it carries business-error
 * fields; emitParseFailure is its fallback when decoding throws. Error bodies are read as text and
 * probed for known error shapes before falling back to raw text or an empty message.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.OrderData
import com.cyvezo.ui.screen.store.model.PlaceOrderRequest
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
 * Emits [Result.Loading], places the order and maps the response to a [Result].
 * Unknown hosts and missing connectivity are reported as error results.
 */
internal suspend fun FlowCollector<Result<OrderData>>.emitPlaceOrder(
    repo: CheckOutRepositoryImpl,
    request: PlaceOrderRequest,
) {
    // Loading is emitted before the network call, so collectors see it even when the call throws.
    emit(Result.Loading)
    try {
        // Only UnknownHostException and NoNetworkException are caught here; any other exception
        // from the call propagates to the flow's collector.
        val placeOrder = repo.apiService.placeOrder(repo.userDataManager.getCompleteToken(), request)
        emitPlaceOrderResponse(placeOrder)
    } catch (e: UnknownHostException) {
        // -1 stands in the status slot because no HTTP response was received.
        emit(Result.Error(-1, null, null, "UnknownHostException"))
    } catch (e: NoNetworkException) {
        emit(Result.NetworkError("", null))
    }
}

private suspend fun FlowCollector<Result<OrderData>>.emitPlaceOrderResponse(placeOrder: Response<*>) {
    val statusCode = placeOrder.code()
    when {
        // Retrofit's isSuccessful means a 2xx code, so the inner 200..299 check matches every
        // response that reaches it.
        placeOrder.isSuccessful -> {
            // Map success body -> Result.Success(code, data) when there's content.
            if (statusCode in 200..299) {
                val body = placeOrder.body()
                val json = when {
                    body == null -> {
                        // A missing body counts as success without data, and the return skips
                        // emitSuccessBody.
                        emit(Result.Success(statusCode, null, data = null))
                        return
                    }

                    // A raw ResponseBody is read as text; any other body type is serialized back
                    // with toJSON, so emitSuccessBody always inspects a string.
                    body is ResponseBody -> body.string()
                    else -> body.toJSON()
                }
                emitSuccessBody(statusCode, json)

            }
        }
        placeOrder.code() in 400..499 -> {
            val err = placeOrder.errorBody()
            if (err != null) {
                // OkHttp's string() consumes the body, so rawBody is the copy every branch below
                // works from.
                val rawBody = err.string()
                when {
                    // A "messageDev" key marks the BLA error shape; if that text still fails to
                    // deserialize, the error carries only the status code.
                    rawBody.contains("messageDev") -> {
                        val apiError = rawBody.tryDeserializeBLAError()
                        if (apiError != null)
                            emit(Result.Error(statusCode, apiError.code, throwable = null, apiError.message))
                        else
                            emit(Result.Error(statusCode, null, null, null))
                    }

                    else -> {
                        // Otherwise the generic ErrorData shape is tried, giving a message such as
                        // "E12: Out of stock"; if that fails too, the raw body text is the
                        // message.
                        val error = tryDeserializeErrorData(rawBody)
                        error?.let {
                            emit(Result.Error(statusCode, it.errorCode, throwable = null, "${it.errorCode}: ${it.errorMessage}"))
                        } ?: emit(Result.Error(statusCode, null, throwable = null, message = rawBody))
                    }
                }
            } else {
                // Reached only when errorBody() returned null; read and parse failures are caught
                // and reported with an empty message.
                try {
                    placeOrder.errorBody().buildErrorModel()?.let {
                        emit(Result.Error(statusCode, null, throwable = null, message = "${it.errorCode}: ${it.errorMessage}"))
                    } ?: emit(Result.Error(statusCode, null, throwable = null, message = placeOrder.errorBody()?.string().toString()))
                } catch (e: IOException) {
                    emit(Result.Error(statusCode, null, throwable = null, message = ""))
                } catch (e: JsonParseException) {
                    emit(Result.Error(statusCode, null, throwable = null, message = ""))
                }
            }
        }
        // A 500 is reported with an empty message, without reading the error body.
        placeOrder.code() == 500 -> {
            emit(Result.Error(statusCode, null, throwable = null, message = ""))
        }
        else -> {
            // 5xx or other http errors
            try {
                // Other codes, such as 3xx or 501 and above, try buildErrorModel; when it yields
                // null, the body text becomes the message, or "null" when there is no body.
                placeOrder.errorBody().buildErrorModel()?.let {
                    emit(Result.Error(statusCode, null, throwable = null, message = "${it.errorCode}: ${it.errorMessage}"))
                } ?: emit(Result.Error(statusCode, null, throwable = null, message = placeOrder.errorBody()?.string().toString()))
            } catch (e: IOException) {
                emit(Result.Error(statusCode, null, throwable = null, message = ""))
            } catch (e: JsonParseException) {
                emit(Result.Error(statusCode, null, throwable = null, message = ""))
            }
        }
    }
}

private suspend fun FlowCollector<Result<OrderData>>.emitSuccessBody(statusCode: Int, json: String) {
    // "{}" is handled before parsing, so an empty object is success without data rather than an
    // OrderData with unset fields.
    if (json == "{}") {
        emit(Result.Success(statusCode, null, data = null))
        return
    }
    try {
        when {
            json.isEmpty() -> emit(Result.Success(statusCode, null, data = null))
            // Order matters: "errorCode" is checked before "messageDev", so a body holding both is
            // read as a business error; any other text is decoded as OrderData.
            json.contains("errorCode") -> {
                val be = json.tryDeserializeBusinessError()
                be?.let { emit(Result.Error(statusCode, it.errorCode, throwable = null, it.errorMessage)) }
                    ?: emit(Result.Error(statusCode, null, null, null))
            }

            json.contains("messageDev") -> {
                val ble = json.tryDeserializeBLAError()
                ble?.let { emit(Result.Error(statusCode, it.code, throwable = null, it.message)) }
                    ?: emit(Result.Error(statusCode, null, null, null))
            }

            else -> {
                // Gson reports malformed JSON as a JsonParseException subclass, which the catch
                // below handles.
                val data = Gson().fromJson(json, OrderData::class.java) as OrderData
                emit(Result.Success(statusCode, null, data = data))
            }
        }
    } catch (jpe: JsonParseException) {
        jpe.printStackTrace()
        // The stack trace is printed, then the same text is given one more chance as a business
        // error.
        emitParseFailure(statusCode, json, jpe.message)
    } catch (ioe: IOException) {
        ioe.printStackTrace()
        emitParseFailure(statusCode, json, ioe.message)
    }
}

private suspend fun FlowCollector<Result<OrderData>>.emitParseFailure(
    statusCode: Int,
    json: String,
    exceptionMessage: String?,
) {
    // On success the message is "code: message"; otherwise it is "-1: " plus the exception
    // message, e.g. "-1: null" when the exception had none.
    val be = json.tryDeserializeBusinessError()
    if (be != null)
        emit(Result.Error(statusCode, null, throwable = null, message = "${be.errorCode}: ${be.errorMessage}"))
    else
        emit(Result.Error(statusCode, null, throwable = null, message = "-1: $exceptionMessage"))
}
