/*
 * Turns one repository request into a stream of Result values: a Loading marker, then either
 * locally queried data or the outcome of a network fetch. invoke reads local data through query,
 * asks shouldFetch whether to go to the network, and otherwise emits the local value as Success.
 * fetchAndEmit sorts the Retrofit response by status code. Error bodies become Result.Error
 * through deserializer helpers or emitErrorFallback. Successful bodies are either saved and
 * re-queried, or turned into JSON text and passed to emitText, which uses emitParseError when that
 * text cannot be parsed.
 */
package com.cyvezo.ui.screen.store.utils

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.util.ext.toJSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Holds the callbacks for one request. query reads the locally stored value and is called once up
 * front and again after a save. shouldFetch receives that value and picks network or local data,
 * and fetch performs the call. shouldSave and saveFetchResult decide whether a typed 2xx body is
 * stored instead of emitted as parsed JSON. transform is used only in emitText, when Gson parses
 * the text to null.
 */
internal class NetworkBoundResourceCollector(
    val query: () -> Any?,
    val shouldFetch: (data: Any?) -> Boolean,
    val fetch: suspend () -> Response<*>,
    val transform: (member: Any?) -> Any?,
    val shouldSave: () -> Boolean,
    val saveFetchResult: (member: Any?) -> Unit
) {

    /**
     * The operator form lets an instance be called directly with a FlowCollector. Each run emits
     * Loading before any work, so consumers get a progress state even when only local data is
     * returned.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>) {

        collector.emit(Result.Loading)
        // The value is read before the decision because shouldFetch bases its choice on it, and
        // the else branch emits this same value without querying again.
        val dbValue = query()

        if (shouldFetch(dbValue)) {
            // Only an unknown host and NoNetworkException are turned into results here; any other
            // exception thrown by fetch or while reading bodies propagates to whoever collects the
            // flow.
            try {
                fetchAndEmit(collector)
            } catch (e: UnknownHostException) {
                // A DNS failure becomes a generic Error with code -1 rather than NetworkError, so
                // it is kept apart from the NoNetworkException case by result type.
                collector.emit(
                    Result.Error(
                        code = -1,
                        errorCodeString = null,
                        throwable = null,
                        message = "UnknownHostException"
                    )
                )
            } catch (e: NoNetworkException) {
                collector.emit(
                    Result.NetworkError(
                        message = "",
                        throwable = null
                    )
                )
            }

        } else {
            // On the local data path, code -1 marks that no HTTP response produced this Success.
            collector.emit(
                Result.Success(
                    code = -1,
                    message = null,
                    data = dbValue
                )
            )
        }
    }

    /**
     * Routes first on isSuccessful, then on the status code. Among non-2xx codes, 4xx responses
     * get body-aware parsing, exactly 500 gets an empty-message error, and every other code, such
     * as 302 or 503, goes to emitErrorFallback.
     */
    private suspend fun fetchAndEmit(collector: FlowCollector<Any?>) {
        val response = fetch()

        if (!response.isSuccessful) {
            // non-2xx
            when (response.code()) {
                in 400..499 -> {
                    // A 4xx body is read to a string once. If it contains the substring
                    // messageDev, the BLA error shape is tried; otherwise the generic error-data
                    // shape is tried.
                    val errorBody = response.errorBody()

                    if (errorBody != null) {
                        val errorBodyString = errorBody.string()

                        // For a 404 body containing messageDev that deserializes, the Error
                        // carries the BLA code as errorCodeString along with its message. If
                        // deserialization returns null, only the HTTP code survives.
                        if (errorBodyString.contains("messageDev")) {
                            val blaError = tryDeserializeBLAError(errorBodyString)
                            if (blaError != null) {
                                collector.emit(
                                    Result.Error(
                                        code = response.code(),
                                        errorCodeString = blaError.code,
                                        throwable = null,
                                        message = blaError.message
                                    )
                                )
                            } else {
                                collector.emit(
                                    Result.Error(
                                        code = response.code(),
                                        errorCodeString = null,
                                        throwable = null,
                                        message = null
                                    )
                                )
                            }

                        } else {
                            // When error data parses, the message joins code and text, so
                            // errorCode E1 with errorMessage Bad input gives "E1: Bad input". When
                            // it does not parse, the raw body string itself becomes the message.
                            val errorModel = tryDeserializeErrorData(errorBodyString)
                            if (errorModel != null) {
                                collector.emit(
                                    Result.Error(
                                        code = response.code(),
                                        errorCodeString = errorModel.errorCode,
                                        throwable = null,
                                        message = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                    )
                                )
                            } else {
                                collector.emit(
                                    Result.Error(
                                        code = response.code(),
                                        errorCodeString = null,
                                        throwable = null,
                                        message = errorBodyString
                                    )
                                )
                            }
                        }
                    } else {
                        // 4xx - null errorBody
                        emitErrorFallback(collector, response)
                    }
                }

                // This branch matches exactly 500; codes 501 to 599 fall to the else branch and
                // the fallback parser.
                500 -> {
                    // 500
                    collector.emit(
                        Result.Error(
                            code = response.code(),
                            errorCodeString = null,
                            throwable = null,
                            message = ""
                        )
                    )
                }

                else -> {
                    emitErrorFallback(collector, response)
                }
            }
        } else {
            // 2xx equivalent
            when (response.code()) {
                in 200..299 -> {
                    // isSuccessful already limits this branch to 200..299, so the inner when
                    // matches every case. A null body, as with 204, becomes Success with null
                    // data.
                    val transformedResult = response.body()
                    if (transformedResult == null) {
                        collector.emit(
                            Result.Success(
                                code = response.code(),
                                message = null,
                                data = null
                            )
                        )
                    } else {
                        // A raw ResponseBody is read once as text. A body of exactly {} counts as
                        // no data and ends the method early.
                        val jsonResult = if (transformedResult is ResponseBody) {
                            val rawBody = transformedResult.string()
                            if (rawBody == "{}") {
                                collector.emit(
                                    Result.Success(
                                        code = response.code(),
                                        message = null,
                                        data = null
                                    )
                                )
                                return
                            }
                            rawBody
                        } else {
                            // run this logic if data need to be saved return value from save function
                            if (shouldSave()) {
                                // When saving is enabled, the typed body goes to storage and the
                                // emitted data is a fresh query() result. Consumers therefore see
                                // the stored form, not the network object, and emitText is
                                // skipped.
                                saveFetchResult(transformedResult)

                                collector.emit(
                                    Result.Success(
                                        code = response.code(),
                                        message = null,
                                        data = query()
                                    )
                                )
                                return
                            }

                            // Otherwise the typed body is serialized back to JSON text, so
                            // emitText applies the same error detection as for raw bodies. An
                            // empty object again short-circuits to null data.
                            val rawJson = transformedResult.toJSON()
                            if (rawJson == "{}") {
                                collector.emit(
                                    Result.Success(
                                        code = response.code(),
                                        message = null,
                                        data = null
                                    )
                                )
                                return
                            }
                            rawJson
                        }
                        // The last flag enables messageDev detection only for raw ResponseBody
                        // results; typed bodies are checked for errorCode alone.
                        emitText(
                            collector,
                            response.code(),
                            jsonResult,
                            transformedResult,
                            transformedResult is ResponseBody
                        )
                    }
                }
            }
        }
    }

    /**
     * Fallback error emitter for non-specific error codes.
     */
    private suspend fun emitErrorFallback(
        collector: FlowCollector<Any?>,
        response: Response<*>
    ) {
        // An IOException or JsonParseException from reading or parsing the body collapses to an
        // Error with the HTTP code and an empty message.
        try {
            // When buildErrorModel returns a model, the message uses the "code: text" form, but
            // errorCodeString stays null here, unlike the 4xx path.
            val errorModel = buildErrorModel(response.errorBody())
            if (errorModel != null) {
                collector.emit(
                    Result.Error(
                        code = response.code(),
                        errorCodeString = null,
                        throwable = null,
                        message = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                    )
                )
            } else {
                // If the body is null, toString on the null String gives the text "null" as the
                // message.
                val errorBodyString = response.errorBody()?.string()
                collector.emit(
                    Result.Error(
                        code = response.code(),
                        errorCodeString = null,
                        throwable = null,
                        message = errorBodyString.toString()
                    )
                )
            }
        } catch (e: IOException) {
            collector.emit(
                Result.Error(
                    code = response.code(),
                    errorCodeString = null,
                    throwable = null,
                    message = ""
                )
            )
        } catch (e: JsonParseException) {
            collector.emit(
                Result.Error(
                    code = response.code(),
                    errorCodeString = null,
                    throwable = null,
                    message = ""
                )
            )
        }
    }

    /**
     * Parses JSON text into a success/error [Result].
     * Detects errorCode in non-error responses, tries BusinessError deserialization,
     * for raw response bodies also detects messageDev and tries BLAError deserialization,
     * falls back to transform when parsing yields null.
     */
    private suspend fun emitText(
        collector: FlowCollector<Any?>,
        code: Int,
        text: String,
        original: Any?,
        checkBlaError: Boolean
    ) {
        // Empty text yields Success with null data before any parsing.
        if (text.isEmpty()) {
            collector.emit(
                Result.Success(
                    code = code,
                    message = null,
                    data = null
                )
            )
            return
        }

        try {
            // A 2xx payload containing errorCode anywhere is still reported as Error, since this
            // substring check runs before success parsing. If business-error deserialization
            // returns null, the Error has no code string or message.
            if (text.contains("errorCode")) {
                val businessError = tryDeserializeBusinessError(text)
                if (businessError != null) {
                    collector.emit(
                        Result.Error(
                            code = code,
                            errorCodeString = businessError.errorCode,
                            throwable = null,
                            message = businessError.errorMessage
                        )
                    )
                } else {
                    collector.emit(
                        Result.Error(
                            code = code,
                            errorCodeString = null,
                            throwable = null,
                            message = null
                        )
                    )
                }
            } else if (checkBlaError && text.contains("messageDev")) {
                // messageDev is checked only when checkBlaError is set, and only after errorCode,
                // so text holding both substrings is handled as a business error.
                val blaError = tryDeserializeBLAError(text)
                if (blaError != null) {
                    collector.emit(
                        Result.Error(
                            code = code,
                            errorCodeString = blaError.code,
                            throwable = null,
                            message = blaError.message
                        )
                    )
                } else {
                    collector.emit(
                        Result.Error(
                            code = code,
                            errorCodeString = null,
                            throwable = null,
                            message = null
                        )
                    )
                }
            } else {
                // Gson parses into generic objects such as maps, lists, numbers or strings. When
                // it yields null, transform is applied to the original body instead.
                val gson = Gson()
                val success = gson.fromJson(text, Any::class.java) ?: transform(original)
                collector.emit(
                    Result.Success(
                        code = code,
                        message = null,
                        data = success
                    )
                )
            }
        } catch (e: JsonParseException) {
            // Malformed JSON lands here, and emitParseError makes a second attempt at the
            // business-error shape before giving up.
            emitParseError(collector, code, text, e)
        } catch (e: IOException) {
            emitParseError(collector, code, text, e)
        }
    }

    /**
     * Logs the exception, then builds an Error whose message is either "errorCode: errorMessage"
     * from the business-error shape or "-1: " followed by the exception message. errorCodeString
     * is null in both branches.
     */
    private suspend fun emitParseError(
        collector: FlowCollector<Any?>,
        code: Int,
        text: String,
        e: Exception
    ) {
        e.printStackTrace()
        val businessError = tryDeserializeBusinessError(text)
        if (businessError != null) {
            collector.emit(
                Result.Error(
                    code = code,
                    errorCodeString = null,
                    throwable = null,
                    message = "${businessError.errorCode}: ${businessError.errorMessage}"
                )
            )
        } else {
            collector.emit(
                Result.Error(
                    code = code,
                    errorCodeString = null,
                    throwable = null,
                    message = "-1: ${e.message}"
                )
            )
        }
    }
}
