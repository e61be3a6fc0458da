/*
 * Turns one call to the shutter-info endpoint into a sequence of Result values on a flow
 * collector: Loading first, then a Success, Error or NetworkError. emitShutterAppInfo reads the
 * HTTP status and body. Successful non-empty bodies go to emitJsonBody, which looks for error
 * markers before parsing a ShutterAppDTO. JSON or IO failures there fall through to
 * emitParseFailure. Error statuses are split into 4xx, 500 and every other code, each with its own
 * way of building the message.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.services.rest.dto.ShutterAppDTO
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService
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
 * Must run inside a flow builder. Only UnknownHostException and NoNetworkException are caught at
 * this level, so any other exception from getShutterInfo reaches the flow's collector.
 */
internal suspend fun FlowCollector<Result<ShutterAppDTO>>.emitShutterAppInfo(
    apiService: ApiService,
) {
    // Loading is emitted before the network call, so collectors see it even when the request then
    // throws.
    this.emit(Result.Loading)
    try {
        val myResponse = apiService.getShutterInfo()
        val code = myResponse.code()
        if (myResponse.isSuccessful) {
            // This when has no else branch, so a successful code outside 200..299 emits nothing
            // after Loading.
            when (code) {
                in 200..299 -> {
                    // The body may be a raw ResponseBody or an already converted object. The
                    // latter is serialized back with toJSON, so both reach emitJsonBody as a
                    // string.
                    val body: Any? = myResponse.body()
                    if (body == null) {
                        this.emit(Result.Success(code, null, null))
                    } else {
                        val responseString = if (body is ResponseBody) {
                            body.string()
                        } else {
                            body.toJSON()
                        }
                        // An empty JSON object counts as success with no data, the same as a null
                        // body.
                        if (responseString == "{}")
                            this.emit(Result.Success(code, null, null))
                        else {
                            // Only a raw ResponseBody is checked for a BLAError payload
                            emitJsonBody(code, responseString, body is ResponseBody)
                        }
                    }
                }
            }
        } else {
            when (code) {
                in 400..499 -> {
                    if (myResponse.errorBody() != null) {
                        val responseString = myResponse.errorBody()?.string().orEmpty()
                        // This is a plain substring test. Any body containing the text messageDev,
                        // even inside a value, takes the BLA error path; all others are tried as
                        // error data.
                        if (responseString.contains("messageDev")) {

                            val blaError = tryDeserializeBLAError(responseString)
                            if (blaError != null) {
                                this.emit(
                                    Result.Error(
                                        code,
                                        blaError.code,
                                        null,
                                        blaError.message
                                    )
                                )
                            } else {
                                // The BLA marker was present but parsing failed, so the Error
                                // carries only the HTTP status.
                                this.emit(Result.Error(code, null, null, null))
                            }
                        } else {
                            val model =
                                tryDeserializeErrorData(responseString)
                            if (model != null) {
                                this.emit(
                                    Result.Error(
                                        code,
                                        model.errorCode,
                                        null,
                                        "${model.errorCode}: ${model.errorMessage}"
                                    )
                                )
                            } else {
                                // The body matched no known format, so its raw text becomes the
                                // message; for example, a body of Bad request gives that exact
                                // message.
                                this.emit(
                                    Result.Error(
                                        code,
                                        null,
                                        null,
                                        responseString
                                    )
                                )
                            }
                        }
                    } else {
                        // This branch runs only when errorBody() returned null, so buildErrorModel
                        // receives null here.
                        try {
                            val model =
                                buildErrorModel(myResponse.errorBody())
                            if (model != null) {
                                this.emit(
                                    Result.Error(
                                        code,
                                        null,
                                        null,
                                        "${model.errorCode}: ${model.errorMessage}"
                                    )
                                )
                            } else {
                                // Calling toString() on a null string yields the text null, so
                                // with no error body the message here is the word null.
                                this.emit(
                                    Result.Error(
                                        code,
                                        null,
                                        null,
                                        myResponse.errorBody()?.string().toString()
                                    )
                                )
                            }
                        } catch (e: IOException) {
                            // A read or parse failure still produces an Error for the same status,
                            // with an empty message.
                            this.emit(Result.Error(code, null, null, ""))
                        } catch (e: JsonParseException) {
                            this.emit(Result.Error(code, null, null, ""))
                        }
                    }
                }
                //Обработка на стороне сервера 500
                500 -> {
                    // Status 500 is reported with an empty message and the error body is not read.
                    this.emit(Result.Error(code, null, null, ""))
                }
                else -> {
                    // Covers codes such as 3xx or 503. Text from buildErrorModel is used when it
                    // returns a model, and the raw error body otherwise.
                    try {
                        val model =
                            buildErrorModel(myResponse.errorBody())
                        if (model != null) {
                            this.emit(
                                Result.Error(
                                    code,
                                    null,
                                    null,
                                    "${model.errorCode}: ${model.errorMessage}"
                                )
                            )
                        } else {
                            this.emit(
                                Result.Error(
                                    code,
                                    null,
                                    null,
                                    myResponse.errorBody()?.string().toString()
                                )
                            )
                        }
                    } catch (e: IOException) {
                        this.emit(Result.Error(code, null, null, ""))
                    } catch (e: JsonParseException) {
                        this.emit(Result.Error(code, null, null, ""))
                    }
                }
            }
        }
    } catch (e: UnknownHostException) {
        // No HTTP status exists when the host lookup fails, so -1 stands in as the code.
        this.emit(Result.Error(-1, null, null, "UnknownHostException"))
    } catch (ex: NoNetworkException) {
        // A missing connection is reported as NetworkError rather than Error, so collectors can
        // tell it apart from server replies.
        this.emit(Result.NetworkError("", null))
    }

}

