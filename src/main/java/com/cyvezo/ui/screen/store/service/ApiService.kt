/*
 * Declares the HTTP endpoints the app calls through Retrofit, each as a suspend function whose
 * annotations supply the method, URL, headers, path, query and body. The calls cover several
 * areas: a three-step address lookup (provinces, then districts of a province, then postal codes
 * of a district), store browsing, cart, checkout and order tracking, payment channels,
 * consultations and partner account binding. Every method returns a Retrofit Response wrapper, so
 * HTTP error statuses arrive as values the caller must check with isSuccessful rather than as
 * thrown exceptions.
 */
package com.cyvezo.ui.screen.store.service

import com.cyvezo.data.pojo.AddressItem
import com.cyvezo.data.pojo.BLARequest
import com.cyvezo.data.pojo.CorporateBindingRequest
import com.cyvezo.data.pojo.PartnerBindingRequest
import com.cyvezo.data.pojo.PartnerBindingResponse
import com.cyvezo.data.pojo.PartnerCompany
import com.cyvezo.models.BoundPartner
import com.cyvezo.services.rest.dto.CompanyDTO
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.ShutterAppDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeRequest
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestResponse
import com.cyvezo.services.rest.dto.consultation.LegacyConsultationRequest
import com.cyvezo.services.rest.dto.consultation.NewConsultationRequest
import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import com.cyvezo.ui.screen.store.model.AddPaymentChannelRequest
import com.cyvezo.ui.screen.store.model.AddToCartProduct
import com.cyvezo.ui.screen.store.model.AvailableAddChannelsResponse
import com.cyvezo.ui.screen.store.model.BadgeCount
import com.cyvezo.ui.screen.store.model.CancelOrderRequest
import com.cyvezo.ui.screen.store.model.CheckOutMetaRequest
import com.cyvezo.ui.screen.store.model.CheckOutSummaryResponse
import com.cyvezo.ui.screen.store.model.OrderData
import com.cyvezo.ui.screen.store.model.OrderItem
import com.cyvezo.ui.screen.store.model.OrdersPage
import com.cyvezo.ui.screen.store.model.PaymentChannelResponse
import com.cyvezo.ui.screen.store.model.PlaceOrderRequest
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.StoreDeliveryOptions
import com.cyvezo.ui.screen.store.model.StoreFrontHeaderData
import com.cyvezo.ui.screen.store.model.StorePage
import com.cyvezo.ui.screen.store.model.StoreShop
import com.cyvezo.ui.screen.store.model.Tracking
import com.google.gson.JsonObject

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Each annotation holds a full URL with scheme and host, so Retrofit uses it as given instead of
 * resolving it against a base URL, letting one interface reach several hosts.
 */
interface ApiService {
    /**
     * The address lookups authenticate with an X-Api-Key header instead of the Authorization
     * header that most other methods declare.
     */
    @GET("https://metadata.example/v1/location/th/provinces")
    suspend fun getProvincesList(
        @Header("X-Api-Key") apiKey: String
    ): Response<ArrayList<AddressItem>>

    /**
     * provinceId fills the {provinceId} segment, so an ID of 10 gives the path
     * provinces/10/districts.
     */
    @GET("https://metadata.example/v1/location/th/provinces/{provinceId}/districts")
    suspend fun getDistrictsListByProvinceId(
        @Header("X-Api-Key") apiKey: String,
        @Path("provinceId") provinceId: Int
    ): Response<ArrayList<AddressItem>>

    /**
     * Postal codes come back as plain strings, not AddressItem objects.
     */
    @GET("https://metadata.example/v1/location/th/districts/{districtId}/postal_codes")
    suspend fun getPostalCodesListByDistrictId(
        @Header("X-Api-Key") apiKey: String,
        @Path("districtId") districtId: Int
    ): Response<ArrayList<String>>

    /**
     * The company ID travels in the query string while the binding details go in the JSON body,
     * and the reply is parsed as a PatientDTO.
     */
    @POST("https://legacy-binding.example/partner/bind")
    suspend fun bindingCorporateAccount(
        @Header("Authorization") token: String,
        @Query("partnered_company_id") partneredCompanyId: Int,
        @Body requestBody: CorporateBindingRequest,
    ): Response<PatientDTO>

