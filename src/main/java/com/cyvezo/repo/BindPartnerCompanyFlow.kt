/*
 * Sends a partner-company binding request and turns the HTTP response into a cold Flow of Result
 * values. Each of the two bindPartnerCompanyFlow overloads emits Loading first, then calls
 * apiService.bindPartnerCompany with the complete token, the partner id and either a typed
 * PartnerBindingRequest or a raw JsonObject. A 2xx body is read as text, either straight from a
 * ResponseBody or re-serialized with toJSON. Text containing "errorCode" or "messageDev" becomes
 * an Error even though the status was successful; other non-empty text is parsed with Gson into
 * Success. Failed responses are sorted by status into 4xx, exactly 500 and all other codes. The
 * private emitSuccessJson and emitParseFailure helpers extend FlowCollector, so they emit into the
 * collector of the second overload's flow.
 */
package com.cyvezo.repo

import com.cyvezo.data.pojo.PartnerBindingRequest
import com.cyvezo.data.pojo.PartnerBindingResponse
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.cyvezo.ui.screen.store.utils.tryDeserializeBLAError
import com.cyvezo.ui.screen.store.utils.tryDeserializeBusinessError
import com.cyvezo.ui.screen.store.utils.tryDeserializeErrorData
import com.cyvezo.util.ext.toJSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import java.io.IOException
import java.net.UnknownHostException
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Binds a partner company and emits the progress of the request as [Result] values.
 */

