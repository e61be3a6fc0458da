/*
 * Turns consultation API calls into Flows of Result. requestConsultation emits Loading, sends the
 * authenticated request, then sorts the outcome by HTTP code and by marker keys found in the JSON
 * text into success, business error, other error or network error. The charge and legacy calls
 * hand the work to helper flows that receive this repository instance. Every flow is built with
 * the flow builder, so nothing is sent until it is collected, and each collection sends a new
 * request.
 */
package com.cyvezo.repo

import com.cyvezo.services.rest.dto.consultation.ConsultationChargeRequest
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeResponse
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestResponse
import com.cyvezo.services.rest.dto.consultation.LegacyConsultationRequest
import com.cyvezo.services.rest.dto.consultation.NewConsultationRequest
import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService
import kotlinx.coroutines.flow.Flow
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.cyvezo.ui.screen.store.utils.tryDeserializeBLAError
import com.cyvezo.ui.screen.store.utils.tryDeserializeBusinessError
import com.cyvezo.ui.screen.store.utils.tryDeserializeErrorData
import com.cyvezo.util.ext.toJSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody

class ConsultationRepositoryImpl
/**
 * Both dependencies are internal rather than private, so other classes in the module, such as the
 * helpers given this instance below, can reach them.
 */
constructor(
    internal val apiService: ApiService,
    internal val userDataManager: UserDataManager
) : ConsultationRepository {
    // Emits Loading first and then one Result per outcome; exceptions other than
    // UnknownHostException and NoNetworkException reach the collector.
    override fun requestConsultation(consultationRequest: NewConsultationRequest): Flow<Result<ConsultationRequestResponse>> = flow {
        emit(Result.Loading)
        try {
            // The token is read when the flow is collected, not when it is created, so a later
            // collection uses the current token.
            val response = apiService.requestConsultation(
                userDataManager.getCompleteToken(), consultationRequest
            )
            if (response.isSuccessful) {
                val code = response.code()
                if (code in 200..299) {
                    // Typing the body as Any? lets the when branch on its runtime type: a raw
                    // ResponseBody is read as text, any other object is serialized back to JSON.
                    when (val body: Any? = response.body()) {
                        null -> {
                            emit(Result.Success(code, null, null))
                        }

                        is ResponseBody -> {
                            // string() consumes the OkHttp body, so it is read once here and only
                            // the local text is used afterwards.
                            val jsonString = body.string()
                            // An empty JSON object counts as success with no payload.
                            if (jsonString == "{}") {
                                emit(Result.Success(code, null, null))
                            } else {
                                try {
                                    if (jsonString.isNullOrEmpty()) {
                                        emit(Result.Success(code, null, null))
                                    } else if (jsonString.contains("errorCode")) {
                                        val bError = tryDeserializeBusinessError(jsonString)

                                        if (bError != null) {
                                            emit(Result.Error(code, bError.errorCode, null, bError.errorMessage))
                                        } else {
                                            emit(Result.Error(code, null, null, null))
                                        }
                                    } else if (jsonString.contains("messageDev")) {
                                        // A messageDev marker selects the BLA error format, whose
                                        // code and message fill the Result.
                                        val error = tryDeserializeBLAError(jsonString)

                                        if (error != null) {
                                            emit(Result.Error(code, error.code, null, error.message))
                                        } else {
                                            emit(Result.Error(code, null, null, null))
                                        }
                                    } else {
                                        // Text with neither marker is parsed as the success DTO;
                                        // malformed JSON throws JsonParseException, which is
                                        // caught below.
                                        val ok = Gson().fromJson(jsonString, ConsultationRequestResponse::class.java) as ConsultationRequestResponse
                                        emit(Result.Success(code, null, ok))
                                    }
                                } catch (ex: JsonParseException) {
                                    ex.printStackTrace()

                                    val bError = tryDeserializeBusinessError(jsonString)

                                    when (bError) {
                                        null -> emit(Result.Error(code, null, null, "-1: ${ex.message}"))
                                        else -> emit(Result.Error(code, null, null, "${bError.errorCode}: ${bError.errorMessage}"))
                                    }
                                } catch (ex: IOException) {
                                    // Handled the same way as a parse failure.
                                    ex.printStackTrace()

                                    val bError = tryDeserializeBusinessError(jsonString)

                                    when (bError) {
                                        null -> emit(Result.Error(code, null, null, "-1: ${ex.message}"))
                                        else -> emit(Result.Error(code, null, null, "${bError.errorCode}: ${bError.errorMessage}"))
                                    }
                                }
                            }
                        }

                        else -> {
                            // Other body types are serialized back to JSON before being mapped
                            val resultString = body.toJSON()
                            // Unlike the ResponseBody branch, there is no messageDev check here,
                            // so a BLA-style error in a parsed object falls through to the success
                            // parse.
                            if (resultString == "{}") {
                                emit(Result.Success(code, null, null))
                            } else {
                                try {
                                    if (resultString.isNullOrEmpty()) {
                                        emit(Result.Success(code, null, null))
                                    } else if (resultString.contains("errorCode")) {
                                        val bError = tryDeserializeBusinessError(resultString)

                                        if (bError != null) {
                                            emit(Result.Error(code, bError.errorCode, null, bError.errorMessage))
                                        } else {
                                            emit(Result.Error(code, null, null, null))
                                        }
                                    } else {
                                        val ok = Gson().fromJson(resultString, ConsultationRequestResponse::class.java) as ConsultationRequestResponse
                                        emit(Result.Success(code, null, ok))
                                    }
                                } catch (ex: JsonParseException) {
                                    ex.printStackTrace()

                                    val bError = tryDeserializeBusinessError(resultString)

                                    when (bError) {
                                        null -> emit(Result.Error(code, null, null, "-1: ${ex.message}"))
                                        else -> emit(Result.Error(code, null, null, "${bError.errorCode}: ${bError.errorMessage}"))
                                    }
                                } catch (ex: IOException) {
                                    ex.printStackTrace()

                                    val bError = tryDeserializeBusinessError(resultString)

                                    when (bError) {
                                        null -> emit(Result.Error(code, null, null, "-1: ${ex.message}"))
                                        else -> emit(Result.Error(code, null, null, "${bError.errorCode}: ${bError.errorMessage}"))
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Non-success responses are sorted into 4xx, exactly 500, and every other code.
                val code = response.code()
                // For a 4xx with an error body, the text is read once and sorted: messageDev
                // selects the BLA format, otherwise tryDeserializeErrorData is tried; if that
                // returns null, the raw text becomes the message, e.g. a 404 body "Not Found"
                // gives Error(404, null, null, "Not Found").
                if (code in 400..499) {
                    response.errorBody()?.let {
                        val errorJsonString = it.string()
                        if (errorJsonString.contains("messageDev")) {
                            val error = tryDeserializeBLAError(errorJsonString)

                            if (error != null) {
                                emit(Result.Error(code, error.code, null, error.message))
                            } else {
                                emit(Result.Error(code, null, null, null))
                            }
                        } else {
                            val errorData = tryDeserializeErrorData(errorJsonString)

                            when (errorData) {
                                null -> emit(Result.Error(code, null, null, errorJsonString))
                                else -> emit(Result.Error(code, errorData.errorCode, null, "${errorData.errorCode}: ${errorData.errorMessage}"))
                            }
                        }
                    } ?: run {
                        try {
                            val errorData = buildErrorModel(response.errorBody())
                            when (errorData) {
                                null -> emit(Result.Error(code, null, null, "${response.errorBody()?.string()}"))
                                else -> emit(Result.Error(code, null, null, "${errorData.errorCode}: ${errorData.errorMessage}"))
                            }
                        } catch (ex: IOException) {
                            emit(Result.Error(code, null, null, ""))
                        } catch (ex: JsonParseException) {
                            emit(Result.Error(code, null, null, ""))
                        }
                    }
                } else if (code == 500) {
                    // A 500 is reported with an empty message, and its body is never read.
                    emit(Result.Error(code, null, null, ""))
                } else {
                    try {
                        // Codes that are neither 4xx nor 500 go through buildErrorModel; a read or
                        // parse exception yields an empty message instead of failing the flow.
                        val errorData = buildErrorModel(response.errorBody())
                        when (errorData) {
                            null -> emit(Result.Error(code, null, null, "${response.errorBody()?.string()}"))
                            else -> emit(Result.Error(code, null, null, "${errorData.errorCode}: ${errorData.errorMessage}"))
                        }
                    } catch (ex: IOException) {
                        emit(Result.Error(code, null, null, ""))
                    } catch (ex: JsonParseException) {
                        emit(Result.Error(code, null, null, ""))
                    }
                }
            }
        } catch (ex: UnknownHostException) {
            // A failed host lookup is reported with code -1 and a fixed message.
            emit(Result.Error(-1, null, null, "UnknownHostException"))
        } catch (ex: NoNetworkException) {
            // A NoNetworkException becomes NetworkError with an empty message, separate from the
            // HTTP-coded errors.
            emit(Result.NetworkError("", null))
        }
    }

    override fun chargeConsultation(
        consultationChargeRequest: ConsultationChargeRequest
    ): Flow<Result<ConsultationChargeResponse>> {
        return flow {
            // A new helper is built on each collection; with makes it the receiver for
            // collectCharge while the enclosing flow collector stays an implicit receiver.
            with(ConsultationChargeFlow(this@ConsultationRepositoryImpl, consultationChargeRequest)) { collectCharge() }
        }
    }

    override fun requestLegacyConsultation(
        legacyConsultationRequest : LegacyConsultationRequest
    ) : Flow<Result<ConsultationRequestDTO>> {
        return flow {
            // This flow's collector is passed to the helper's collect, so the helper, not this
            // class, decides what is emitted and in what order.
            LegacyConsultationFlow(this@ConsultationRepositoryImpl, legacyConsultationRequest).collect(this)
        }
    }
}
