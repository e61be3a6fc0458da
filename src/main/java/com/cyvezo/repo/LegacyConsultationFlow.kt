/*
 * Runs one legacy consultation request and reports its outcome as Result values on a
 * caller-supplied collector. collect emits Loading, takes a token and calls the API through the
 * repository, then passes the Response to emitResponse. emitResponse sorts the response first by
 * its success flag, then by status code. It also checks the body text for marker words to choose
 * between a consultation payload and several error shapes. When decoding a successful body throws,
 * emitParseFailure builds the error instead.
 */
package com.cyvezo.repo

import com.cyvezo.data.pojo.BLAError
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.consultation.LegacyConsultationRequest
import com.cyvezo.ui.screen.store.model.ErrorData
import com.cyvezo.ui.screen.store.model.base.BusinessError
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
 * Keeps no state between calls, so every collect call makes a new network request with a freshly
 * fetched token.
 */
class LegacyConsultationFlow(
    private val repo: ConsultationRepositoryImpl,
    private val request: LegacyConsultationRequest,
) {
    /**
     * Only UnknownHostException and NoNetworkException become results here; any other exception
     * from the token lookup or the API call reaches the caller after Loading has already been
     * emitted.
     */
    suspend fun collect(collector: FlowCollector<Result<ConsultationRequestDTO>>) {
        collector.emit(Result.Loading)
        try {
            val token = repo.userDataManager.getCompleteToken()
            val response = repo.apiService.legacyConsultation(token, request)
            collector.emitResponse(response)
        } catch (e: UnknownHostException) {
            // The -1 status stands in for the HTTP code, since no response exists.
            collector.emit(Result.Error(-1, null, null, "UnknownHostException"))
        } catch (e: NoNetworkException) {
            collector.emit(Result.NetworkError("", null))
        }
    }

    private suspend fun FlowCollector<Result<ConsultationRequestDTO>>.emitResponse(
        response: Response<*>,
    ) {
        val code = response.code()
        if (response.isSuccessful) {
            // A successful response outside 2xx emits nothing.
            if (code !in 200..299) return
            val rawBody = response.body()
            if (rawBody == null) {
                emit(Result.Success(code, null, null))
                return
            }

            // The body's type is unknown, so a raw OkHttp body is read as text while any other
            // object is serialized back to JSON; both then go through the same string checks.
            // Reading a ResponseBody this way consumes it.
            val bodyString = if (rawBody is ResponseBody) {
                rawBody.string()
            } else {
                rawBody.toJSON()
            }
            // An empty JSON object counts as no body: success with a null model.
            if (bodyString == "{}") {
                emit(Result.Success(code, null, null))
                return
            }
            try {
                if (bodyString.isNullOrEmpty()) {
                    emit(Result.Success(code, null, null))
                } else if (bodyString.contains("errorCode")) {
                    val errorModel: BusinessError? = bodyString.tryDeserializeBusinessError()
                    if (errorModel != null) {
                        emit(Result.Error(code, errorModel.errorCode, null, errorModel.errorMessage, ))
                    } else {
                        emit(Result.Error(code, null, null, null))
                    }
                } else if (bodyString.contains("messageDev")) {
                    val errorModel: BLAError? = bodyString.tryDeserializeBLAError()
                    if (errorModel != null) {
                        emit(
                            Result.Error(
                                code,
                                errorModel.code,
                                null,
                                errorModel.message,

                            ),
                        )
                    } else {
                        emit(Result.Error(code, null, null, null))
                    }
                } else {
                    // The body is parsed as the DTO only when neither marker word appears;
                    // malformed JSON throws a JsonParseException subtype, which the catch below
                    // turns into an error result.
                    val model = Gson().fromJson(bodyString, ConsultationRequestDTO::class.java) as ConsultationRequestDTO
                    emit(Result.Success(code, null, model))
                }
            } catch (e: JsonParseException) {
                e.printStackTrace()
                emitParseFailure(code, bodyString, e.message)
            } catch (e: IOException) {
                e.printStackTrace()
                emitParseFailure(code, bodyString, e.message)
            }
            return
        }

        // A failed 4xx response has its error body read once as text; "messageDev" selects the
        // BLAError shape, and any other text is tried as ErrorData.
        if (code in 400..499) {
            val errorBody = response.errorBody()
            if (errorBody != null) {
                val bodyString = errorBody.string()
                if (bodyString.contains("messageDev")) {
                    val errorModel: BLAError? = bodyString.tryDeserializeBLAError()
                    if (errorModel != null) {
                        emit(
                            Result.Error(
                                response.code(),
                                errorModel.code,
                                null,
                                errorModel.message,

                            ),
                        )
                    } else {
                        emit(Result.Error(response.code(), null, null, null))
                    }
                } else {
                    val errorModel: ErrorData? = tryDeserializeErrorData(bodyString)
                    if (errorModel != null) {
                        emit(
                            Result.Error(
                                code,
                                errorModel.errorCode,
                                null,
                                errorModel.errorCode + ": " + errorModel.errorMessage,

                            ),
                        )
                    } else {
                        // If ErrorData cannot be read, the raw body text becomes the message.
                        emit(Result.Error(code, null, null, bodyString))
                    }
                }
            } else {
                // Reached only when errorBody() returned null, so the fallback message at the null
                // branch becomes the text "null" through toString().
                try {
                    val errorModel: ErrorData? = response.errorBody().buildErrorModel()
                    if (errorModel != null) {
                        emit(
                            Result.Error(code, null, null, errorModel.errorCode + ": " + errorModel.errorMessage),
                        )
                    } else {
                        emit(Result.Error(code, null, null, response.errorBody()?.string().toString()))
                    }

                    return
                } catch (e: IOException) {
                    emit(Result.Error(code, null, null, ""))
                } catch (e: JsonParseException) {
                    emit(Result.Error(code, null, null, ""))
                }
            }
            return
        }

        // A 500 gets an empty message without its body being read.
        if (code == 500) {
            emit(Result.Error(code, null, null, ""))
            return
        }

        // Every other status, such as 3xx or 5xx other than 500, goes through buildErrorModel;
        // read or parse failures give an empty message.
        try {
            val errorModel: ErrorData? = response.errorBody().buildErrorModel()
            if (errorModel != null) {
                emit(
                    Result.Error(code, null, null, errorModel.errorCode + ": " + errorModel.errorMessage),
                )
            } else {
                emit(Result.Error(code, null, null, response.errorBody()?.string().toString()))
            }
            return
        } catch (e: IOException) {
            emit(Result.Error(code, null, null, ""))
        } catch (e: JsonParseException) {
            emit(Result.Error(code, null, null, ""))
        }
    }

    /**
     * Makes one more attempt to read the body as a BusinessError. If that fails, the message is
     * "-1: " plus the exception text, which gives "-1: null" when the exception has no message.
     */
    private suspend fun FlowCollector<Result<ConsultationRequestDTO>>.emitParseFailure(
        code: Int,
        bodyString: String,
        message: String?,
    ) {
        val businessError = bodyString.tryDeserializeBusinessError()
        if (businessError != null) {
            emit(Result.Error(code, null, null, businessError.errorCode + ": " + businessError.errorMessage))
        } else {
            emit(Result.Error(code, null, null, "-1: $message"))
        }
    }
}