fun CorporateRepoImpl.bindPartnerCompanyFlow(
    partnerId: Int,
    request: PartnerBindingRequest
) = flow<Result<PartnerBindingResponse>> {
    // Loading is emitted before the request is made. Because flow is cold, every new collector
    // repeats the whole request.
    emit(Result.Loading)
    try {
        // The token is read from userDataManager at call time, so each collection uses whatever
        // token is current then.
        val response = apiService.bindPartnerCompany(
            userDataManager.getCompleteToken(),
            partnerId,
            request
        )

        // The when below has a single 200..299 arm and no else. A successful response with a code
        // outside that range emits nothing after Loading.
        if (response.isSuccessful) {
            // errorCode here holds a success status, for example 200 or 204. A null body skips
            // this let block and reaches the ?: further down, which emits Success with no data.
            response.code().let { errorCode ->
                when (errorCode) {
                    in 200..299 -> {
                        // Typed as Any? so the body can be either a raw ResponseBody or a parsed model
                        (response.body() as Any?)?.let { responseBody ->
                            if (responseBody is ResponseBody) {
                                // string() reads the whole body. A ResponseBody can be consumed
                                // only once, so json is kept and reused for every later check,
                                // including inside the catch blocks.
                                val json = responseBody.string()
                                try {
                                    // Both "{}" and empty text mean success without a payload.
                                    // Example: a 204 with an empty body yields Success(204, null,
                                    // null).
                                    if (json == "{}" || json.isNullOrEmpty())
                                        emit(Result.Success(errorCode, null, null))
                                    else {
                                        // This is a substring test on the whole text, so any 2xx
                                        // body containing "errorCode" anywhere is treated as a
                                        // business error. Example:
                                        // {"errorCode":"X","errorMessage":"Y"} with status 200
                                        // becomes an Error with code 200, errorCodeString "X" and
                                        // message "Y".
                                        if (json.contains("errorCode")) {
                                            val businessError = json.tryDeserializeBusinessError()
                                            // If the text cannot be read as a business error, only
                                            // the status code is reported.
                                            if (businessError != null)
                                                emit(
                                                    Result.Error(
                                                        errorCode,
                                                        businessError.errorCode,
                                                        null,
                                                        businessError.errorMessage
                                                    )
                                                )
                                            else
                                                emit(Result.Error(errorCode, null, null, null))
                                        } else if (json.contains("messageDev")) {
                                            // "messageDev" is tested only after "errorCode" fails
                                            // to match, so a body holding both markers is handled
                                            // as a business error.
                                            val blaError = json.tryDeserializeBLAError()
                                            blaError?.let {
                                                emit(
                                                    Result.Error(
                                                        errorCode,
                                                        blaError.code,
                                                        null,
                                                        blaError.message
                                                    )
                                                )
                                            } ?: emit(Result.Error(errorCode, null, null, null))
                                        } else {
                                            // Only text with neither marker reaches Gson.
                                            // Malformed JSON throws JsonParseException, which is
                                            // caught below.
                                            emit(
                                                Result.Success(
                                                    errorCode, null,
                                                    Gson().fromJson(
                                                        json,
                                                        PartnerBindingResponse::class.java
                                                    ) as PartnerBindingResponse
                                                )
                                            )
                                        }
                                    }
                                } catch (e: JsonParseException) {
                                    // On a parse failure the same text is retried as a business
                                    // error. In this branch errorCodeString stays null and the
                                    // code is folded into the message as "code: message". Example:
                                    // errorCode "E1", errorMessage "bad" gives "E1: bad". With no
                                    // business error the message is "-1: " followed by the
                                    // exception message.
                                    e.printStackTrace()
                                    val businessError = json.tryDeserializeBusinessError()
                                    if (businessError != null)
                                        emit(
                                            Result.Error(
                                                errorCode,
                                                null,
                                                null,
                                                "${businessError.errorCode}: ${businessError.errorMessage}"
                                            )
                                        )
                                    else
                                        emit(
                                            Result.Error(
                                                errorCode,
                                                null,
                                                null,
                                                "-1: ${e.message}"
                                            )
                                        )
                                } catch (e: IOException) {
                                    // Applies the same fallback as the JsonParseException branch.
                                    e.printStackTrace()
                                    val businessError = json.tryDeserializeBusinessError()
                                    if (businessError != null)
                                        emit(
                                            Result.Error(
                                                errorCode,
                                                null,
                                                null,
                                                "${businessError.errorCode}: ${businessError.errorMessage}"
                                            )
                                        )
                                    else
                                        emit(
                                            Result.Error(
                                                errorCode,
                                                null,
                                                null,
                                                "-1: ${e.message}"
                                            )
                                        )
                                }
                            } else {
                                // The converter has already produced an object, so it is turned
                                // back into JSON text and the same text checks are applied. Unlike
                                // the ResponseBody branch, this path has no "messageDev" test, so
                                // such text goes straight to Gson.
                                val resultString = responseBody.toJSON()
                                try {
                                    // Empty or "{}" text gives Success with no data, the same as
                                    // the raw-body branch.
                                    if (resultString == "{}" || resultString.isNullOrEmpty())
                                        emit(Result.Success(errorCode, null, null))
                                    else {
                                        // Matches the raw-body branch. A business error keeps its
                                        // code in errorCodeString and its text as the message.
                                        if (resultString.contains("errorCode")) {
                                            val businessError = resultString.tryDeserializeBusinessError()
                                            if (businessError != null)
                                                emit(
                                                    Result.Error(
                                                        errorCode,
                                                        businessError.errorCode,
                                                        null,
                                                        businessError.errorMessage
                                                    )
                                                )
                                            else
                                                emit(Result.Error(errorCode, null, null, null))
                                        } else
                                            emit(
                                                Result.Success(
                                                    errorCode, null,
                                                    Gson().fromJson(
                                                        resultString,
                                                        PartnerBindingResponse::class.java
                                                    ) as PartnerBindingResponse
                                                )
                                            )
                                    }
                                } catch (e: JsonParseException) {
                                    // Retries the text as a business error and reports it as
                                    // "code: message". Otherwise it reports "-1: " plus the
                                    // exception message.
                                    e.printStackTrace()
                                    val businessError = resultString.tryDeserializeBusinessError()
                                    if (businessError != null)
                                        emit(
                                            Result.Error(
                                                errorCode,
                                                null,
                                                null,
                                                "${businessError.errorCode}: ${businessError.errorMessage}"
                                            )
                                        )
                                    else
                                        emit(
                                            Result.Error(
                                                errorCode,
                                                null,
                                                null,
                                                "-1: ${e.message}"
                                            )
                                        )
                                } catch (e: IOException) {
                                    // Applies the same fallback as the JsonParseException branch
                                    // above.
                                    e.printStackTrace()
                                    val businessError = resultString.tryDeserializeBusinessError()
                                    if (businessError != null)
                                        emit(
                                            Result.Error(
                                                errorCode,
                                                null,
                                                null,
                                                "${businessError.errorCode}: ${businessError.errorMessage}"
                                            )
                                        )
                                    else
                                        emit(
                                            Result.Error(
                                                errorCode,
                                                null,
                                                null,
                                                "-1: ${e.message}"
                                            )
                                        )
                                }
                            }
                        } ?: emit(
                            Result.Success(errorCode, null, null)
                        )
                    }
                }
            }
        } else {
            // A failed response is classified by status: 400..499, exactly 500, and every other
            // code, such as 3xx or 503.
            response.code().let { errorCode ->
                when (errorCode) {
                    in 400..499 -> {
                        // The error body is read into text once and used for every check, because
                        // a body cannot be read a second time.
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            val json = errorBody.string()
                            // For 4xx, "messageDev" is the only marker checked. Otherwise the text
                            // is tried as error data, and if that fails the raw text becomes the
                            // message. Example: a 404 with body "Not found" gives an Error with
                            // code 404 and message "Not found".
                            if (json.contains("messageDev")) {
                                val blaError = json.tryDeserializeBLAError()
                                blaError?.let {
                                    emit(
                                        Result.Error(
                                            errorCode,
                                            blaError.code,
                                            null,
                                            blaError.message
                                        )
                                    )
                                } ?: emit(Result.Error(errorCode, null, null, null))
                            } else {
                                // On success errorCodeString is set, and the message repeats the
                                // code as "code: message".
                                val error = tryDeserializeErrorData(json)
                                if (error != null)
                                    emit(
                                        Result.Error(
                                            errorCode,
                                            error.errorCode,
                                            null,
                                            "${error.errorCode}: ${error.errorMessage}"
                                        )
                                    )
                                else
                                    emit(
                                        Result.Error(
                                            errorCode,
                                            null,
                                            null,
                                            json
                                        )
                                    )
                            }
                        } else {
                            // Reached only when errorBody() returned null above. errorBody() is
                            // called again here and its result is passed to buildErrorModel.
                            try {
                                val error = response.errorBody().buildErrorModel()
                                if (error != null)
                                    emit(
                                        Result.Error(
                                            errorCode,
                                            null,
                                            null,
                                            "${error.errorCode}: ${error.errorMessage}"
                                        )
                                    )
                                else
                                    emit(
                                        Result.Error(
                                            errorCode,
                                            null,
                                            null,
                                            response.errorBody()?.string().toString()
                                        )
                                    )
                            } catch (e: IOException) {
                                // An IO or JSON failure while building the error model still emits
                                // an Error, with an empty message.
                                emit(Result.Error(errorCode, null, null, ""))
                            } catch (e: JsonParseException) {
                                emit(Result.Error(errorCode, null, null, ""))
                            }
                        }
                    }

                    // A 500 is reported with an empty message, and its body is never read.
                    500 -> emit(Result.Error(errorCode, null, null, ""))
                    else -> {
                        // Every other failed code goes through buildErrorModel. If that returns
                        // null, the message is errorBody()?.string().toString(), which is the text
                        // "null" when there is no body.
                        try {
                            val error = response.errorBody().buildErrorModel()
                            if (error != null)
                                emit(Result.Error(errorCode, null, null, "${error.errorCode}: ${error.errorMessage}"))
                            else
                                emit(Result.Error(errorCode, null, null, response.errorBody()?.string().toString()))
                        } catch (e: IOException) {
                            emit(Result.Error(errorCode, null, null, ""))
                        } catch (e: JsonParseException) {
                            emit(Result.Error(errorCode, null, null, ""))
                        }
                    }
                }
            }
        }
    } catch (e: UnknownHostException) {
        // An unknown host is reported with code -1 and a fixed message. Only this exception and
        // NoNetworkException are caught, so any other exception reaches the collector.
        emit(Result.Error(-1, null, null, "UnknownHostException"))
    } catch (e: NoNetworkException) {
        // A missing connection is reported as NetworkError rather than Error, with an empty string
        // and null.
        emit(Result.NetworkError("", null))
    }
}

