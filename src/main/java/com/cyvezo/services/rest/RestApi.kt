/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface; Retrofit builds each request
 * at runtime from the method's annotations. Those annotations set the verb and path, and say
 * whether each argument becomes a path segment, query value, header, JSON body or multipart part.
 * Relative paths resolve against the base URL the Retrofit instance is built with, while full URLs
 * send that call to another host. Observable and Completable returns need an RxJava2 call adapter
 * and run on subscription; Call returns are run by the caller with execute or enqueue. Paging
 * works by passing a server-given next link into the @Url methods.
 */
package com.cyvezo.services.rest

import com.cyvezo.data.pojo.AddressDTO
import com.cyvezo.data.pojo.BhOtpResponse
import com.cyvezo.data.pojo.IsInBangkokDTO
import com.cyvezo.data.pojo.PostalDTO
import com.cyvezo.data.pojo.Product
import com.cyvezo.models.VerifiedItemModel
import com.cyvezo.services.rest.dto.ProvinceListDTO
import com.cyvezo.services.rest.dto.ActivatePersonalAccountDTO
import com.cyvezo.services.rest.dto.ArticleDetailsDTO
import com.cyvezo.services.rest.dto.ArticleListDTO
import com.cyvezo.services.rest.dto.BannerListDTO
import com.cyvezo.services.rest.dto.BaseDTO
import com.cyvezo.services.rest.dto.CheckAppVersionDTO
import com.cyvezo.services.rest.dto.CompanyListDTO
import com.cyvezo.services.rest.dto.CompanyTosDTO
import com.cyvezo.services.rest.dto.ConsultationArrDTO
import com.cyvezo.services.rest.dto.DataList
import com.cyvezo.services.rest.dto.DeliveryConfirmRequestDTO
import com.cyvezo.services.rest.dto.DoctorDataListDTO
import com.cyvezo.services.rest.dto.EmrCategoriesDTO
import com.cyvezo.services.rest.dto.EmrPhotosDTO
import com.cyvezo.services.rest.dto.FaqDTO
import com.cyvezo.services.rest.dto.FlatPageDTO
import com.cyvezo.services.rest.dto.HealthDTO
import com.cyvezo.services.rest.dto.MedicalInfoListDTO
import com.cyvezo.services.rest.dto.NewCompanyDTO
import com.cyvezo.services.rest.dto.NotificationDeviceDTO
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.PhoneNumberDTO
import com.cyvezo.services.rest.dto.ProductDTO
import com.cyvezo.services.rest.dto.RequestCompanyByOTP
import com.cyvezo.services.rest.dto.ShutterAppDTO
import com.cyvezo.services.rest.dto.SpecialInfoListDTO
import com.cyvezo.services.rest.dto.VerifyByOtpResult
import com.cyvezo.services.rest.dto.VerifyCompanyOTP
import com.cyvezo.services.rest.dto.VerifyPinDTO
import com.cyvezo.services.rest.dto.WorkingConditionsListDTO
import com.cyvezo.services.rest.dto.cart.OrderReceiptDTO
import com.cyvezo.services.rest.dto.cart.PayCartResponse
import com.cyvezo.services.rest.dto.cart.RequestShipmentDTO
import com.cyvezo.services.rest.dto.categories.CartDTO
import com.cyvezo.services.rest.dto.categories.CategoriesDTO
import com.cyvezo.services.rest.dto.categories.SearchSuggestionDTO
import com.cyvezo.services.rest.dto.consultation.AttachmentDTO
import com.cyvezo.services.rest.dto.consultation.ChatLogDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationDetailsDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationHistoryDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationListDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationReviewDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationTokenDTO
import com.cyvezo.services.rest.dto.consultation.IllnessListDTO
import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import com.cyvezo.services.rest.dto.consultation.ReceiptPhotoDTO
import com.cyvezo.services.rest.dto.consultation.ReceiptRequestDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.services.rest.dto.doctor.DoctorFilterDTO
import com.cyvezo.services.rest.dto.doctor.DoctorListDTO
import com.cyvezo.services.rest.dto.doctor.PatientDoctorPairDTO
import com.cyvezo.services.rest.dto.doctor.PatientRequestDTO
import com.cyvezo.services.rest.dto.doctor.ProjectSettingsDTO
import com.cyvezo.services.rest.dto.doctor.PromocodeDTO
import com.cyvezo.services.rest.dto.doctor.SpecializationDTO
import com.cyvezo.services.rest.dto.notification.NotificationDTO
import com.cyvezo.services.rest.dto.notification.NotificationListDTO
import com.cyvezo.services.rest.dto.order.OrdersListDTO
import com.cyvezo.services.rest.dto.order.tracking.TrackingDTO
import com.cyvezo.services.rest.dto.payments.BankTransferDTO
import com.cyvezo.services.rest.dto.payments.BankingInfoDTO
import com.cyvezo.services.rest.dto.payments.ChargeCreditCardDTO
import com.cyvezo.services.rest.dto.payments.CreditCardChargeResponseDTO
import com.cyvezo.services.rest.dto.payments.PricesDTO
import com.cyvezo.services.rest.dto.prescriptions.PrescriptionsDTO
import com.cyvezo.services.rest.dto.transaction.TransactionsDTO

