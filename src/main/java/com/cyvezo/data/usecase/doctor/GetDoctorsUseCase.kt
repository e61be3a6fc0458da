/*
 * Chooses which doctor-list request to run from a Params object. A next-page URL takes priority
 * over the list type, and a URL that mentions "filter" is paged with filter arguments. The Params
 * factories set up each case. Favourite results are wrapped in the same list type as the others,
 * so callers handle one shape.
 */
package com.cyvezo.data.usecase.doctor

import com.cyvezo.data.pojo.doctors.DoctorsListType
import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.doctor.DoctorListDTO
import com.cyvezo.services.rest.dto.doctor.SpecializationDTO
import io.reactivex.Observable

class GetDoctorsUseCase : UseCaseParams<DoctorListDTO, GetDoctorsUseCase.Params>() {

    private val doctorModel = modelService.doctorModel

    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun buildUseCaseObservable(params: Params): Observable<DoctorListDTO> {
        // Any non-null nextUrl means paging, so doctorsListType is ignored here even when it is
        // FILTER.
        return if (params.nextUrl != null) {
            if (params.nextUrl.contains("filter")) {
                // forNext(url) and forNext(url, query) pass an empty id list, so they land here
                // and page by the query alone; forNext(url, 4, 9) takes the other branch with ids
                // [4, 9].
                if (params.specializationIds.isNullOrEmpty()) {
                    doctorModel.getNextFilteredDoctors(params.nextUrl, params.query, emptyList())
                } else
                    doctorModel.getNextFilterDoctors(params.nextUrl, params.specializationIds)
            } else {
                doctorModel.getNextDoctors(params.nextUrl)
            }
        } else {
            when (params.doctorsListType) {
                DoctorsListType.DEFAULT, DoctorsListType.HOME ->
                    doctorModel.getDoctors(params.doctorsListType)
                // The favourites call yields a plain list, which is wrapped here as the results of
                // a DoctorListDTO.
                DoctorsListType.FAVORITE -> doctorModel.getFavoriteDoctors().map {
                    DoctorListDTO(results = it)
                }
                // Explicit ids win over specialization objects. When only objects were given,
                // their ids are converted to Int and entries with a null id are dropped.
                // forFiltered(query) sets neither, so a null id list is passed along with the
                // query.
                DoctorsListType.FILTER ->
                    if (params.specializationIds == null)
                        doctorModel.getFilteredDoctors(params.query, params.specializations?.mapNotNull { it.id?.toInt() })
                    else
                        doctorModel.getFilteredDoctors(params.query, params.specializationIds)
            }
        }
    }

    /**
     * Every field defaults to null except doctorsListType, which defaults to DEFAULT.
     */
    data class Params(
        val doctorsListType: DoctorsListType = DoctorsListType.DEFAULT,
        val nextUrl: String? = null,
        val query: String? = null,
        val specializations: List<SpecializationDTO>? = null,
        val specializationIds: List<Int>? = null
    ) {

        companion object {

            fun forDefault(): Params {
                return Params()
            }

            fun forHome(): Params {
                return Params(doctorsListType = DoctorsListType.HOME)
            }

            fun forFavorites(): Params {
                return Params(doctorsListType = DoctorsListType.FAVORITE)
            }

            fun forNext(url: String): Params {
                return Params(nextUrl = url, specializationIds = emptyList())
            }

            @Suppress("UNCHECKED_CAST")
            fun forNext(url: String, vararg id: Int?): Params {
                return Params(nextUrl = url, specializationIds = id.toList() as List<Int>)
            }

            fun forNext(url: String, query: String?): Params {
                return Params(nextUrl = url, query = query, specializationIds = emptyList())
            }

            // Фильтруем по строке
            fun forFiltered(query: String): Params {
                return Params(doctorsListType = DoctorsListType.FILTER, query = query)
            }

            // Фильтруем по списку спецов
            fun forFiltered(vararg specializationDTO: SpecializationDTO): Params {
                return Params(doctorsListType = DoctorsListType.FILTER,
                    specializations = specializationDTO.toList())
            }

            fun forFiltered(vararg id: Int): Params {
                return Params(doctorsListType = DoctorsListType.FILTER,
                    specializationIds = id.toList())
            }
        }
    }
}
