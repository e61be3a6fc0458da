/*
 * Declares the order screen's data: a paged order list filtered by a numeric status, shipment
 * tracking by number, a badge count, and adding products to the cart.
 */
package com.cyvezo.ui.screen.store.repo

import androidx.paging.PagingData

import com.cyvezo.ui.screen.store.model.AddToCartProduct
import com.cyvezo.ui.screen.store.model.BadgeCount
import com.cyvezo.ui.screen.store.model.OrderItem
import com.cyvezo.ui.screen.store.model.Tracking
import com.cyvezo.ui.screen.store.model.base.Result

import java.util.ArrayList

import kotlinx.coroutines.flow.Flow

/**
 * Orders come back as PagingData. The other calls emit Loading, then a single Result.
 */
interface OrderRepository {
    fun getOrdersByOrderStatus(status: Int): Flow<PagingData<OrderItem>>
    /**
     * trackingNumber is nullable, so callers may pass null, and handling that is left to the
     * implementation.
     */
    fun tracking(trackingNumber: String?): Flow<Result<Tracking>>
    fun getBadgeCount(): Flow<Result<BadgeCount>>
    fun addItemsToCart(items: ArrayList<AddToCartProduct>): Flow<Result<Unit>>
}