import io.reactivex.Completable
import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Several methods share one path and differ only in verb, body form or return type, such as the
 * GET, JSON PATCH and multipart PATCH calls on the patient user path, so a path change touches
 * each of them.
 */
interface RestApi {

    /**
     * Paths starting with "/" resolve from the root of the base URL's host and drop any path
     * segments the base URL has, so a base URL ending in /x/ still yields /api/patient/sign-up/ on
     * that host.
     */
    @POST("/api/patient/sign-up/")
    fun phoneNumber(@Body phoneNumber: PhoneNumberDTO): Observable<PhoneNumberDTO>

    /**
     * The same DTO type is both the request body and the parsed reply, as with sign-up above.
     */
    @POST("/api/patient/resend-code/")
    fun resendCode(@Body phoneNumber: PhoneNumberDTO): Observable<PhoneNumberDTO>

    /**
     * Posts the pin and parses the reply as the patient record, unlike the two calls above that
     * return the phone DTO type.
     */
    @POST("/api/patient/verify-code/")
    fun verifyPin(@Body pinDTO: VerifyPinDTO): Observable<PatientDTO>

    @GET("/api/patient/user/")
    fun user(): Observable<PatientDTO>

    /**
     * Same GET as user() but returns a Call, which the caller runs with execute() for a blocking
     * result or enqueue() for a callback, instead of subscribing.
     */
    @GET("/api/patient/user/")
    fun getUserProfile(): Call<PatientDTO>

    @PATCH("/api/patient/user/")
    fun savePersonalSimpleData(@Body patientDTO: PatientDTO): Observable<PatientDTO>

    @Multipart
    @PUT("/api/patient/save-additional-data/")
    fun savePersonalData(
            @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part file: MultipartBody.Part
    ): Observable<PatientDTO>

    /**
     * Multipart PATCH on the same path as the JSON PATCH above; only the file part is sent, so the
     * caller names it when building the MultipartBody.Part.
     */
    @Multipart
    @PATCH("/api/patient/user/")
    fun saveUserPhoto(
           @Part file: MultipartBody.Part
    ): Observable<PatientDTO>

    /**
     * Resolved from the base URL's host root and parsed as JSON into ShutterAppDTO.
     */
    @GET("/uistates.json")
    fun getShutterConfig(): Observable<ShutterAppDTO>

    @GET("/api/common/provinces/")
    fun provinces(): Observable<ProvinceListDTO>

    @GET("/api/common/working-conditions/")
    fun workingConditions(): Observable<WorkingConditionsListDTO>

    @GET("/api/common/special-info/")
    fun specialInfo(): Observable<SpecialInfoListDTO>

    @GET("/api/common/illness/")
    fun illness(): Observable<IllnessListDTO>

    /**
     * An absolute URL overrides the base URL, so this request goes to that host whatever the
     * Retrofit instance was built with; the key is passed by the caller on each call as a header.
     */
    @GET("https://metadata.clinic.example/v1/location/th/provinces")
    fun getProvincesList(@Header("X-Api-Key") apiKey: String): Call<AddressDTO>

    /**
     * The id is written into the path with toString, so provinceId 10 gives
     * .../provinces/10/districts.
     */
    @GET("https://metadata.clinic.example/v1/location/th/provinces/{provinceId}/districts")
    fun getDistrictsListByProvinceId(@Header("X-Api-Key") apiKey: String, @Path("provinceId") provinceId: Int): Call<AddressDTO>

