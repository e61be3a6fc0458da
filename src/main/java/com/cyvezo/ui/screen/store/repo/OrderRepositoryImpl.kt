/*
 * Implements OrderRepository on ApiService and UserDataManager. Order lists come from a Paging 3
 * Pager over OrderDataSource. Tracking, the badge count and add-to-cart are handed to helper flows
 * outside this class, which decide what is emitted.
 */
package com.cyvezo.ui.screen.store.repo

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.ui.screen.store.datasource.OrderDataSource
import com.cyvezo.ui.screen.store.model.AddToCartProduct
import com.cyvezo.ui.screen.store.model.BadgeCount
import com.cyvezo.ui.screen.store.model.OrderItem
import com.cyvezo.ui.screen.store.model.Tracking
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService

import java.util.ArrayList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class OrderRepositoryImpl(internal val apiService: ApiService,internal val userDataManager: UserDataManager) : OrderRepository {

    /**
     * Paged list of orders with the given status, 20 per page.
     */
    override fun getOrdersByOrderStatus(status: Int): Flow<PagingData<OrderItem>> {
        // Pager calls the factory for a new OrderDataSource each time the list is refreshed or
        // invalidated. The status captured in the lambda is reused for every new source.
        return Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = { OrderDataSource(userDataManager,apiService,status) }
        ).flow
    }

    override fun tracking(trackingNumber: String?) = flow<Result<Tracking>> {
        emitTracking(this, trackingNumber)
    }

    override fun getBadgeCount() = flow<Result<BadgeCount>> {
        OrderRepositoryImplGetBadgeCount(this@OrderRepositoryImpl)(this)
    }

    /**
     * addItemsToCartFlow supplies the flow directly, while the other methods wrap their helper in
     * flow {}.
     */
    override fun addItemsToCart(items: ArrayList<AddToCartProduct>) = addItemsToCartFlow(items)
}
