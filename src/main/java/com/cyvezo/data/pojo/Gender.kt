package com.cyvezo.data.pojo

/**
 * The patient's sex as the API codes it (PatientDTO.sex).
 */
enum class Gender(val value: Int) {
    MALE(1),
    FEMALE(2)
}