    @GET("https://metadata.clinic.example/v1/location/th/districts/{districtId}/postal_codes")
    fun getPostalCodesListByDistrictId(@Header("X-Api-Key") apiKey: String, @Path("districtId") districtId: Int): Call<PostalDTO>

    @GET("/api/consultation/consultation-history/")
    fun consultationHistory(): Observable<ConsultationListDTO>

    @GET
    fun consultationHistoryNext(@Url url: String): Observable<ConsultationListDTO>

    @GET("/api/consultation/consultation-history/{id}/")
    fun getConsultationHistory(@Path("id") consultationId: String): Observable<ConsultationHistoryDTO>

    @GET("/api/consultation/consultation-detail/{id}/")
    fun getConsultationDetail(@Path("id") consultationId: String): Observable<ConsultationDetailsDTO>

    /**
     * The viewer id is sent as the consultation-summary-id query parameter to a separate host.
     */
    @GET("https://prescription.clinic.example/prescription-api/v1/consultation/prescription")
    fun getConsultationPrescriptions(@Query("consultation-summary-id") consultationViewerId: String): Observable<PrescriptionsDTO>

    @GET("/api/doctor/list/")
    fun doctors(): Observable<DoctorListDTO>

    @GET("/api/doctor/list/home/")
    fun doctorsHome(): Observable<DoctorListDTO>

    @GET
    fun getNextDoctors(@Url url: String): Observable<DoctorListDTO>

    @GET("/api/doctor/{id}/details/")
    fun getDoctorById(@Path("id") doctorId: String): Observable<DoctorDetailsDTO>

    @GET("/api/consultation/active-consultations/")
    fun consultations(): Observable<ConsultationArrDTO>

    @POST("/api/doctor/create-patient-request/")
    fun patientRequest(@Body patientDoctorPairDTO: PatientDoctorPairDTO): Observable<PatientRequestDTO>

    @GET("/api/doctor/favorite/")
    fun favoriteDoctors(): Observable<DoctorDataListDTO>

    @POST("/api/patient/favorite-doctor/{id}/")
    fun favDoctor(@Path("id") doctorId: String): Observable<DoctorDTO>

    /**
     * Response<Void> exposes the status code and headers without parsing a body; with the RxJava
     * adapter a non-2xx reply is emitted as a value rather than an error, so callers check
     * isSuccessful themselves.
     */
    @DELETE("/api/patient/favorite-doctor/{id}/")
    fun removFavDoctor(@Path("id") doctorId: String): Observable<Response<Void>>

    /**
     * Both values are URL-encoded path segments, so a promo containing "/" is encoded instead of
     * splitting the path.
     */
    @GET("/api/doctor/promocode/{doctor_id}/{promo}")
    fun promocode(@Path("doctor_id") doctorId: String, @Path("promo") promo: String): Observable<PromocodeDTO>

    /**
     * Completable completes on a 2xx reply and signals an error otherwise, with any response body
     * ignored.
     */
    @HTTP(method = "DELETE", path = "/api/users/logout/", hasBody = true)
    fun logout(): Completable

    @GET("/api/common/flatpage/patient/terms/")
    fun tos(): Observable<FlatPageDTO>

    /**
     * pageType fills one path segment, so getFlatPage("terms") requests the same path as tos().
     */
    @GET("/api/common/flatpage/patient/{page_type}/")
    fun getFlatPage(@Path("page_type") pageType: String): Observable<FlatPageDTO>

    @POST("/api/consultation/create-review/{id}/")
    fun createReview(@Path("id") consultationId: String, @Body consultationReviewDTO: ConsultationReviewDTO): Observable<ConsultationReviewDTO>

    /**
     * Each element of the photos array is added as its own part in array order, next to the text
     * parts from partMap; an empty array sends only the map parts.
     */
    @Multipart
    @POST("/api/consultation/request/")
    fun requestConsultation(
            @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part photos: Array<MultipartBody.Part>
    ): Observable<ConsultationRequestDTO>

