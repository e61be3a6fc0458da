/*
 * Wraps Retrofit calls in Result values: single-call, list and two-call flows, plus a helper that
 * maps one response by status code and body text. A flow emits Loading first, runs the fetch, and
 * passes each Response through status and body checks that become Success or Error.
 * UnknownHostException and NoNetworkException are turned into emitted results, while other
 * exceptions reach the collector. Gson-based readers turn error JSON into ErrorData, BusinessError
 * or BLAError. Chainable extensions on Result run a callback for one state and return the same
 * result, so handlers can be stacked in one expression.
 */
package com.cyvezo.ui.screen.store.utils

import com.cyvezo.data.pojo.BLAError
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.ErrorData
import com.cyvezo.ui.screen.store.model.base.BusinessError
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.model.base.Result.Error
import com.cyvezo.ui.screen.store.model.base.Result.Loading
import com.cyvezo.ui.screen.store.model.base.Result.NetworkError
import com.cyvezo.ui.screen.store.model.base.Result.Success
import com.cyvezo.ui.screen.store.model.base.Result.Unauthorized
import com.cyvezo.util.ext.toJSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Emits nothing but Success(200) with the local value when shouldFetch rejects it; otherwise emits
 * Loading and then exactly one Success, Error or NetworkError. Local data is read once, before any
 * emission.
 */
inline fun <reified ResponseType, reified EntityType> networkBoundResource(
    crossinline fetch: suspend () -> Response<ResponseType>,
    crossinline query: () -> EntityType? = { null },
    crossinline shouldFetch: (EntityType?) -> Boolean = { true },
    crossinline shouldSave: () -> Boolean = { true },
    crossinline saveFetchResult: ((ResponseType) -> Unit) = { },
    crossinline transform: (ResponseType) -> EntityType? = { it as? EntityType }
): Flow<Result<EntityType>> = flow {
    val localData = query()
    // localData may be null, and shouldFetch sees that null, so the defaults always fetch.
    if (shouldFetch(localData)) {
        emit(Loading)
        try {
            val response = fetch()
            val body = response.body()
            // A 2xx response with a null body is reported as Error, with the real status code.
            if (response.isSuccessful && body != null) {
                // transform runs before saving, so an exception in transform skips
                // saveFetchResult. The default is a safe cast on the reified type and yields null
                // when the body is not an EntityType.
                val entity = transform(body)
                if (shouldSave()) {
                    // The raw body is saved, not the transformed entity.
                    saveFetchResult(body)
                }
                emit(Success(code = response.code(), message = response.message(), data = entity))
            } else {
                emit(Error(code = response.code(), message = response.message()))
            }
        } catch (e: UnknownHostException) {
            // Code -1 marks a result with no HTTP status. Only this and NoNetworkException are
            // caught, so any other exception from fetch, transform or save ends the flow with that
            // exception.
            emit(Error(code = -1, message = "UnknownHostException"))
        } catch (e: NoNetworkException) {
            emit(NetworkError("", null))
        }
    } else {
        // The status and message are fixed, and data may be null if query found nothing.
        emit(Success(code = 200, message = "", data = localData))
    }
}

/**
 * Builds a Success or an Error from one Response. No path returns Loading, Unauthorized or
 * NetworkError, and the zip flows below rely on this. The entity comes only from jsonToEntity, fed
 * with the body as text.
 */
