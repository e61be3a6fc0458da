/*
 * Loads one doctor's details by id, passing the numeric id to the doctor model as a string and
 * running the request on the IO scheduler.
 */
package com.cyvezo.data.usecase.doctor

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class GetDoctorDetailsUseCase : UseCaseParams<DoctorDetailsDTO, GetDoctorDetailsUseCase.Params>() {

    private val doctorModel = modelService.doctorModel

    override fun buildUseCaseObservable(params: Params): Observable<DoctorDetailsDTO> {
        // The id goes out as text, so 42L becomes "42".
        return doctorModel.getDoctorById(params.doctorId.toString())
            .subscribeOn(Schedulers.io())
    }

    data class Params(val doctorId: Long) {

        companion object {

            fun forDoctor(doctorId: Long): Params {
                return Params(doctorId)
            }
        }
    }
}
