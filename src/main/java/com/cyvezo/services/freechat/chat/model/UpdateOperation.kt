/*
 * Lists five kinds of chat list update, from adding user or pharmacist data to drug suggestions.
 */
package com.cyvezo.services.freechat.chat.model

enum class UpdateOperation {
    ADD_USER_DATA,
    ADD_PHARMACIST_DATA,
    UPDATE_USER_DATA,
    DISPLAY_CART_ITEMS,
    DRUG_SUGGESTION,
}
