/*
 * Runs one corporate-account binding request and turns its outcome into Result values emitted to a
 * flow collector. The caller builds it with the repository, company id and request body, then
 * calls collect. collect emits Loading first and then, in each handled case, one Success or Error.
 * A 2xx body is inspected as JSON text and can still become an Error if it carries business or BLA
 * error markers, while 4xx, 500 and other failing statuses each get their own error-body handling.
 * Failed host lookups and missing connectivity map to their own results, and any other exception
 * is not caught here and reaches the caller.
 */
package com.cyvezo.repo

import com.cyvezo.data.pojo.CorporateBindingRequest
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.screen.store.model.ErrorData
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.cyvezo.ui.screen.store.utils.tryDeserializeBLAError
import com.cyvezo.ui.screen.store.utils.tryDeserializeBusinessError
import com.cyvezo.util.ext.toJSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/**
 * Holds everything one binding attempt needs; repo supplies both the API service and the user data
 * manager that provides the token, and the class reads no other shared state.
 */
internal class VerifyCorporateBindingAccountFlow(
    private val repo: CorporateRepoImpl,
    private val companyId: Int,
    private val request: CorporateBindingRequest
) {
    /**
     * Emits straight into the given collector instead of returning a flow, so it has to run where
     * emitting is allowed, such as inside a flow builder.
     */
    suspend fun collect(collector: FlowCollector<Result<PatientDTO>>) {
        // Loading is emitted before the token is read or the request is sent, so the pending state
        // shows even when the call fails at once.
        collector.emit(Result.Loading)
        try {
            // The token is fetched on every collect, so a later attempt picks up whatever token
            // the user data manager holds then; companyId is sent as the partnered company id.
            val response = repo.apiService.bindingCorporateAccount(
                token = repo.userDataManager.getCompleteToken(),
                partneredCompanyId = companyId,
                requestBody = request
            )
            when {
                response.isSuccessful -> {
                    val code = response.code()
                    // code is carried into every Result below, so callers can tell, for example, a
                    // 200 from a 204.
                    if (code in 200..299) {
                        val body: Any? = response.body()

                        // A null body, as Retrofit gives for a 204 reply, counts as success with
                        // no patient data rather than as an error.
                        if (body == null) {
                            collector.emit(Result.Success(
                                code = code,
                                data = null
                            ))
                        } else {
                            // Reading a raw ResponseBody as text consumes its stream, so json is
                            // the only copy used afterwards; any other body type goes through
                            // toJSON so the same text checks apply to both.
                            val json = if (body is ResponseBody) body.string() else body.toJSON()

                            // The try covers only the parsing below; reading the body into json on
                            // the line above happens outside it.
                            try {
                                // Branch order matters: empty bodies come first, then any text
                                // containing errorCode, then BLA errors, and only what is left is
                                // parsed as a patient. A body holding both errorCode and
                                // messageDev is therefore treated as a business error.
                                when {
                                    // Both "{}" and an empty string mean the server accepted the
                                    // binding without returning a patient.
                                    json == "{}" || json.isEmpty() -> {
                                        collector.emit(
                                            Result.Success(
                                                code = code,
                                                data = null
                                            )
                                        )
                                    }
                                    // This is a substring match, not a field check: a 200 body
                                    // such as {"errorCode":"E1","errorMessage":"x"} becomes an
                                    // Error with code 200 and errorCodeString E1, and a patient
                                    // whose text merely contains errorCode lands here too.
                                    json.contains("errorCode") -> {
                                        val errors = json.tryDeserializeBusinessError()
                                        if (errors != null) {
                                            collector.emit(
                                                Result.Error(
                                                    code = code,
                                                    errorCodeString = errors.errorCode,
                                                    message = errors.errorMessage
                                                )
                                            )
                                        } else {
                                            // When the text mentions errorCode but cannot be read
                                            // as a business error, only the status code is
                                            // reported, with no message.
                                            collector.emit(
                                                Result.Error(
                                                    code = code
                                                )
                                            )
                                        }
                                    }
                                    // Only raw response bodies are checked for BLA errors
                                    body is ResponseBody && json.contains("messageDev") -> {
                                        // BLA errors carry code and message fields instead of
                                        // errorCode and errorMessage, so they map onto
                                        // errorCodeString and message from different names.
                                        val errors = json.tryDeserializeBLAError()
                                        if (errors != null) {
                                            collector.emit(
                                                Result.Error(
                                                    code = code,
                                                    errorCodeString = errors.code,
                                                    message = errors.message
                                                )
                                            )
                                        } else {
                                            collector.emit(
                                                Result.Error(
                                                    code = code
                                                )
                                            )
                                        }
                                    }
                                    else -> {
                                        // Everything not matched above is read as a patient; a
                                        // malformed string makes Gson throw JsonSyntaxException, a
                                        // JsonParseException subtype handled below.
                                        collector.emit(
                                            Result.Success(
                                                code = code,
                                                data = Gson().fromJson(json, PatientDTO::class.java) as PatientDTO,
                                            )
                                        )
                                    }
                                }
                            } catch (e: JsonParseException) {
                                e.printStackTrace()
                                // Trying the business-error shape again gives a readable message
                                // when the body was an error the branches above did not match;
                                // code and text are joined, so E1 and x give "E1: x".
                                val err = json.tryDeserializeBusinessError()
                                if (err != null) {
                                    collector.emit(
                                        Result.Error(
                                            code = code,
                                            message = "${err.errorCode}: ${err.errorMessage}"
                                        )
                                    )
                                } else {
                                    // The -1 prefix marks a message not taken from the server; the
                                    // parser's own exception text follows it.
                                    collector.emit(
                                        Result.Error(
                                            code = code,
                                            message = "-1: ${e.message}"
                                        )
                                    )
                                }
                            } catch (e: java.io.IOException) {
                                e.printStackTrace()
                                val err = json.tryDeserializeBusinessError()
                                if (err != null) {
                                    collector.emit(
                                        Result.Error(
                                            code = code,
                                            message = "${err.errorCode}: ${err.errorMessage}"
                                        )
                                    )
                                } else {
                                    collector.emit(
                                        Result.Error(
                                            code = code,
                                            message = "-1: ${e.message}"
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Reached for every unsuccessful response, that is, any status outside
                    // 200..299.
                    val code = response.code()
                    // Only 4xx replies get body-shape detection; 500 and every other failing
                    // status fall to the later branches.
                    val isClientError = code in 400..499
                    when {
                        isClientError -> {
                            val bodyText = response.errorBody()
                            if (bodyText != null) {
                                // string() consumes the error body, so all later parsing in this
                                // branch works on stringBody.
                                val stringBody = bodyText.string()
                                when {
                                    // As in the success path, the messageDev marker picks the BLA
                                    // error shape before the generic ErrorData shape is tried.
                                    stringBody.contains("messageDev") -> {
                                        val errors = stringBody.tryDeserializeBLAError()
                                        if (errors != null) {
                                            collector.emit(
                                                Result.Error(
                                                    code = code,
                                                    errorCodeString = errors.code,
                                                    message = errors.message
                                                )
                                            )
                                        } else {
                                            collector.emit(
                                                Result.Error(
                                                    code = code
                                                )
                                            )
                                        }
                                    }
                                    else -> {
                                        // A parse failure becomes null so the raw text can still
                                        // be shown; Gson also returns null for an empty string,
                                        // which leads to the same fallback.
                                        val errors = try {
                                            Gson().fromJson(stringBody, ErrorData::class.java)
                                        } catch (e: JsonParseException) {
                                            null
                                        }
                                        // Here errorCodeString is set and also repeated in the
                                        // message, so errorCode E7 with errorMessage Not found
                                        // gives errorCodeString E7 and message "E7: Not found".
                                        if (errors != null) {
                                            collector.emit(
                                                Result.Error(
                                                    code = code,
                                                    errorCodeString = errors.errorCode,
                                                    message = "${errors.errorCode}: ${errors.errorMessage}"
                                                )
                                            )
                                        } else {
                                            // The unparsed body text becomes the message, so the
                                            // caller still gets whatever the server sent.
                                            collector.emit(
                                                Result.Error(
                                                    code = code,
                                                    message = stringBody
                                                )
                                            )
                                        }
                                    }
                                }
                            } else {
                                try {
                                    val errors = response.errorBody().buildErrorModel()
                                    if (errors != null) {
                                        collector.emit(
                                            Result.Error(
                                                code = code,
                                                message = "${errors.errorCode}: ${errors.errorMessage}"
                                            )
                                        )
                                    } else {
                                        collector.emit(
                                            Result.Error(
                                                code = code,
                                                message = response.errorBody()?.string().toString()
                                            )
                                        )
                                    }
                                } catch (e: IOException) {
                                    collector.emit(
                                        Result.Error(
                                            code = code,
                                            message = ""
                                        )
                                    )
                                } catch (e: JsonParseException) {
                                    collector.emit(
                                        Result.Error(
                                            code = code,
                                            message = ""
                                        )
                                    )
                                }
                            }
                        }
                        // A 500 is reported with an empty message and its body is never read, so
                        // callers see only the status code.
                        code == 500 -> {
                            collector.emit(
                                Result.Error(
                                    code = code,
                                    message = ""
                                )
                            )
                        }
                        else -> {
                            // Other failing statuses, such as 502 or 503, go through
                            // buildErrorModel on the error body; if that yields null, the body
                            // text is used as the message instead.
                            try {
                                val errors = response.errorBody().buildErrorModel()
                                if (errors != null) {
                                    collector.emit(
                                        Result.Error(
                                            code = code,
                                            message = "${errors.errorCode}: ${errors.errorMessage}"
                                        )
                                    )
                                } else {
                                    collector.emit(
                                        Result.Error(
                                            code = code,
                                            message = response.errorBody()?.string().toString()
                                        )
                                    )
                                }
                            } catch (e: IOException) {
                                // A read or parse failure still yields an Error carrying the
                                // status code, so this response never ends without a result after
                                // Loading.
                                collector.emit(
                                    Result.Error(
                                        code = code,
                                        message = ""
                                    )
                                )
                            } catch (e: JsonParseException) {
                                collector.emit(
                                    Result.Error(
                                        code = code,
                                        message = ""
                                    )
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: UnknownHostException) {
            // A failed host lookup gets code -1 with the exception name as its message and is
            // reported as an Error, not as a NetworkError; other IOExceptions from the call are
            // not caught here and reach the caller.
            collector.emit(
                Result.Error(
                    code = -1,
                    message = "UnknownHostException"
                )
            )
        } catch (e: NoNetworkException) {
            // NoNetworkException becomes the separate NetworkError result, with an empty message
            // and no throwable, so callers can tell missing connectivity apart from server errors.
            collector.emit(
                Result.NetworkError(
                    message = "",
                    throwable = null
                )
            )
        }
    }
}
