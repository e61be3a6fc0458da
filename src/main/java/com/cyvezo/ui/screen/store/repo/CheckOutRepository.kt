/*
 * Declares the checkout operations a screen uses: keeping the user's edited shipping info,
 * fetching delivery options by coordinates or by province, pricing a checkout summary, and placing
 * or cancelling an order.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.ui.screen.store.model.CancelOrderRequest
import com.cyvezo.ui.screen.store.model.CheckOutMetaRequest
import com.cyvezo.ui.screen.store.model.CheckOutSummaryResponse
import com.cyvezo.ui.screen.store.model.EditableShippingInfo
import com.cyvezo.ui.screen.store.model.OrderData
import com.cyvezo.ui.screen.store.model.PlaceOrderRequest
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.StoreDeliveryOptions
import com.cyvezo.ui.screen.store.model.base.Result

import kotlinx.coroutines.flow.Flow

/**
 * Shipping info is kept on the device. Every other call returns a Flow that emits Loading, then
 * one Result.
 */
interface CheckOutRepository {
    fun saveShippingInfo(shippingInfo: EditableShippingInfo)
    /**
     * Returns null when no usable shipping info is stored, so callers must handle a missing value.
     */
    fun loadShippingInfo(): EditableShippingInfo?
    fun getDeliveryOptionsByLatLng(lat: Double, lng: Double, referrer: String): Flow<Result<StoreDeliveryOptions>>
    /**
     * Both delivery lookups take the same referrer string alongside their location input.
     */
    fun getDeliveryOptionsByProvince(provinceId: Int, referrer: String): Flow<Result<StoreDeliveryOptions>>
    fun getSummary(metaRequest: CheckOutMetaRequest): Flow<Result<CheckOutSummaryResponse>>
    fun placeOrder(request: PlaceOrderRequest): Flow<Result<OrderData>>
    fun cancelOrder(request: CancelOrderRequest): Flow<Result<ResponseSuccess>>
}
