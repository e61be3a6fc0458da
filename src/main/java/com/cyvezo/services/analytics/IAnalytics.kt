/*
 * Declares the analytics events the app can report, grouped by screen and flow. Each is an
 * abstract function returning Unit with no body, so a class implementing the interface must
 * override every member. Event details travel only as parameters, and nullable ones such as names,
 * order ids, option lists and previous selections can arrive as null, so an implementation must
 * accept that. forceLogToAppsFlyer and forceLogFacebook default their map and Bundle to null, so
 * callers may send just an event key, and overriding methods keep those defaults.
 */
package com.cyvezo.services.analytics

import android.content.Context
import android.os.Bundle
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.screen.store.model.CheckOutSummary
import com.cyvezo.ui.screen.store.model.DeliveryOption
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

interface IAnalytics {
    //Generic
    fun onError(description: String)
    fun clear()

    //Init
    fun init(context: Context)

    //Login&Register
    fun signupSelectCountry(countryCode: String)
    fun signupRequestOTP(hasLeadingZero: Boolean)
    fun signupChangeCountry()
    fun signupFillOTP(shouldRegister: Boolean)
    fun signupComplete()
    /**
     * Success and failure of adding a partner share this one event, told apart by isSuccess.
     */
    fun signupPartnerAdded(partnerID: Int, isSuccess: Boolean)
    fun signupPartnerView()
    fun signupPartnerChoose(partnerID: Int)
    /**
     * The user can be identified by a bare Long id here or by a whole PatientDTO in the next two
     * methods.
     */
    fun login(id: Long)
    fun loginWithUser(patientDTO: PatientDTO)
    fun setUser(patientDTO: PatientDTO)
    fun pnSendError(description: String, attemptCount: Int, pnChannel: String)
    fun pnHeartbeatFailed()
    fun pnEvent()

    fun homeScroll(count: Int)
    fun homeDoctorSearchClicked()
    fun homeViewDoctor(doctorID: Long, status: Int)
    fun homeDrugClicked()
    fun homeMedInfoClicked()
    fun homeBannerClicked(bannerID: Int)
    /**
     * Takes two banner ids, previous then current, both Int like homeBannerClicked's bannerID.
     */
    fun homeBannerSwipe(prevID: Int, currentID: Int)

    // Patient Portal / Document files
    fun emrViewPhoto(categoryID: Int, categoryName: String?)
    fun emrViewSeeMore(numOfPhotos: Int)
    fun emrViewAdd(categoryID: Int, categoryName: String?)
    fun profileEmrView()

    /**
     * The rating goes as a String and the review count as an Int; specialty and hospital cannot be
     * null here, unlike in displayDoctorDetail.
     */
    fun docListView(
        doctorID: Long,
        doctorSpecialty: String,
        doctorRating: String,
        doctorReviewCount: Int,
        doctorHospital: String
    )

    fun docListFilterSelect(specialityID: Long)
    fun docListScroll(size: Int)
    fun docListFilter()
    fun docListSearch(query: String)
    fun docProfileExpand(doctorID: Long, expanded: Boolean)
    /**
     * price is an Int here, while product prices in shop and cart events are Double.
     */
    fun docProfileChooseService(doctorID: Long, serviceID: Int, price: Int)
    fun docProfileFavorite(doctorID: Long)
    fun docProfileUnfavorite(doctorID: Long)
    fun docProfileRequestOffline(doctorID: Long)
    fun docProfileScroll(doctorID: Long)
    fun favDoctorView(doctorID: Long)
    fun shopClickBanner(screenName: String)

    fun shopCategoryView(categoryID: Long)
    /**
     * productID is Int here but Long in productAddToCart, so a caller holding a Long id must
     * narrow it for this call; fda is an Int in both.
     */
    fun shopProductView(productID: Int, screenName: String, price: Double, fda: Int)
    fun shopSearch(query: String)
    fun shopSearchSelect(keyword: String)
    fun shopHomeScroll()
    fun shopHomeView()
    /**
     * Passes the paging window, limit and offset, along with the category id.
     */
    fun shopScrollInCategory(categoryID: Long, limit: Int, offset: Int)
    fun paymentCompleteRequireChat()
    fun paymentCompleteWithOutChat()

