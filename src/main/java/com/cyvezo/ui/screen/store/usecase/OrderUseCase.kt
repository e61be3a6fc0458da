/*
 * Declares the order operations that store screens consume as flows: a tracking address lookup,
 * paged orders filtered by an integer status, badge counts, and re-adding products to the cart.
 */
package com.cyvezo.ui.screen.store.usecase

import androidx.paging.PagingData

import com.cyvezo.ui.screen.store.model.AddToCartProduct
import com.cyvezo.ui.screen.store.model.BadgeCount
import com.cyvezo.ui.screen.store.model.OrderItem
import com.cyvezo.ui.screen.store.model.base.Result

import kotlinx.coroutines.flow.Flow

interface OrderUseCase {

    /**
     * The tracking number may be null and is passed on as given.
     */
    fun getTrackingAddress(trackingNumber: String?): Flow<Result<String>>

    fun getOrdersByOrderStatus(status: Int): Flow<PagingData<OrderItem>>

    fun getBadgeCount(): Flow<Result<BadgeCount>>

    fun addItemsToCart(items: ArrayList<AddToCartProduct>): Flow<Result<Unit>>
}
