/*
 * Loads the postal codes of one district into a flow of Result values. It emits Loading, then
 * returns either the rows cached through the address DAO or the outcome of a call to the
 * repository's API service. A list-typed body is written to the DAO and re-read, so that success
 * carries database rows. A raw ResponseBody is parsed as JSON, and error-shaped payloads become
 * Result.Error. Failed responses are split into 4xx, 500 and other codes, and connection
 * exceptions become Error or NetworkError results.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.data.pojo.PostalDTO
import com.cyvezo.jni.JniHelper
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.cyvezo.ui.screen.store.utils.tryDeserializeBLAError
import com.cyvezo.ui.screen.store.utils.tryDeserializeBusinessError
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/**
 * The three ids have separate roles: districtId selects cached rows, requestDistrictId is sent in
 * the request, and updateDistrictId keys the rows stored from a list response.
 */
internal suspend fun FlowCollector<Result<PostalDTO>>.getPostalCodesByDistrictIdFlow(
    repository: AddressRepositoryImpl,
    districtId: Int,
    requestDistrictId: Int,
    updateDistrictId: Int
) {
    // Loading goes out before the cache check, so collectors see it even when the cache answers.
    emit(Result.Loading)

    // Serve the cached postal codes unless they are missing or the rate limit allows a refetch
    val cachePostalCodesEntity = PostalDTO().apply {
        fromPostalCodes(repository.appDatabase.addressDao().getPostalCodesListFromDistrict(districtId))
    }
    // An empty or null cached list always goes to the network, whatever the rate limit for the key
    // "fetchPostalCodes" says.
    if (cachePostalCodesEntity.results?.isNotEmpty() == true && !repository.postalCodeRateLimit.shouldFetch("fetchPostalCodes")) {
        // The code -1 marks this success as served from the cache rather than from an HTTP
        // response.
        emit(Result.Success(-1, null, cachePostalCodesEntity))
        return
    }

    try {
        // Exceptions thrown here or while reading the body fall through to the catch clauses at
        // the bottom.
        val response = repository.apiService.getPostalCodesListByDistrictId(
            JniHelper.addressAPIKey("prod"),
            requestDistrictId
        )
        if (response.isSuccessful) {
            if (response.code() in 200..299) {
                if (response.body() != null) {
                    // A body typed as ResponseBody is parsed by hand below; any other body type is
                    // cast to ArrayList<String> in the else branch.
                    when (response.body()) {
                        is ResponseBody -> {
                            // string() consumes the body, so it is read once into json and reused
                            // by the catch blocks.
                            val json = (response.body() as ResponseBody).string()
                            if (json == "{}") {
                                emit(Result.Success(response.code(), null, null))
                                return
                            }
                            try {
                                if (json.isNullOrEmpty()) {
                                    emit(Result.Success(response.code(), null, null))
                                    return
                                }
                                // Errors are detected by substring, so even a 200 body is treated
                                // as an error when it contains the marker. A body holding both
                                // "errorCode" and "messageDev" takes this business-error branch,
                                // because it is checked first.
                                if (json.contains("errorCode")) {
                                    val businessError = tryDeserializeBusinessError(json)
                                    if (businessError != null) {
                                        val errorCode = businessError.errorCode
                                        val message = businessError.errorMessage
                                        emit(Result.Error(response.code(), errorCode, null, message))
                                        return
                                    } else {
                                        emit(Result.Error(response.code(), null, null, null))
                                        return
                                    }
                                }
                                if (json.contains("messageDev")) {
                                    val blaError = tryDeserializeBLAError(json)
                                    if (blaError != null) {
                                        val errorCode = blaError.code
                                        val message = blaError.message
                                        emit(Result.Error(response.code(), errorCode, null, message))
                                        return
                                    } else {
                                        emit(Result.Error(response.code(), null, null, null))
                                        return
                                    }
                                }
                                // Reached only when neither error marker appears in the text.
                                val result = Gson().fromJson(json, PostalDTO::class.java) as PostalDTO
                                emit(Result.Success(response.code(), null, result))
                            } catch (e: JsonParseException) {
                                e.printStackTrace()
                                val businessError = tryDeserializeBusinessError(json)
                                if (businessError != null) {
                                    emit(Result.Error(response.code(), null, null, "${businessError.errorCode}: ${businessError.errorMessage}"))
                                } else {
                                    emit(Result.Error(response.code(), null, null, "-1: ${e.message}"))
                                }
                            }  catch (e: IOException) {
                                e.printStackTrace()
                                val businessError = tryDeserializeBusinessError(json)
                                if (businessError != null) {
                                    emit(Result.Error(response.code(), null, null, "${businessError.errorCode}: ${businessError.errorMessage}"))
                                } else {
                                    emit(Result.Error(response.code(), null, null, "-1: ${e.message}"))
                                }
                            }
                        }
                        else -> {
                            // The list body becomes the DTO's results before being turned into
                            // rows keyed by updateDistrictId.
                            val data = PostalDTO().apply {
                                results = (response.body() as ArrayList<String>).toList()
                            }
                            repository.appDatabase.addressDao().updatePostalCodesList(
                                data.toPostalCodes(updateDistrictId)
                            )
                            // The emitted value comes from re-reading the DAO by districtId, not
                            // from the data just built.
                            emit(
                                Result.Success(response.code(), null, PostalDTO().apply {
                                    fromPostalCodes(
                                        repository.appDatabase.addressDao().getPostalCodesListFromDistrict(
                                            districtId
                                        )
                                    )
                                })
                            )
                        }
                    }
                } else {
                    // A successful response with no body still counts as success, with null data.
                    emit(Result.Success(response.code(), null, null))
                }
            }
        } else {
            // For 4xx errors with a body, the BLA format is tried first, then the business format,
            // and finally the raw text becomes the message.
            if (response.code() in 400..499 && response.errorBody() != null) {
                val json = response.errorBody()!!.string()
                if (json.contains("messageDev")) {
                    val blaError = tryDeserializeBLAError(json)
                    if (blaError != null) {
                        val errorCode = blaError.code
                        val message = blaError.message
                        emit(Result.Error(response.code(), errorCode, null, message))
                        return
                    } else {
                        emit(Result.Error(response.code(), null, null, null))
                        return
                    }
                }
                val data = tryDeserializeBusinessError(json)
                if (data != null) {
                    // Unlike the success path, the error code fills both the code slot and the
                    // message prefix.
                    emit(Result.Error(response.code(), data.errorCode, null, "${data.errorCode}: ${data.errorMessage}"))
                } else {
                    emit(Result.Error(response.code(), null, null, json))
                }
                return
            } else {
                // A 500 yields an empty message without reading the error body.
                if (response.code() == 500) {
                    emit(Result.Error(response.code(), null, null, ""))
                    return
                }
                try {
                    // This branch handles non-500 server codes and any 4xx response whose error
                    // body is null.
                    val data = buildErrorModel(response.errorBody())
                    if (data != null) {
                        emit(Result.Error(response.code(), null, null, "${data.errorCode}: ${data.errorMessage}"))
                    } else {
                        // When errorBody() is null, the Kotlin toString() of null gives the
                        // message "null".
                        emit(Result.Error(response.code(), null, null, response.errorBody()?.string().toString()))
                    }
                } catch (e: IOException) {
                    emit(Result.Error(response.code(), null, null, ""))
                } catch (e: JsonParseException) {
                    emit(Result.Error(response.code(), null, null, ""))
                }
            }
        }
    } catch (e: UnknownHostException) {
        // UnknownHostException is an IOException, so this clause must stay ahead of the general
        // IOException clause or it would never be reached.
        emit(Result.Error(-1, null, null, "UnknownHostException"))
    } catch (e: NoNetworkException) {
        // Only this failure is reported as NetworkError, with an empty message.
        emit(Result.NetworkError("", null))
    } catch (e: IOException) {
        // Other I/O failures use code -1, since no HTTP status exists.
        emit(Result.Error(-1, null, null, "IOException"))
    }
}