    //Profile
    fun profileView()
    fun promoUse(promoCode: String)
    /**
     * Unlike promoUse, carries whether applying the code succeeded.
     */
    fun applyPromo(promoCode: String, isSuccess: Boolean)
    fun profileOrderStatusView(orderStatus: Int, orderCode: String)
    fun orderContactSeller(orderId: String?)
    fun profilePersonalTapped()
    fun profilePersonalHealth()
    fun profileCorporateTapped()
    fun profileCorporateAdd()
    fun profileLogout()
    fun profileContactSupport()
    fun profileContactSupportPhone()
    fun profileContactSupportLine()
    fun profileContactSupportFB()
    fun profileContactSupportEmail()
    fun profileContactSupportTerms()
    fun profileContactSupportRateUS()
    fun profileContactSupportFAQ()
    fun profileSettings()
    fun settingsLanguage(lang: String)
    fun settingsNotifications(enabled: Boolean)
    fun profileShoppingCart()
    fun profileFavouriteDoctors()
    fun profileConsultationHistory()
    fun profileTopUp()
    fun profileTransactionHistory()
    fun profileToPay()
    fun profileToReceive()
    fun profileToShip()
    fun profileOrderStatus()
    fun profileOrderStatusToPay()
    fun profileOrderStatusToShip()
    fun profileOrderStatusToReceived()
    fun profileOrderStatusCancelled()
    fun profileOrderStatusRefund()
    fun profileOrderStatusCompleted()

    /**
     * One event serves every screen's pull to refresh, told apart by screenName.
     */
    fun pullToRefresh(screenName: String)


    //Consult
    fun consultationDescribeIllness(doctorID: Long, startDays: Int, attachmentCount: Int)
    fun consultationAttachment(pos: Int)
    fun consultationSlider(days: Int)
    fun consultationUploadImage()
    fun consultationRemoveAttachment(pos: Int)
    fun consultationAddFile()
    fun consultationAddImage()

    /**
     * amount is Int and doctorID Long here, whereas the three following payment events take a
     * Double amount and an Int doctorId, so callers convert to match each signature.
     */
    fun consultPaymentComplete(amount: Int, doctorID: Long, promoCode: String)
    fun consultPaymentConfirm(amount: Double, doctorId: Int, promoCode: String)
    fun consultPaymentCompleteSuccess(amount: Double, doctorId: Int, promoCode: String)
    /**
     * Carries everything the success event carries, plus the error code and message.
     */
    fun consultPaymentCompleteFailed(
        errorCode: Int,
        errorMessage: String,
        amount: Double,
        doctorId: Int,
        promoCode: String
    )

    /**
     * Both the channel list and the current selection may be null.
     */
    fun consultChangePayment(
        paymentChannels: ArrayList<PaymentChannelDetail>?,
        selected: PaymentChannelDetail?
    )

    fun consultStartTime()
    fun consultEndTime(duration: Int)
    /**
     * doctorId is an Int, as in the payment events above.
     */
    fun consultMissedCall(doctorId: Int, amount: Double)

    //Store
    fun viewCart(productsCount: Int, totalCost: Double)
    /**
     * Takes the same item count and total as viewCart.
     */
    fun cartViewUpdated(productsCount: Int, totalCost: Double)
    fun cartIncQuantity(productID: Long, quantity: Int)
    fun cartDecQuantity(productID: Long, quantity: Int)
    fun cartRemoveItem(productID: Long)
    fun cartCheckout(productsCount: Int, totalCost: Double)
    fun cartMinimumNotMet(productsCount: Int, totalCost: Double)
    fun cartAddMore()
    fun productAddToCart(productID: Long, price: Double, fda: Int)

    /**
     * Product ids travel as one String rather than a list; summary may be null.
     */
    fun checkoutPlaceOrder(summary: CheckOutSummary?, productIds: String)

    /**
     * from may be null, while to must always be given.
     */
    fun checkoutSelectDeliveryOption(
        from: DeliveryOption?,
        to: DeliveryOption
    )

    fun checkoutChooseDeliveryOption(availableOptions: ArrayList<DeliveryOption>?)
    fun checkoutChangeDeliveryOption(
        availableOptions: ArrayList<DeliveryOption>?,
        selected: DeliveryOption?
    )

