/*
 * Applies each UIData message from its input port to a UIDataHolder, choosing the holder call by
 * the message's operation. Messages are handled one at a time in arrival order, so the holder sees
 * updates in the order they were sent. The cart items list is fixed at construction and is reused
 * for every cart display request.
 */
package com.cyvezo.pharmacistchat.component.ui

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.pharmacistchat.model.UIData
import com.cyvezo.pharmacistchat.model.UIDataHolder
import com.cyvezo.pharmacistchat.model.UpdateOperation
import com.cyvezo.services.rest.dto.cart.CartItem

class UIDataMonitor(
    private val uiDataHolder: UIDataHolder,
    private val cartItems: ArrayList<CartItem>?,
) : Sink<UIData>() {
    override suspend fun onReceived(inputPort: Port<UIData>) {
        // The loop consumes messages until the port stops yielding them; any operation without a
        // branch is dropped.
        for (message in inputPort) {
            when (message.operation) {
                UpdateOperation.ADD_USER_DATA -> {
                    uiDataHolder.addUserData(data = message.data)
                }

                UpdateOperation.ADD_PHARMACIST_DATA -> {
                    uiDataHolder.addPharmacist(data = message.data)
                }

                UpdateOperation.UPDATE_USER_DATA -> {
                    // Only the messageId is used here, to find the entry the holder already has;
                    // the message's data is ignored.
                    uiDataHolder.updateEchoData(messageId = message.messageId)
                }

                UpdateOperation.DISPLAY_CART_ITEMS -> {
                    // Cart items may be null and are handed over as they are.
                    uiDataHolder.addProducts(products = cartItems)
                }

                else -> Unit
            }
        }
    }
}
