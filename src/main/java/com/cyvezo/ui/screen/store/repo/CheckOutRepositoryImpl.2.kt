package com.cyvezo.ui.screen.store.repo

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.CheckOutMetaRequest
import com.cyvezo.ui.screen.store.model.CheckOutSummaryResponse
import com.cyvezo.ui.screen.store.model.ErrorData
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.cyvezo.ui.screen.store.utils.tryDeserializeBLAError
import com.cyvezo.ui.screen.store.utils.tryDeserializeBusinessError
import com.cyvezo.util.ext.toJSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody

/**
 * A repository that orchestrates data fetching logic and interacts with the
 * underlying [ApiService].
 */
class CheckOutRepositoryImpl(
    private val apiService: ApiService,
    private val userDataManager: UserDataManager
) {
    /**
     * Cold flow: each collection emits Loading, then exactly one outcome for one call. 2xx bodies
     * become Success or Error depending on their content, 4xx bodies are read for error details,
     * 500 carries no details, and every other code goes through buildErrorModel.
     */
    fun getSummary(metaRequest: CheckOutMetaRequest): Flow<Result<CheckOutSummaryResponse>> = flow {
        // Loading comes before any token or network work, so collectors always see it first, even
        // when the call fails at once.
        emit(Result.Loading)
        try {
            // The token is read on every collection, so a new collect picks up a token that has
            // changed since the last one.
            val LOGIN_STATE = userDataManager.getCompleteToken()
            val httpResponse = apiService.getSummary(LOGIN_STATE, metaRequest)
            val responseCode = httpResponse.code()
            if (httpResponse.isSuccessful && responseCode in 200..299) {
                val apiResponse = httpResponse.body()
                if (apiResponse == null) {
                    emit(Result.Success(statusCode = responseCode, data = null, errorData = null))
                }
                else if (apiResponse is ResponseBody) {
                    // string() reads the whole body into memory, and an OkHttp body can be read
                    // only once, so the catch blocks below reuse rawResponse instead of reading
                    // the body again.
                    val rawResponse = apiResponse.string()
                    // Only the exact text "{}" counts as an empty object; "{ }" with whitespace
                    // goes on to the checks below.
                    if (rawResponse == "{}") {
                        emit(Result.Success(statusCode = responseCode, data = null, errorData = null))
                    }
                    else {
                        try {
                            // rawResponse is a non-null String here, so this matches only an empty
                            // body, which is reported as Success with no data.
                            if (rawResponse.isNullOrEmpty()) {
                                emit(Result.Success(statusCode = responseCode, data = null, errorData = null))
                            }
                            else if (rawResponse.contains("errorCode")) {
                                // The key test is a plain substring match, so any 2xx body
                                // containing the text "errorCode" anywhere, even inside a value,
                                // lands here and never reaches the Gson parse.
                                val errorModel = tryDeserializeBusinessError(rawResponse)
                                if (errorModel != null) {
                                    emit(Result.Error(
                                        statusCode = responseCode,
                                        errorCode = errorModel.errorCode,
                                        errorData = null,
                                        errorMessage = errorModel.errorMessage
                                    )
                                    )
                                }
                                else {
                                    // The key matched but the body did not deserialize, so the 2xx
                                    // status is kept with no code or message.
                                    emit(Result.Error(
                                        statusCode = responseCode,
                                        errorCode = null,
                                        errorData = null,
                                        errorMessage = null
                                    )
                                    )
                                }
                            }
                            else if (rawResponse.contains("messageDev")) {
                                // "messageDev" marks the BLA error format, which carries its own
                                // code and message fields.
                                val errorModel = tryDeserializeBLAError(rawResponse)
                                if (errorModel != null) {
                                    emit(Result.Error(
                                        statusCode = responseCode,
                                        errorCode = errorModel.code,
                                        errorData = null,
                                        errorMessage = errorModel.message
                                    )
                                    )
                                }
                                else {
                                    emit(Result.Error(
                                        statusCode = responseCode,
                                        errorCode = null,
                                        errorData = null,
                                        errorMessage = null
                                    )
                                    )
                                }
                            } else {
                                // Gson throws on malformed JSON; that exception is caught below
                                // and turned into an Error.
                                val gson = Gson()
                                val successModel =
                                    gson.fromJson(rawResponse, CheckOutSummaryResponse::class.java) as CheckOutSummaryResponse
                                // Callers find the parsed summary in errorData, not in data; data
                                // is always null on every Success this method emits.
                                emit(Result.Success(
                                    statusCode = responseCode,
                                    data = null,
                                    errorData = successModel
                                )
                                )
                            }
                        }
                        catch (e: JsonParseException) {
                            // Parsing failed: report the body as a business error if it is one
                            e.printStackTrace()
                            // Gson reports malformed JSON as a JsonParseException subclass. On
                            // this path errorCode stays null and the code is folded into the
                            // message, so code 42 with message "bad" becomes "42: bad".
                            val errorModel = tryDeserializeBusinessError(rawResponse)
                            if (errorModel != null) {
                                emit(Result.Error(
                                    statusCode = responseCode,
                                    errorCode = null,
                                    errorData = null,
                                    errorMessage = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                )
                                )
                            }
                            else {
                                // When the body is not a business error either, the message is
                                // "-1: " followed by the exception text.
                                emit(Result.Error(
                                    statusCode = responseCode,
                                    errorCode = null,
                                    errorData = null,
                                    errorMessage = "-1: ${e.message}"
                                )
                                )
                            }
                        }
                        catch (e: IOException) {
                            // Handled exactly like the parse failure above, using the already-read
                            // rawResponse.
                            e.printStackTrace()
                            val errorModel = tryDeserializeBusinessError(rawResponse)
                            if (errorModel != null) {
                                emit(Result.Error(
                                    statusCode = responseCode,
                                    errorCode = null,
                                    errorData = null,
                                    errorMessage = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                )
                                )
                            }
                            else {
                                emit(Result.Error(
                                    statusCode = responseCode,
                                    errorCode = null,
                                    errorData = null,
                                    errorMessage = "-1: ${e.message}"
                                )
                                )
                            }
                        }
                    }
                } else {
                    // Bodies that are not a ResponseBody are turned back into JSON and run through
                    // the same checks, except that there is no "messageDev" branch, so a
                    // BLA-shaped body here goes on to the Gson parse.
                    val rawResponse = apiResponse.toJSON()
                    if (rawResponse == "{}") {
                        emit(Result.Success(statusCode = responseCode, data = null, errorData = null))
                    }
                    else {
                        try {
                            if (rawResponse.isNullOrEmpty()) {
                                emit(Result.Success(statusCode = responseCode, data = null, errorData = null))
                            }
                            else if (rawResponse.contains("errorCode")) {
                                val errorModel = tryDeserializeBusinessError(rawResponse)
                                if (errorModel != null) {
                                    emit(Result.Error(
                                        statusCode = responseCode,
                                        errorCode = errorModel.errorCode,
                                        errorData = null,
                                        errorMessage = errorModel.errorMessage
                                    )
                                    )
                                }
                                else {
                                    emit(Result.Error(
                                        statusCode = responseCode,
                                        errorCode = null,
                                        errorData = null,
                                        errorMessage = null
                                    )
                                    )
                                }
                            }
                            else {
                                val gson = Gson()
                                val successModel =
                                    gson.fromJson(rawResponse, CheckOutSummaryResponse::class.java) as CheckOutSummaryResponse
                                emit(Result.Success(
                                    statusCode = responseCode,
                                    data = null,
                                    errorData = successModel
                                )
                                )
                            }
                        }
                        catch (e: JsonParseException) {
                            // Parsing failed: report the body as a business error if it is one
                            e.printStackTrace()
                            val errorModel = tryDeserializeBusinessError(rawResponse)
                            if (errorModel != null) {
                                emit(Result.Error(
                                    statusCode = responseCode,
                                    errorCode = null,
                                    errorData = null,
                                    errorMessage = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                )
                                )
                            }
                            else {
                                emit(Result.Error(
                                    statusCode = responseCode,
                                    errorCode = null,
                                    errorData = null,
                                    errorMessage = "-1: ${e.message}"
                                )
                                )
                            }
                        }
                        catch (e: IOException) {
                            e.printStackTrace()
                            val errorModel = tryDeserializeBusinessError(rawResponse)
                            if (errorModel != null) {
                                emit(Result.Error(
                                    statusCode = responseCode,
                                    errorCode = null,
                                    errorData = null,
                                    errorMessage = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                )
                                )
                            }
                            else {
                                emit(Result.Error(
                                    statusCode = responseCode,
                                    errorCode = null,
                                    errorData = null,
                                    errorMessage = "-1: ${e.message}"
                                )
                                )
                            }
                        }
                    }
                }
            }
            else if (responseCode in 400..499) {
                val errorResponse = httpResponse.errorBody()
                if (errorResponse != null) {
                    val rawResponse = errorResponse.string()
                    // Within 4xx, a "messageDev" body uses the BLA format; any other body goes
                    // through buildErrorModel.
                    if (rawResponse.contains("messageDev")) {
                        val BLAErrorModel = tryDeserializeBLAError(rawResponse)
                        if (BLAErrorModel != null) {
                            emit(Result.Error(
                                statusCode = responseCode,
                                errorCode = BLAErrorModel.code,
                                errorData = null,
                                errorMessage = BLAErrorModel.message
                            )
                            )
                        }
                        else {
                            emit(Result.Error(
                                statusCode = responseCode,
                                errorCode = null,
                                errorData = null,
                                errorMessage = null
                            )
                            )
                        }
                    }
                    else {
                        val errorModel: ErrorData? = buildErrorModel(errorResponse)
                        if (errorModel != null) {
                            // Unlike the other buildErrorModel paths, this one keeps errorCode and
                            // also prefixes it to the message, for example "42: bad".
                            emit(Result.Error(
                                statusCode = responseCode,
                                errorCode = errorModel.errorCode,
                                errorData = null,
                                errorMessage = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                            )
                            )
                        }
                        else {
                            emit(Result.Error(
                                statusCode = responseCode,
                                errorCode = null,
                                errorData = null,
                                errorMessage = "${httpResponse.errorBody()?.string()}"
                            )
                            )
                        }
                    }
                }
                else {
                    // Reached only when errorBody() returned null. Read and parse failures both
                    // produce an empty message.
                    try {
                        val errorModel: ErrorData? = buildErrorModel(httpResponse.errorBody())
                        if (errorModel != null) {
                            emit(Result.Error(
                                statusCode = responseCode,
                                errorCode = null,
                                errorData = null,
                                errorMessage = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                            )
                            )
                        }
                        else {
                            emit(Result.Error(
                                statusCode = responseCode,
                                errorCode = null,
                                errorData = null,
                                errorMessage = "${httpResponse.errorBody()?.string()}"
                            )
                            )
                        }
                    }
                    catch (e: IOException) {
                        emit(Result.Error(
                            statusCode = responseCode,
                            errorCode = null,
                            errorData = null,
                            errorMessage = ""
                        )
                        )
                    }
                    catch (e: JsonParseException) {
                        emit(Result.Error(
                            statusCode = responseCode,
                            errorCode = null,
                            errorData = null,
                            errorMessage = ""
                        )
                        )
                    }
                }
            }
            else if (responseCode == 500) {
                // A 500 response is reported without reading its body and with an empty message.
                emit(Result.Error(
                    statusCode = responseCode,
                    errorCode = null,
                    errorData = null,
                    errorMessage = ""
                )
                )
            }
            else {
                // Covers every code not handled above: 1xx, 3xx, 4xx outside 400..499 never occurs
                // here, and 5xx other than 500.
                try {
                    val errorModel: ErrorData? = buildErrorModel(httpResponse.errorBody())
                    if (errorModel != null) {
                        emit(Result.Error(
                            statusCode = responseCode,
                            errorCode = null,
                            errorData = null,
                            errorMessage = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                        )
                        )
                    }
                    else {
                        emit(Result.Error(
                            statusCode = responseCode,
                            errorCode = null,
                            errorData = null,
                            errorMessage = "${httpResponse.errorBody()?.string()}"
                        )
                        )
                    }
                }
                catch (e: IOException) {
                    // IOException and JsonParseException are treated the same way: status kept,
                    // empty message.
                    emit(Result.Error(
                        statusCode = responseCode,
                        errorCode = null,
                        errorData = null,
                        errorMessage = ""
                    )
                    )
                }
                catch (e: JsonParseException) {
                    emit(Result.Error(
                        statusCode = responseCode,
                        errorCode = null,
                        errorData = null,
                        errorMessage = ""
                    )
                    )
                }
            }
        }
        catch (e: UnknownHostException) {
            // Among IOExceptions, only UnknownHostException is caught at this level. Any other
            // IOException thrown by getCompleteToken or apiService.getSummary ends the flow with
            // that exception. The status -1 marks a failure with no HTTP response.
            emit(Result.Error(
                statusCode = -1,
                errorCode = null,
                errorData = null,
                errorMessage = "UnknownHostException"
            )
            )
        }
        catch (e: NoNetworkException) {
            // A missing network is reported as NetworkError rather than Error, with an empty
            // message and no payload.
            emit(Result.NetworkError("", null))
        }
    }
}
