/*
 * Emits the province list as a stream of Result values: Loading first, then exactly one Success,
 * Error or NetworkError. It serves the local database copy unless that copy is empty or the rate
 * limiter allows a refresh. A non-success HTTP response is sorted by status code into 4xx, exactly
 * 500, and everything else. The error body is matched against several error formats in a fixed
 * order. A success body is handled by its runtime type. Only a body that is already a deserialized
 * list is written back to the database.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.data.pojo.AddressDTO
import com.cyvezo.data.pojo.AddressItem
import com.cyvezo.jni.JniHelper
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.cyvezo.ui.screen.store.utils.tryDeserializeBLAError
import com.cyvezo.ui.screen.store.utils.tryDeserializeBusinessError
import com.cyvezo.ui.screen.store.utils.tryDeserializeErrorData
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/**
 * These suppressions cover the unchecked casts of the body to AddressDTO and to
 * ArrayList<AddressItem> further down.
 */
@Suppress("USELESS_CAST", "UNCHECKED_CAST")
internal suspend fun FlowCollector<Result<AddressDTO>>.getProvincesFlow(repo: AddressRepositoryImpl) {
    // Loading is emitted before the database read, so collectors see it even when the cache
    // answers.
    emit(Result.Loading)
    // fromProvinces fills results from the stored rows, so an empty table gives a null or empty
    // results list and forces a fetch below.
    val cachedProvinces = AddressDTO().apply { fromProvinces(repo.appDatabase.addressDao().getProvincesList()) }

    // Because of short-circuiting, the rate limiter is consulted only when the cache has data, so
    // an empty cache fetches without touching the "fetchProvinces" key.
    val shouldFetch = cachedProvinces.results.isNullOrEmpty() || repo.provinceRateLimit.shouldFetch("fetchProvinces")

    // Code -1 on a Success marks data served from the cache rather than from an HTTP response.
    if (!shouldFetch) {
        emit(
            Result.Success(
                code = -1,
                message = null,
                data = cachedProvinces,
            ),
        )
        return
    }

    try {
        // Only UnknownHostException and NoNetworkException are caught around this call; any other
        // exception from the request propagates to the flow's collector.
        val response =
            repo.apiService.getProvincesList(
                apiKey = JniHelper.addressAPIKey("prod"),
            )

        // Failure handling checks 4xx first, then exactly 500, then a generic path for every other
        // code, for example 3xx or 503.
        if (!response.isSuccessful) {
            val errorCode = response.code()

            // For a client error the body is read once into json, and every later check in this
            // branch uses that string.
            if (errorCode in 400..499) {
                val errorBody = response.errorBody()
                if (errorBody != null) {
                    val json = errorBody.string()
                    // This is a substring test, so any 4xx body mentioning messageDev takes this
                    // path even if the other format would also parse. A failed parse yields an
                    // Error with null code string and null message.
                    if (json.contains("messageDev")) {
                        val parsed = tryDeserializeBLAError(json)
                        if (parsed != null) {
                            emit(
                                Result.Error(
                                    code = errorCode,
                                    errorCodeString = parsed.code,
                                    throwable = null,
                                    message = parsed.message,
                                ),
                            )
                            return
                        } else {
                            emit(
                                Result.Error(
                                    code = errorCode,
                                    errorCodeString = null,
                                    throwable = null,
                                    message = null,
                                ),
                            )
                            return
                        }
                    }

                    // For example, if tryDeserializeErrorData returns errorCode "E1" and
                    // errorMessage "Not found", the message becomes "E1: Not found" and
                    // errorCodeString is "E1".
                    val errorModel = tryDeserializeErrorData(json)
                    if (errorModel != null) {
                        emit(
                            Result.Error(
                                code = errorCode,
                                errorCodeString = errorModel.errorCode,
                                throwable = null,
                                message = "${errorModel.errorCode}: ${errorModel.errorMessage}",
                            ),
                        )
                    } else {
                        // When no known format parses, the raw body text becomes the message.
                        emit(
                            Result.Error(
                                code = errorCode,
                                errorCodeString = null,
                                throwable = null,
                                message = json,
                            ),
                        )
                    }
                    return
                }

                // Reached only when the 4xx response has no error body, so buildErrorModel
                // receives null here.
                try {
                    val errorModel = buildErrorModel(response.errorBody())
                    if (errorModel != null) {
                        emit(
                            Result.Error(
                                code = errorCode,
                                errorCodeString = null,
                                throwable = null,
                                message = "${errorModel.errorCode}: ${errorModel.errorMessage}",
                            ),
                        )
                    } else {
                        emit(
                            Result.Error(
                                code = errorCode,
                                errorCodeString = null,
                                throwable = null,
                                message = response.errorBody()?.string().toString(),
                            ),
                        )
                    }
                } catch (e: IOException) {
                    // Read and parse failures both collapse to an Error with an empty message,
                    // keeping the status code.
                    emit(
                        Result.Error(
                            code = errorCode,
                            errorCodeString = null,
                            throwable = null,
                            message = "",
                        ),
                    )
                } catch (e: JsonParseException) {
                    emit(
                        Result.Error(
                            code = errorCode,
                            errorCodeString = null,
                            throwable = null,
                            message = "",
                        ),
                    )
                }
                return
            }

            // Only status 500 itself takes this path; 501 to 599 fall through to the generic
            // handling below.
            if (errorCode == 500) {
                emit(
                    Result.Error(
                        code = errorCode,
                        errorCodeString = null,
                        throwable = null,
                        message = "",
                    ),
                )
                return
            }

            // Unlike the 4xx path, this generic path leaves errorCodeString null even when
            // buildErrorModel succeeds.
            try {
                val errorModel = buildErrorModel(response.errorBody())
                if (errorModel != null) {
                    emit(
                        Result.Error(
                            code = errorCode,
                            errorCodeString = null,
                            throwable = null,
                            message = "${errorModel.errorCode}: ${errorModel.errorMessage}",
                        ),
                    )
                } else {
                    emit(
                        Result.Error(
                            code = errorCode,
                            errorCodeString = null,
                            throwable = null,
                            message = response.errorBody()?.string().toString(),
                        ),
                    )
                }
            } catch (e: IOException) {
                emit(
                    Result.Error(
                        code = errorCode,
                        errorCodeString = null,
                        throwable = null,
                        message = "",
                    ),
                )
            } catch (e: JsonParseException) {
                emit(
                    Result.Error(
                        code = errorCode,
                        errorCodeString = null,
                        throwable = null,
                        message = "",
                    ),
                )
            }
            return
        }

        // A successful response outside 2xx emits nothing.
        if (response.code() !in 200..299) {
            return
        }

        // The runtime type of the body decides the handling: null, raw ResponseBody, or an already
        // deserialized list.
        val body = response.body()
        when (body) {
            // A missing body counts as success with null data, and the cache is left unchanged.
            null -> {
                emit(
                    Result.Success(
                        code = response.code(),
                        message = null,
                        data = null,
                    ),
                )
            }
            is ResponseBody -> {
                // An empty JSON object is treated like a missing body and yields Success with null
                // data.
                val json = body.string()
                if (json == "{}") {
                    emit(
                        Result.Success(
                            code = response.code(),
                            message = null,
                            data = null,
                        ),
                    )
                    return
                }

                try {
                    // An empty string also yields Success with null data rather than a parse
                    // attempt.
                    if (json.isNullOrEmpty()) {
                        emit(
                            Result.Success(
                                code = response.code(),
                                message = null,
                                data = null,
                            ),
                        )
                        return
                    }

                    // The errorCode check comes before the messageDev check, so a 2xx body
                    // containing both substrings is handled as a business error.
                    if (json.contains("errorCode")) {
                        val parsed = tryDeserializeBusinessError(json)
                        if (parsed != null) {
                            emit(
                                Result.Error(
                                    code = response.code(),
                                    errorCodeString = parsed.errorCode,
                                    throwable = null,
                                    message = parsed.errorMessage,
                                ),
                            )
                            return
                        } else {
                            emit(
                                Result.Error(
                                    code = response.code(),
                                    errorCodeString = null,
                                    throwable = null,
                                    message = null,
                                ),
                            )
                            return
                        }
                    }

                    // A 2xx body that names messageDev but lacks errorCode is reported as an Error
                    // even though the HTTP call succeeded.
                    if (json.contains("messageDev")) {
                        val parsed = tryDeserializeBLAError(json)
                        if (parsed != null) {
                            emit(
                                Result.Error(
                                    code = response.code(),
                                    errorCodeString = parsed.code,
                                    throwable = null,
                                    message = parsed.message,
                                ),
                            )
                            return
                        } else {
                            emit(
                                Result.Error(
                                    code = response.code(),
                                    errorCodeString = null,
                                    throwable = null,
                                    message = null,
                                ),
                            )
                            return
                        }
                    }
                    // Data parsed from a raw body is emitted directly and is never written to the
                    // database, unlike the list branch below.
                    val parsed = Gson().fromJson(json, AddressDTO::class.java) as AddressDTO
                    emit(
                        Result.Success(
                            code = response.code(),
                            message = null,
                            data = parsed,
                        ),
                    )
                    return
                } catch (e: JsonParseException) {
                    // On a malformed body, the business-error format is tried once more. If it
                    // parses, the message becomes for example "E2: Bad data"; if not, it becomes
                    // "-1: " followed by the exception text.
                    e.printStackTrace()
                    val errorModel = tryDeserializeBusinessError(json)
                    if (errorModel != null) {
                        emit(
                            Result.Error(
                                code = response.code(),
                                errorCodeString = null,
                                throwable = null,
                                message = "${errorModel.errorCode}: ${errorModel.errorMessage}",
                            ),
                        )
                        return
                    } else {
                        emit(
                            Result.Error(
                                code = response.code(),
                                errorCodeString = null,
                                throwable = null,
                                message = "-1: ${e.message}",
                            ),
                        )
                        return
                    }
                } catch (e: IOException) {
                    // A read failure falls back the same way as a parse failure, using the json
                    // text already read.
                    e.printStackTrace()
                    val errorModel = tryDeserializeBusinessError(json)
                    if (errorModel != null) {
                        emit(
                            Result.Error(
                                code = response.code(),
                                errorCodeString = null,
                                throwable = null,
                                message = "${errorModel.errorCode}: ${errorModel.errorMessage}",
                            ),
                        )
                    } else {
                        emit(
                            Result.Error(
                                code = response.code(),
                                errorCodeString = null,
                                throwable = null,
                                message = "-1: ${e.message}",
                            ),
                        )
                    }
                }
            }
            else -> {
                // This branch treats the body as a list already deserialized by the API layer.
                val parsed = body as ArrayList<AddressItem>

                // The list is written through toProvinces, replacing the stored provinces.
                repo.appDatabase.addressDao().updateProvincesList(
                    AddressDTO().apply { results = parsed.toList() }.toProvinces(),
                )

                // The rows are read back after the write, so the emitted data matches what the
                // next cache read will return.
                val updatedList = repo.appDatabase.addressDao().getProvincesList()
                val addressDTO = AddressDTO().apply { fromProvinces(updatedList) }
                emit(
                    Result.Success(
                        code = response.code(),
                        message = null,
                        data = addressDTO,
                    ),
                )
            }
        }
    } catch (e: UnknownHostException) {
        // An unresolved host is reported as an ordinary Error with code -1; collectors tell it
        // apart from a cached Success by the Result type, since both use -1.
        emit(
            Result.Error(
                code = -1,
                errorCodeString = null,
                throwable = null,
                message = "UnknownHostException",
            ),
        )
    } catch (e: NoNetworkException) {
        // Missing connectivity gets its own NetworkError type, so the UI can tell it apart from
        // server or parse errors.
        emit(
            Result.NetworkError(
                message = "",
                throwable = null,
            ),
        )
    }
}
