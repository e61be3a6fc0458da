/*
 * Sends a patient's personal data as a multipart request through the auth model's
 * savePersonalData, subscribed on the io scheduler. Text fields of the PatientDTO become form
 * parts keyed by the server's field names, and the optional photo becomes a JPEG file part named
 * "photo".
 */
package com.cyvezo.data.usecase.auth

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.PatientDTO
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SavePersonalDataUseCase : UseCaseParams<PatientDTO, SavePersonalDataUseCase.Params>() {

    private val authModel = modelService.authModel

    override fun buildUseCaseObservable(params: Params): Observable<PatientDTO> {
        val file = params.photo

        // With no photo this stays null, so the request carries text parts only.
        val fileObject = file?.let { nnFile ->
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), nnFile)
            MultipartBody.Part.createFormData("photo", nnFile.name, requestFile)
        }

        // A field is added only when it is non-null, so an unset field is left out of the request
        // instead of being sent empty.
        val map = HashMap<String, RequestBody>().also {
            params.patientDTO.firstName?.let { firstName ->
                it["first_name"] = createPartFromString(firstName)
            }

            params.patientDTO.lastName?.let { lastName ->
                it["last_name"] = createPartFromString(lastName)
            }

            params.patientDTO.birthDate?.let { birthDate ->
                it["birth_date"] = createPartFromString(birthDate)
            }

            // Sex is sent in its toString form.
            params.patientDTO.sex?.let { sex ->
                it["sex"] = createPartFromString(sex.toString())
            }

            // The language part comes from getFormattedLang rather than a raw field.
            params.patientDTO.getFormattedLang()?.let { lang ->
                it["lang"] = createPartFromString(lang)
            }
        }

        return authModel.savePersonalData(map, fileObject)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Each text value is wrapped as a body typed multipart/form-data.
     */
    private fun createPartFromString(descriptionString: String): RequestBody {
        return RequestBody.create(
            MultipartBody.FORM, descriptionString
        )
    }

    /**
     * The private constructor means Params are built only through forPatient, where photo defaults
     * to null.
     */
    data class Params private constructor(val patientDTO: PatientDTO, val photo: File?) {
        companion object {
            fun forPatient(patientDTO: PatientDTO, photo: File? = null) = Params(patientDTO, photo)
        }
    }
}
