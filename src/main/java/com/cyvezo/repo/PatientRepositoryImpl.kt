/*
 * Uploads a list of image files as multipart requests and reports the outcome as a Flow of Result
 * values. saveImages first emits Loading and sends every file before it examines any response. It
 * then walks the saved responses in order, emitting an Error for each failure or readable
 * non-empty body, and finally emits a Success carrying the photo objects it gathered.
 * createPartFromString wraps plain strings as text form parts for each request. An
 * UnknownHostException or NoNetworkException ends the flow with one error value instead of
 * Success.
 */
package com.cyvezo.repo

import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.ui.screen.store.model.base.BusinessError
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService
import com.cyvezo.ui.screen.store.utils.buildErrorModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.File
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

class PatientRepositoryImpl(
    private val apiService: ApiService,
    private val userDataManager: UserDataManager
) : PatientRepository {
    /**
     * The uploads run one after another inside the flow builder, so they start only when the flow
     * is collected. One call can deliver several Error values followed by a Success, and that
     * Success list may be empty or partial.
     */
    override fun saveImages(images: ArrayList<File>): Flow<Result<ArrayList<PhotoDTO>>> = flow {
        emit(Result.Loading)
        try {
            val photoList: ArrayList<PhotoDTO> = arrayListOf()
            // Responses are held with a star type so that each body can be told apart by its
            // runtime type further down.
            val responses: ArrayList<Response<*>> = arrayListOf()

            images.forEach { file ->
                val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
                val body =
                    MultipartBody.Part.createFormData("emr_image", file.name, requestFile)
                // add another part within the multipart request
                val map: HashMap<String, RequestBody> = hashMapOf()
                // Every upload sends the fixed category and the file name as text parts beside the
                // image part, which is also named "emr_image".
                map["emr_category"] = createPartFromString(EMR_CATEGORY_OTHER.toString())
                map["emr_image"] = createPartFromString(file.name)
                responses.add(
                    apiService.saveImage(
                        userDataManager.getCompleteToken(),
                        map,
                        body
                    )
                )

            }

            responses.forEach { response ->

                if (response.isSuccessful) {
                    if (response.code() in 200..299) {
                        when (val body = response.body()) {
                            null -> {
                                // no body, nothing to add
                            }
                            is ResponseBody -> {
                                // string() reads the whole body. A body of exactly "{}" is
                                // ignored, while any other non-empty text is parsed as a
                                // BusinessError and reported with the status code and a message of
                                // the form "errorCode: errorMessage".
                                val jsonObject = body.string()
                                if (jsonObject == "{}") {
                                    // empty object, nothing to report
                                } else {
                                    try {
                                        // An empty string emits nothing, so that file contributes
                                        // neither a photo nor an error.
                                        if (jsonObject.isNotEmpty()) {
                                            val businessError =
                                                Gson().fromJson(
                                                    jsonObject,
                                                    BusinessError::class.java
                                                )
                                            emit(
                                                Result.Error(
                                                    response.code(),
                                                    null,
                                                    null,
                                                    "${businessError?.errorCode}: ${businessError?.errorMessage}"
                                                )
                                            )
                                        }
                                    } catch (e: JsonParseException) {
                                        // A body that is not valid BusinessError JSON is still
                                        // reported, but with a null message.
                                        emit(Result.Error(response.code(), null, null, null))
                                        e.printStackTrace()
                                    } catch (e: IOException) {
                                        emit(Result.Error(response.code(), null, null, null))
                                        e.printStackTrace()
                                    }
                                }
                            }
                            else -> {
                                // This branch is the only place photoList grows: any body that is
                                // neither null nor a ResponseBody is cast to PhotoDTO.
                                photoList.add(body as PhotoDTO)
                            }
                        }
                    }
                } else {
                    // A 500 is reported with an empty message, and its error body is never read.
                    if (response.code() == 500) {
                        emit(
                            Result.Error(
                                response.code(),
                                null,
                                null,
                                ""
                            )
                        )
                    } else {
                        try {
                            // A model from buildErrorModel is turned into "errorCode:
                            // errorMessage". If it returns null, the raw error body text is used,
                            // and a null body gives the text "null".
                            buildErrorModel(response.errorBody())?.let {
                                emit(
                                    Result.Error(
                                        response.code(),
                                        null,
                                        null,
                                        "${it.errorCode}: ${it.errorMessage}"
                                    )
                                )
                            }
                                ?: emit(
                                    Result.Error(
                                        response.code(),
                                        null,
                                        null,
                                        response.errorBody()?.string().toString()
                                    )
                                )
                        } catch (ex: IOException) {
                            // A failure while reading or parsing the error body still produces one
                            // Error, with an empty message.
                            emit(Result.Error(response.code(), null, null, ""))
                        } catch (e: JsonParseException) {
                            emit(Result.Error(response.code(), null, null, ""))
                        }
                    }
                }

            }
            // Success carries status 200 and an empty message no matter how many Error values came
            // before it.
            emit(Result.Success(200, "", photoList))
        } catch (nhe: UnknownHostException) {
            // -1 is not an HTTP code here; it only marks the unknown-host case.
            emit(Result.Error(-1, null, null, "UnknownHostException"))
        } catch (ns: NoNetworkException) {
            emit(Result.NetworkError("", null))
        }
    }

    private fun createPartFromString(
        descriptionString: String?
    ): RequestBody {
        // The !! throws NullPointerException on null input, and the text goes out with the
        // multipart form media type.
        return RequestBody.create(MultipartBody.FORM, descriptionString!!)

    }

    companion object {
        /**
         * This value is sent as emr_category on every upload.
         */
        private const val EMR_CATEGORY_OTHER = 3
    }
}
