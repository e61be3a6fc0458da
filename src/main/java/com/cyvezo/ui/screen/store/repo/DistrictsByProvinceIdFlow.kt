/*
 * Loads the districts of one province for a collector, either from the local address database or
 * from the address API, and reports progress as Result values. invoke first emits Loading, then
 * reads the cached rows and checks a rate limit keyed "fetchDistricts"; if rows exist and no
 * refresh is due, it answers from the cache and stops. Otherwise it requests the list with a key
 * from JniHelper and sorts the response by status code and body shape. A parsed list is written to
 * the database and read back, while raw text is checked for business or BLA error markers before
 * Gson parses it. Error bodies are decoded into error messages; host lookup failures and
 * NoNetworkException become error results, and other exceptions reach the caller.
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
 * Holds three province ids that serve different steps: provinceId keys both database reads,
 * fetchProvinceId is sent to the API, and saveProvinceId is passed to the conversion of the rows
 * being stored. The repository supplies the database, the rate limiter and the API service; this
 * class holds no mutable state of its own.
 */
class DistrictsByProvinceIdFlow(private val repo: AddressRepositoryImpl,
                                val provinceId: Int, val fetchProvinceId: Int,
                                val saveProvinceId: Int
) {
    /**
     * Every call emits Loading first. Each handled path then emits one Success, Error or
     * NetworkError and returns, while an exception of a type not caught here ends the call after
     * Loading alone.
     */
    suspend operator fun invoke(collector: FlowCollector<Result<AddressDTO>>) {
        collector.emit(Result.Loading)
        // The cache is rebuilt on each call by loading the province's rows into a fresh
        // AddressDTO; null or empty results count as a cache miss.
        val cached = AddressDTO()
        cached.fromDistricts(repo.appDatabase.addressDao().getDistrictsListFromProvince(provinceId))
        // Serve the cached districts unless they are missing or the rate limit allows a refresh
        if (!cached.results.isNullOrEmpty()
            && !repo.districtRateLimit.shouldFetch("fetchDistricts")
        ) {
            // Status -1 marks an answer from the database, since no HTTP code exists on this path.
            collector.emit(Result.Success(-1, null, cached))
            return
        }
        try {
            // The key is obtained right before the request, each time the cache is bypassed.
            val key = JniHelper.addressAPIKey("prod")
            val response = repo.apiService.getDistrictsListByProvinceId(key, fetchProvinceId)

            // Successful responses are split by body type below; unsuccessful ones go to the
            // status-code branches in the else part.
            if (response.isSuccessful) {
                when (response.code()) {
                    in 200..299 -> {
                        // A null body is treated as no data: Success with the real status code and
                        // null data, and the call returns without touching the database.
                        val responseBody = response.body() ?: kotlin.run {
                            //data not found
                            collector.emit(Result.Success(response.code(), null, null))
                            return
                        }

                        // The body arrives either as raw ResponseBody text, which is parsed by
                        // hand here, or as an already parsed list of AddressItem; only the list
                        // path writes to the database.
                        when (responseBody) {
                            is ResponseBody -> {
                                // string() consumes the body, so rs is the only copy of the text
                                // from here on. This read sits outside the inner try, so an
                                // IOException from it is not handled by the catches there.
                                val rs = responseBody.string()
                                // An empty JSON object and an empty string both mean no data and
                                // give Success with null data rather than an error.
                                if (rs == "{}") {
                                    //data not found
                                    collector.emit(Result.Success(response.code(), null, null))
                                } else if (rs.isNullOrEmpty()) {
                                    //data not found
                                    collector.emit(Result.Success(response.code(), null, null))
                                } else {
                                    try {
                                        // Markers are checked in this order, so text containing
                                        // both errorCode and messageDev is handled as a business
                                        // error. For example, a decoded business error with
                                        // errorCode E1 and errorMessage bad becomes Error with
                                        // code E1 and message bad.
                                        if (rs.contains("errorCode")) {
                                            val error = rs.tryDeserializeBusinessError()
                                            if (error != null) {
                                                collector.emit(Result.Error(response.code(), error.errorCode, null, error.errorMessage))
                                            } else {
                                                // When the marker is present but the text does not
                                                // decode, the error carries only the status code.
                                                collector.emit(Result.Error(response.code(), null, null, null))
                                            }
                                        } else if (rs.contains("messageDev")) {
                                            val error = rs.tryDeserializeBLAError()
                                            if (error != null) {
                                                collector.emit(Result.Error(response.code(), error.code, null, error.message))
                                            } else {
                                                collector.emit(Result.Error(response.code(), null, null, null))
                                            }
                                        } else {
                                            // Text with neither marker is taken as the district
                                            // payload; this result goes to the collector but is
                                            // not saved to the database.
                                            val data: AddressDTO? = Gson().fromJson(rs, AddressDTO::class.java)
                                            collector.emit(Result.Success(response.code(), null, data as AddressDTO))
                                        }
                                    } catch (t: JsonParseException) {
                                        // A Gson failure falls back to reading the same text as a
                                        // business error. Otherwise it reports "-1: " plus the
                                        // exception message, so a parse failure still yields one
                                        // Error result.
                                        t.printStackTrace()
                                        val error = rs.tryDeserializeBusinessError()
                                        if (error != null) {
                                            collector.emit(
                                                Result.Error(
                                                    response.code(),
                                                    null,
                                                    null,
                                                    "${error.errorCode}: ${error.errorMessage}"
                                                )
                                            )
                                        } else {
                                            collector.emit(
                                                Result.Error(
                                                    response.code(),
                                                    null,
                                                    null,
                                                    "-1: ${t.message}"
                                                )
                                            )
                                        }
                                    } catch (t: IOException) {
                                        // Same fallback as for the parse failure above, applied to
                                        // an IOException raised inside this try.
                                        t.printStackTrace()
                                        val error = rs.tryDeserializeBusinessError()
                                        if (error != null) {
                                            collector.emit(
                                                Result.Error(
                                                    response.code(),
                                                    null,
                                                    null,
                                                    "${error.errorCode}: ${error.errorMessage}"
                                                )
                                            )
                                        } else {
                                            collector.emit(
                                                Result.Error(
                                                    response.code(),
                                                    null,
                                                    null,
                                                    "-1: ${t.message}"
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                            else -> {
                                // The list is wrapped in an AddressDTO so that toDistricts can
                                // convert it using saveProvinceId before the DAO update.
                                val list = responseBody as ArrayList<AddressItem>
                                // Store the fetched districts, then answer with what the database now holds
                                repo.appDatabase.addressDao().updateDistrictsList(
                                    AddressDTO().apply { results = list.toList() }.toDistricts(saveProvinceId)
                                )
                                // The emitted data comes from a second read by provinceId, the
                                // same key as the cache check, and not from the list just
                                // received, so the collector sees the stored form.
                                val stored = AddressDTO()
                                stored.fromDistricts(repo.appDatabase.addressDao().getDistrictsListFromProvince(provinceId))
                                collector.emit(
                                    Result.Success(
                                        response.code(),
                                        null,
                                        stored
                                    )
                                )
                            }
                        }
                    }
                }
            } else {
                when (response.code()) {
                    in 400..499 -> {
                        // Client errors prefer the error body text. BLA errors carry their own
                        // code and message, other JSON is tried as error data, and anything
                        // undecodable is passed through as the raw text.
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            // Draining the error body here means later reads of it in this branch
                            // see a consumed stream, so they work on rs instead.
                            val rs = errorBody.string()
                            if (rs.contains("messageDev")) {
                                val error = rs.tryDeserializeBLAError()
                                if (error != null) {
                                    collector.emit(
                                        Result.Error(
                                            response.code(),
                                            error.code,
                                            null,
                                            error.message
                                        )
                                    )
                                } else {
                                    collector.emit(Result.Error(response.code(), null, null, null))
                                }
                            } else {
                                // For example, error data with errorCode 42 and errorMessage "bad
                                // id" yields message "42: bad id" alongside code 42.
                                val data = tryDeserializeErrorData(rs)
                                if (data != null) {
                                    collector.emit(
                                        Result.Error(
                                            response.code(),
                                            data.errorCode,
                                            null,
                                            "${data.errorCode}: ${data.errorMessage}"
                                        )
                                    )
                                } else {
                                    collector.emit(
                                        Result.Error(
                                            response.code(),
                                            null,
                                            null,
                                            rs
                                        )
                                    )
                                }
                            }
                        } else {
                            // This branch runs only when errorBody() returned null, so
                            // buildErrorModel is called on a null receiver here.
                            try {
                                val data = response.errorBody().buildErrorModel()
                                if (data != null) {
                                    collector.emit(
                                        Result.Error(
                                            response.code(),
                                            null,
                                            null,
                                            "${data.errorCode}: ${data.errorMessage}"
                                        )
                                    )
                                } else {
                                    // If buildErrorModel gives null, the message is built from
                                    // errorBody()?.string(), and Kotlin's toString() on a null
                                    // value yields the text null.
                                    collector.emit(
                                        Result.Error(
                                            response.code(),
                                            null,
                                            null,
                                            response.errorBody()?.string().toString()
                                        )
                                    )
                                }
                            } catch (t: IOException) {
                                // Read and decode failures are reported with an empty message, so
                                // this path still emits exactly one result.
                                collector.emit(Result.Error(response.code(), null, null, ""))
                            } catch (t: JsonParseException) {
                                collector.emit(Result.Error(response.code(), null, null, ""))
                            }
                        }
                    }
                    // A 500 is reported with an empty message, and its body is never read.
                    500 -> {
                        collector.emit(
                            Result.Error(response.code(), null, null, "")
                        )
                    }
                    else -> {
                        // Any other unsuccessful code, such as 302 or 503, tries buildErrorModel
                        // on the error body and otherwise falls back to the body text; read or
                        // parse failures give an empty message.
                        try {
                            val data = response.errorBody().buildErrorModel()
                            if (data != null) {
                                collector.emit(
                                    Result.Error(
                                        response.code(),
                                        null,
                                        null,
                                        "${data.errorCode}: ${data.errorMessage}"
                                    )
                                )
                            } else {
                                collector.emit(
                                    Result.Error(
                                        response.code(),
                                        null,
                                        null,
                                        response.errorBody()?.string().toString()
                                    )
                                )
                            }
                        } catch (t: IOException) {
                            collector.emit(Result.Error(response.code(), null, null, ""))
                        } catch (t: JsonParseException) {
                            collector.emit(Result.Error(response.code(), null, null, ""))
                        }
                    }
                }
            }
        } catch (t: UnknownHostException) {
            // UnknownHostException is caught from anywhere in the try, including the request
            // itself, and is reported as an Error with status -1 and the exception name as
            // message.
            collector.emit(Result.Error(-1, null, null, "UnknownHostException"))
        } catch (error: NoNetworkException) {
            // NoNetworkException is the only case that emits NetworkError; its message is empty.
            collector.emit(Result.NetworkError("", null))
        }
    }
}