    /**
     * Success and failure share summary, productIds and orderCode; the failure event adds the
     * error code and message.
     */
    fun checkoutCompleteSuccess(
        summary: CheckOutSummary?,
        productIds: String,
        orderCode: String
    )

    fun checkoutCompleteFailed(
        summary: CheckOutSummary?,
        productIds: String,
        errorCode: Int,
        errorMessage: String,
        orderCode: String
    )

    /**
     * completedAddress is an Int, and the chosen delivery option and payment are passed as
     * Strings, not as the DeliveryOption and PaymentChannelDetail types used elsewhere.
     */
    fun checkoutBackToCart(
        summary: CheckOutSummary?,
        completedAddress: Int,
        chosenDeliveryOption: String,
        chosenPayment: String
    )

    /**
     * Spelled checkOut, as is the next method, while most checkout events use checkout; Kotlin
     * names are case-sensitive, so calls must match exactly.
     */
    fun checkOutCancelOrder(orderId: String?, productIds: String, totalAmount: Double)
    fun checkOutCancelOrderConfirm()
    fun checkoutChangeAddress()

    fun checkoutChangePayment(
        paymentChannels: ArrayList<PaymentChannelDetail>?,
        selected: PaymentChannelDetail?
    )

    /**
     * This and the four chat events after it share one signature: summary, productIds and
     * orderCode.
     */
    fun checkoutChatApprove(
        summary: CheckOutSummary?,
        productIds: String,
        orderCode: String
    )

    fun checkoutChatReject(
        summary: CheckOutSummary?,
        productIds: String,
        orderCode: String
    )

    fun checkoutChatExit(
        summary: CheckOutSummary?,
        productIds: String,
        orderCode: String
    )

    fun checkoutChatCancelExit(
        summary: CheckOutSummary?,
        productIds: String,
        orderCode: String
    )

    fun checkoutChatConfirmExit(
        summary: CheckOutSummary?,
        productIds: String,
        orderCode: String
    )

    fun androidShippingChangeAddress()
    fun androidShippingAddNote(length: Int)
    fun androidShippingConfirm()
    fun androidShippingBack()
    fun androidShippingChangeRecipient()
    fun androidShippingRecipientInfoChanged()
    fun androidShippingRecipientInfoBack()
    /**
     * Takes one Int per address field: province, district, postal code and address.
     */
    fun androidShippingAddressConfirm(provinceCompleted: Int, districtCompleted: Int, postalCodeCompleted: Int, addressCompleted: Int)
    fun androidShippingAddressBack()

    fun prescriptionAddToCart(prescriptionID: Long)
    fun prescriptionCheckOut(prescriptionID: Long, noOfProduct: Int, totalAmount: Double)
    fun prescriptionProductView(productID: Long)
    fun prescriptionInstructionView(productID: Long)
    fun prescriptionBuyDrugs()
    /**
     * consultationHistoryView is overloaded: this form takes only the id, and the later one takes
     * an expanded flag first. The argument list picks the overload, and an implementer must
     * override both.
     */
    fun consultationHistoryView(consultationID: Long)
    fun consultationHistoryChat(consultationID: Long)

    fun consultationHistoryDoctorView(doctorID: Long, consultationID: Long)

    fun consultationHistoryView(expanded: Boolean, consultationID: Long)

    //Rate US
    fun displayRateUs()
    fun rateUsNow()
    fun rateUsLater()

    //Top Up
    fun topUpRaksaCredit(balance: Double, paymentChannels: ArrayList<PaymentChannelDetail>?, source: String)
    /**
     * method is an Int code, the same type topupChangeMethod takes.
     */
    fun topupView(method: Int)
    fun topupMinAmountError(amount: Int)
    fun topupCCSubmit()
    fun topupScanCard()
    fun topupCCSuccess(amount: Int)
    fun topupCcCvvHelp()
    fun topupSubmitReceipt(amount: Int)
    fun topupUploadReceipt()
    fun topupChangeMethod(method: Int)