fun <Res, Entity> handleRemoteResult(
    remoteData: Response<Res>,
    transform: (Res) -> Entity,
    jsonToEntity: (json: String) -> Entity
): Result<Entity> {
    if (remoteData.isSuccessful) {
        // isSuccessful already means a status of 200..299, so this branch always matches.
        when (remoteData.code()) {
            in 200..299 -> {
                val res = remoteData.body()

                // An absent body counts as success with no data.
                if (res == null) {
                    return Success(code = remoteData.code(), message = null, data = null)
                } else {
                    // string() reads the whole stream, so responseString is the only copy of a raw
                    // body from here on.
                    if (res is ResponseBody) {
                        val responseString = res.string()
                        // An empty object and empty text both count as success with null data, and
                        // jsonToEntity is not called for them.
                        if (responseString == "{}") {
                            return Success(code = remoteData.code(), message = null, data = null)
                        } else {
                            return try {
                                if (responseString.isNullOrEmpty()) {
                                    Success(code = remoteData.code(), message = null, data = null)
                                } else {
                                    // This is a plain substring test on the text. For example,
                                    // {"errorCode":"E1","errorMessage":"bad"} becomes
                                    // Error(errorCodeString "E1", message "bad"), even with status
                                    // 200. If that text does not parse, the result is an Error
                                    // with a null message.
                                    if (responseString.contains("errorCode")) {
                                        tryDeserializeBusinessError(responseString)?.let {
                                            Error(
                                                code = remoteData.code(),
                                                errorCodeString = it.errorCode,
                                                message = it.errorMessage
                                            )
                                        } ?: Error(code = remoteData.code(), message = null)
                                    } else {
                                        // A converter that throws JsonParseException or
                                        // IOException is handled by the catch blocks below.
                                        Success(code = remoteData.code(), message = null, data = jsonToEntity(responseString))
                                    }
                                }
                            } catch (e: JsonParseException) {
                                // The text is read again as a BusinessError, so a failure with
                                // errorCode "E1" and message "bad" gives the message "E1: bad".
                                // Text that does not parse gives "-1: " followed by the exception
                                // message.
                                e.printStackTrace()
                                val composeErrorModel = tryDeserializeBusinessError(responseString)
                                return if (composeErrorModel != null) {
                                    Error(
                                        code = remoteData.code(),
                                        message = "${composeErrorModel.errorCode}: ${composeErrorModel.errorMessage}"
                                    )
                                } else {
                                    Error(code = remoteData.code(), message = "-1: ${e.message}")
                                }
                            } catch (e: IOException) {
                                // The same fallback applies when the converter throws IOException.
                                e.printStackTrace()
                                val composeErrorModel = tryDeserializeBusinessError(responseString)
                                return if (composeErrorModel != null) {
                                    Error(
                                        code = remoteData.code(),
                                        message = "${composeErrorModel.errorCode}: ${composeErrorModel.errorMessage}"
                                    )
                                } else {
                                    Error(code = remoteData.code(), message = "-1: ${e.message}")

                                }
                            }
                        }

                    } else {
                        // Typed bodies are turned into text with toJSON and then follow the same
                        // rules, so for them jsonToEntity rebuilds the entity from that text.
                        val responseString = res.toJSON()
                        if (responseString == "{}") {
                            return Success(code = remoteData.code(), message = null, data = null)
                        } else {
                            return try {
                                if (responseString.isNullOrEmpty()) {
                                    Success(code = remoteData.code(), message = null, data = null)
                                } else {
                                    if (responseString.contains("errorCode")) {
                                        tryDeserializeBusinessError(responseString)?.let {
                                            Error(
                                                code = remoteData.code(),
                                                errorCodeString = it.errorCode,
                                                message = it.errorMessage
                                            )
                                        } ?: Error(code = remoteData.code(), message = null)
                                    } else {
                                        Success(code = remoteData.code(), message = null, data = jsonToEntity(responseString))
                                    }
                                }
                            } catch (e: JsonParseException) {
                                e.printStackTrace()
                                val composeErrorModel = tryDeserializeBusinessError(responseString)
                                return if (composeErrorModel != null) {
                                    Error(
                                        code = remoteData.code(),
                                        message = "${composeErrorModel.errorCode}: ${composeErrorModel.errorMessage}"
                                    )
                                } else {
                                    Error(code = remoteData.code(), message = "-1: ${e.message}")
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                                val composeErrorModel = tryDeserializeBusinessError(responseString)
                                return if (composeErrorModel != null) {
                                    Error(
                                        code = remoteData.code(),
                                        message = "${composeErrorModel.errorCode}: ${composeErrorModel.errorMessage}"
                                    )
                                } else {
                                    Error(code = remoteData.code(), message = "-1: ${e.message}")
                                }
                            }
                        }
                    }
                }
            }
        }
    } else {
        // Failed statuses are mapped by code: 400 and 500 have their own rules, and every other
        // code is read as ErrorData.
        when (remoteData.code()) {
            400 -> {
                remoteData.errorBody()?.let {
                    val responseString = it.string()
                    // Only a 400 body containing "messageDev" returns here. Otherwise the lambda
                    // yields Unit rather than null, so the run block is skipped and control
                    // reaches the final return with an empty message.
                    if (responseString.contains("messageDev")) {
                        return tryDeserializeBLAError(responseString)?.let { error ->
                            Error(
                                code = remoteData.code(),
                                errorCodeString = error.code,
                                message = error.message
                            )
                        } ?: Error(code = remoteData.code(), message = null)
                    }
                } ?: run {
                    // Reached only when the 400 response has no error body at all.
                    try {
                        val errorModel = buildErrorModel(remoteData.errorBody())
                        return errorModel?.let {
                            Error(
                                code = remoteData.code(),
                                message = "${it.errorCode}: ${it.errorMessage}"
                            )
                        } ?: Error(code = remoteData.code(), message = remoteData.errorBody()?.string().toString())
                    } catch (e: IOException) {
                        // Reading or parsing failures give an Error with an empty message, not an
                        // exception.
                        return Error(code = remoteData.code(), message = "")
                    } catch (e: JsonParseException) {
                        return Error(code = remoteData.code(), message = "")
                    }

                }
            }

            500 -> {
                // A 500 status never reads the error body.
                return Error(code = remoteData.code(), message = "")

            }

            else -> {
                try {
                    // For example, a 404 body {"errorCode":"N1","errorMessage":"missing"} gives
                    // "N1: missing". A body that is not JSON throws JsonSyntaxException, a
                    // JsonParseException, and becomes an empty message.
                    val errorModel = buildErrorModel(remoteData.errorBody())
                    return errorModel?.let {
                        Error(
                            code = remoteData.code(),
                            message = "${it.errorCode}: ${it.errorMessage}"
                        )
                    } ?: Error(code = remoteData.code(), message = remoteData.errorBody()?.string().toString())
                } catch (e: IOException) {
                    return Error(code = remoteData.code(), message = "")
                } catch (e: JsonParseException) {
                    return Error(code = remoteData.code(), message = "")
                }

            }
        }
    }
    // Reached by a 400 whose error body lacks "messageDev".
    return Error(code = remoteData.code(), message = "")
}


/**
 * Exceptions from reading or parsing are left to the caller. A null body becomes the text "null",
 * which Gson reads as JSON null, so the result is null.
 */
fun buildErrorModel(errorBody: ResponseBody?): ErrorData? {
    return Gson().fromJson(errorBody?.string().toString(), ErrorData::class.java)
}

// Receiver forms of the three error readers, as most flows call them.
@JvmName("buildErrorModelOf")
fun ResponseBody?.buildErrorModel(): ErrorData? = buildErrorModel(this)

/**
 * The JvmName is needed because the extension and the top-level function both compile to a static
 * method taking one String. The same applies to the other two receiver forms.
 */
@JvmName("tryDeserializeBusinessErrorOf")
fun String.tryDeserializeBusinessError(): BusinessError? = tryDeserializeBusinessError(this)

@JvmName("tryDeserializeBLAErrorOf")
fun String.tryDeserializeBLAError(): BLAError? = tryDeserializeBLAError(this)

/**
 * Returns the same result, so handlers can be chained, as in result.success { }.error { }.loading
 * { }. Only the handler matching the current state runs.
 */
inline fun <T> Result<T>.success(exec: (code: Int, message: String?, data: T?) -> Unit): Result<T> {
    if (this is Success) {
        exec(this.code, this.message, this.data)
    }
    return this
}

/**
 * Runs only for Error and passes along all four of its fields.
 */
inline fun <T> Result<T>.error(exec: (code: Int, errorCodeString: String?, message: String?, throwable: Throwable?) -> Unit): Result<T> {
    if (this is Error) {
        exec(
            this.code,
            this.errorCodeString,
            this.message,
            this.throwable
        )
    }
    return this
}

/**
 * Loading carries no data, so the callback takes no arguments.
 */
inline fun <T> Result<T>.loading(exec: () -> Unit): Result<T> {
    if (this is Loading) {
        exec()
    }

    return this
}

/**
 * No builder in this file produces Unauthorized, so this callback runs only for results made
 * elsewhere.
 */
inline fun <T> Result<T>.unauthorized(exec: (code: Int, message: String?, throwable: Throwable?) -> Unit): Result<T> {
    if (this is Unauthorized) {
        exec(this.code, this.message, this.throwable)
    }
    return this
}

/**
 * The callback receives the message and throwable, and the builders here fill them with "" and
 * null.
 */
inline fun <T> Result<T>.networkError(exec: (message: String?, throwable: Throwable?) -> Unit): Result<T> {
    if (this is NetworkError) {
        exec(this.message, this.throwable)
    }

    return this
}

/**
 * Runs for every state except Loading, so it fires once a flow leaves the loading state, whether
 * with success or failure.
 */
inline fun <T> Result<T>.onLoadFinished(onLoadFinished: () -> Unit): Result<T> {
    when (this) {
        is Loading -> return this
        else -> {
            onLoadFinished()
        }
    }

    return this
}

inline fun <T> Result<T>.peek(peek: (result: Result<T>) -> Unit): Result<T> {
    // Runs for every state, whatever its type.
    peek(this)

    return this
}

/**
 * Only Success is rebuilt. The mapping also receives null data, so it must accept null. The other
 * states are returned as the same instance.
 */
inline fun <T, R> Result<T>.transform(transformation: (source: T?) -> R): Result<R> {
    return when (this) {
        is Success -> {
            Success(code = code, message = message, data = transformation(this.data))
        }

        is Error -> {
            this
        }

        is Loading -> {
            this
        }

        is Unauthorized -> {
            this
        }

        is NetworkError -> {
            this
        }
    }
}

inline fun <T, R> Result<T>.transformResult(transformation: (result: Result<T>) -> Result<R>): Result<R> {
    // Lets the caller replace the whole result, including its state, in contrast to transform,
    // which maps only Success data.
    return transformation(this)
}

/**
 * Returns null and prints the stack trace when parsing fails. Gson leaves absent fields null, so
 * valid JSON without errorCode still gives a non-null object.
 */
fun tryDeserializeBusinessError(json: String): BusinessError? {
    return try {
        Gson().fromJson(json, BusinessError::class.java)
    } catch (ex: JsonParseException) {
        ex.printStackTrace()
        null
    } catch (ex: IOException) {
        ex.printStackTrace()
        null
    }
}

/**
 * Works the same way for the BLAError shape read from 400 bodies.
 */
fun tryDeserializeBLAError(json: String): BLAError? {
    return try {
        Gson().fromJson(json, BLAError::class.java)
    } catch (ex: JsonParseException) {
        ex.printStackTrace()
        null
    } catch (ex: IOException) {
        ex.printStackTrace()
        null
    }
}

/** The error model of an error body already read as text; a body that is not JSON gives null. */
fun tryDeserializeErrorData(json: String?): ErrorData? {
    // Catches only JsonParseException and prints nothing, unlike the two readers above.
    return try {
        Gson().fromJson(json, ErrorData::class.java)
    } catch (ex: JsonParseException) {
        null
    }
}

/**
 * Runs every call in one fetchs invocation and walks the responses in order. Failures emit an
 * Error each but do not stop the loop, and the flow ends with a Success holding all collected
 * typed bodies.
 */
inline fun <reified ResponseType, reified EntityType> multiZipNetworkBoundResource(
    crossinline fetchs: suspend () -> ArrayList<Response<ResponseType>>
): Flow<Result<ArrayList<EntityType>>> {

    return flow {
        emit(Loading)
        try {
            val resultData = ArrayList<EntityType>()
            // An UnknownHostException or NoNetworkException thrown here or inside the loop stops
            // processing and skips the final Success.
            fetchs.invoke().forEach {
                if (it.isSuccessful) {
                    when (it.code()) {
                        in 200..299 -> {
                            val response = it.body()
                            if (response != null) {
                                // Raw text bodies are never added to the list. Non-empty text
                                // other than {} is read as a BusinessError and emitted as an
                                // Error.
                                if (response is ResponseBody) {
                                    val responseString = response.string()
                                    if (responseString != "{}") {
                                        try {
                                            if (responseString.isNotEmpty()) {
                                                val businessError = Gson().fromJson(responseString, BusinessError::class.java)
                                                emit(
                                                    Error(
                                                        code = it.code(),
                                                        message = "${businessError?.errorCode}: ${businessError?.errorMessage}"
                                                    )
                                                )
                                            }
                                        } catch (e: JsonParseException) {
                                            emit(Error(code = it.code(), message = null))
                                            e.printStackTrace()
                                        } catch (e: IOException) {
                                            emit(Error(code = it.code(), message = null))
                                            e.printStackTrace()
                                        }
                                    }
                                } else {
                                    // With a reified type this is a checked cast, so each typed
                                    // body must be an EntityType. A mismatch throws
                                    // ClassCastException, which is not caught.
                                    resultData.add(response as EntityType)
                                }
                            }
                        }
                    }
                } else {
                    // A 500 status never reads its error body. Other failed codes are read as
                    // ErrorData, as in handleRemoteResult.
                    if (it.code() == 500) {
                        emit(Error(code = it.code(), message = ""))
                    } else {
                        try {
                            val errorModel = buildErrorModel(it.errorBody())
                            if (errorModel != null) {
                                emit(
                                    Error(
                                        code = it.code(),
                                        message = "${errorModel.errorCode}: ${errorModel.errorMessage}"
                                    )
                                )
                            } else {
                                emit(Error(code = it.code(), message = it.errorBody()?.string().toString()))
                            }
                        } catch (e: IOException) {
                            emit(Error(code = it.code(), message = ""))
                        } catch (e: JsonParseException) {
                            emit(Error(code = it.code(), message = ""))
                        }
                    }
                }
            }
            // Emitted even after Errors, so a collector can see Loading, then some Errors, then
            // Success with a partial list.
            emit(Success(code = 200, message = "", data = resultData))
        } catch (e: UnknownHostException) {
            emit(Error(code = -1, message = "UnknownHostException"))
        } catch (e: NoNetworkException) {
            emit(NetworkError("", null))
        }
    }
}

/**
 * Both calls always run one after the other, even when the first fails, and each response goes
 * through handleRemoteResult before any result is checked.
 */
inline fun <reified ResponseType1, reified ResponseType2, reified EntityType> zipNetworkBoundResource(
    crossinline fetch1: suspend () -> Response<ResponseType1>,
    crossinline transform1: (ResponseType1) -> EntityType,
    crossinline jsonConverter1: (String) -> ResponseType1,
    crossinline fetch2: suspend () -> Response<ResponseType2>,
    crossinline transform2: (ResponseType2) -> EntityType,
    crossinline jsonConverter2: (String) -> ResponseType2,
    crossinline mergeStrategy: (EntityType?, EntityType?) -> EntityType
): Flow<Result<EntityType>> {
    return flow {
        emit(Loading)
        try {
            val remoteData1 = fetch1()
            // Raw JSON is converted to the response type first, then mapped to the entity
            val transformer1 = { json: String -> transform1(jsonConverter1(json)) }
            // For a typed body the path is body, then toJSON text, then jsonConverter1, then
            // transform1. The entity is built from that text, not from the body object.
            val result1 = handleRemoteResult(
                remoteData1,
                { data: ResponseType1 -> transform1(data) },
                transformer1
            )

            val remoteData2 = fetch2()
            val transformer2 = { json: String -> transform2(jsonConverter2(json)) }
            val result2 = handleRemoteResult(
                remoteData2,
                { data: ResponseType2 -> transform2(data) },
                transformer2
            )

            // handleRemoteResult returns only Success or Error, so the first Error is emitted and
            // the first call's error wins when both fail.
            if (result1 !is Success) {
                emit(result1)
                return@flow
            }

            if (result2 !is Success) {
                emit(result2)
                return@flow
            }

            // The status and message come from the first call. Either data may be null, for
            // example after a {} body, so mergeStrategy must accept nulls.
            emit(
                Success(
                    code = result1.code,
                    message = result1.message,
                    data = mergeStrategy(result1.data, result2.data)
                )
            )

        } catch (e: UnknownHostException) {
            emit(Error(code = -1, message = "UnknownHostException"))
        } catch (e: NoNetworkException) {
            emit(NetworkError("", null))
        }
    }
}

/**
 * Like the overload above, but it keeps both converted responses as a pair instead of merging them
 * into one entity.
 */
inline fun <reified ResponseType1, reified ResponseType2> zipNetworkBoundResource(
    crossinline fetch1: suspend () -> Response<ResponseType1>,
    crossinline jsonConverter1: (String) -> ResponseType1,
    crossinline fetch2: suspend () -> Response<ResponseType2>,
    crossinline jsonConverter2: (String) -> ResponseType2,
    crossinline mergeStrategy: (ResponseType1, ResponseType2) -> Pair<ResponseType1, ResponseType2>
): Flow<Result<Pair<ResponseType1?, ResponseType2?>>> {
    return flow {
        emit(Loading)
        try {
            val remoteData1 = fetch1()
            val transformer1 = { json: String -> jsonConverter1(json) }
            val result1 = handleRemoteResult(
                remoteData1,
                { data: ResponseType1 -> data },
                transformer1
            )

            val remoteData2 = fetch2()
            val transformer2 = { json: String -> jsonConverter2(json) }
            val result2 = handleRemoteResult(
                remoteData2,
                { data: ResponseType2 -> data },
                transformer2
            )

            if (result1 !is Success) {
                // A failing result is rebuilt with the pair type so the flow can emit it. Here it
                // is always an Error.
                emit(wrapPairResult<ResponseType1?, ResponseType2?>(result1))
                return@flow
            }

            if (result2 !is Success) {
                emit(wrapPairResult<ResponseType1?, ResponseType2?>(result2))
                return@flow
            }

            emit(
                Success(
                    code = result1.code,
                    message = result1.message,
                    data = result1.data.let { data1 ->
                        val data2 = result2.data
                        // mergeStrategy runs only when both sides are present. Otherwise the pair
                        // is built directly and may hold nulls, for example Pair(data1, null).
                        if (data1 != null && data2 != null) mergeStrategy(data1, data2) else Pair(data1, data2)
                    }
                )
            )

        } catch (e: UnknownHostException) {
            emit(Error(code = -1, message = "UnknownHostException"))
        } catch (e: NoNetworkException) {
            emit(NetworkError("", null))
        }
    }
}

// Places the data of a single result on the side of the pair whose type it matches; other states are copied.
inline fun <reified ResponseType1, reified ResponseType2> wrapPairResult(result: Result<out Any?>): Result<Pair<ResponseType1?, ResponseType2?>> {
    // Every state is rebuilt as a new instance because the data type changes. Non-Success states
    // keep all their fields.
    return when (result) {
        is Success -> {
            val data = result.data
            // The first type is tested first, so data matching both types goes on the left. With
            // String? and Int?, data "a" gives Pair("a", null), and when the type arguments are
            // nullable, null data gives Pair(null, null).
            if (data is ResponseType1) {
                Success(code = result.code, message = result.message, data = Pair(data, null))
            } else if (data is ResponseType2) {
                Success(code = result.code, message = result.message, data = Pair(null, data))
            } else {
                Success(code = result.code, message = result.message, data = Pair(null, null))
            }
        }
        is Error -> Error(
            code = result.code,
            errorCodeString = result.errorCodeString,
            message = result.message,
            throwable = result.throwable
        )
        // Loading is a single object, so it is matched by equality and returned as is.
        Loading -> Loading
        is Unauthorized -> Unauthorized(
            code = result.code,
            message = result.message,
            throwable = result.throwable
        )
        is NetworkError -> NetworkError(result.message, result.throwable)
    }
}
