/*
 * Implements checkout using ApiService for network calls and UserDataManager for the login token
 * and the stored shipping-info JSON. Shipping info goes through Gson in both directions, and
 * stored text that cannot be parsed reads back as null. getSummary does its whole network exchange
 * inline: it emits Loading, calls the API, then sorts the reply by status code and body text into
 * one Success, Error or NetworkError. For delivery options, placing and cancelling orders, the
 * flow's collector goes to helpers outside this class, and those helpers decide what is emitted.
 * Each Flow is cold, so its work runs again on every collection.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.ui.screen.store.model.CancelOrderRequest
import com.cyvezo.ui.screen.store.model.CheckOutMetaRequest
import com.cyvezo.ui.screen.store.model.CheckOutSummaryResponse
import com.cyvezo.ui.screen.store.model.EditableShippingInfo
import com.cyvezo.ui.screen.store.model.OrderData
import com.cyvezo.ui.screen.store.model.PlaceOrderRequest
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.StoreDeliveryOptions
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService
import com.google.gson.Gson
import com.google.gson.JsonParseException

import kotlinx.coroutines.flow.flow
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.ErrorData
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.cyvezo.ui.screen.store.utils.tryDeserializeBLAError
import com.cyvezo.ui.screen.store.utils.tryDeserializeBusinessError
import com.cyvezo.ui.screen.store.utils.tryDeserializeErrorData
import com.cyvezo.util.ext.toJSON
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody

/**
 * Both dependencies are internal, so other code in the module, including the helpers handed this
 * repository below, can reach them.
 */
class CheckOutRepositoryImpl(internal val apiService: ApiService,internal val userDataManager: UserDataManager) : CheckOutRepository {

    /**
     * Stores the shipping info locally as JSON.
     */
    override fun saveShippingInfo(shippingInfo: EditableShippingInfo) {
        // A new Gson is built per call, and the JSON written here is exactly what loadShippingInfo
        // parses back. Gson ignores stored fields the class no longer has and leaves missing ones
        // at their defaults.
        userDataManager.shippingInfo = Gson().toJson(shippingInfo)
    }

    /**
     * Malformed stored text raises JsonParseException (JsonSyntaxException is a subclass), which
     * is caught and turned into null. Any other exception is not caught here.
     */
    override fun loadShippingInfo(): EditableShippingInfo? {
        try {
            val json = userDataManager.shippingInfo
            val res = Gson().fromJson(json,EditableShippingInfo::class.java)
            return res
        } catch (e: JsonParseException) {
            return null
        }
    }

    override fun getDeliveryOptionsByLatLng(
        lat: Double,
        lng: Double,
        referrer: String
    ) = flow<Result<StoreDeliveryOptions>> {
        // The flow's own collector is passed to emitDeliveryOptions, so whatever that helper
        // emits, in its order, is what a collector of this method sees. Nothing is emitted here
        // first.
        emitDeliveryOptions(this, lat, lng, referrer)
    }

    override fun getDeliveryOptionsByProvince(
        provinceId: Int,
        referrer: String
    ) = flow<Result<StoreDeliveryOptions>> {
        // DeliveryOptionsByProvinceFlow is built with this repository and collected straight into
        // this flow's collector, forwarding each of its values. A fresh one is made on every
        // collection.
        DeliveryOptionsByProvinceFlow(this@CheckOutRepositoryImpl, provinceId, referrer).collect(this)
    }

