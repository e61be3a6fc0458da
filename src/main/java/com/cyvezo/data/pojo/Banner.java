/*
 * Declares 19 constants with no fields or methods; NONE is first, so its ordinal() is 0 and
 * reordering would change every ordinal.
 */
package com.cyvezo.data.pojo;

public enum  Banner {
    NONE(),
    MED_INFO(),
    MED_INFO_CATEGORY(),
    ARTICLE_DETAILS(),
    DOCTORS(),
    DOCTOR_DETAILS(),
    PERSONAL(),
    SETTINGS(),
    CONSULTATION_HISTORY(),
    FAVOURITE_DOCTOR(),
    EDIT_PERSONAL_HEATH(),
    EMR(),
    EMR_CATEGORY(),
    TRANSACTION_HISTORY(),
    ADD_CREDITS(),
    SUPPORT(),
    QUESTION_AND_ANSWERS(),
    TERMS_AND_CONDITION(),
    NOTIFICATIONS()
}
