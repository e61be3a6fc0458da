/*
 * Computes item counts, price totals and comma-joined product id lists for cart items,
 * prescription products, checkout stores and order products. Each function takes a nullable list
 * and returns 0, 0.0 or an empty string when it is null. Totals multiply each item's netPrice by
 * its quantity.
 */
package com.cyvezo.util

import com.cyvezo.data.pojo.Product
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.services.rest.dto.prescriptions.PrescriptionProduct
import com.cyvezo.ui.screen.store.model.CheckoutStore
import com.cyvezo.ui.screen.store.model.OrderProduct

object OrderUtils {
    /**
     * Sums quantities rather than entries: two items with quantities 2 and 3 give 5.
     */
    fun getSizeFromOrder(order: List<CartItem>?): Int {
        var count = 0
        order?.let {
            for (orderItem in order) {
                count += orderItem.quantity
            }
        } ?: return 0
        return count
    }

    fun getTotalOrderCost(order: List<CartItem>?): Double {
        // The sum is kept in Float and widened only at the end, so the Double result has Float
        // precision; a missing product or price adds nothing.
        var totalCost = 0f
        order?.let {
            if (it.isNotEmpty()) {
                for (orderItem in order) {
                    val cost = orderItem.product?.netPrice ?: 0f
                    totalCost += cost * orderItem.quantity
                }
            }
        }
        return totalCost.toDouble()
    }

    fun getSizeFromPrescriptionDTO(prescriptionProducts: List<PrescriptionProduct>?): Int {
        var count = 0
        prescriptionProducts?.let {
            for (orderItem in prescriptionProducts) {
                // A null requiredQuantity adds nothing, both here and in the amount total below.
                count += orderItem.requiredQuantity ?: 0
            }
        } ?: return 0
        return count
    }

    fun getTotalPrescriptionDTOAmount(prescriptionProducts: List<PrescriptionProduct>?): Double {
        var totalAmount = 0f
        prescriptionProducts?.let {
            if (it.isNotEmpty()) {
                for (orderDTO in prescriptionProducts) {
                    val costPerProduct = orderDTO.productInfo?.netPrice  ?: 0f
                    totalAmount += costPerProduct * (orderDTO.requiredQuantity ?: 0)
                }
            }
        }
        return totalAmount.toDouble()
    }

    /**
     * Walks every store's items. Ids 5 and 7 give "5,7," with a trailing comma, and an item
     * without productInfo adds "null,".
     */
    fun getAllOrderItemId(orderItem: ArrayList<CheckoutStore>?): String {
        val sb = StringBuilder()
        orderItem?.let { checkoutOrderItem ->
            checkoutOrderItem.forEachIndexed { _, checkoutStore ->
                checkoutStore.items.forEachIndexed { _, orderProduct ->
                    sb.append(orderProduct.productInfo?.productId).append(",")
                }
            }
        }
        return sb.toString()
    }

    fun getAllOrderItemIdFromOrder(orderItem: ArrayList<OrderProduct>?): String {
        val sb = StringBuilder()
        orderItem?.let { checkoutOrderItem ->
            checkoutOrderItem.forEachIndexed { _, orderProduct ->
                sb.append(orderProduct.productInfo?.productId).append(",")
            }
        }
        return sb.toString()
    }

    /**
     * This overload is picked for an ArrayList<OrderProduct>, and a List<CartItem> goes to the
     * version above.
     */
    fun getSizeFromOrder(orderItem: ArrayList<OrderProduct>?): Int {
        var count = 0
        orderItem?.let { checkoutOrderItem ->
            for (orderProduct in checkoutOrderItem) {
                count += orderProduct.quantity
            }
        } ?: return 0

        return count
    }

    fun getTotalAmountFromOrder(order: List<OrderProduct>?): Double {
        var totalCost = 0f
        order?.let {
            if (it.isNotEmpty()) {
                for (orderItem in it) {
                    val cost = orderItem.productInfo?.netPrice ?: 0
                    totalCost += cost * orderItem.quantity
                }
            }
        }
        return totalCost.toDouble()
    }

    /**
     * Flattens all stores: one store with 2 units at 10 and another with 1 unit at 5 total 25.0.
     */
    fun getTotalAmountFromCheckOut(order: List<CheckoutStore>?): Double {
        var totalCost = 0f
        order?.let {
            if (it.isNotEmpty()) {
                for (checkoutOrderItem in it) {
                    checkoutOrderItem.items.forEachIndexed { _, orderProduct ->
                        val cost = orderProduct.productInfo?.netPrice ?: 0
                        totalCost += cost * orderProduct.quantity
                    }
                }
            }
        }
        return totalCost.toDouble()
    }


    /**
     * Wraps one product and the requested count into a single-element list, with every other field
     * zero, empty or null.
     */
    fun preparePrescriptionProductFromProduct(product: Product, count: Int) = listOf(
        PrescriptionProduct(
            product.productId,
            0,
            "",
            0,
            "",
            0,
            null,
            count,
            product,
            null,
            null
        )
    )
}
