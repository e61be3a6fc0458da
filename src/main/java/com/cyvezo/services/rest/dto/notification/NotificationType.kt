/*
 * Maps each integer notification code from the server to a constant that also carries the drawable
 * to show for it.
 */
package com.cyvezo.services.rest.dto.notification

import com.cyvezo.R

enum class NotificationType(val code: Int, val imageRes: Int) {

    ACCOUNT_APPROVED(code = 1, imageRes = R.drawable.ic_consult_summary_24dp),
    NEW_REVIEW(code = 2, imageRes = R.drawable.ic_consult_summary_24dp),
    WITHDRAW_SUCCESS(code = 3, imageRes = R.drawable.ic_credided_24dp),
    ARTICLE_PUBLISHED(code = 4, imageRes = R.drawable.ic_article),
    WITHDRAW_REJECTED(code = 5, imageRes = R.drawable.ic_credit_failed_24),
    PROFILE_VIEWED(code = 6, imageRes = R.drawable.ic_chat_24dp),
    ARTICLE_VIEWED(code = 7, imageRes = R.drawable.ic_article),
    CONSULTATION_REFUNDED(code = 8, imageRes = R.drawable.ic_refunded_24dp),
    CUSTOM(code = 9, R.drawable.ic_chat_24dp),
    NEW_CONSULTATION(code = 10, R.drawable.ic_booking_24dp),
    /**
     * Codes 11 to 13 have no constant, so fromCode returns null for them.
     */
    CALL_BACK_REQUEST(code = 14, R.drawable.ic_booking_24dp)

    ;

    companion object {
        /**
         * Scans the constants in order and returns the first one whose code matches, or null if
         * none does. For example, 14 gives CALL_BACK_REQUEST and 11 gives null.
         */
        fun fromCode(code: Int): NotificationType? {
            return values().find {
                it.code == code
            }
        }
    }

}