    /**
     * Same endpoint as requestConsultation, but with a JSON body, so the endpoint receives either
     * multipart or JSON depending on which method is used.
     */
    @POST("/api/consultation/request/")
    fun requestConsultationNoPhotos(@Body consultationRequestDTO: ConsultationRequestDTO): Observable<ConsultationRequestDTO>

    @GET("/api/common/project-settings/")
    fun projectSettings(): Observable<ProjectSettingsDTO>

    @Multipart
    @POST("/api/consultation/attachment/")
    fun saveAttachment(@PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>, @Part file: MultipartBody.Part): Observable<AttachmentDTO>

    @POST("/api/payments/charge-credit-card/")
    fun chargeCreditCard(@Body chargeCreditCardDTO: ChargeCreditCardDTO): Observable<CreditCardChargeResponseDTO>

    @Multipart
    @POST("/api/payments/create-bank-transfer/")
    fun uploadReceipt(@PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>, @Part file: MultipartBody.Part): Observable<BankTransferDTO>

    @GET("/api/common/banners/")
    fun banners(): Observable<BannerListDTO>

    @GET("/api/consultation/chat-log/{id}/")
    fun getChatLog(@Path("id") consultationId: String): Observable<ChatLogDTO>

    @GET
    fun getNextChatLog(@Url url: String): Observable<ChatLogDTO>

    @POST("/api/patient/partnered-company/")
    fun addPartneredCompany(@Body newCompanyDTO: NewCompanyDTO): Observable<PatientDTO>

    @GET("/api/common/partnered-company/")
    fun companyList(): Observable<CompanyListDTO>

    @GET("/api/common/partnered-company/{id}/terms/")
    fun getCompanyTos(@Path("id") id: Int): Observable<CompanyTosDTO>

    /**
     * Shares the user path with savePersonalSimpleData but sends a different DTO and discards the
     * reply.
     */
    @PATCH("/api/patient/user/")
    fun activatePersonal(@Body newCompanyDTO: ActivatePersonalAccountDTO): Completable

    /**
     * A GET whose Completable ignores the body and reports only success or failure.
     */
    @GET("/api/patient/partnered-company/{id}/activate/")
    fun activateCompany(@Path("id") companyId: Int): Completable

    @DELETE("/api/patient/partnered-company/{id}/")
    fun deleteCompany(@Path("id") companyId: Int): Completable

    @POST("/api/patient/check-app-version/")
    fun checkAppVersion(@Body version: CheckAppVersionDTO): Observable<CheckAppVersionDTO>

    @GET("/api/common/funding-prices-settings/")
    fun prices(): Observable<PricesDTO>

    @GET("/api/common/company-banking-info/")
    fun bankingInfo(): Observable<BankingInfoDTO>

    @GET("/api/payments/transactions/")
    fun transactions(): Observable<TransactionsDTO>

    @GET("/api/payments/partner-transactions/{id}/")
    fun getPartnerTransactions(@Path("id") partnerTransactionID: Long): Observable<TransactionsDTO>

    @GET
    fun getNextTransactions(@Url url: String): Observable<TransactionsDTO>

    @GET("/api/notification/patient-notifications")
    fun notifications(): Observable<NotificationListDTO>

    /**
     * Retrofit leaves a null query value out of the URL, so getNotifications(null) sends the same
     * request as notifications().
     */
    @GET("/api/notification/patient-notifications")
    fun getNotifications(@Query("next") next: String?): Observable<NotificationListDTO>

    @POST("/api/notification/notification-device/")
    fun savePushToken(@Body deviceDTO: NotificationDeviceDTO): Observable<NotificationDeviceDTO>

    @PATCH("/api/notification/patient-notifications/{id}/read/")
    fun markNotificationAsRead(@Path("id") id: String): Observable<NotificationDTO>

    @GET("/api/notification/patient-notifications/mark_all_read/")
    fun markAllNotificationsAsRead(): Completable

    /**
     * Same multipart endpoint and part layout as uploadEmrPhoto below; both parse the reply as
     * PhotoDTO.
     */
    @Multipart
    @POST("/api/patient/emr/")
    fun savePhoto(@PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>, @Part file: MultipartBody.Part): Observable<PhotoDTO>

    @Multipart
    @POST("/api/patient/emr/")
    fun uploadEmrPhoto(@PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>, @Part file: MultipartBody.Part): Observable<PhotoDTO>

