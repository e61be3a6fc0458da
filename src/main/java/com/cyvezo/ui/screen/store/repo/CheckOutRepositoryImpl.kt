package com.cyvezo.ui.screen.store.repo

import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.ui.screen.store.model.CancelOrderRequest
import com.cyvezo.ui.screen.store.model.CheckOutMetaRequest
import com.cyvezo.ui.screen.store.model.CheckOutSummaryResponse
import com.cyvezo.ui.screen.store.model.EditableShippingInfo
import com.cyvezo.ui.screen.store.model.OrderData
import com.cyvezo.ui.screen.store.model.PlaceOrderRequest
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.StoreDeliveryOptions
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService
import com.google.gson.Gson
import com.google.gson.JsonParseException

import kotlinx.coroutines.flow.flow

class CheckOutRepositoryImpl(private val apiService: ApiService,private val userDataManager: UserDataManager) : CheckOutRepository {

    /**
     * Stores the shipping info locally as JSON.
     */
    override fun saveShippingInfo(shippingInfo: EditableShippingInfo) {
        // Gson serialises by field name, so renaming a field of EditableShippingInfo stops earlier
        // saved JSON from loading into it.
        userDataManager.setShippingInfo(Gson().toJson(shippingInfo))
    }

    override fun loadShippingInfo(): EditableShippingInfo? {
        // Only JsonParseException, including its JsonSyntaxException subclass, becomes null.
        // Anything thrown while reading the stored string propagates.
        try {
            val json = userDataManager.getShippingInfo()
            // Gson returns null for null or empty input, so an unset value also yields null.
            val res = Gson().fromJson(json,EditableShippingInfo::class.java)
            return res
        } catch (e: JsonParseException) {
            return null
        }
    }

    /**
     * Unlike the address lookups, these resources get no database and no rate limiter.
     */
    override fun getDeliveryOptionsByLatLng(
        lat: Double,
        lng: Double,
        referrer: String
    ) = flow<Result<StoreDeliveryOptions>> {
        emit(DeliveryOptionsByLatLngNetworkBoundResource(apiService,lat,lng,referrer).run())
    }

    override fun getDeliveryOptionsByProvince(
        provinceId: Int,
        referrer: String
    ) = flow<Result<StoreDeliveryOptions>> {
        emit(DeliveryOptionsByProvinceNetworkBoundResource(apiService,provinceId,referrer).run())
    }

    override fun getSummary(metaRequest: CheckOutMetaRequest) = flow<Result<CheckOutSummaryResponse>> {
        emit(SummaryNetworkBoundResource(apiService,metaRequest).run())
    }

    /**
     * Each collection runs a new resource, so collecting this flow twice sends the order request
     * twice.
     */
    override fun placeOrder(request: PlaceOrderRequest) = flow<Result<OrderData>> {
        emit(PlaceOrderNetworkBoundResource(apiService,request).run())
    }

    override fun cancelOrder(request: CancelOrderRequest) = flow<Result<ResponseSuccess>> {
        emit(CancelOrderNetworkBoundResource(apiService,request).run())
    }
}
