/*
 * Wraps the REST calls for EMR photo categories, paged photo lists, photo upload and deletion as
 * RxJava streams that run on the IO scheduler and deliver on the Android main thread. One lazily
 * created RestApi and one shared RetryWithDelay instance serve every call. The category and photo
 * queries resubscribe through that RetryWithDelay on error, while upload and delete do not.
 */
package com.cyvezo.models

import com.cyvezo.services.rest.RestApi
import com.cyvezo.services.rest.RestService
import com.cyvezo.services.rest.RetryWithDelay
import com.cyvezo.services.rest.dto.EmrPhotosDTO
import com.cyvezo.services.rest.dto.consultation.EmrCategoryDTO
import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EmrModel {

    private val api: RestApi by lazy {
        RestService.createRestService()
    }

    private val retryWithDelay: RetryWithDelay by lazy {
        RetryWithDelay(3, 1000)
    }


    /**
     * A response whose categories field is null becomes an empty list, so subscribers never
     * receive null.
     */
    fun getEmrCategories(): Observable<List<EmrCategoryDTO>> = api.emrCategories()
        .map { it.categories ?: emptyList() }
        .retryWhen(retryWithDelay)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * A non-null url selects the next-page endpoint and id is then ignored: getPhotos(5) queries
     * id 5, while getPhotos(5, next) fetches next.
     */
    fun getPhotos(id: Int, url: String? = null): Observable<EmrPhotosDTO> =
        (url?.let { api.getEmrPhotosNext(it) } ?: api.getEmrPhotos(id))
            .retryWhen(retryWithDelay)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun uploadPhoto(file: File, category: EmrCategoryDTO): Observable<PhotoDTO> = uploadPhoto(file, category.id)

    fun uploadPhoto(file: File, id: Int): Observable<PhotoDTO> {
        // The file is declared as image/jpeg whatever its real format and is sent in a form part
        // named emr_image, with the category id as a separate text field.
        val reqBody: RequestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)

        val prepAcceptPart =
                MultipartBody.Part.createFormData("emr_image", file.getName(),  reqBody)

        val map: HashMap<String, RequestBody> = HashMap()
        map["emr_category"] = createPartFromString(id.toString())

        return api.uploadEmrPhoto(map, prepAcceptPart)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun deletePhoto(photoDTO: PhotoDTO): Completable {
        return api.deleteEmrPhoto(photoDTO.id ?: 0L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun createPartFromString(descriptionString: String): RequestBody {
        return RequestBody.create( MultipartBody.FORM, descriptionString);
    }
}
