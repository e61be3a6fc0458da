/*
 * Calls the consultation charge endpoint with the stored user token and turns the HTTP reply into
 * Result values emitted to a flow collector. collectCharge emits Loading first and then one
 * outcome for each case it handles, choosing by status code. Successful bodies go through
 * emitJson, which searches the JSON text for error keys before parsing it as the response type.
 * Both functions are extensions on the collector, so they can only run inside a flow builder that
 * supplies one, with an instance of this class in scope.
 */
package com.cyvezo.repo

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeRequest
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeResponse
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

/**
 * Charges a consultation through the API service of [ConsultationRepositoryImpl]
 * and maps the HTTP outcome to [Result] values.
 */
internal class ConsultationChargeFlow(
    private val repo: ConsultationRepositoryImpl,
    private val request: ConsultationChargeRequest,
) {
    /**
     * Loading is emitted before the network call. UnknownHostException maps to code -1 and
     * NoNetworkException maps to NetworkError, while any other exception escapes to the collector.
     */
    suspend fun FlowCollector<Result<ConsultationChargeResponse>>.collectCharge() {
        emit(Result.Loading)
        try {
            val response = repo.apiService.chargeConsultation(
                repo.userDataManager.getCompleteToken(),
                request,
            )
            val code = response.code()
            if (response.isSuccessful && code in 200..299) {
                // The body is typed as Any? so that the raw-body case and the object case below
                // can be told apart by their runtime type.
                val rs: Any? = response.body()
                if (rs == null) {
                    emit(Result.Success(code, null, null))
                } else if (rs is ResponseBody) {
                    // A raw body is read as text once, since reading an OkHttp body consumes it,
                    // and the text is then checked for error keys in emitJson.
                    emitJson(code, rs.string())
                } else {
                    // Other bodies are turned back into JSON so they pass through the same key
                    // checks as raw text.
                    emitJson(code, rs.toJSON())
                }
            } else if (code in 400..499) {
                val errorBody = response.errorBody()
                if (errorBody != null) {
                    val jsonStr = errorBody.string()
                    // A messageDev key selects the BLA error shape. For example, a 404 with that
                    // key becomes Error(404, its code, null, its message), or Error(404, null,
                    // null, null) if it fails to parse.
                    if (jsonStr.contains("messageDev")) {
                        tryDeserializeBLAError(jsonStr)?.let {
                            emit(Result.Error(code, it.code, null, it.message))
                        } ?: emit(Result.Error(code, null, null, null))
                    } else {
                        // Otherwise the body is read as generic error data and the message joins
                        // errorCode and errorMessage. If parsing fails, the raw text itself
                        // becomes the message.
                        tryDeserializeErrorData(jsonStr)?.let {
                            emit(
                                Result.Error(
                                    code, it.errorCode, null,
                                    "${it.errorCode}: ${it.errorMessage}",
                                )
                            )
                        } ?: emit(Result.Error(code, null, null, jsonStr))
                    }
                } else {
                    try {
                        buildErrorModel(response.errorBody())?.let {
                            emit(Result.Error(code, null, null, "${it.errorCode}: ${it.errorMessage}"))
                        } ?: emit(Result.Error(code, null, null, response.errorBody()?.string().toString()))
                    } catch (e: IOException) {
                        emit(Result.Error(code, null, null, ""))
                    } catch (e: JsonParseException) {
                        emit(Result.Error(code, null, null, ""))
                    }
                }
            } else if (code == 500) {
                // A 500 yields only its status code and an empty message.
                emit(Result.Error(code, null, null, ""))
            } else {
                // Remaining codes, such as 3xx or a 5xx other than 500, build the message from the
                // error body. A read or parse failure falls back to an empty message.
                try {
                    buildErrorModel(response.errorBody())?.let {
                        emit(Result.Error(code, null, null, "${it.errorCode}: ${it.errorMessage}"))
                    } ?: emit(Result.Error(code, null, null, response.errorBody()?.string().toString()))
                } catch (e: IOException) {
                    emit(Result.Error(code, null, null, ""))
                } catch (e: JsonParseException) {
                    emit(Result.Error(code, null, null, ""))
                }
            }
        } catch (e: UnknownHostException) {
            emit(Result.Error(-1, null, null, "UnknownHostException"))
        } catch (e: NoNetworkException) {
            emit(Result.NetworkError("", null))
        }
    }

    // Turns the JSON of a successful response into a Success or, when it carries an error, an Error.
    private suspend fun FlowCollector<Result<ConsultationChargeResponse>>.emitJson(
        code: Int,
        jsonStr: String,
    ) {
        try {
            // An empty object or empty text counts as success with no entity.
            if (jsonStr == "{}" || jsonStr.isEmpty()) {
                emit(Result.Success(code, null, null))
            } else if (jsonStr.contains("errorCode")) {
                tryDeserializeBusinessError(jsonStr)?.let {
                    emit(Result.Error(code, it.errorCode, null, it.errorMessage))
                } ?: emit(Result.Error(code, null, null, null))
            } else if (jsonStr.contains("messageDev")) {
                tryDeserializeBLAError(jsonStr)?.let {
                    emit(Result.Error(code, it.code, null, it.message))
                } ?: emit(Result.Error(code, null, null, null))
            } else {
                // Only JSON with neither key is parsed into the response type.
                val entity = Gson().fromJson(jsonStr, ConsultationChargeResponse::class.java) as ConsultationChargeResponse
                emit(Result.Success(code, null, entity))
            }
        } catch (jpe: JsonParseException) {
            // When parsing throws, the text is tried again as a business error. If that also
            // fails, the message is -1 followed by the exception message.
            jpe.printStackTrace()
            tryDeserializeBusinessError(jsonStr)?.let {
                emit(Result.Error(code, null, null, "${it.errorCode}: ${it.errorMessage}"))
            } ?: emit(Result.Error(code, null, null, "-1: ${jpe.message}"))
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            tryDeserializeBusinessError(jsonStr)?.let {
                emit(Result.Error(code, null, null, "${it.errorCode}: ${it.errorMessage}"))
            } ?: emit(Result.Error(code, null, null, "-1: ${ioe.message}"))
        }
    }
}
