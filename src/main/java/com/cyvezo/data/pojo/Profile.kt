/*
 * Pairs one patient record with that patient's list of account data.
 */
package com.cyvezo.data.pojo

import com.cyvezo.services.rest.dto.PatientDTO

data class Profile(
    val patientDTO: PatientDTO,
    val accountsData: List<AccountData>
)
