/*
 * Provides a fixed catalogue of doctor specializations whose display names are read from string
 * resources, and looks one up by its numeric id. The list is built once per instance, when the
 * object is created.
 */
package com.cyvezo.data.usecase.doctor

import android.content.Context
import com.cyvezo.R
import com.cyvezo.services.rest.dto.doctor.SpecializationDTO

class DrSpecialization constructor(private val context: Context?) {

    /**
     * Ids are not sequential (1, 3, 14, 27 and so on), so this order is only the display order;
     * with a null context every name is null but the ids still work.
     */
    val specializations = listOf(
        SpecializationDTO(1, context?.getString(R.string.spec_pediatics), true),
        SpecializationDTO(3, context?.getString(R.string.spec_internal_med), true),
        SpecializationDTO(14, context?.getString(R.string.spec_general_surgery), true),
        SpecializationDTO(5, context?.getString(R.string.spec_obs_gyn), true),
        SpecializationDTO(9, context?.getString(R.string.spec_dermatology), true),
        SpecializationDTO(8, context?.getString(R.string.spec_ent), true),
        SpecializationDTO(12, context?.getString(R.string.spec_neurosurgery), true),
        SpecializationDTO(6, context?.getString(R.string.spec_ophthalmology), true),
        SpecializationDTO(11, context?.getString(R.string.spec_orthopedics), true),
        SpecializationDTO(27, context?.getString(R.string.spec_psychiatry), true),
        SpecializationDTO(25, context?.getString(R.string.spec_dentist), true),
        SpecializationDTO(10, context?.getString(R.string.spec_urology), true)
    )

    /**
     * Linear search; an id not among the twelve entries, such as 2, returns null.
     */
    fun getSpecializationById(id: Long): SpecializationDTO? {
        return specializations.find { it.id == id }
    }

    companion object {
        fun instance(context: Context?): DrSpecialization {
            return DrSpecialization(context)
        }
    }
}
