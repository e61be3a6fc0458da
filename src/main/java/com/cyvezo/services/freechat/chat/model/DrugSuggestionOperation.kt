/*
 * Cart actions, each mapped to a signed step: add is 1, remove is -1.
 */
package com.cyvezo.services.freechat.chat.model

enum class DrugSuggestionOperation(val operation: Int) {
    ADD_TO_CART(1), REMOVE_FROM_CART(-1)
}
