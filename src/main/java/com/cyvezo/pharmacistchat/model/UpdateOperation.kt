package com.cyvezo.pharmacistchat.model

/**
 * Kinds of change an update asks the chat screen to make.
 */
enum class UpdateOperation {
    ADD_USER_DATA,
    ADD_PHARMACIST_DATA,
    UPDATE_USER_DATA,
    DISPLAY_CART_ITEMS
}