    /**
     * Unlike the other calls, the whole exchange is written out here. It emits Loading, then wraps
     * everything in catches for UnknownHostException and NoNetworkException. It then branches on
     * the status code (2xx, 4xx, exactly 500, anything else) and, for 2xx, on the body's runtime
     * type and text. Any other exception escapes to the collector. No flowOn is applied, so the
     * work runs in the collector's context.
     */
    override fun getSummary(metaRequest: CheckOutMetaRequest): Flow<Result<CheckOutSummaryResponse>> = flow {
        emit(Result.Loading)
        try {
            // The complete token is read from UserDataManager on every collection and passed as
            // the first argument of getSummary.
            val LOGIN_STATE = userDataManager.getCompleteToken()
            val httpResponse = apiService.getSummary(LOGIN_STATE, metaRequest)
            val responseCode = httpResponse.code()
            // Only 2xx replies reach body parsing; every other status is handled by the branches
            // further down.
            if (httpResponse.isSuccessful && responseCode in 200..299) {
                // The body is held as Any?, so its runtime type picks the path. Null gives a
                // Success without data, and a raw ResponseBody is read as text. Any other object
                // is turned back into text, so the same text checks apply.
                val apiResponse: Any? = httpResponse.body()
                if (apiResponse == null) {
                    emit(Result.Success(code = responseCode, message = null, data = null))
                }
                else if (apiResponse is ResponseBody) {
                    // ResponseBody.string() consumes the stream, so the text is read once here and
                    // reused by every check and catch below.
                    val rawResponse = apiResponse.string()
                    // Only the exact text {} counts as empty; a body such as { } with a space goes
                    // on to the checks below.
                    if (rawResponse == "{}") {
                        emit(Result.Success(code = responseCode, message = null, data = null))
                    }
                    else {
                        try {
                            if (rawResponse.isNullOrEmpty()) {
                                emit(Result.Success(code = responseCode, message = null, data = null))
                            }
                            else if (rawResponse.contains("errorCode")) {
                                val errorModel = tryDeserializeBusinessError(rawResponse)
                                if (errorModel != null) {
                                    // The business error keeps its own fields apart: errorCode E1
                                    // with errorMessage Out of stock gives errorCodeString E1 and
                                    // message Out of stock.
                                    emit(Result.Error(
                                        code = responseCode,
                                        errorCodeString = errorModel.errorCode,
                                        throwable = null,
                                        message = errorModel.errorMessage
                                    )
                                    )
                                }
                                else {
                                    // The text mentions errorCode but cannot be decoded, so the
                                    // Error carries only the status code.
                                    emit(Result.Error(
                                        code = responseCode,
                                        errorCodeString = null,
                                        throwable = null,
                                        message = null
                                    )
                                    )
                                }
                            }
                            else if (rawResponse.contains("messageDev")) {
                                // A decoded error passes its code and message through unchanged;
                                // when decoding returns null, only the status code is reported.
                                val errorModel = tryDeserializeBLAError(rawResponse)
                                if (errorModel != null) {
                                    emit(Result.Error(
                                        code = responseCode,
                                        errorCodeString = errorModel.code,
                                        throwable = null,
                                        message = errorModel.message
                                    )
                                    )
                                }
                                else {
                                    emit(Result.Error(
                                        code = responseCode,
                                        errorCodeString = null,
                                        throwable = null,
                                        message = null
                                    )
                                    )
                                }
                            } else {
                                // Text with neither marker is taken as the summary and parsed into
                                // CheckOutSummaryResponse. Malformed JSON throws
                                // JsonParseException into the catch below.
                                val gson = Gson()
                                val successModel =
                                    gson.fromJson(rawResponse, CheckOutSummaryResponse::class.java) as CheckOutSummaryResponse
                                emit(Result.Success(
                                    code = responseCode,
                                    message = null,
                                    data = successModel
                                )
                                )
                            }
                        }
                        catch (e: JsonParseException) {
                            // Parsing failed: report the body as a business error if it is one
                            e.printStackTrace()
                            // Unlike the errorCode branch above, this leaves errorCodeString null
                            // and joins the two fields into the message, so E1 and Out of stock
                            // become E1: Out of stock.
                            val errorModel = tryDeserializeBusinessError(rawResponse)
                            if (errorModel != null) {
                                emit(Result.Error(
                                    code = responseCode,
                                    errorCodeString = null,
                                    throwable = null,
                                    message = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                )
                                )
                            }
                            else {
                                // With no decodable business error, the message is -1: followed by
                                // the exception's message, and a null exception message gives -1:
                                // null.
                                emit(Result.Error(
                                    code = responseCode,
                                    errorCodeString = null,
                                    throwable = null,
                                    message = "-1: ${e.message}"
                                )
                                )
                            }
                        }
                        catch (e: IOException) {
                            // Handled like the parse failure above: decoded business fields are
                            // joined into the message, otherwise -1: plus the exception's message.
                            e.printStackTrace()
                            val errorModel = tryDeserializeBusinessError(rawResponse)
                            if (errorModel != null) {
                                emit(Result.Error(
                                    code = responseCode,
                                    errorCodeString = null,
                                    throwable = null,
                                    message = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                )
                                )
                            }
                            else {
                                emit(Result.Error(
                                    code = responseCode,
                                    errorCodeString = null,
                                    throwable = null,
                                    message = "-1: ${e.message}"
                                )
                                )
                            }
                        }
                    }
                } else {
                    // A body already turned into an object is converted back to text with toJSON
                    // and checked like raw text. No messageDev test is made on this path, so such
                    // text is parsed as a summary.
                    val rawResponse = apiResponse.toJSON()
                    if (rawResponse == "{}") {
                        emit(Result.Success(code = responseCode, message = null, data = null))
                    }
                    else {
                        try {
                            if (rawResponse.isNullOrEmpty()) {
                                emit(Result.Success(code = responseCode, message = null, data = null))
                            }
                            else if (rawResponse.contains("errorCode")) {
                                // Same rule as the raw-body path: text containing errorCode is
                                // decoded as a business error, with its code and message kept in
                                // separate fields.
                                val errorModel = tryDeserializeBusinessError(rawResponse)
                                if (errorModel != null) {
                                    emit(Result.Error(
                                        code = responseCode,
                                        errorCodeString = errorModel.errorCode,
                                        throwable = null,
                                        message = errorModel.errorMessage
                                    )
                                    )
                                }
                                else {
                                    emit(Result.Error(
                                        code = responseCode,
                                        errorCodeString = null,
                                        throwable = null,
                                        message = null
                                    )
                                    )
                                }
                            }
                            else {
                                // Everything else is parsed as the summary, and a parse failure
                                // goes to the catch below.
                                val gson = Gson()
                                val successModel =
                                    gson.fromJson(rawResponse, CheckOutSummaryResponse::class.java) as CheckOutSummaryResponse
                                emit(Result.Success(
                                    code = responseCode,
                                    message = null,
                                    data = successModel
                                )
                                )
                            }
                        }
                        catch (e: JsonParseException) {
                            // Parsing failed: report the body as a business error if it is one
                            e.printStackTrace()
                            // Same handling as the raw-body parse failure: a joined business error
                            // message, or -1: plus the exception's message.
                            val errorModel = tryDeserializeBusinessError(rawResponse)
                            if (errorModel != null) {
                                emit(Result.Error(
                                    code = responseCode,
                                    errorCodeString = null,
                                    throwable = null,
                                    message = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                )
                                )
                            }
                            else {
                                emit(Result.Error(
                                    code = responseCode,
                                    errorCodeString = null,
                                    throwable = null,
                                    message = "-1: ${e.message}"
                                )
                                )
                            }
                        }
                        catch (e: IOException) {
                            e.printStackTrace()
                            val errorModel = tryDeserializeBusinessError(rawResponse)
                            if (errorModel != null) {
                                emit(Result.Error(
                                    code = responseCode,
                                    errorCodeString = null,
                                    throwable = null,
                                    message = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                )
                                )
                            }
                            else {
                                emit(Result.Error(
                                    code = responseCode,
                                    errorCodeString = null,
                                    throwable = null,
                                    message = "-1: ${e.message}"
                                )
                                )
                            }
                        }
                    }
                }
            }
            else if (responseCode in 400..499) {
                // For 4xx the error body is used. errorBody() is nullable, and when present its
                // text is read once and shared by both decoders below.
                val errorResponse = httpResponse.errorBody()
                if (errorResponse != null) {
                    val rawResponse = errorResponse.string()
                    // A body mentioning messageDev goes to tryDeserializeBLAError, with its code
                    // and message passed through as they are. Any other body is tried as
                    // ErrorData.
                    if (rawResponse.contains("messageDev")) {
                        val BLAErrorModel = tryDeserializeBLAError(rawResponse)
                        if (BLAErrorModel != null) {
                            emit(Result.Error(
                                code = responseCode,
                                errorCodeString = BLAErrorModel.code,
                                throwable = null,
                                message = BLAErrorModel.message
                            )
                            )
                        }
                        else {
                            emit(Result.Error(
                                code = responseCode,
                                errorCodeString = null,
                                throwable = null,
                                message = null
                            )
                            )
                        }
                    }
                    else {
                        val errorModel: ErrorData? = tryDeserializeErrorData(rawResponse)
                        if (errorModel != null) {
                            // ErrorData fills errorCodeString and also builds the message as
                            // errorCode: errorMessage, so E1 with Bad input gives errorCodeString
                            // E1 and message E1: Bad input.
                            emit(Result.Error(
                                code = responseCode,
                                errorCodeString = errorModel.errorCode,
                                throwable = null,
                                message = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                            )
                            )
                        }
                        else {
                            // If neither decoder understands the body, the raw text becomes the
                            // message, so a 404 whose body is Not found reports message Not found.
                            emit(Result.Error(
                                code = responseCode,
                                errorCodeString = null,
                                throwable = null,
                                message = "${rawResponse}"
                            )
                            )
                        }
                    }
                }
                else {
                    // With no error body, buildErrorModel is given httpResponse.errorBody() again.
                    // An IOException or JsonParseException from it yields an Error with an empty
                    // message.
                    try {
                        val errorModel: ErrorData? = buildErrorModel(httpResponse.errorBody())
                        if (errorModel != null) {
                            emit(Result.Error(
                                code = responseCode,
                                errorCodeString = null,
                                throwable = null,
                                message = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                            )
                            )
                        }
                        else {
                            // When errorBody() returns null, the ?. call gives null and the string
                            // template turns it into the text null.
                            emit(Result.Error(
                                code = responseCode,
                                errorCodeString = null,
                                throwable = null,
                                message = "${httpResponse.errorBody()?.string()}"
                            )
                            )
                        }
                    }
                    catch (e: IOException) {
                        emit(Result.Error(
                            code = responseCode,
                            errorCodeString = null,
                            throwable = null,
                            message = ""
                        )
                        )
                    }
                    catch (e: JsonParseException) {
                        emit(Result.Error(
                            code = responseCode,
                            errorCodeString = null,
                            throwable = null,
                            message = ""
                        )
                        )
                    }
                }
            }
            else if (responseCode == 500) {
                // Status 500 gets an empty message and its body is not read; 501 and other 5xx
                // codes fall to the next branch instead.
                emit(Result.Error(
                    code = responseCode,
                    errorCodeString = null,
                    throwable = null,
                    message = ""
                )
                )
            }
            else {
                // Every remaining code, such as 1xx, 3xx or 503, goes through buildErrorModel.
                // errorCodeString stays null, and the decoded code and message are joined into the
                // message.
                try {
                    val errorModel: ErrorData? = buildErrorModel(httpResponse.errorBody())
                    if (errorModel != null) {
                        emit(Result.Error(
                            code = responseCode,
                            errorCodeString = null,
                            throwable = null,
                            message = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                        )
                        )
                    }
                    else {
                        emit(Result.Error(
                            code = responseCode,
                            errorCodeString = null,
                            throwable = null,
                            message = "${httpResponse.errorBody()?.string()}"
                        )
                        )
                    }
                }
                catch (e: IOException) {
                    // Reading or parsing the error body failed, so only the status code is
                    // reported.
                    emit(Result.Error(
                        code = responseCode,
                        errorCodeString = null,
                        throwable = null,
                        message = ""
                    )
                    )
                }
                catch (e: JsonParseException) {
                    emit(Result.Error(
                        code = responseCode,
                        errorCodeString = null,
                        throwable = null,
                        message = ""
                    )
                    )
                }
            }
        }
        catch (e: UnknownHostException) {
            // An unresolved host is reported as an Error with code -1 and the fixed message
            // UnknownHostException, not as a NetworkError.
            emit(Result.Error(
                code = -1,
                errorCodeString = null,
                throwable = null,
                message = "UnknownHostException"
            )
            )
        }
        catch (e: NoNetworkException) {
            // NoNetworkException is the only case in this method that emits Result.NetworkError.
            emit(Result.NetworkError("", null))
        }
    }

    /**
     * Placing an order runs entirely in emitPlaceOrder, which receives this repository; the flow
     * body adds nothing before or after it.
     */
    override fun placeOrder(request: PlaceOrderRequest) = flow<Result<OrderData>> {
        emitPlaceOrder(this@CheckOutRepositoryImpl, request)
    }

    override fun cancelOrder(request: CancelOrderRequest) = flow<Result<ResponseSuccess>> {
        // As with placeOrder, cancelOrderFlow receives this repository and decides every emission.
        cancelOrderFlow(this@CheckOutRepositoryImpl, request)
    }
}
