/*
 * Applies a promo code for a doctor by handing both values to the doctor model and emitting the
 * PromocodeDTO it returns.
 */
package com.cyvezo.data.usecase.consultation

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.DoctorModel
import com.cyvezo.services.rest.dto.doctor.PromocodeDTO
import io.reactivex.Observable

class UsePromoCodeUseCase : UseCaseParams<PromocodeDTO, UsePromoCodeUseCase.Params>() {
    private val doctorModel: DoctorModel by lazy { modelService.doctorModel }

    override fun buildUseCaseObservable(params: Params): Observable<PromocodeDTO> {
        return doctorModel.applyPromocode(params.doctorId, params.promocode)
    }

    /**
     * The doctor id is held as a string; the Long overload of forPromocode converts it with
     * toString, so 42L becomes "42" before reaching the model.
     */
    class Params private constructor(val doctorId: String, val promocode: String) {
        companion object {
            fun forPromocode(doctorId: Long, promocode: String): Params {
                return forPromocode(doctorId.toString(), promocode)
            }

            fun forPromocode(doctorId: String, promocode: String): Params {
                return Params(doctorId, promocode)
            }
        }
    }
}
