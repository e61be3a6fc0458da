/*
 * Declares the checkout operations for the store screens. Shipping info is read and written
 * synchronously and may be null. Every other operation returns a Flow, most of them wrapped in
 * Result so that callers can tell success, loading and failure apart.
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
import kotlinx.coroutines.flow.Flow

interface CheckOutUseCase {
    /**
     * The nullable return means callers must handle an absent value; saveShippingInfo also accepts
     * null.
     */
    fun loadShippingInfo(): EditableShippingInfo?
    fun saveShippingInfo(shippingInfo: EditableShippingInfo?)
    /**
     * Emissions are bare Recipient values, not wrapped in Result, so no Loading or Error states
     * come through this flow.
     */
    fun getRecipient(): Flow<Recipient>
    fun getSummary(request: CheckOutMetaRequest): Flow<Result<CheckOutSummaryResponse>>
    fun getDeliveryOptions(provinceId: Int, referrer: String): Flow<Result<StoreDeliveryOptions>>
    /**
     * Overload that picks delivery options by coordinates instead of a province id; both overloads
     * take the same referrer string.
     */
    fun getDeliveryOptions(
        lat: Double,
        lng: Double,
        referrer: String
    ): Flow<Result<StoreDeliveryOptions>>

    fun placeOrder(request: PlaceOrderRequest): Flow<Result<OrderData>>
    fun cancelOrder(request: CancelOrderRequest): Flow<Result<ResponseSuccess>>
    fun getAppShutterDTO(): Flow<Result<ShutterAppDTO>>
}
