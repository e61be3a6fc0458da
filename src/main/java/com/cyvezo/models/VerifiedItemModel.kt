/*
 * Models the two cart actions on a drug suggestion; each subtype fixes its operation, so callers
 * can read operation without a separate switch.
 */
package com.cyvezo.models

import com.cyvezo.services.freechat.chat.model.DrugSuggestionOperation

sealed class VerifiedItemModel(val operation: DrugSuggestionOperation) {
    data class AddToCartPayload(val suggestionToken: String, val quantity: Int):
        VerifiedItemModel(DrugSuggestionOperation.ADD_TO_CART)

    data class RemoveFromCartPayload(val suggestionToken: String):
        VerifiedItemModel(DrugSuggestionOperation.REMOVE_FROM_CART)
}
