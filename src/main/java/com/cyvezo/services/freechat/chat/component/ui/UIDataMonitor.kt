/*
 * Applies a stream of UIData updates to a UIDataHolder, choosing the holder call from each item's
 * operation. Items are taken one at a time from the port, so holder changes follow arrival order.
 * Operations not listed are ignored.
 */
package com.cyvezo.services.freechat.chat.component.ui

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.services.freechat.chat.model.ChatPayload
import com.cyvezo.services.freechat.chat.model.DrugSuggestionOperation
import com.cyvezo.services.freechat.chat.model.UIData
import com.cyvezo.services.freechat.chat.model.UIDataHolder
import com.cyvezo.services.freechat.chat.model.UpdateOperation
import com.cyvezo.services.rest.dto.cart.CartItem

/**
 * cartItems is fixed at construction and may be null; every DISPLAY_CART_ITEMS update passes this
 * same list to the holder.
 */
class UIDataMonitor(private val uiDataHolder:UIDataHolder,private val cartItems: ArrayList<CartItem>?) : Sink<UIData>() {
    override suspend fun onReceived(inputPort: Port<UIData>) {
        for (uiData in inputPort) {
            when (uiData.operation) {
                UpdateOperation.ADD_USER_DATA -> {
                    uiDataHolder.addUserData(uiData.data)
                }
                UpdateOperation.ADD_PHARMACIST_DATA -> {
                    uiDataHolder.addPharmacist(uiData.data)
                }
                UpdateOperation.UPDATE_USER_DATA -> {
                    // Only the message id is used, because echo updates built by UIDataUpdater
                    // carry no chat data.
                    uiDataHolder.updateEchoData(uiData.messageId)
                }
                UpdateOperation.DISPLAY_CART_ITEMS -> {
                    uiDataHolder.addProducts(cartItems)
                }
                UpdateOperation.DRUG_SUGGESTION -> {
                    // Drug suggestions take effect only when the data holds a ProductSuggestion; a
                    // null message or any other payload type drops the update silently.
                    if (uiData.data?.message != null) {
                        if (uiData.data!!.message is ChatPayload.ProductSuggestion) {
                            val productSuggestion = uiData.data!!.message as ChatPayload.ProductSuggestion
                            // The suggestion's operation string selects adding to or removing from
                            // the cart; any other operation value does nothing.
                            if (productSuggestion.operation == DrugSuggestionOperation.ADD_TO_CART.operation) {
                                uiDataHolder.addAddToCartProduct(
                                    uiData.data!!.messageId,
                                    uiData.data!!.message as ChatPayload.ProductSuggestion
                                )
                            } else if (productSuggestion.operation == DrugSuggestionOperation.REMOVE_FROM_CART.operation) {
                                uiDataHolder.addRemoveFromCartProduct(
                                    uiData.data!!.messageId,
                                    uiData.data!!.message as ChatPayload.ProductSuggestion
                                )
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
