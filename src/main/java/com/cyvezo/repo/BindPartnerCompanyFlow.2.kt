package com.cyvezo.repo

import com.cyvezo.data.pojo.PartnerBindingResponse
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.cyvezo.ui.screen.store.utils.tryDeserializeBLAError
import com.cyvezo.ui.screen.store.utils.tryDeserializeBusinessError
import com.cyvezo.util.ext.toJSON
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody

/**
 * Binds the partner company and reports progress as a cold flow. Every collection repeats the
 * request with a freshly read token. Exceptions other than the two caught below reach the
 * collector.
 */
fun CorporateRepoImpl.bindPartnerCompanyFlow(
    partnerId: Int,
    request: JsonObject,
): Flow<Result<PartnerBindingResponse>> =
    flow {
        // Loading is always the first value, emitted before any token or network work.
        emit(Result.Loading)

        try {
            val completedToken = userDataManager.getCompleteToken()
            val response = apiService.bindPartnerCompany(
                completedToken,
                partnerId,
                request
            )

            if (response.isSuccessful) {
                if (response.code() in 200..299) {
                    val body = response.body()
                    if (body == null) {
                        emit(Result.Success(response.code(), null, null))
                    } else {
                        if (body is ResponseBody) {
                            // A raw ResponseBody can be read only once, so it is turned into a
                            // string here and parsed from that.
                            emitSuccessJson(response.code(), body.string())
                        } else {
                            // Typed bodies are serialized back to JSON so both kinds go through
                            // the same error-marker checks.
                            emitSuccessJson(response.code(), body.toJSON())
                        }
                    }
                }
                // Ends the flow, so the error handling below only ever sees unsuccessful
                // responses.
                return@flow
            }

            val errorCode = response.code()
            val responseErrorBody = response.errorBody()

            if (errorCode in 400..499 && responseErrorBody != null) {
                // The error body is read into a string once and reused by the fallback below.
                val errorJson = responseErrorBody.string()
                when {
                    errorJson.contains("messageDev") -> {
                        val bcpError = tryDeserializeBLAError(errorJson)
                        bcpError?.let {
                            emit(
                                Result.Error(
                                    code = errorCode,
                                    businessErrorCode = it.code,
                                    errorMessage = it.message
                                )
                            )
                        } ?: emit(
                            Result.Error(
                                code = errorCode,
                                businessErrorCode = null,
                                errorMessage = null
                            )
                        )
                    }

                    else -> {
                        val errorModel = responseErrorBody.buildErrorModel()
                        errorModel?.let {
                            val errorBuilder =
                                "${errorModel.errorCode}: ${errorModel.errorMessage}"
                            emit(
                                Result.Error(
                                    code = errorCode,
                                    businessErrorCode = errorModel.errorCode,
                                    errorMessage = errorBuilder
                                )
                            )
                        } ?: emit(
                            Result.Error(
                                code = errorCode,
                                businessErrorCode = null,
                                // The body was already read above and cannot be read a second time
                                errorMessage = errorJson
                            )
                        )
                    }
                }
            } else if (errorCode == 500) {
                // The body of a 500 is never read, and the message is left empty.
                emit(
                    Result.Error(
                        code = errorCode,
                        businessErrorCode = null,
                        errorMessage = ""
                    )
                )
            } else {
                // Covers every other status, including 4xx without a body, where responseErrorBody
                // may be null.
                try {
                    val errorModel = responseErrorBody.buildErrorModel()
                    // Unlike the 4xx branch, businessErrorCode stays null here even when the model
                    // parses.
                    errorModel?.let {
                        val errorBuilder =
                            "${errorModel.errorCode}: ${errorModel.errorMessage}"
                        emit(
                            Result.Error(
                                code = errorCode,
                                businessErrorCode = null,
                                errorMessage = errorBuilder
                            )
                        )
                    } ?: emit(
                        Result.Error(
                            code = errorCode,
                            businessErrorCode = null,
                            errorMessage = responseErrorBody?.string().toString()
                        )
                    )
                } catch (e: IOException) {
                    // Reading or parsing failures give an empty message instead of propagating.
                    emit(
                        Result.Error(
                            code = errorCode,
                            businessErrorCode = null,
                            errorMessage = ""
                        )
                    )
                } catch (e: JsonParseException) {
                    emit(
                        Result.Error(
                            code = errorCode,
                            businessErrorCode = null,
                            errorMessage = ""
                        )
                    )
                }
            }
        } catch (e: UnknownHostException) {
            // Code -1 marks the case where no HTTP status exists.
            emit(
                Result.Error(
                    code = -1,
                    businessErrorCode = null,
                    errorMessage = "UnknownHostException"
                )
            )
        } catch (e: NoNetworkException) {
            // A missing connection is reported as NetworkError rather than Error.
            emit(Result.NetworkError("", null))
        }
    }

private suspend fun FlowCollector<Result<PartnerBindingResponse>>.emitSuccessJson(
    code: Int,
    successJson: String,
) {
    // An empty JSON object means success with no data and needs no parsing.
    if (successJson == "{}") {
        emit(Result.Success(code, null, null))
        return
    }

    try {
        if (successJson.isEmpty()) {
            emit(Result.Success(code, null, null))
            return
        }

        // A 2xx body can still carry a business error. "errorCode" is tested before "messageDev",
        // so a body with both keys is read as a business error. Both tests are plain substring
        // matches, so the keys only need to appear somewhere in the text.
        if (successJson.contains("errorCode")) {
            val businessError = tryDeserializeBusinessError(successJson)
            businessError?.let {
                emit(
                    Result.Error(
                        code = code,
                        businessErrorCode = it.errorCode,
                        errorMessage = it.errorMessage,
                    )
                )
            } ?: emit(
                Result.Error(
                    code = code,
                    businessErrorCode = null,
                    errorMessage = null
                )
            )
            return
        }

        if (successJson.contains("messageDev")) {
            val bcpError = tryDeserializeBLAError(successJson)
            bcpError?.let {
                emit(
                    Result.Error(
                        code = code,
                        businessErrorCode = it.code,
                        errorMessage = it.message
                    )
                )
            } ?: emit(
                Result.Error(
                    code = code,
                    businessErrorCode = null,
                    errorMessage = null
                )
            )
            return
        }

        // Reached only when neither error marker is present. A malformed body goes to
        // emitParseFailure.
        val orderDetailsDto =
            Gson().fromJson(successJson, PartnerBindingResponse::class.java) as PartnerBindingResponse
        emit(Result.Success(code, null, orderDetailsDto))
    } catch (e: JsonParseException) {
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
    e.printStackTrace()
    // The business error parse is retried on the same text. Its code appears only inside the
    // message, never as businessErrorCode.
    val businessError = tryDeserializeBusinessError(successJson)
    businessError?.let {
        emit(
            Result.Error(
                code = code,
                businessErrorCode = null,
                errorMessage = "${it.errorCode}: ${it.errorMessage}",
            )
        )
    } ?: emit(
        Result.Error(
            code = code,
            businessErrorCode = null,
            errorMessage = "-1: ${e.message}",
        )
    )
}
