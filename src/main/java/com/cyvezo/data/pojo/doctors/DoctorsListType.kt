package com.cyvezo.data.pojo.doctors

//Different type of doctors list
enum class DoctorsListType {
    /**
     * Constant order fixes ordinals, so reordering changes any ordinal-based lookup.
     */
    DEFAULT, HOME, FAVORITE, FILTER
}
