/*
 * Serves the order-history screens: paged order lists per status, a cached badge count, re-adding
 * past items to the cart, and analytics events. Data calls turn use-case flows into LiveData.
 * fetchBadgeCount also stores each successful count in latestBadgeCount, which getBadgeCount
 * exposes to other observers. Logging methods send events to the analytics manager obtained from
 * the App instance when the model is created.
 */
package com.cyvezo.ui.screen.store.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.paging.PagingData

import com.cyvezo.base.App
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.ui.screen.store.model.AddToCartProduct
import com.cyvezo.ui.screen.store.model.BadgeCount
import com.cyvezo.ui.screen.store.model.OrderItem
import com.cyvezo.ui.screen.store.model.OrderProduct
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.usecase.OrderUseCase
import com.cyvezo.util.OrderUtils

class OrderViewModel(
    private val orderUseCase: OrderUseCase,
) : ViewModel() {

    /**
     * Filled only by fetchBadgeCount's successful results, so it stays empty until that LiveData
     * is observed.
     */
    private val latestBadgeCount = MutableLiveData<BadgeCount>()
    val isLoading = MutableLiveData<Boolean>().apply { postValue(false) }
    private val analytics: IAnalytics = App.getInstance().provideAnalyticsManager()

    fun getOrdersByOrderStatus(status: Int): LiveData<PagingData<OrderItem>> {
        return orderUseCase.getOrdersByOrderStatus(status).asLiveData()
    }

    fun fetchBadgeCount(): LiveData<Result<BadgeCount>> {
        // The map runs only while the returned LiveData has an observer; errors and loading
        // results pass through without touching the cache.
        return orderUseCase.getBadgeCount().asLiveData().map { result ->
            if (result is Result.Success) {
                latestBadgeCount.postValue(result.data)
            }
            result
        }
    }

    fun getBadgeCount(): MutableLiveData<BadgeCount> {
        return latestBadgeCount
    }

    fun addItemsToCart(orderedItems: ArrayList<OrderProduct>): LiveData<Result<Unit>> {
        return orderUseCase.addItemsToCart(addToCartProductTransformer(orderedItems)).asLiveData()
    }

    /**
     * Copies each ordered item into the cart request shape. A missing productInfo gives productId
     * -1 and price -1.0, so the list keeps the same size and order as the input.
     */
    private fun addToCartProductTransformer(orderedItems: ArrayList<OrderProduct>): ArrayList<AddToCartProduct> {
        val transformed = ArrayList<AddToCartProduct>()
        for (item in orderedItems) {
            transformed.add(
                AddToCartProduct(
                    productId = item.productInfo?.productId ?: -1,
                    quantity = item.quantity,
                    salesPriceToken = item.productInfo?.netPrice?.toDouble() ?: -1.0
                )
            )
        }
        return transformed
    }

    fun logOrderListPageSelected(position: Int) {
        // Positions 0 to 5 match the order-status tabs in this order; any other position logs
        // nothing.
        when(position){
            0 -> analytics.profileOrderStatusToPay()
            1 -> analytics.profileOrderStatusToShip()
            2 -> analytics.profileOrderStatusToReceived()
            3 -> analytics.profileOrderStatusCompleted()
            4 -> analytics.profileOrderStatusCancelled()
            5 -> analytics.profileOrderStatusRefund()
        }
    }

    fun logProductClick(productId: Int) {
        analytics.orderProductView(productId)
    }

    /**
     * Sends the order's own totalAmount, while logRepurchase sums the amount from the ordered
     * items.
     */
    fun logPayNow(order: OrderItem) {
        analytics.orderPayNow(
            order.orderCode,
            OrderUtils.getAllOrderItemIdFromOrder(order.orderedItems),
            order.totalAmount.toDouble()
        )
    }

    fun logContactSeller(order: OrderItem) {
        analytics.orderContactSeller(order.orderCode)
    }

    fun logRepurchase(order: OrderItem) {
        analytics.orderRepurchased(
            order.orderCode,
            OrderUtils.getAllOrderItemIdFromOrder(order.orderedItems),
            OrderUtils.getTotalAmountFromOrder(order.orderedItems),
            order.orderStatus
        )
    }

    fun logRepurchaseGoToCart(order: OrderItem) {
        analytics.orderRepurchasedAddToCart()
    }
}