    @GET("/api/medical-info/")
    fun medicalInfo(): Observable<MedicalInfoListDTO>

    /**
     * Later FAQ pages come from the next link of each page; the first page comes from faq().
     */
    @GET
    fun getNextFaq(@Url url: String): Observable<BaseDTO<List<FaqDTO>>>

    /**
     * A null value omits the parameter and fetches the first page; a non-null value is URL-encoded
     * and sent as the value of next rather than followed as a link.
     */
    @GET("/api/medical-info/")
    fun getMedicalInfo(@Query("next") fullUrl: String?): Observable<MedicalInfoListDTO>

    /**
     * categoryId is always sent, while nextUrl is dropped from the query when null.
     */
    @GET("/api/medical-info/article/")
    fun getArticlesByCategory(@Query("category") categoryId: Long, @Query("next") nextUrl: String?): Observable<ArticleListDTO>

    @GET("/api/medical-info/article/{id}/")
    fun getArticleDetails(@Path("id") articleId: Long): Observable<ArticleDetailsDTO>

    @GET("/api/common/faq/patient/")
    fun faq(): Observable<BaseDTO<List<FaqDTO>>>

    /**
     * Paging continues through getEmrPhotosNext using the next link of each page.
     */
    @GET("/api/patient/emr/")
    fun getEmrPhotos(@Query("emr_category") categoryId: Int): Observable<EmrPhotosDTO>

    @GET
    fun getEmrPhotosNext(@Url url: String): Observable<EmrPhotosDTO>

    @DELETE("/api/patient/emr/{id}/")
    fun deleteEmrPhoto(@Path("id") photoId: Long): Completable

    @GET("/api/patient/category/")
    fun emrCategories(): Observable<EmrCategoriesDTO>

    @GET("/api/common/specialization/")
    fun specializations(): Observable<DataList<SpecializationDTO>>

    @POST
    fun getNextFilterDoctors(
            @Url url: String,
            @Body doctorFilterDTO: DoctorFilterDTO
    ): Observable<DoctorListDTO>

    @POST("/api/doctor/list/filter/")
    fun getFilterDoctors(@Body doctorFilterDTO: DoctorFilterDTO): Observable<DoctorListDTO>

    /**
     *   Online Store APIs
     */
    @POST("https://cart.store.example/storefront-cart-api/v1/add-items")
    fun addToCart(@Body cartProducts: List<@JvmSuppressWildcards Any>): Observable<Any>

    @HTTP(method = "DELETE", path = "https://cart.store.example/storefront-cart-api/v1/remove-products", hasBody = true)
    fun removeFromCart(@Body products: List<@JvmSuppressWildcards Long>): Completable

    /**
     * The body type is left open, so the JSON sent is whatever the converter produces for the
     * runtime object.
     */
    @POST("https://cart.store.example/storefront-cart-api/v1/update-quantity")
    fun updateItemQuantity(@Body product: @JvmSuppressWildcards Any): Completable

    @GET("https://cart.store.example/storefront-cart-api/v1/cart-items")
    fun cart(): Observable<CartDTO>

    /**
     * Call form of cart() for code that needs execute or enqueue instead of a subscription.
     */
    @GET("https://cart.store.example/storefront-cart-api/v1/cart-items")
    fun cartItems(): Call<CartDTO>

    @GET("https://product.store.example/storefront-product-api/v1/categories")
    fun categories(@Query("campaignToken") campaignToken: String): Observable<CategoriesDTO>

    /**
     * Offset-based paging: with limit 20, the third page starts at offset 40; campaignToken is
     * sent on every store product query.
     */
    @GET("https://product.store.example/storefront-product-api/v1/categories/{categoryId}/items")
    fun getProducts(@Path("categoryId") categoryId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("campaignToken") campaignToken: String): Observable<ProductDTO>

    @GET("https://product.store.example/storefront-product-api/v3/products/{productId}")
    fun getProduct(@Path("productId") productId: Int, @Query("campaignToken") campaignToken: String): Call<Product>

    /**
     * The fixed fieldGroup query in the path is kept and the annotated parameters are appended
     * after it; this search pages by page and page_size, not offset.
     */
    @GET("https://product.store.example/storefront-product-api/v1/product/drugs/_search?fieldGroup=2")
    fun searchProducts(@Query("q") query: String, @Query("page_size") limit: Int, @Query("page") page: Int, @Query("campaignToken") campaignToken: String): Observable<ProductDTO>