/**
 * Even with a 2xx status, a body that carries error markers becomes an Error. The errorCode check
 * runs before the messageDev check, so a body containing both is treated as a business error.
 * checkBlaError is true only when the body was a raw ResponseBody.
 */
private suspend fun FlowCollector<Result<ShutterAppDTO>>.emitJsonBody(code:Int, responseString: String, checkBlaError: Boolean) {
    try {
        if (responseString.isEmpty()) {
            this.emit(Result.Success(code, null, null))
        } else {
            // This is a substring test, so a real DTO whose text contains errorCode anywhere is
            // routed here instead of being parsed.
            if (responseString.contains("errorCode")) {
                val businessError = tryDeserializeBusinessError(responseString)
                if (businessError != null) {
                    this.emit(
                        Result.Error(
                            code,
                            businessError.errorCode,
                            null,
                            businessError.errorMessage
                        )
                    )
                } else {
                    this.emit(Result.Error(code, null, null, null))
                }
            } else if (checkBlaError && responseString.contains("messageDev")) {
                val blaError = tryDeserializeBLAError(responseString)
                if (blaError != null) {
                    this.emit(
                        Result.Error(
                            code,
                            blaError.code,
                            null,
                            blaError.message
                        )
                    )
                } else {
                    this.emit(Result.Error(code, null, null, null))
                }
            } else {
                // Обычный ответ
                val dto = Gson().fromJson(responseString, ShutterAppDTO::class.java) as ShutterAppDTO
                this.emit(Result.Success(code, null, dto))
            }
        }
    } catch (e: JsonParseException) {
        // Both failure kinds share one fallback, which retries the string as a business error.
        emitParseFailure(code, responseString, e)
    } catch (e: IOException) {
        emitParseFailure(code, responseString, e)
    }
}

/**
 * Unlike emitJsonBody, this Error leaves the errorCode field null and puts the code into the
 * message text. If the body is not a business error, the message becomes -1 plus the exception
 * text; for example, an exception message of Expected BEGIN_OBJECT gives "-1: Expected
 * BEGIN_OBJECT".
 */
private suspend fun FlowCollector<Result<ShutterAppDTO>>.emitParseFailure(code: Int, responseString: String, ex: java.lang.Exception) {
    // The stack trace goes to standard error before any Error is emitted.
    ex.printStackTrace()
    val businessError = tryDeserializeBusinessError(responseString)
    if (businessError != null) {
        this.emit(
            Result.Error(
                code,
                null,
                null,
                "${businessError.errorCode}: ${businessError.errorMessage}"
            )
        )
    } else {
        this.emit(
            Result.Error(
                code,
                null,
                null,
                "${-1}: ${ex.message}"
            )
        )
    }
}
