/*
 * Saves profile changes: patient fields, a photo, or both. The factories decide which of the two
 * Params values are set. buildUseCaseObservable then picks the save path by which of them are
 * non-null. When both are set, it saves the fields first and uploads the photo afterwards, and the
 * result is whatever the photo upload emits.
 */
package com.cyvezo.data.usecase.profile

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.AuthModel
import com.cyvezo.services.rest.dto.PatientDTO

import io.reactivex.Observable

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SetProfileUseCase : UseCaseParams<PatientDTO, SetProfileUseCase.Params>() {

    private val authModel: AuthModel by lazy { modelService.authModel }


    /**
     * The else branch throws while the observable is being built, not through onError. Every
     * factory sets at least one value, so it cannot be reached through them.
     */
    override fun buildUseCaseObservable(params: Params): Observable<PatientDTO> =
            when {

                params.photo == null && params.patientDTO != null -> savePatient(params.patientDTO)

                params.photo != null && params.patientDTO == null -> savePhoto(params.photo)

                // The upload starts only after savePatient emits, and it runs again for each
                // emission. The patient returned by the field save is dropped.
                params.photo != null && params.patientDTO != null -> savePatient(params.patientDTO)
                        .flatMap { savePhoto(params.photo) }

                else -> throw IllegalArgumentException("PatientDTO object or photo File object must be passed")
            }


    private fun savePatient(patientDTO: PatientDTO): Observable<PatientDTO> =
            authModel.savePersonalSimpleData(patientDTO)


    /**
     * Sends the file with the image/jpeg type, whatever its real format, as multipart field
     * "photo" named after the file.
     */
    private fun savePhoto(file: File): Observable<PatientDTO> =
            RequestBody.create(
                    MediaType.parse("image/jpeg"),
                    file
            ).let { requestBody ->

                MultipartBody.Part.createFormData(
                        "photo",
                        file.name,
                        requestBody
                ).let { photo ->

                    authModel.savePhoto(photo)
                }
            }


    /**
     * The private constructor forces callers through the factories below.
     */
    data class Params private constructor(val patientDTO: PatientDTO? = null,
                      val photo: File? = null) {

        companion object {

            fun forPatient(patientDTO: PatientDTO) = Params(patientDTO)

            fun forPhoto(file: File) = Params(photo = file)

            fun forPatientWithPhoto(patientDTO: PatientDTO, file: File) = Params(
                    patientDTO = patientDTO,
                    photo = file
            )

            /**
             * This factory and the two after it send a PatientDTO holding only the settings fields
             * they name, so they always go through savePatient alone.
             */
            @Suppress("FunctionName")
            fun forNotificationSetting(enable: Boolean) = Params(
                    patientDTO = PatientDTO(
                            canReceiveNotifications = enable
                    )
            )

            @Suppress("FunctionName")
            fun forLangSetting(lang: String) = Params(
                    patientDTO = PatientDTO(
                            lang = lang
                    )
            )

            @Suppress("FunctionName")
            fun forSettings(notificationEnabled: Boolean, lang: String) = Params(
                    patientDTO = PatientDTO(
                            canReceiveNotifications = notificationEnabled,
                            lang = lang
                    )
            )
        }
    }
}
