/*
 * Requests a notification when a doctor comes online, on behalf of the current user. The user is
 * fetched from the auth model first, and its id is paired with the doctor id in the request sent
 * to the doctor model.
 */
package com.cyvezo.data.usecase.doctor

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.services.rest.dto.doctor.PatientDoctorPairDTO
import com.cyvezo.services.rest.dto.doctor.PatientRequestDTO
import io.reactivex.Observable

class RequestNotifyDoctorOnlineUseCase : UseCaseParams<PatientRequestDTO, RequestNotifyDoctorOnlineUseCase.Params>() {

    private val authModel = modelService.authModel
    private val doctorModel = modelService.doctorModel

    override fun buildUseCaseObservable(params: Params): Observable<PatientRequestDTO> {
        // flatMap chains the request after getUser, so nothing is sent if getUser fails or emits
        // nothing.
        return authModel.getUser().flatMap {
            doctorModel.sendNotificationRequest(PatientDoctorPairDTO().apply {
                doctorUser = params.doctorId
                patientUser = it.id
            })
        }
    }

    data class Params(val doctorId: Long) {

        companion object {

            fun forDoctor(doctorDTO: DoctorDTO): Params {
                return Params(doctorDTO.id)
            }

            fun forDoctor(doctorId: Long): Params {
                return Params(doctorId)
            }
        }
    }
}
