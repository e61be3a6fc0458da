/*
 * Implements OrderUseCase on top of OrderRepository. Only the tracking lookup reshapes data,
 * turning the tracking result's address fields into one display string. Every other method returns
 * the repository flow unchanged.
 */
package com.cyvezo.ui.screen.store.usecase

import androidx.paging.PagingData

import com.cyvezo.ui.screen.store.model.AddToCartProduct
import com.cyvezo.ui.screen.store.model.BadgeCount
import com.cyvezo.ui.screen.store.model.OrderItem
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.repo.OrderRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class OrderUseCaseImpl(
    private val orderRepository: OrderRepository
) : OrderUseCase {

    override fun getTrackingAddress(trackingNumber: String?): Flow<Result<String>> {
        val result =  orderRepository.tracking(trackingNumber)
        // Non-success results are re-emitted unchanged, so callers still see loading, error,
        // unauthorized and network states for this lookup.
        return result.map {
            when(it) {
                is Result.Success -> {
                    val address = it.data?.address
                    // Fields are joined with ", " in the order detail, district, province,
                    // country, postal code; a missing address or field renders as the text null,
                    // e.g. null data gives "null, null, null, null, null".
                    val addressText = "${address?.addrDetail}, " +
                            "${address?.district}, " +
                            "${address?.province}, " +
                            "${address?.country}, " +
                            "${address?.postalCode}"
                    // Keeps the original response code and message and swaps only the payload for
                    // the formatted address.
                    Result.Success(it.code, it.message, addressText)
                }
                is Result.Error -> it
                is Result.Loading -> it
                is Result.Unauthorized -> it
                is Result.NetworkError -> it
            }
        }
    }

    override fun getOrdersByOrderStatus(status: Int): Flow<PagingData<OrderItem>> {
        return orderRepository.getOrdersByOrderStatus(status)
    }

    override fun getBadgeCount(): Flow<Result<BadgeCount>> {
        return orderRepository.getBadgeCount()
    }

    override fun addItemsToCart(items: ArrayList<AddToCartProduct>): Flow<Result<Unit>> {
        return orderRepository.addItemsToCart(items)
    }

}