/**
 * Follows the same contract for a raw JsonObject request. Success parsing is delegated to
 * emitSuccessJson, so both body forms get the "messageDev" check. A 4xx with no error body falls
 * into the final else branch instead of a branch of its own.
 */
fun CorporateRepoImpl.bindPartnerCompanyFlow(
    partnerId: Int,
    request: JsonObject,
): Flow<Result<PartnerBindingResponse>> =
    flow {
        // Loading is emitted before the token is read or the request is sent.
        emit(Result.Loading)

        try {
            // The token is read once per collection and passed to the call.
            val completedToken = userDataManager.getCompleteToken()
            val response = apiService.bindPartnerCompany(
                completedToken,
                partnerId,
                request
            )

            // After the success handling, return@flow stops the flow so the error branches never
            // run. A successful code outside 200..299 emits nothing after Loading.
            if (response.isSuccessful) {
                if (response.code() in 200..299) {
                    val body = response.body()
                    // A null body means success without a payload. Example: a 204 gives
                    // Success(204, null, null).
                    if (body == null) {
                        emit(Result.Success(response.code(), null, null))
                    } else {
                        // A raw ResponseBody is read once with string(). An object already built
                        // by the converter is serialized back with toJSON. Both produce a String
                        // for emitSuccessJson.
                        if (body is ResponseBody) {
                            emitSuccessJson(response.code(), body.string())
                        } else {
                            emitSuccessJson(response.code(), body.toJSON())
                        }
                    }
                }
                return@flow
            }

            // The status code and error body are captured once and shared by all branches below.
            val errorCode = response.code()
            val responseErrorBody = response.errorBody()

            // The 4xx handling here requires a non-null body. A 4xx without one is handled by the
            // final else branch.
            if (errorCode in 400..499 && responseErrorBody != null) {
                val errorJson = responseErrorBody.string()
                when {
                    // The "messageDev" marker selects the BLA error shape. If deserialization
                    // fails, only the status code is reported.
                    errorJson.contains("messageDev") -> {
                        val bcpError = tryDeserializeBLAError(errorJson)
                        bcpError?.let {
                            emit(
                                Result.Error(
                                    code = errorCode,
                                    errorCodeString = it.code,
                                    message = it.message
                                )
                            )
                        } ?: emit(
                            Result.Error(
                                code = errorCode,
                                errorCodeString = null,
                                message = null
                            )
                        )
                    }

                    else -> {
                        // Tries the general error-data shape. On success errorCodeString is set
                        // and the message is "code: message", for example "E2: Denied".
                        val errorModel = tryDeserializeErrorData(errorJson)
                        errorModel?.let {
                            val errorBuilder =
                                "${errorModel.errorCode}: ${errorModel.errorMessage}"
                            emit(
                                Result.Error(
                                    code = errorCode,
                                    errorCodeString = errorModel.errorCode,
                                    message = errorBuilder
                                )
                            )
                        } ?: emit(
                            Result.Error(
                                code = errorCode,
                                errorCodeString = null,
                                // The body was already read above and cannot be read a second time
                                message = errorJson
                            )
                        )
                    }
                }
            } else if (errorCode == 500) {
                // A 500 is reported with an empty message, and its body is not read.
                emit(
                    Result.Error(
                        code = errorCode,
                        errorCodeString = null,
                        message = ""
                    )
                )
            } else {
                // Handles every remaining failure, including a 4xx without a body.
                // responseErrorBody may be null here and is passed to buildErrorModel as is.
                try {
                    val errorModel = responseErrorBody.buildErrorModel()
                    // If no model is built, the message is responseErrorBody?.string().toString(),
                    // which is the text "null" when the body is null.
                    errorModel?.let {
                        val errorBuilder =
                            "${errorModel.errorCode}: ${errorModel.errorMessage}"
                        emit(
                            Result.Error(
                                code = errorCode,
                                errorCodeString = null,
                                message = errorBuilder
                            )
                        )
                    } ?: emit(
                        Result.Error(
                            code = errorCode,
                            errorCodeString = null,
                            message = responseErrorBody?.string().toString()
                        )
                    )
                } catch (e: IOException) {
                    // An IO failure while building the model is reported with an empty message.
                    emit(
                        Result.Error(
                            code = errorCode,
                            errorCodeString = null,
                            message = ""
                        )
                    )
                } catch (e: JsonParseException) {
                    // A JSON failure is reported the same way, with an empty message.
                    emit(
                        Result.Error(
                            code = errorCode,
                            errorCodeString = null,
                            message = ""
                        )
                    )
                }
            }
        } catch (e: UnknownHostException) {
            // Code -1 marks an unknown host. Any exception other than the two caught here reaches
            // the collector.
            emit(
                Result.Error(
                    code = -1,
                    errorCodeString = null,
                    message = "UnknownHostException"
                )
            )
        } catch (e: NoNetworkException) {
            // A missing connection maps to NetworkError with an empty string and null, matching
            // the first overload.
            emit(Result.NetworkError("", null))
        }
    }

