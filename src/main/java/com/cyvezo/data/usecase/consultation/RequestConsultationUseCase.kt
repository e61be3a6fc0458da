/*
 * Submits a consultation request after uploading its photos. Each photo is first saved as an EMR
 * image through the auth model, and the returned ids are written into the request's photos field.
 * The request is then sent through requestConsultationNoPhotos, and WsObjectToJsonActionMapper
 * turns the reply into the emitted string. The request object in Params is changed inside the
 * stream, so its photos always end up holding the ids from this run.
 */
package com.cyvezo.data.usecase.consultation

import com.cyvezo.data.pojo.doctors.doctor_services.WsObjectToJsonActionMapper
import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.AuthModel
import com.cyvezo.models.ConsultationModel
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RequestConsultationUseCase : UseCaseParams<String, RequestConsultationUseCase.Params>() {
    private val authModel: AuthModel by lazy { modelService.authModel }
    private val consultationModel: ConsultationModel by lazy { modelService.consultationModel }

    override fun buildUseCaseObservable(params: Params): Observable<String> {
        return savePhotos(params.photos)
            .map {
                // Replaces the request's photo list outright; with no photos this is an empty
                // list, so ids set on the request beforehand are dropped.
                params.request.photos = it
                params.request
            }
            .flatMap { consultationModel.requestConsultationNoPhotos(it) }
            .map { WsObjectToJsonActionMapper.connectionJson(it) }
    }

    // Uploads each photo as an EMR image and collects the resulting ids (-1 when none is returned)
    private fun savePhotos(photos: List<File>?): Observable<List<Long>> {
        // Null or empty input still emits one empty list, so the map and flatMap downstream run
        // and the request is still sent.
        if (photos.isNullOrEmpty()) {
            return Observable.just(emptyList())
        } else {
            // Each file is uploaded through flatMap, so replies may arrive out of input order;
            // toList emits once after all uploads finish, and one failed upload fails the whole
            // request.
            return Observable.just(photos).flatMapIterable { it }.flatMap {
                val defaultPhotoBody = RequestBody.create(MediaType.parse("image/jpeg"), it)
                val emrImage = MultipartBody.Part.createFormData("emr_image", it.name, defaultPhotoBody)

                val pairs = HashMap<String, RequestBody>()
                pairs["emr_category"] = createPartFromString("3")
                // The file name is sent both as this form field and as the filename of the
                // multipart image part.
                pairs["emr_image"] = createPartFromString(it.name)

                authModel.saveEmr(pairs, emrImage)
            }.map { it.id ?: -1 }.toList().toObservable()
        }
    }

    /**
     * A null argument throws at the !! assertion before any part is built.
     */
    private fun createPartFromString(descriptionString: String?): RequestBody =
        RequestBody.create(MultipartBody.FORM, descriptionString!!)

    /**
     * The constructor is private; the factories either map path strings to File objects or,
     * through forConsultation, leave photos as an empty list.
     */
    class Params private constructor(
        val photos: List<File> = emptyList(), val request: ConsultationRequestDTO
    ) {

        companion object {
            fun forConsultationAndPhotoPath(photos: List<String>, request: ConsultationRequestDTO) =
                Params(photos.map { File(it) }, request)

            fun forConsultationAndPhotos(photos: List<File>, request: ConsultationRequestDTO) = Params(photos, request)

            fun forConsultation(request: ConsultationRequestDTO) = Params(request = request)
        }

    }

    companion object {
        private const val EMR_CATEGORY_OTHER = 3
    }
}
