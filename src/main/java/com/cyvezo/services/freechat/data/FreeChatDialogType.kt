/*
 * Enumerates four dialog kinds: error, connectivity issue, out of service time, peaceful.
 */
package com.cyvezo.services.freechat.data

enum class FreeChatDialogType {
    ERROR,
    CONNECTIVITY_ISSUE,
    OUT_OF_SERVICE_TIME,
    PEACEFUL
}
