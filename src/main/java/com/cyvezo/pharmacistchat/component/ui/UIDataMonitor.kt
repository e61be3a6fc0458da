package com.cyvezo.pharmacistchat.component.ui

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.pharmacistchat.model.UIData
import com.cyvezo.pharmacistchat.model.UIDataHolder
import com.cyvezo.pharmacistchat.model.UpdateOperation
import com.cyvezo.services.rest.dto.cart.CartItem

/**
 * Applies each UIData operation to uiDataHolder. Operations not matched below are ignored.
 */
class UIDataMonitor(
    private val uiDataHolder: UIDataHolder,
    private val cartItems: ArrayList<CartItem>?,
) : Sink<UIData>() {
    override suspend fun onReceived(inputPort: Port<UIData>) {
        inputPort.forEach { message ->
            when (message.operation) {
                UpdateOperation.ADD_USER_DATA -> {
                    uiDataHolder.addUserData(messageData = message.data)
                }

                UpdateOperation.ADD_PHARMACIST_DATA -> {
                    uiDataHolder.addPharmacist(messageData = message.data)
                }

                UpdateOperation.UPDATE_USER_DATA -> {
                    uiDataHolder.updateEchoData(echoMessageId = message.messageId)
                }

                // Cart messages carry no data, so the list given at construction is always shown;
                // it may be null.
                UpdateOperation.DISPLAY_CART_ITEMS -> {
                    uiDataHolder.addProducts(cartItems = cartItems)
                }

                else -> Unit
            }
        }
    }
}
