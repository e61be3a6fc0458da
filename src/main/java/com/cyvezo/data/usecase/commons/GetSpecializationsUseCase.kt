/*
 * Emits a fixed list of twelve specializations built in memory, with no network request. Each
 * entry pairs a numeric id with a name read from string resources and a true flag. Every
 * subscriber gets the same list in the same order.
 */
package com.cyvezo.data.usecase.commons

import com.cyvezo.R
import com.cyvezo.data.usecase.base.UseCase
import com.cyvezo.services.rest.dto.doctor.SpecializationDTO

import io.reactivex.Observable

class GetSpecializationsUseCase : UseCase<List<SpecializationDTO>>() {

    /**
     * The list is built when the use case is constructed, so the names come from the resources
     * active at that moment. Subscribers receive entries in this written order, not sorted by id.
     * For example, id 14 comes third and id 5 comes fourth. To add or reorder specializations,
     * edit this list.
     */
    private val specializations = listOf(
        SpecializationDTO(
            1,
            resources.getString(R.string.spec_pediatics),
            true
        ),
        SpecializationDTO(
            3,
            resources.getString(R.string.spec_internal_med),
            true
        ),
        SpecializationDTO(
            14,
            resources.getString(R.string.spec_general_surgery),
            true
        ),
        SpecializationDTO(
            5,
            resources.getString(R.string.spec_obs_gyn), true
        ),
        SpecializationDTO(
            9,
            resources.getString(R.string.spec_dermatology),
            true
        ),
        SpecializationDTO(
            8,
            resources.getString(R.string.spec_ent),
            true
        ),
        SpecializationDTO(
            12,
            resources.getString(R.string.spec_neurosurgery),
            true
        ),
        SpecializationDTO(
            6,
            resources.getString(R.string.spec_ophthalmology),
            true
        ),
        SpecializationDTO(
            11,
            resources.getString(R.string.spec_orthopedics),
            true
        ),
        SpecializationDTO(
            27,
            resources.getString(R.string.spec_psychiatry),
            true
        ),
        SpecializationDTO(
            25,
            resources.getString(R.string.spec_dentist),
            true
        ),
        SpecializationDTO(
            10,
            resources.getString(R.string.spec_urology),
            true
        )
    )

    override fun buildUseCaseObservable(): Observable<List<SpecializationDTO>> {
        // Observable.just emits this one list instance on every subscription and then completes.
        // It never errors and never re-reads resources.
        return Observable.just(specializations)
    }

}