    @POST("https://legacy-api.example/api/consultation/request/")
    suspend fun legacyConsultation(
        @Header("Authorization") token: String,
        @Body legacyConsultationRequest: LegacyConsultationRequest
    ): Response<ConsultationRequestDTO>

    @POST("https://consultation.example/api/v1/consultation/request")
    suspend fun requestConsultation(
        @Header("Authorization") token: String,
        @Body requestBody: NewConsultationRequest
    ): Response<ConsultationRequestResponse>

    @POST("https://consultation.example/api/v1/consultation/charge")
    suspend fun chargeConsultation(
        @Header("Authorization") token: String,
        @Body requestBody: ConsultationChargeRequest
    ): Response<ResponseBody>

    /**
     * body() is filled only for successful statuses; on an error status the payload is in
     * errorBody instead.
     */
    @POST("https://gateway.payment.example/api/v1/payments/save")
    suspend fun addPaymentChannel(
        @Header("Authorization") token: String,
        @Query("channelType") type: String,
        @Body requestBody: AddPaymentChannelRequest
    ): Response<ResponseSuccess>


    /**
     * Sent as multipart form data: each map entry becomes a part named by its key, and the file
     * part carries its own headers. JvmSuppressWildcards keeps the value type exactly RequestBody,
     * since Retrofit rejects the wildcard type Kotlin would otherwise expose.
     */
    @Multipart
    @POST("https://legacy-api.example/api/patient/emr/")
    suspend fun saveImage(
        @Header("Authorization") token: String,
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part file: MultipartBody.Part
    ): Response<PhotoDTO>

    /**
     * The store-front page and header declare no Authorization header; pageToke is sent as the
     * pageToken query value.
     */
    @GET("https://product.store.example/storefront-product-api/v1/store-front")
    suspend fun getStoreFront(@Query("pageToken") pageToke: String): Response<StorePage<StoreShop>>

    @GET("https://product.store.example/storefront-product-api/v1/store-front/header")
    suspend fun getStoreHeader(): Response<StoreFrontHeaderData>

    /**
     * The whole product list is serialised as one JSON array, so several items are added in one
     * request; the raw ResponseBody is unparsed and must be closed by whoever reads it.
     */
    @POST(
        "https://cart.store.example/storefront-cart-api/v1/add-items"
    )
    suspend fun addItemToCart(
        @Header("Authorization") token: String,
        @Body items: ArrayList<AddToCartProduct>
    ): Response<ResponseBody>

    /**
     * The annotation has no URL, so the full target comes from the url argument at call time.
     */
    @POST
    suspend fun bindingExternalBLAAccount(
        @Url url: String,
        @Body requestBody: BLARequest
    ): Response<ResponseBody>

    /**
     * Overloaded with the next method: this one selects options by province ID on the v2 path, the
     * other by coordinates on v1; both send campaignToken.
     */
    @GET("https://delivery.store.example/api/v2/delivery-options-by-province/{PROVINCE_ID}")
    suspend fun getDeliveryOptions(
        @Header("Authorization") token: String,
        @Path("PROVINCE_ID") provinceId: Int,
        @Query("campaignToken") campaignToken: String
    ): Response<StoreDeliveryOptions>

    /**
     * Both coordinates share one path segment separated by a comma, so lat 13.75 and lng 100.5
     * give the segment 13.75,100.5.
     */
    @GET("https://delivery.store.example/api/v1/delivery-options-by-geo/{LAT},{LONG}")
    suspend fun getDeliveryOptions(
        @Header("Authorization") token: String,
        @Path("LAT") lat: Double,
        @Path("LONG") lng: Double,
        @Query("campaignToken") campaignToken: String
    ): Response<StoreDeliveryOptions>
    @GET("https://assets.example/uistates.json")
    suspend fun getShutterInfo(): Response<ShutterAppDTO>