    @GET("https://product.store.example/storefront-product-api/v1/product/drugs/_search/suggestions")
    fun searchSuggestions(@Query("q") query: String, @Query("campaignToken") campaignToken: String): Observable<SearchSuggestionDTO>

    @POST("https://order.store.example/order-status-api/v1/update-status-received")
    fun confirmDelivery(@Body confirmDeliveryBody: DeliveryConfirmRequestDTO): Completable

    @GET("https://order.store.example/order-api/v1/tracking/list")
    fun drugOrders(@Query("limit") limit: Int, @Query("offset") offset: Int): Observable<OrdersListDTO>

    /**
     * A raw RequestBody is sent as given without a converter, so the caller sets its content type
     * and bytes.
     */
    @POST("https://order.store.example/order-api/v1/check-out/pay")
    fun payForShipment(@Body body: RequestBody): Observable<PayCartResponse>

    @PUT("https://order.store.example/order-api/v1/check-out/ship-to")
    fun requestShipment(@Body requestDTO: RequestShipmentDTO): Observable<OrderReceiptDTO>

    @GET("https://order.store.example/order-api/v1/tracking/shipping-info")
    fun trackOrder(@Query("orderCode") orderCode: String): Observable<TrackingDTO>

    /**
     * Coordinates go out through Double.toString, so lat 13.75 becomes lat=13.75 in the query.
     */
    @GET("https://order.store.example/order-api/v1/check-out/is-in-bangkok-area")
    fun isInBangkok(@Query("lat") lat: Double, @Query("lng") lng: Double): Call<IsInBangkokDTO>

    /**
     * Call<ResponseBody> hands back the raw response unparsed; the caller has to read or close the
     * body so OkHttp can release the connection.
     */
    @PUT("https://cart.store.example/storefront-cart-api/v1.1/add-suggested-item")
    fun addVerifiedItemToCart(@Body payload: VerifiedItemModel.AddToCartPayload): Call<ResponseBody>

    /**
     * Same DELETE-with-body form as removeFromCart, but with a typed payload and a raw
     * ResponseBody reply.
     */
    @HTTP(method = "DELETE", path = "https://cart.store.example/storefront-cart-api/v1.1/remove-suggested-item", hasBody = true)
    fun removeVerifiedItemFromCart(@Body payload: VerifiedItemModel.RemoveFromCartPayload): Call<ResponseBody>

    @POST("https://auth.clinic.example/v1/authen/bh/patient/request-access-by-otp")
    fun requestCompanyByOtp(@Body payload: RequestCompanyByOTP): Observable<VerifyByOtpResult>

    @POST("https://auth.clinic.example/v1/authen/bh/patient/validate-access-by-otp")
    fun verifyCompanyByOtp(@Body otpRequest: VerifyCompanyOTP): Observable<BhOtpResponse>

    @GET("/api/patient/user/health")
    fun patientHeath(): Observable<HealthDTO>

    @PATCH("/api/patient/user/health")
    fun patchPatientHeath(@Body health: HealthDTO): Completable

    /**
     * The map is serialized as a JSON object, each key a field name with its string value.
     */
    @POST("/api/consultation/video-call-token/")
    fun requestTokenForCall(@Body id: MutableMap<String, String>): Observable<ConsultationTokenDTO>

    /**
     * Same path and body as updateReceipt below; the two differ only in POST versus PUT.
     */
    @POST("/api/consultation/{id}/receipt/")
    fun createReceipt(@Path("id") id: Long, @Body receiptNumberDTO: ReceiptRequestDTO): Completable
    
    @PUT("/api/consultation/{id}/receipt/")
    fun updateReceipt(@Path("id") id: Long, @Body receiptNumberDTO: ReceiptRequestDTO): Completable
    
    
    /**
     * The consultation id fills the path and the photo is the only part, with no PartMap unlike
     * the other uploads.
     */
    @Multipart
    @POST("/api/consultation/{id}/receipt/photos/")
    fun uploadReceiptPhoto(@Path("id") id: Long, @Part file: MultipartBody.Part): Observable<ReceiptPhotoDTO>
}