/**
 * Classifies successful JSON text and emits exactly one Result, returning right after it. The
 * checks run in a fixed order: "{}", empty, "errorCode", "messageDev", then a Gson parse. It
 * extends FlowCollector, so it can only be called from inside a flow's collection.
 */
private suspend fun FlowCollector<Result<PartnerBindingResponse>>.emitSuccessJson(
    code: Int,
    successJson: String,
) {
    // This check sits outside the try because comparing strings cannot throw.
    if (successJson == "{}") {
        emit(Result.Success(code, null, null))
        return
    }

    try {
        // An empty string also means success without data. Example: Success(200, null, null).
        if (successJson.isEmpty()) {
            emit(Result.Success(code, null, null))
            return
        }

        // A substring match, tested before "messageDev", so text holding both markers is treated
        // as a business error. Example: {"errorCode":"X","errorMessage":"Y"} gives errorCodeString
        // "X" and message "Y".
        if (successJson.contains("errorCode")) {
            val businessError = tryDeserializeBusinessError(successJson)
            businessError?.let {
                emit(
                    Result.Error(
                        code = code,
                        errorCodeString = it.errorCode,
                        message = it.errorMessage,
                    )
                )
            } ?: emit(
                Result.Error(
                    code = code,
                    errorCodeString = null,
                    message = null
                )
            )
            return
        }

        // This is reached only when "errorCode" is absent. The BLA error's code and message are
        // copied unchanged.
        if (successJson.contains("messageDev")) {
            val bcpError = tryDeserializeBLAError(successJson)
            bcpError?.let {
                emit(
                    Result.Error(
                        code = code,
                        errorCodeString = it.code,
                        message = it.message
                    )
                )
            } ?: emit(
                Result.Error(
                    code = code,
                    errorCodeString = null,
                    message = null
                )
            )
            return
        }

        // Only text with neither marker is parsed here. Malformed JSON throws JsonParseException
        // and is passed to emitParseFailure.
        val orderDetailsDto =
            Gson().fromJson(successJson, PartnerBindingResponse::class.java) as PartnerBindingResponse
        emit(Result.Success(code, null, orderDetailsDto))
    } catch (e: JsonParseException) {
        // Both exception types share the same fallback, which receives the original text and the
        // exception.
        emitParseFailure(code, successJson, e)
    } catch (e: IOException) {
        emitParseFailure(code, successJson, e)
    }
}

// Falls back to a business error parsed from the body, else reports the exception message
private suspend fun FlowCollector<Result<PartnerBindingResponse>>.emitParseFailure(
    code: Int,
    successJson: String,
    e: Exception,
) {
    // The stack trace is printed first, then the same text is retried as a business error.
    // Example: errorCode "E7", errorMessage "Denied" gives the message "E7: Denied" with
    // errorCodeString null. With no business error the message is "-1: " plus the exception
    // message, or "-1: null" if the exception has none.
    e.printStackTrace()
    val businessError = tryDeserializeBusinessError(successJson)
    businessError?.let {
        emit(
            Result.Error(
                code = code,
                errorCodeString = null,
                message = "${it.errorCode}: ${it.errorMessage}",
            )
        )
    } ?: emit(
        Result.Error(
            code = code,
            errorCodeString = null,
            message = "-1: ${e.message}",
        )
    )
}