    @GET("https://channels.payment.example/api/v2/payments/added-channels")
    suspend fun getPaymentChannels(
        @Header("Authorization") token: String,
        @Query("productType") type: String
    ): Response<PaymentChannelResponse>

    /**
     * A null primaryPaymentChannelId leaves that query parameter out entirely.
     */
    @GET("https://channels.payment.example/api/v1/payments/added-secondary-channels")
    suspend fun getSecondaryPaymentChannels(
        @Header("Authorization") token: String,
        @Query("productType") type: String,
        @Query("primaryPaymentChannelId") primaryPaymentChannelId: Int?
    ): Response<PaymentChannelResponse>

    @GET("https://channels.payment.example/api/v2/payments/additional-channels")
    suspend fun getAvailablePaymentChannels(
        @Header("Authorization") token: String,
        @Query("productType") type: String
    ): Response<AvailableAddChannelsResponse>

    @POST("https://order.store.example/order-api/v3/checkout/summarize")
    suspend fun getSummary(
        @Header("Authorization") token: String,
        @Body requestBody: CheckOutMetaRequest
    ): Response<CheckOutSummaryResponse>

    @POST("https://order.store.example/order-api/v3/checkout/pay")
    suspend fun placeOrder(
        @Header("Authorization") token: String,
        @Body requestBody: PlaceOrderRequest
    ): Response<OrderData>


    /**
     * status is sent as an integer code, and pageToken selects which page of OrdersPage is
     * returned.
     */
    @GET("https://order.store.example/order-api/v1/orders")
    suspend fun getOrdersByOrderStatus(
        @Header("Authorization") token: String,
        @Query("status")status: Int,
        @Query("pageToken")pageToken: String
    ): Response<OrdersPage<OrderItem>>

    @GET("https://order.store.example/order-api/v1/orders/badges")
    suspend fun getBadgeCount(
        @Header("Authorization") token: String,
    ): Response<BadgeCount>

    @POST("https://order.store.example/order-api/v1/orders/cancel")
    suspend fun cancelOrder(
        @Header("Authorization") token: String,
        @Body cancelOrderRequest: CancelOrderRequest
    ): Response<ResponseSuccess>

    @GET("https://order.store.example/order-api/v1/tracking/shipping-info")
    suspend fun trackOrder(
        @Header("Authorization") token: String,
        @Query("orderCode") number: String,
    ): Response<Tracking>

    @GET("https://identity.example/api/v1/partners")
    suspend fun getPartnerCompanies(
        @Header("Authorization") token: String,
    ): Response<ArrayList<PartnerCompany>>

    @GET("https://identity.example/api/v1/users/binding-accounts")
    suspend fun getBoundPartner(
        @Header("Authorization") userToken: String,
    ): Response<ArrayList<BoundPartner>>

    @GET("https://legacy-api.example/api/patient/user")
    suspend fun getUserInfo(
        @Header("Authorization") userToken: String,
    ): Response<PatientDTO>

    @GET("https://legacy-api.example/api/common/partnered-company/")
    suspend fun getLegacyPartnerCompanyList(
        @Header("Authorization") token: String,
    ): Response<ArrayList<CompanyDTO>>

    /**
     * Two overloads share this endpoint and query: this one sends a typed PartnerBindingRequest
     * and parses a PartnerBindingResponse.
     */
    @POST("https://identity.example/api/v1/users/bind")
    suspend fun bindPartnerCompany(
        @Header("Authorization") userToken: String,
        @Query("partnerId") partnerId: Int,
        @Body requestBody: PartnerBindingRequest
    ): Response<PartnerBindingResponse>

    /**
     * Gson writes the JsonObject as is, so the caller builds every body field; the unparsed
     * ResponseBody must be read and closed by the caller.
     */
    @POST("https://identity.example/api/v1/users/bind")
    suspend fun bindPartnerCompany(
        @Header("Authorization") userToken: String,
        @Query("partnerId") partnerId: Int,
        @Body requestBody: JsonObject
    ): Response<ResponseBody>
}
