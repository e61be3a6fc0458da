/*
 * Gives the store's checkout screens one entry point that hands each call to one of two
 * repositories. User name, phone number and app info come from the user repository. Delivery
 * options, summaries, orders and saved shipping info come from the checkout repository. Most
 * methods return the repository flow unchanged, so loading, error and unauthorized results reach
 * the caller exactly as the repository emits them. Only getRecipient combines data, and only
 * saveShippingInfo filters its input.
 */
package com.cyvezo.ui.screen.store.usecase

import com.cyvezo.services.rest.dto.ShutterAppDTO
import com.cyvezo.ui.screen.store.model.CancelOrderRequest
import com.cyvezo.ui.screen.store.model.CheckOutMetaRequest
import com.cyvezo.ui.screen.store.model.CheckOutSummaryResponse
import com.cyvezo.ui.screen.store.model.EditableShippingInfo
import com.cyvezo.ui.screen.store.model.OrderData
import com.cyvezo.ui.screen.store.model.PlaceOrderRequest
import com.cyvezo.ui.screen.store.model.Recipient
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.StoreDeliveryOptions
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.repo.CheckOutRepository
import com.cyvezo.ui.screen.store.repo.UserRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.zip

class CheckOutUseCaseImpl(
    private val userRepository: UserRepository,
    private val checkOutRepository: CheckOutRepository,
) : CheckOutUseCase {

    override fun getRecipient(): Flow<Recipient> {
        // zip pairs the nth name with the nth phone number and ends when either source flow ends,
        // so a Recipient is emitted only once both values are available.
        return userRepository.getUserName().zip(userRepository.getUserPhoneNumber()) { name, phoneNumber ->
            Recipient(name, phoneNumber)
        }
    }

    /**
     * Coordinate-based lookup; the overload below selects options by province id instead, with the
     * same referrer passed through.
     */
    override fun getDeliveryOptions(lat: Double, lng: Double, referrer: String): Flow<Result<StoreDeliveryOptions>> {
        return checkOutRepository.getDeliveryOptionsByLatLng(lat, lng, referrer)
    }

    override fun getDeliveryOptions(provinceId: Int, referrer: String): Flow<Result<StoreDeliveryOptions>> {
        return checkOutRepository.getDeliveryOptionsByProvince(provinceId, referrer)
    }

    override fun getSummary(request: CheckOutMetaRequest): Flow<Result<CheckOutSummaryResponse>> {
        return checkOutRepository.getSummary(request)
    }

    override fun placeOrder(request: PlaceOrderRequest): Flow<Result<OrderData>> {
        return checkOutRepository.placeOrder(request)
    }

    override fun saveShippingInfo(shippingInfo: EditableShippingInfo?) {
        // A null argument returns early, so any previously saved shipping info is left as it was
        // rather than cleared.
        if(shippingInfo == null) return
        checkOutRepository.saveShippingInfo(shippingInfo)
    }

    override fun loadShippingInfo(): EditableShippingInfo? {
        return checkOutRepository.loadShippingInfo()
    }

    override fun cancelOrder(request: CancelOrderRequest): Flow<Result<ResponseSuccess>> {
        return checkOutRepository.cancelOrder(request)
    }

    override fun getAppShutterDTO(): Flow<Result<ShutterAppDTO>> {
        return userRepository.checkAppInfo()
    }

}
