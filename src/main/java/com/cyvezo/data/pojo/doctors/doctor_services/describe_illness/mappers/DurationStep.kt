package com.cyvezo.data.pojo.doctors.doctor_services.describe_illness.mappers

/**
 * Symptom duration steps; each period's value is its length in days.
 */
class DurationStep {
    enum class Period(val value: Int) {
        WEEKS(7),
        MONTHS(30),
        YEARS(365)
    }
}