    //Shipping Address
    fun shippingSearchAddress(query: String?)
    /**
     * province may be null here, while the incomplete event names its missing field as a non-null
     * String.
     */
    fun shippingManualAddressComplete(province: String?)
    fun shippingManualAddressIncomplete(field: String)
    fun shippingMovePin()
    fun shippingCancelAddress()
    /**
     * The time arrives as a nullable String, not as a parsed time value.
     */
    fun shippingOutsideDeliveryTime(timeUTC: String?)
    fun shippingChangeRecipient()
    fun shippingChangeRecipientComplete()
    fun shippingPinOutsideBangkok()
    fun shippingPinInBangkok()
    fun shippingNext()
    /**
     * Both province and zip may be null.
     */
    fun shippingOutOfRange(province: String?, zip: String?)

    //Product Prescription
    fun pharmacistChatViewCart(noOfProduct: Int, totalCost: Double)
    fun pharmacistChatUnavailable()
    fun pharmacistChatConfirmEndChatWhileQueuing()
    fun pharmacistChatCancelEndChatWhileQueuing()
    fun pharmacistChatEndChatWhileQueuing()
    fun pharmacistChatNotConnected()

    /**
     * Product events in this group take a Long productId, and those with a price pass it as a
     * Double.
     */
    fun pharmacistChatOpenSuggestedProduct(productId: Long)
    fun pharmacistChatOpenSuggestedProductFromSuggestRemove(productId: Long)
    fun pharmacistChatProductAddToCart(productId: Long, price: Double)
    fun pharmacistChatProductRemoveFromCart(productId: Long, price: Double)
    fun pharmacistChatSuggestedProductViewCart(noOfProduct: Int, totalCost: Double)
    fun pharmacistChatSuggestedProductDetailAddToCart(productId: Long, price: Double)
    fun pharmacistChatConfirmExitChat()
    fun pharmacistChatCancelExitChat()
    fun pharmacistChatNoSupport()
    fun pharmacistChatSupport()
    fun pharmacistChatExitChat()
    /**
     * productID is an Int, as in shopProductView.
     */
    fun orderProductView(productID: Int)
    fun orderPayNow(orderId: String?, productIds: String, totalAmount: Double)
    fun orderRepurchasedAddToCart()
    /**
     * Takes the same fields as orderPayNow plus the order's status code.
     */
    fun orderRepurchased(orderId: String?, productIds: String, totalAmount: Double, orderStatus: Int)
    fun paymentChange()
    /**
     * consultationID is a nullable String here but a Long in the consultationHistory events.
     */
    fun submitOnReview(stars: Int, doctorID: Long, consultationID: String?)
    fun productConsultDoctor(productID: Long)
    fun cameraForbidden()
    fun locationForbidden()
    fun locationAllowed()
    fun micForbidden()
    fun forceUpdateShown(currentVersion: String?)
    fun forceUpdateProceed()
    fun displayDoctor()
    /**
     * specialty and hospital may be null here, unlike in docListView, and rating is again a
     * String.
     */
    fun displayDoctorDetail(
        doctorID: Long,
        status: Int,
        specialty: String?,
        rating: String,
        reviewCount: Int,
        hospital: String?
    )

    fun navbarHome()
    fun navbarDoctors()
    fun navbarNotifications()
    fun navbarShop()
    fun navbarPersonal()
    /**
     * amount is an Int and items is one String.
     */
    fun pharmacyPaymentComplete(amount: Int, items: String)
    fun displayHome()

    fun startPharmacistChat()

    //Appsflyer control
    fun forceLogToAppsFlyer(key: String?, args: HashMap<String, Any?>? = null)

    //Facebook control
    fun forceLogFacebook(key: String?, bundle: Bundle? = null)

    /**
     * Every payment-method event from here on takes a non-null source String.
     */
    fun addPaymentMethod(paymentChannels: ArrayList<PaymentChannelDetail>?, source: String)
    fun addPaymentMethodDismiss(source: String)
    fun addPaymentMethodCard(source: String)
    fun addPaymentMethodCardBack(source: String)
    fun addCardFailed(errorMessage: String, source: String)
    fun addCardSuccess(source: String)
    /**
     * Both the previous and the new selection may be null.
     */
    fun selectPaymentMethod(
        from: PaymentChannelDetail?,
        to: PaymentChannelDetail?,
        source: String
    )

    fun selectPaymentMethodDismiss(source: String)


}
