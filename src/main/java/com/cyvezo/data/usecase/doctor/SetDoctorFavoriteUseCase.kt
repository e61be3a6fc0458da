/*
 * Toggles a doctor's favourite status and emits the new state: a doctor currently marked favourite
 * is removed and the result is false, otherwise it is added and the result is true.
 */
package com.cyvezo.data.usecase.doctor

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import io.reactivex.Observable

class SetDoctorFavoriteUseCase : UseCaseParams<Boolean, SetDoctorFavoriteUseCase.Params>() {

    private val doctorModel = modelService.doctorModel

    override fun buildUseCaseObservable(params: Params): Observable<Boolean> {
        return if (params.isFav) {
            doctorModel.moveDoctorFromFav(params.doctorId.toString()).flatMap {
                Observable.just(false)
            }
        } else {
            doctorModel.addDoctorToFav(params.doctorId.toString()).flatMap {
                Observable.just(true)
            }
        }
    }

    data class Params(val doctorId: Long, val isFav: Boolean) {

        companion object {

            fun forDoctor(doctorDTO: DoctorDTO): Params {
                // Takes the doctor's current favourite flag, so the call flips whatever the DTO
                // shows at that moment.
                return Params(doctorDTO.id, doctorDTO.favorite)
            }
        }
    }
}
