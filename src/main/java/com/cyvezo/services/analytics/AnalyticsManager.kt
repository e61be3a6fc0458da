/*
 * Turns user actions in the app into named analytics events. Each public method puts its arguments
 * into a Bundle under fixed upper-case keys and passes it to logFirebase. Some methods also build
 * a second Bundle for logFacebook, or record a purchase on the Facebook logger. One shared
 * instance is reached through getInstance, and init must store a Context before any event, setUser
 * or clear call, because both SDK loggers are created lazily from that Context on first use.
 * setUser pushes the signed-in patient's id and profile properties once, and clear, also run by
 * profileLogout, reopens that step for the next user. Private helpers near the end flatten
 * delivery options and payment channels into strings ending in a comma, each sent as a single
 * parameter.
 */
package com.cyvezo.services.analytics

import android.content.Context
import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.cyvezo.BuildConfig
import com.cyvezo.data.pojo.getCountryByPhone
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.screen.store.model.CheckOutSummary
import com.cyvezo.ui.screen.store.model.DeliveryOption
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail
import com.cyvezo.util.ext.toMap
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import java.math.BigDecimal
import java.util.Currency
import timber.log.Timber

/**
 * Implements IAnalytics. Firebase receives every event and Facebook only selected ones. The stored
 * id and the Context are the only mutable fields, and all callers of the singleton share them.
 * Nothing in the class synchronises access to them, so calls from several threads see whatever
 * value was written last.
 */
class AnalyticsManager : IAnalytics {

    /**
     * Id of the user whose properties have already been sent. Zero means none is set, which is the
     * only state in which setUser runs its body. clear writes zero back.
     */
    private var id: Long = 0L
    /**
     * Assigned only by init. Reading it earlier, through either lazy logger, setUser or the
     * AppsFlyer helpers, throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    companion object {
        /**
         * Created eagerly when the companion object is initialised. It is typed as the interface,
         * so callers holding it see only IAnalytics members and not fmt.
         */
        private val instance: IAnalytics = AnalyticsManager()
        fun getInstance() = instance
    }

    /**
     * Built from context on first access and then kept. A later init with a different Context does
     * not rebuild it, and in non-prod builds only the direct purchase and forceLogFacebook paths
     * ever create it.
     */
    private val facebookAnalytics: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(context)
    }

    /**
     * FirebaseAnalytics.getInstance runs on first access only. After that, every logFirebase,
     * setUser and clear call goes through this one object.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    /**
     * Only stores the reference, and it has to run before any other member touches a logger. Pass
     * a long-lived Context, because the lazy loggers capture whichever Context is stored when they
     * are first used.
     */
    override fun init(context: Context) {
        this.context = context
    }

    /**
     * Runs its body only while the stored id is zero, so repeated calls do nothing until clear,
     * whether they carry the same patient or another one. The id is stored before any property is
     * sent, so the guard closes even if a later step in the block throws.
     */
    override fun setUser(patientDTO: PatientDTO) {
        if (this.id == 0L) {
            // Throws NullPointerException when the patient has no id. An id of 0 is stored but
            // leaves the guard open, so the block would run again on the next call.
            this.id = patientDTO.id!!
            // The id is sent twice, as the Firebase user id and as the USER_ID user property, each
            // as its decimal string. For example, 1234 becomes "1234".
            firebaseAnalytics.setUserId(id.toString())
            firebaseAnalytics.setUserProperty("USER_ID", id.toString())
            firebaseAnalytics.setUserProperty("AGE", patientDTO.fullYearsAge.toString())
            // Takes the first character of sexDisplay, upper-cased. For example, "female" gives
            // "F". A null sexDisplay makes the whole chain null, and toString turns that into the
            // text "null". An empty string makes first() throw NoSuchElementException.
            firebaseAnalytics.setUserProperty(
                "GENDER",
                patientDTO.sexDisplay?.first()?.uppercaseChar().toString()
            )
            // phoneNumber must not be null because of the !! operator. The property holds the
            // phone code of the country that getCountryByPhone resolves from the number with the
            // stored Context.
            firebaseAnalytics.setUserProperty(
                "PHONE_COUNTRY",
                context.getCountryByPhone(patientDTO.phoneNumber!!).phoneCode
            )
            // The value is the text "true" when partneredCompanies has at least one entry, and
            // "false" when it is empty.
            firebaseAnalytics.setUserProperty(
                "IS_BUMRUNGRAD",
                (patientDTO.partneredCompanies.isNotEmpty()).toString()
            )
            // AppsFlyer receives only the customer user id, and only after all Firebase properties
            // succeed.
            setAppsFlyerUser(patientDTO)
        }
    }

    /**
     * Its only caller here is setUser, which has already dereferenced patientDTO.id with !!, so
     * the string is the same id the Firebase calls used.
     */
    private fun setAppsFlyerUser(patientDTO: PatientDTO) {
        AppsFlyerLib.getInstance().setCustomerUserId(patientDTO.id.toString());
    }

    /**
     * Asks Firebase to reset its stored analytics data, then sets the id back to zero so the next
     * setUser call pushes a fresh user. Calling it before init throws, because it touches the lazy
     * Firebase logger.
     */
    override fun clear() {
        firebaseAnalytics.resetAnalyticsData()
        this.id = 0L
    }

    /**
     * The id goes only into this event's USER_ID parameter. It changes neither the stored id nor
     * the Firebase user id, which only setUser sets.
     */
    override fun login(id: Long) {
        val event = "LOGIN"
        val b = Bundle().apply {
            putLong("USER_ID", id)
        }
        logFirebase(event, b)
    }

    /**
     * The banner id is logged as given. homeBannerSwipe reuses the BANNER_ID key for the banner
     * that ends up in view.
     */
    override fun homeBannerClicked(bannerID: Int) {
        val event = "HOME_BANNER_CLICKED"
        val b = Bundle().apply {
            putInt("BANNER_ID", bannerID)
        }
        logFirebase(event, b)
    }

    /**
     * Events without parameters pass no Bundle, so logFirebase's default null reaches Firebase and
     * the event is recorded with its name only.
     */
    override fun homeMedInfoClicked() {
        val event = "HOME_MED_INFO_CLICKED"
        logFirebase(event)
    }

    override fun homeDoctorSearchClicked() {
        val event = "HOME_DOCTOR_SEARCH_CLICKED"
        logFirebase(event)
    }

    override fun homeDrugClicked() {
        val event = "HOME_DRUGS_CLICKED"
        logFirebase(event)
    }

    /**
     * doctorID goes in as a Long and status as an Int, unchanged. This status key is
     * DOCTOR_STATUS, while displayDoctorDetail uses STATUS for a similar value.
     */
    override fun homeViewDoctor(doctorID: Long, status: Int) {
        val event = "HOME_VIEW_DOCTOR"
        val b = Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
            putInt("DOCTOR_STATUS", status)

        }
        logFirebase(event, b)
    }

    /**
     * count is logged as NUM_OF_DOCTORS. The doctor-list scroll event uses NO_OF_DOCTORS, so the
     * two scroll events do not share a key.
     */
    override fun homeScroll(count: Int) {
        val event = "HOME_SCROLL"
        val b = Bundle().apply {
            putInt("NUM_OF_DOCTORS", count)
        }
        logFirebase(event, b)
    }

    /**
     * A swipe is recorded as one event holding both the previous and the current banner id, not as
     * two separate views.
     */
    override fun homeBannerSwipe(prevID: Int, currentID: Int) {
        val event = "HOME_BANNER_SWIPE"
        val b = Bundle().apply {
            putInt("PREV_BANNER_ID", prevID)
            putInt("BANNER_ID", currentID)
        }
        logFirebase(event, b)
    }

    /**
     * expanded is turned into an Int, 1 for true and 0 for false. For example, collapsing a
     * profile logs EXPANDED=0.
     */
    override fun docProfileExpand(doctorID: Long, expanded: Boolean) {
        val event = "D_PROFILE_EXPAND"
        val b = Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
            putInt("EXPANDED", if (expanded) 1 else 0)
        }
        logFirebase(event, b)
    }

    /**
     * Firebase and Facebook each get their own Bundle with the same three keys. A change to one
     * parameter set has to be copied to the other by hand. The serviceID argument lands under the
     * key SERVICE_TYPE.
     */
    override fun docProfileChooseService(doctorID: Long, serviceID: Int, price: Int) {
        val event = "D_PROFILE_CHOOSE_SERVICE"
        val b = Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
            putInt("SERVICE_TYPE", serviceID)
            putInt("PRICE", price)
        }
        logFirebase(event, b)
        // Goes through logFacebook, so this copy is sent only in the prod flavor.
        logFacebook(event, Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
            putInt("SERVICE_TYPE", serviceID)
            putInt("PRICE", price)
        })
    }

    override fun docProfileScroll(doctorID: Long) {
        val event = "D_PROFILE_SCROLL"
        val b = Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
        }
        logFirebase(event, b)
    }

    override fun docProfileFavorite(doctorID: Long) {
        val event = "D_PROFILE_FAVORITE"
        val b = Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
        }
        logFirebase(event, b)
    }

    override fun docProfileUnfavorite(doctorID: Long) {
        val event = "D_PROFILE_UNFAVORITE"
        val b = Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
        }
        logFirebase(event, b)
    }

    override fun docProfileRequestOffline(doctorID: Long) {
        val event = "D_PROFILE_REQUEST_OFFLINE"
        val b = Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
        }
        logFirebase(event, b)
    }


    /**
     * pos is the attachment index supplied by the caller. consultationRemoveAttachment uses the
     * same INDEX key.
     */
    override fun consultationAttachment(pos: Int) {
        val event = "CONSULT_ATTACHMENT"
        val b = Bundle().apply {
            putInt("INDEX", pos)
        }
        logFirebase(event, b)
    }

    override fun consultationAddFile() {
        val event = "CONSULT_ATTACHMENT_UPLOAD_FILE"
        logFirebase(event)
    }

    override fun consultationAddImage() {
        val event = "CONSULT_ATTACHMENT_TAKE_PHOTO"
        logFirebase(event)
    }

    override fun consultationUploadImage() {
        val event = "CONSULT_ATTACHMENT_UPLOAD_PHOTO"
        logFirebase(event)
    }

    override fun consultationRemoveAttachment(pos: Int) {
        val event = "CONSULT_ATTACHMENT_REMOVE"
        val b = Bundle().apply {
            putInt("INDEX", pos)
        }
        logFirebase(event, b)
    }

    /**
     * All three values go to both sinks under identical keys. startDays appears as WHEN_START and
     * attachmentCount as ATTACHMENTS.
     */
    override fun consultationDescribeIllness(doctorID: Long, startDays: Int, attachmentCount: Int) {
        val event = "CONSULT_DESCRIBE_ILLNESS"
        val b = Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
            putInt("WHEN_START", startDays)
            putInt("ATTACHMENTS", attachmentCount)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
            putInt("WHEN_START", startDays)
            putInt("ATTACHMENTS", attachmentCount)
        })
    }

    /**
     * The slider's day count is stored under the generic key VALUE. settingsNotifications also
     * uses VALUE, but as a Long flag.
     */
    override fun consultationSlider(days: Int) {
        val event = "CONSULT_SLIDER"
        val b = Bundle().apply {
            putInt("VALUE", days)
        }
        logFirebase(event, b)
    }

    /**
     * Sent with no parameters to Firebase and, in the prod flavor, to Facebook. consultEndTime
     * carries the only duration.
     */
    override fun consultStartTime() {
        val event = "CONSULT_STARTS"
        logFirebase(event)
        logFacebook(event)
    }

    /**
     * duration is passed through unchanged to both sinks. Its unit is whatever the caller
     * measures, because nothing here converts it.
     */
    override fun consultEndTime(duration: Int) {
        val event = "CONSULT_ENDS"
        val b = Bundle().apply {
            putInt("DURATION", duration)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putInt("DURATION", duration)
        })
    }

    override fun paymentChange() {
        val event = "PAYMENT_CHANGE"
        logFirebase(event)
    }

    /**
     * Logs the custom event to both sinks, then records a Facebook purchase. The purchase calls
     * logPurchase directly rather than going through logFacebook, so it is not limited to the prod
     * flavor.
     */
    override fun consultPaymentComplete(amount: Int, doctorID: Long, promoCode: String) {
        val event = "CONSULT_PAYMENT_COMPLETE"
        val b = Bundle().apply {
            putInt("AMOUNT", amount)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putInt("AMOUNT", amount)
        })
        // The Int amount is widened to Long and wrapped in BigDecimal with the currency fixed to
        // THB. For example, 350 is recorded as a purchase of 350 with DOCTOR_ID as the only extra
        // parameter.
        facebookAnalytics.logPurchase(
            BigDecimal.valueOf(amount.toLong()),
            Currency.getInstance("THB"),
            Bundle().apply {
                putLong("DOCTOR_ID", doctorID)
            })
    }

    /**
     * items is one pre-built string sent as PRODUCT_IDS. This method does not split it or check
     * it.
     */
    override fun pharmacyPaymentComplete(amount: Int, items: String) {
        val event = "PHARMACY_PAYMENT_COMPLETE"
        val b = Bundle().apply {
            putInt("AMOUNT", amount)
            putString("PRODUCT_IDS", items)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putInt("AMOUNT", amount)
            putString("PRODUCT_IDS", items)
        })
        // Like the consultation purchase, this call has no flavor check. It attaches only
        // PRODUCT_IDS, and the amount goes in as the purchase value in THB.
        facebookAnalytics.logPurchase(
            BigDecimal.valueOf(amount.toLong()),
            Currency.getInstance("THB"),
            Bundle().apply {
                putString("PRODUCT_IDS", items)
            })
    }

    /**
     * The code is stored under PROMO, while applyPromo stores it under CODE. The two events do not
     * share a key.
     */
    override fun promoUse(promoCode: String) {
        val event = "PROMO_USE"
        val b = Bundle().apply {
            putString("PROMO", promoCode)
        }
        logFirebase(event, b)
    }

    /**
     * SUCCESS is written with putBoolean, while several other flags in this class are written as
     * 1/0 numbers.
     */
    override fun applyPromo(promoCode: String, isSuccess: Boolean) {
        val event = "APPLY_PROMO"
        val b = Bundle().apply {
            putString("CODE", promoCode)
            putBoolean("SUCCESS", isSuccess)
        }
        logFirebase(event, b)
    }

    /**
     * method is an Int code from the caller, logged as is. topupChangeMethod uses the same METHOD
     * key for the newly chosen method.
     */
    override fun topupView(method: Int) {
        val event = "TOPUP_VIEW"
        val b = Bundle().apply {
            putInt("METHOD", method)
        }
        logFirebase(event, b)
    }

    override fun topupChangeMethod(method: Int) {
        val event = "TOPUP_CHANGE_METHOD"
        val b = Bundle().apply {
            putInt("METHOD", method)
        }
        logFirebase(event, b)
    }

    override fun topupUploadReceipt() {
        val event = "TOPUP_UPLOAD_RECEIPT"
        logFirebase(event)
    }

    /**
     * The submitted amount goes to both sinks as AMOUNT. Only the Facebook copy depends on the
     * prod flavor.
     */
    override fun topupSubmitReceipt(amount: Int) {
        val event = "TOPUP_SUBMIT_RECEIPT"
        val b = Bundle().apply {
            putInt("AMOUNT", amount)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putInt("AMOUNT", amount)
        })
    }

    override fun topupScanCard() {
        val event = "TOPUP_CC_SCAN_CARD"
        logFirebase(event)
    }

    override fun topupCCSubmit() {
        val event = "TOPUP_CC_SUBMIT"
        logFirebase(event)
    }

    /**
     * Same shape as topupSubmitReceipt, but under the card top-up success event name.
     */
    override fun topupCCSuccess(amount: Int) {
        val event = "TOPUP_CC_SUCCESS"
        val b = Bundle().apply {
            putInt("AMOUNT", amount)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putInt("AMOUNT", amount)
        })
    }

    override fun topupCcCvvHelp() {
        val event = "TOPUP_CC_CVV_HELP"
        logFirebase(event)
    }

    override fun topupMinAmountError(amount: Int) {
        val event = "TOPUP_MINIMUM_AMOUNT_ERROR"
        logFirebase(event)
    }


    override fun navbarHome() {
        val event = "NAVBAR_HOME"
        logFirebase(event)
    }

    override fun navbarDoctors() {
        val event = "NAVBAR_DOCTORS"
        logFirebase(event)
    }

    override fun navbarNotifications() {
        val event = "NAVBAR_NOTIFICATIONS"
        logFirebase(event)
    }

    override fun navbarShop() {
        val event = "NAVBAR_SHOP"
        logFirebase(event)
    }

    override fun navbarPersonal() {
        val event = "NAVBAR_PERSONAL"
        logFirebase(event)
    }

    /**
     * The event name does not follow the method name: dashboards see VIEW_DOCTOR_HOME. The event
     * goes to Firebase and, in prod, to Facebook.
     */
    override fun displayHome() {
        val event = "VIEW_DOCTOR_HOME"
        logFirebase(event)
        logFacebook(event)
    }

    override fun displayDoctor() {
        val event = "VIEW_DOCTOR_LIST"
        logFirebase(event)
        logFacebook(event)
    }

    /**
     * specialty and hospital may be null. Bundle.putString accepts null, so those keys are present
     * with a null value rather than missing.
     */
    override fun displayDoctorDetail(
        doctorID: Long,
        status: Int,
        specialty: String?,
        rating: String,
        reviewCount: Int,
        hospital: String?
    ) {
        val event = "VIEW_DOCTOR_DETAIL"
        val b = Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
            putInt("STATUS", status)
            putString("DOCTOR_SPECIALTY", specialty)
            putString("DOCTOR_RATING", rating)
            putInt("NO_OF_REVIEWS", reviewCount)
            putString("DOCTOR_HOSPITAL", hospital)
        }
        logFirebase(event, b)
        // Facebook receives only DOCTOR_ID and STATUS. Specialty, rating, review count and
        // hospital stay on the Firebase side.
        logFacebook(
            event, Bundle().apply {
                putLong("DOCTOR_ID", doctorID)
                putInt("STATUS", status)
            })
    }

    override fun docListFilter() {
        val event = "D_LIST_FILTER"
        logFirebase(event)
    }

    /**
     * The speciality id is logged as a Long under SPECIALTY_ID, spelled differently from the
     * parameter name.
     */
    override fun docListFilterSelect(specialityID: Long) {
        val event = "D_LIST_FILTER_SELECT"
        val b = Bundle().apply {
            putLong("SPECIALTY_ID", specialityID)
        }
        logFirebase(event, b)
    }

    override fun docListSearch(query: String) {
        val event = "D_LIST_SEARCH"
        val b = Bundle().apply {
            putString("QUERY", query)
        }
        logFirebase(event, b)
    }

    override fun docListScroll(size: Int) {
        val event = "D_LIST_SCROLL"
        val b = Bundle().apply {
            putInt("NO_OF_DOCTORS", size)
        }
        logFirebase(event, b)
    }

    /**
     * Same descriptive keys as displayDoctorDetail, but every string here is non-null and no
     * status is sent. The event goes to Firebase only.
     */
    override fun docListView(
        doctorID: Long,
        doctorSpecialty: String,
        doctorRating: String,
        doctorReviewCount: Int,
        doctorHospital: String
    ) {
        val event = "D_LIST_VIEW"
        val b = Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
            putString("DOCTOR_SPECIALTY", doctorSpecialty)
            putString("DOCTOR_RATING", doctorRating)
            putInt("NO_OF_REVIEWS", doctorReviewCount)
            putString("DOCTOR_HOSPITAL", doctorHospital)
        }
        logFirebase(event, b)
    }

    override fun profileView() {
        val event = "PROFILE_VIEW"
        logFirebase(event)
    }

    override fun profileConsultationHistory() {
        val event = "PROFILE_CONSULT_HISTORY"
        logFirebase(event)
    }

    override fun prescriptionProductView(productID: Long) {
        val event = "PRESCRIPTION_PRODUCT_VIEW"
        val b = Bundle().apply {
            putLong("PRODUCT_ID", productID)
        }
        logFirebase(event, b)
    }

    override fun prescriptionInstructionView(productID: Long) {
        val event = "PRESCRIPTION_INSTRUCTION_VIEW"
        val b = Bundle().apply {
            putLong("PRODUCT_ID", productID)
        }
        logFirebase(event, b)
    }

    override fun prescriptionAddToCart(prescriptionID: Long) {
        val event = "PRESCRIPTION_ADD_TO_CART"
        val b = Bundle().apply {
            putLong("PRESCRIPTION_ID", prescriptionID)
        }
        logFirebase(event, b)
    }

    /**
     * The prescription total goes in as a Double, unlike the Int amounts in the older consultation
     * payment events.
     */
    override fun prescriptionCheckOut(
        prescriptionID: Long,
        noOfProduct: Int,
        totalAmount: Double
    ) {
        val event = "PRESCRIPTION_CHECKOUT"
        val b = Bundle().apply {
            putLong("PRESCRIPTION_ID", prescriptionID)
            putInt("NO_OF_PRODUCT", noOfProduct)
            putDouble("TOTAL_AMOUNT", totalAmount)
        }
        logFirebase(event, b)
    }

    override fun prescriptionBuyDrugs() {
        val event = "PRESCRIPTION_BUY_DRUGS"
        logFirebase(event)
    }

    /**
     * Its overload below is told apart by its Boolean first parameter. This one logs
     * CONSULT_HIST_VIEW with the consultation id only.
     */
    override fun consultationHistoryView(consultationID: Long) {
        val event = "CONSULT_HIST_VIEW"
        val b = Bundle().apply {
            putLong("CONSULTATION_ID", consultationID)
        }
        logFirebase(event, b)
    }

    /**
     * Logs CONSULT_HIST_EXPAND, not a view, with expanded turned into 1 or 0 as in
     * docProfileExpand.
     */
    override fun consultationHistoryView(expanded: Boolean, consultationID: Long) {
        val event = "CONSULT_HIST_EXPAND"
        val b = Bundle().apply {
            putInt("EXPANDED", if (expanded) 1 else 0)
            putLong("CONSULTATION_ID", consultationID)
        }
        logFirebase(event, b)
    }

    override fun consultationHistoryDoctorView(doctorID: Long, consultationID: Long) {
        val event = "CONSULT_HIST_DOCTOR_CLICKED"
        val b = Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
            putLong("CONSULTATION_ID", consultationID)
        }
        logFirebase(event, b)
    }

    override fun consultationHistoryChat(consultationID: Long) {
        val event = "CONSULT_HIST_CHAT_CLICKED"
        val b = Bundle().apply {
            putLong("CONSULTATION_ID", consultationID)
        }
        logFirebase(event, b)
    }

    override fun profileEmrView() {
        val event = "PROFILE_EMR_VIEW"
        logFirebase(event)
    }

    /**
     * categoryName may be null and is then stored as a null string value. emrViewAdd uses the same
     * two keys.
     */
    override fun emrViewPhoto(categoryID: Int, categoryName: String?) {
        val event = "EMR_VIEW_PHOTO"
        val b = Bundle().apply {
            putInt("CATEGORY_ID", categoryID)
            putString("CATEGORY_NAME", categoryName)
        }
        logFirebase(event, b)
    }

    override fun emrViewAdd(categoryID: Int, categoryName: String?) {
        val event = "EMR_VIEW_ADD"
        val b = Bundle().apply {
            putInt("CATEGORY_ID", categoryID)
            putString("CATEGORY_NAME", categoryName)
        }
        logFirebase(event, b)
    }

    override fun emrViewSeeMore(numOfPhotos: Int) {
        val event = "EMR_VIEW_SEE_MORE"
        val b = Bundle().apply {
            putInt("NO_OF_PHOTOS", numOfPhotos)
        }
        logFirebase(event, b)
    }

    override fun profileShoppingCart() {
        val event = "PROFILE_SHOPPING_CART"
        logFirebase(event)
    }

    override fun profileToPay() {
        val event = "PROFILE_TOPAY"
        logFirebase(event)
    }

    override fun profileToShip() {
        val event = "PROFILE_TOSHIP"
        logFirebase(event)
    }

    override fun profileToReceive() {
        val event = "PROFILE_TORECEIVE"
        logFirebase(event)
    }

    override fun profileTopUp() {
        val event = "PROFILE_TOPUP"
        logFirebase(event)
    }

    override fun profileCorporateAdd() {
        val event = "PROFILE_CORPORATE_ADD"
        logFirebase(event)
    }

    override fun profilePersonalTapped() {
        val event = "PROFILE_PERSONAL_TAPPED"
        logFirebase(event)
    }

    override fun profileCorporateTapped() {
        val event = "PROFILE_CORPORATE_TAPPED"
        logFirebase(event)
    }

    override fun profileOrderStatus() {
        val event = "PROFILE_ORDER_STATUS"
        logFirebase(event)
    }

    override fun profileOrderStatusToPay() {
        val event = "ORDER_STATUS_TOPAY"
        logFirebase(event)
    }

    override fun profileOrderStatusToShip() {
        val event = "ORDER_STATUS_TOSHIP"
        logFirebase(event)
    }

    override fun profileOrderStatusToReceived() {
        val event = "ORDER_STATUS_TORECEIVED"
        logFirebase(event)
    }

    override fun profileOrderStatusCompleted() {
        val event = "ORDER_STATUS_COMPLETED"
        logFirebase(event)
    }

    override fun profileOrderStatusCancelled() {
        val event = "ORDER_STATUS_CANCELLED"
        logFirebase(event)
    }

    override fun profileOrderStatusRefund() {
        val event = "ORDER_STATUS_REFUND"
        logFirebase(event)
    }

    /**
     * orderStatus is an Int code and orderCode a string, both passed through unchanged.
     * orderRepurchased uses the same ORDER_STATUS key.
     */
    override fun profileOrderStatusView(orderStatus: Int, orderCode: String) {
        val event = "ORDER_STATUS_VIEW"
        val b = Bundle().apply {
            putInt("ORDER_STATUS", orderStatus)
            putString("ORDER_CODE", orderCode)
        }
        logFirebase(event, b)
    }

    override fun profilePersonalHealth() {
        val event = "PROFILE_PERSONAL_HEALTH"
        logFirebase(event)
    }

    override fun profileTransactionHistory() {
        val event = "PROFILE_TRANSACTION_HISTORY"
        logFirebase(event)
    }

    override fun profileFavouriteDoctors() {
        val event = "PROFILE_FAVORITE_DOCTORS"
        logFirebase(event)
    }

    /**
     * Opening a doctor from the favourites list is logged with the doctor's id only.
     */
    override fun favDoctorView(doctorID: Long) {
        val event = "FAV_DOCTORS_VIEW"
        val b = Bundle().apply {
            putLong("DOCTOR_ID", doctorID)
        }
        logFirebase(event, b)
    }

    override fun profileSettings() {
        val event = "PROFILE_SETTINGS"
        logFirebase(event)
    }

    /**
     * The flag is stored as a Long, 1 when enabled and 0 otherwise. For example, turning
     * notifications off logs VALUE=0.
     */
    override fun settingsNotifications(enabled: Boolean) {
        val event = "SETTINGS_NOTIFICATIONS"
        val value = if (enabled) 1L else 0L
        val b = Bundle().apply {
            putLong("VALUE", value)
        }
        logFirebase(event, b)
    }

    /**
     * lang is logged as the caller passes it. No normalisation is done here.
     */
    override fun settingsLanguage(lang: String) {
        val event = "SETTINGS_LANGUAGE"
        val b = Bundle().apply {
            putString("LANG", lang)
        }
        logFirebase(event, b)
    }

    override fun profileContactSupport() {
        val event = "PROFILE_CONTACT_SUPPORT"
        logFirebase(event)
    }

    override fun profileContactSupportFB() {
        val event = "CONTACT_SUPPORT_FB"
        logFirebase(event)
    }

    override fun profileContactSupportLine() {
        val event = "CONTACT_SUPPORT_LINE"
        logFirebase(event)
    }

    override fun profileContactSupportEmail() {
        val event = "CONTACT_SUPPORT_EMAIL"
        logFirebase(event)
    }

    override fun profileContactSupportPhone() {
        val event = "CONTACT_SUPPORT_PHONE"
        logFirebase(event)
    }

    override fun profileContactSupportFAQ() {
        val event = "CONTACT_SUPPORT_FAQ"
        logFirebase(event)
    }

    override fun profileContactSupportRateUS() {
        val event = "CONTACT_SUPPORT_RATE_US"
        logFirebase(event)
    }

    override fun profileContactSupportTerms() {
        val event = "CONTACT_SUPPORT_TERMS"
        logFirebase(event)
    }

    /**
     * Same 1/0 Long pattern as settingsNotifications. A number entered with a leading zero gives
     * LEADING_ZERO=1.
     */
    override fun signupRequestOTP(hasLeadingZero: Boolean) {
        val event = "SIGNUP_REQUEST_OTP"
        val value = if (hasLeadingZero) 1L else 0L
        val b = Bundle().apply {
            putLong("LEADING_ZERO", value)
        }
        logFirebase(event, b)
    }

    /**
     * The same flag is sent in two forms. Firebase gets it as the Boolean SHOULD_REGISTER.
     * Facebook gets it as a Long under LOGIN, 1 when shouldRegister is true and 0 when it is
     * false.
     */
    override fun signupFillOTP(shouldRegister: Boolean) {
        val event = "SIGNUP_FILL_OTP"
        val b = Bundle().apply {
            putBoolean("SHOULD_REGISTER", shouldRegister)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putLong("LOGIN", if (shouldRegister) 1L else 0L)
        })
    }

    override fun signupPartnerView() {
        val event = "SIGNUP_PARTNER_VIEW"
        logFirebase(event)
    }

    override fun signupPartnerChoose(partnerID: Int) {
        val event = "SIGNUP_PARTNER_CHOOSE"
        val b = Bundle().apply {
            putInt("PARTNER_ID", partnerID)
        }
        logFirebase(event, b)
    }

    /**
     * The partner id and a Boolean SUCCESS are sent together, so failed attempts share the event
     * name and differ only in that flag.
     */
    override fun signupPartnerAdded(partnerID: Int, isSuccess: Boolean) {
        val event = "SIGNUP_PARTNER_ADDED"
        val b = Bundle().apply {
            putInt("PARTNER_ID", partnerID)
            putBoolean("SUCCESS", isSuccess)
        }
        logFirebase(event, b)
    }

    /**
     * One of the few signup events also sent to Facebook, with no parameters.
     */
    override fun signupComplete() {
        val event = "SIGNUP_COMPLETE"
        logFirebase(event)
        logFacebook(event)
    }

    override fun shopSearch(query: String) {
        val event = "SHOP_SEARCH"
        val b = Bundle().apply {
            putString("QUERY", query)
        }
        logFirebase(event, b)
    }

    override fun shopSearchSelect(keyword: String) {
        val event = "SHOP_SEARCH_SELECT"
        val b = Bundle().apply {
            putString("KEYWORD", keyword)
        }
        logFirebase(event, b)
    }

    override fun shopCategoryView(categoryID: Long) {
        val event = "SHOP_CATEGORY_VIEW"
        val b = Bundle().apply {
            putLong("CATEGORY_ID", categoryID)
        }
        logFirebase(event, b)
    }

    override fun shopClickBanner(screenName: String) {
        val event = "SHOP_CLICK_BANNER"
        logFirebase(event)
    }

    override fun shopHomeScroll() {
        val event = "SHOP_HOME_SCROLL"
        logFirebase(event)
    }

    /**
     * limit and offset are the paging values passed through unchanged. For example, the third page
     * of 20 items would log LIMIT=20, OFFSET=40 if the caller pages that way.
     */
    override fun shopScrollInCategory(categoryID: Long, limit: Int, offset: Int) {
        val event = "SHOP_SCROLL_IN_CATEGORY"
        val b = Bundle().apply {
            putLong("CATEGORY_ID", categoryID)
            putInt("LIMIT", limit)
            putInt("OFFSET", offset)
        }
        logFirebase(event, b)
    }

    /**
     * Replaces three exact activity names with shop screen labels before logging. Any other name,
     * such as "CartActivity", is sent unchanged. The same resulting label goes to both sinks.
     */
    override fun shopProductView(productID: Int, screenName: String, price: Double, fda: Int) {
        var refactoredScreenName = screenName
        // The comparisons are exact and case-sensitive, so "mainactivity" does not match and
        // passes through as it is.
        if (screenName == "MainActivity")
            refactoredScreenName = "SHOP_HOME"
        else if (screenName == "DrugCategoryActivity")
            refactoredScreenName = "SHOP_CATEGORY"
        else if (screenName == "DrugSearchActivity")
            refactoredScreenName = "SHOP_SEARCH"

        val event = "SHOP_PRODUCT_VIEW"
        val b = Bundle().apply {
            putInt("PRODUCT_ID", productID)
            putString("SCREEN", refactoredScreenName)
            putDouble("PRICE", price)
            putInt("FDA", fda)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putInt("PRODUCT_ID", productID)
            putString("SCREEN", refactoredScreenName)
            putDouble("PRICE", price)
            putInt("FDA", fda)
        })
    }

    override fun shopHomeView() {
        val event = "SHOP_HOME_VIEW"
        logFirebase(event)
        logFacebook(event)
    }

    /**
     * Product id, price and FDA value go to both sinks. The product id here is a Long, while
     * shopProductView takes an Int for the same key.
     */
    override fun productAddToCart(productID: Long, price: Double, fda: Int) {
        val event = "PRODUCT_ADD_TO_CART"
        val b = Bundle().apply {
            putLong("PRODUCT_ID", productID)
            putDouble("PRICE", price)
            putInt("FDA", fda)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putLong("PRODUCT_ID", productID)
            putDouble("PRICE", price)
            putInt("FDA", fda)
        })

    }

    /**
     * Only the product id is sent, to both sinks.
     */
    override fun productConsultDoctor(productID: Long) {
        val event = "PRODUCT_CONSULT_DOCTOR"
        val b = Bundle().apply {
            putLong("PRODUCT_ID", productID)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putLong("PRODUCT_ID", productID)
        })
    }

    /**
     * The cart total is stored under CART_TOTAL_COST here, while viewCart stores the same kind of
     * value under TOTAL_PRICE.
     */
    override fun cartViewUpdated(productsCount: Int, totalCost: Double) {
        val event = "CART_VIEW_UPDATED"
        val b = Bundle().apply {
            putInt("NO_OF_PRODUCT", productsCount)
            putDouble("CART_TOTAL_COST", totalCost)
        }
        logFirebase(event, b)
    }

    override fun cartAddMore() {
        val event = "CART_ADD_MORE"
        logFirebase(event)
    }

    /**
     * quantity is whatever the caller passes for the item. cartDecQuantity uses the same two keys.
     */
    override fun cartIncQuantity(productID: Long, quantity: Int) {
        val event = "CART_INC_QUANTITY"
        val b = Bundle().apply {
            putLong("PRODUCT_ID", productID)
            putInt("QUANTITY", quantity)
        }
        logFirebase(event, b)
    }

    override fun cartDecQuantity(productID: Long, quantity: Int) {
        val event = "CART_DEC_QUANTITY"
        val b = Bundle().apply {
            putLong("PRODUCT_ID", productID)
            putInt("QUANTITY", quantity)
        }
        logFirebase(event, b)
    }

    override fun cartRemoveItem(productID: Long) {
        val event = "CART_REMOVE_ITEM"
        val b = Bundle().apply {
            putLong("PRODUCT_ID", productID)
        }
        logFirebase(event, b)
    }

    /**
     * Firebase and, in prod, Facebook both receive the product count and total under
     * CART_TOTAL_COST.
     */
    override fun cartCheckout(productsCount: Int, totalCost: Double) {
        val event = "CART_CHECKOUT"
        val b = Bundle().apply {
            putInt("NO_OF_PRODUCT", productsCount)
            putDouble("CART_TOTAL_COST", totalCost)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putInt("NO_OF_PRODUCT", productsCount)
            putDouble("CART_TOTAL_COST", totalCost)
        })

    }

    /**
     * Uses TOTAL_PRICE for the total, so reports built on cartCheckout's key will not pick up this
     * event's value.
     */
    override fun viewCart(productsCount: Int, totalCost: Double) {
        val event = "VIEW_CART"
        val b = Bundle().apply {
            putInt("NO_OF_PRODUCT", productsCount)
            putDouble("TOTAL_PRICE", totalCost)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putInt("NO_OF_PRODUCT", productsCount)
            putDouble("TOTAL_PRICE", totalCost)
        })
    }

    /**
     * A null query is stored as a null QUERY value.
     */
    override fun shippingSearchAddress(query: String?) {
        val event = "SHIPPING_SEARCH_ADDRESS"
        val b = Bundle().apply {
            putString("QUERY", query)
        }
        logFirebase(event, b)
    }

    override fun shippingMovePin() {
        val event = "SHIPPING_MOVE_PIN"
        logFirebase(event)
    }

    override fun shippingCancelAddress() {
        val event = "SHIPPING_CANCEL_ADDRESS"
        logFirebase(event)
    }

    override fun shippingChangeRecipient() {
        val event = "SHIPPING_CHANGE_RECIPIENT"
        logFirebase(event)
    }

    override fun shippingChangeRecipientComplete() {
        val event = "SHIPPING_CHANGE_RECIPIENT_COMPLETE"
        logFirebase(event)
    }

    override fun shippingNext() {
        val event = "SHIPPING_NEXT"
        logFirebase(event)
        logFacebook(event)
    }

    /**
     * Both province and zip may be null and are stored as null values. The zip is stored under
     * ZIPCODE.
     */
    override fun shippingOutOfRange(province: String?, zip: String?) {
        val event = "SHIPPING_OUT_OF_RANGE"
        val b = Bundle().apply {
            putString("PROVINCE", province)
            putString("ZIPCODE", zip)
        }
        logFirebase(event, b)
    }

    override fun cartMinimumNotMet(productsCount: Int, totalCost: Double) {
        val event = "CART_MINIMUM_NOT_MET"
        logFirebase(event)
    }

    /**
     * The time string is logged under TIME exactly as supplied. No parsing or time-zone conversion
     * happens here.
     */
    override fun shippingOutsideDeliveryTime(timeUTC: String?) {
        val event = "SHIPPING_OUTSIDE_DELIVERY_TIME"
        val b = Bundle().apply {
            putString("TIME", timeUTC)
        }
        logFirebase(event, b)
    }

    override fun shippingPinInBangkok() {
        val event = "SHIPPING_PIN_IN_BKK"
        logFirebase(event)
    }

    override fun shippingPinOutsideBangkok() {
        val event = "SHIPPING_PIN_OUTSIDE_BKK"
        logFirebase(event)
    }

    /**
     * Only the province is recorded when the manual address is finished. A null province is stored
     * as a null value.
     */
    override fun shippingManualAddressComplete(province: String?) {
        val event = "SHIPPING_MANUAL_FILL_COMPLETE"
        val b = Bundle().apply {
            putString("PROVINCE", province)
        }
        logFirebase(event, b)
    }

    /**
     * field is a single string under FIELDS. Any joining of several field names is left to the
     * caller.
     */
    override fun shippingManualAddressIncomplete(field: String) {
        val event = "SHIPPING_MANUAL_INCOMPLETE_ERROR"
        val b = Bundle().apply {
            putString("FIELDS", field)
        }
        logFirebase(event, b)
    }

    /**
     * clear runs first, so the logout event is sent after Firebase's data reset and after the
     * stored id is back to zero. The next setUser call will push a new user.
     */
    override fun profileLogout() {
        clear()
        val event = "PROFILE_LOGOUT"
        logFirebase(event)
    }

    override fun signupChangeCountry() {
        val event = "SIGNUP_CHANGE_COUNTRY"
        logFirebase(event)
    }

    /**
     * The selected country code is logged as given.
     */
    override fun signupSelectCountry(countryCode: String) {
        val event = "SIGNUP_COUNTRY_SELECT"
        val b = Bundle().apply {
            putString("COUNTRY_CODE", countryCode)
        }
        logFirebase(event, b)
    }

    override fun locationAllowed() {
        val event = "LOCATION_ALLOWED"
        logFirebase(event)
    }

    override fun locationForbidden() {
        val event = "LOCATION_FORBIDDEN"
        logFirebase(event)
    }

    override fun micForbidden() {
        val event = "MIC_FORBIDDEN"
        logFirebase(event)
    }

    override fun cameraForbidden() {
        val event = "CAMERA_FORBIDDEN"
        logFirebase(event)
    }

    override fun pullToRefresh(screenName: String) {
        val event = "PULL_TO_REFRESH"
        logFirebase(event)
    }

    /**
     * Stars and doctor id go to both sinks with the consultation id, which is a String here and
     * may be null.
     */
    override fun submitOnReview(stars: Int, doctorID: Long, consultationID: String?) {
        val event = "SUBMIT_REVIEW"
        val b = Bundle().apply {
            putInt("STARS", stars)
            putLong("DOCTOR_ID", doctorID)
            putString("CONSULTATION_ID", consultationID)
        }
        logFirebase(event, b)
        logFacebook(event, Bundle().apply {
            putInt("STARS", stars)
            putLong("DOCTOR_ID", doctorID)
            putString("CONSULTATION_ID", consultationID)
        })
    }

    override fun displayRateUs() {
        val event = "DISPLAY_RATE_US"
        logFirebase(event)
    }

    override fun rateUsNow() {
        val event = "RATE_US_NOW"
        logFirebase(event)
    }

    override fun rateUsLater() {
        val event = "RATE_US_LATER"
        logFirebase(event)
    }

    override fun startPharmacistChat() {
        val event = "PHARMACHAT_START"
        logFirebase(event)
    }

    override fun pharmacistChatUnavailable() {
        val event = "PHARMACHAT_UNAVAILABLE"
        logFirebase(event)
    }

    override fun pharmacistChatNotConnected() {
        val event = "PHARMACHAT_NOTCONNECTED"
        logFirebase(event)
    }

    override fun pharmacistChatSupport() {
        val event = "PHARMACHAT_SUPPORT"
        logFirebase(event)
    }

    override fun pharmacistChatNoSupport() {
        val event = "PHARMACHAT_NOSUPPORT"
        logFirebase(event)
    }


    /**
     * Same two keys as cartViewUpdated, under the pharmacist chat event name. The event goes to
     * Firebase only.
     */
    override fun pharmacistChatViewCart(noOfProduct: Int, totalCost: Double) {
        val event = "PHARMACHAT_VIEWCART"
        val b = Bundle().apply {
            putInt("NO_OF_PRODUCT", noOfProduct)
            putDouble("CART_TOTAL_COST", totalCost)
        }
        logFirebase(event, b)
    }

    /**
     * Adding a suggested product from the chat is logged with its id and price. The remove event
     * below uses the same keys.
     */
    override fun pharmacistChatProductAddToCart(productId: Long, price: Double) {
        val event = "PHARMACHAT_S_PRODUCT_ADD_TO_CART"
        val b = Bundle().apply {
            putLong("PRODUCT_ID", productId)
            putDouble("PRICE", price)
        }
        logFirebase(event, b)
    }

    override fun pharmacistChatProductRemoveFromCart(productId: Long, price: Double) {
        val event = "PHARMACHAT_S_PRODUCT_REMOVE_FROM_CART"
        val b = Bundle().apply {
            putLong("PRODUCT_ID", productId)
            putDouble("PRICE", price)
        }
        logFirebase(event, b)
    }

    /**
     * Logs under the event name ending in ADD_PREVIEW with the product id only.
     */
    override fun pharmacistChatOpenSuggestedProduct(productId: Long) {
        val event = "PHARMACHAT_S_PRODUCT_ADD_PREVIEW"
        val b = Bundle().apply {
            putLong("PRODUCT_ID", productId)
        }
        logFirebase(event, b)
    }

    override fun pharmacistChatSuggestedProductDetailAddToCart(productId: Long, price: Double) {
        val event = "PHARMACHAT_S_PRODUCT_ADD_PREVIEW_ADD_TO_CART"
        val b = Bundle().apply {
            putLong("PRODUCT_ID", productId)
            putDouble("PRICE", price)
        }
        logFirebase(event, b)
    }

    override fun pharmacistChatOpenSuggestedProductFromSuggestRemove(productId: Long) {
        val event = "PHARMACHAT_S_PRODUCT_REMOVE_PREVIEW"
        val b = Bundle().apply {
            putLong("PRODUCT_ID", productId)
        }
        logFirebase(event, b)
    }

    /**
     * Same keys as pharmacistChatViewCart, under a different event name for the cart reached from
     * a suggested product.
     */
    override fun pharmacistChatSuggestedProductViewCart(noOfProduct: Int, totalCost: Double) {
        val event = "PHARMACHAT_PRODUCT_VIEWCART"
        val b = Bundle().apply {
            putInt("NO_OF_PRODUCT", noOfProduct)
            putDouble("CART_TOTAL_COST", totalCost)
        }
        logFirebase(event, b)
    }

    /**
     * The queue exit, confirm and cancel events that follow have no parameters. The sequence shows
     * up only through their order in time.
     */
    override fun pharmacistChatEndChatWhileQueuing() {
        val event = "PHARMACHAT_EXIT_QUEUE"
        logFirebase(event)
    }

    override fun pharmacistChatConfirmEndChatWhileQueuing() {
        val event = "PHARMACHAT_END_QUEUE_CONFIRM"
        logFirebase(event)
    }

    override fun pharmacistChatCancelEndChatWhileQueuing() {
        val event = "PHARMACHAT_END_QUEUE_CANCEL"
        logFirebase(event)
    }

    override fun pharmacistChatExitChat() {
        val event = "PHARMACHAT_EXIT_CHAT"
        logFirebase(event)
    }

    override fun pharmacistChatConfirmExitChat() {
        val event = "PHARMACHAT_END_CHAT_CONFIRM"
        logFirebase(event)
    }

    override fun pharmacistChatCancelExitChat() {
        val event = "PHARMACHAT_END_CHAT_CANCEL"
        logFirebase(event)
    }

    /**
     * If the summary or any of its fields is missing, -1.0 is sent instead, so every numeric key
     * is always present. For example, a summary without a promo gives PROMO_DISC=-1.0. The product
     * ids and order code are passed through unchanged.
     */
    override fun checkoutChatApprove(summary: CheckOutSummary?, productIds: String, orderCode: String) {
        val event = "CHECKOUT_CHAT_APPROVE"
        val b = Bundle().apply {
            putDouble("TOTAL", summary?.total?.toDouble() ?: -1.0)
            putDouble("SUBTOTAL", summary?.subTotal?.toDouble() ?: -1.0)
            putDouble("PROMO_DISC", summary?.promo?.toDouble() ?: -1.0)
            putDouble("INSURANCE_COV", summary?.insuranceCoverage?.toDouble() ?: -1.0)
            putDouble("SERVICE_FEE", summary?.serviceFee?.toDouble() ?: -1.0)
            putDouble("DELIVERY_FEE", summary?.deliveryFee?.toDouble() ?: -1.0)
            putString("PRODUCT_IDS", productIds)
            putString("ORDER_CODE", orderCode)
            // REVENUE adds the subtotal and the service fee, and each missing part counts as -1.0.
            // Subtotal 500 with fee 20 gives 520.0. Subtotal 500 with no fee gives 499.0. A null
            // summary gives -2.0.
            putDouble("REVENUE", (summary?.subTotal?.toDouble() ?: -1.0) + (summary?.serviceFee?.toDouble() ?: -1.0))
        }
        logFirebase(event, b)
    }

    /**
     * Same parameter set as checkoutChatApprove, including the -1.0 defaults and REVENUE, under
     * the reject event name.
     */
    override fun checkoutChatReject(summary: CheckOutSummary?, productIds: String, orderCode: String) {
        val event = "CHECKOUT_CHAT_REJECT"
        val b = Bundle().apply {
            putDouble("TOTAL", summary?.total?.toDouble() ?: -1.0)
            putDouble("SUBTOTAL", summary?.subTotal?.toDouble() ?: -1.0)
            putDouble("PROMO_DISC", summary?.promo?.toDouble() ?: -1.0)
            putDouble("INSURANCE_COV", summary?.insuranceCoverage?.toDouble() ?: -1.0)
            putDouble("SERVICE_FEE", summary?.serviceFee?.toDouble() ?: -1.0)
            putDouble("DELIVERY_FEE", summary?.deliveryFee?.toDouble() ?: -1.0)
            putString("PRODUCT_IDS", productIds)
            putString("ORDER_CODE", orderCode)
            putDouble("REVENUE", (summary?.subTotal?.toDouble() ?: -1.0) + (summary?.serviceFee?.toDouble() ?: -1.0))
        }
        logFirebase(event, b)
    }

    /**
     * Logs under CHECKOUT_CHAT_CANCEL with the same nine keys. These five checkout-chat methods
     * repeat the block, so a new field has to be added to each of them.
     */
    override fun checkoutChatExit(summary: CheckOutSummary?, productIds: String, orderCode: String) {
        val event = "CHECKOUT_CHAT_CANCEL"
        val b = Bundle().apply {
            putDouble("TOTAL", summary?.total?.toDouble() ?: -1.0)
            putDouble("SUBTOTAL", summary?.subTotal?.toDouble() ?: -1.0)
            putDouble("PROMO_DISC", summary?.promo?.toDouble() ?: -1.0)
            putDouble("INSURANCE_COV", summary?.insuranceCoverage?.toDouble() ?: -1.0)
            putDouble("SERVICE_FEE", summary?.serviceFee?.toDouble() ?: -1.0)
            putDouble("DELIVERY_FEE", summary?.deliveryFee?.toDouble() ?: -1.0)
            putString("PRODUCT_IDS", productIds)
            putString("ORDER_CODE", orderCode)
            putDouble("REVENUE", (summary?.subTotal?.toDouble() ?: -1.0) + (summary?.serviceFee?.toDouble() ?: -1.0))
        }
        logFirebase(event, b)
    }

    /**
     * Confirming the exit is logged under CHECKOUT_CHAT_CANCEL_CONFIRM with the same summary keys
     * and the same REVENUE sum.
     */
    override fun checkoutChatConfirmExit(summary: CheckOutSummary?, productIds: String, orderCode: String) {
        val event = "CHECKOUT_CHAT_CANCEL_CONFIRM"
        val b = Bundle().apply {
            putDouble("TOTAL", summary?.total?.toDouble() ?: -1.0)
            putDouble("SUBTOTAL", summary?.subTotal?.toDouble() ?: -1.0)
            putDouble("PROMO_DISC", summary?.promo?.toDouble() ?: -1.0)
            putDouble("INSURANCE_COV", summary?.insuranceCoverage?.toDouble() ?: -1.0)
            putDouble("SERVICE_FEE", summary?.serviceFee?.toDouble() ?: -1.0)
            putDouble("DELIVERY_FEE", summary?.deliveryFee?.toDouble() ?: -1.0)
            putString("PRODUCT_IDS", productIds)
            putString("ORDER_CODE", orderCode)
            putDouble("REVENUE", (summary?.subTotal?.toDouble() ?: -1.0) + (summary?.serviceFee?.toDouble() ?: -1.0))
        }
        logFirebase(event, b)
    }

    /**
     * Backing out of the exit is logged under CHECKOUT_CHAT_CANCEL_REJECT. The parameters are
     * identical to the other checkout-chat events.
     */
    override fun checkoutChatCancelExit(summary: CheckOutSummary?, productIds: String, orderCode: String) {
        val event = "CHECKOUT_CHAT_CANCEL_REJECT"
        val b = Bundle().apply {
            putDouble("TOTAL", summary?.total?.toDouble() ?: -1.0)
            putDouble("SUBTOTAL", summary?.subTotal?.toDouble() ?: -1.0)
            putDouble("PROMO_DISC", summary?.promo?.toDouble() ?: -1.0)
            putDouble("INSURANCE_COV", summary?.insuranceCoverage?.toDouble() ?: -1.0)
            putDouble("SERVICE_FEE", summary?.serviceFee?.toDouble() ?: -1.0)
            putDouble("DELIVERY_FEE", summary?.deliveryFee?.toDouble() ?: -1.0)
            putString("PRODUCT_IDS", productIds)
            putString("ORDER_CODE", orderCode)
            putDouble("REVENUE", (summary?.subTotal?.toDouble() ?: -1.0) + (summary?.serviceFee?.toDouble() ?: -1.0))
        }
        logFirebase(event, b)
    }

    override fun paymentCompleteWithOutChat() {
        val event = "PHARMA_PAYMENT_COMPLETE_NOCHAT"
        logFirebase(event)
    }

    override fun paymentCompleteRequireChat() {
        val event = "PHARMA_PAYMENT_COMPLETE_CHAT"
        logFirebase(event)
    }


    override fun checkoutChangeAddress() {
        val event = "CHECKOUT_CHANGE_ADDRESS"
        logFirebase(event)
    }

    /**
     * AVAILABLE_OPTIONS holds the string built by buildDeliveryOptionsListString. A null list
     * gives an empty string rather than a null value.
     */
    override fun checkoutChooseDeliveryOption(availableOptions: ArrayList<DeliveryOption>?) {
        val event = "CHECKOUT_CHOOSE_DELIVERY_OPTION"
        val b = Bundle().apply {
            putString("AVAILABLE_OPTIONS", buildDeliveryOptionsListString(availableOptions))
        }
        logFirebase(event, b)
    }

    override fun checkoutChangeDeliveryOption(
        availableOptions: ArrayList<DeliveryOption>?,
        selected: DeliveryOption?
    ) {
        val event = "CHECKOUT_CHANGE_DELIVERY_OPTION"
        val b = Bundle().apply {
            putString("AVAILABLE_OPTIONS", buildDeliveryOptionsListString(availableOptions))
            // SELECTED is null when no option is chosen. checkoutChangePayment sends an empty
            // string in the same case.
            putString("SELECTED", selected?.optionName)
        }
        logFirebase(event, b)
    }


    /**
     * from may be null, which logs FROM_NAME as null and FROM_PRICE as -1.0. to must be present,
     * so its name and price are always real values.
     */
    override fun checkoutSelectDeliveryOption(
        from: DeliveryOption?,
        to: DeliveryOption
    ) {
        val event = "CHECKOUT_SELECT_DELIVERY_OPTION"
        val b = Bundle().apply {
            putString("FROM_NAME", from?.optionName)
            putDouble("FROM_PRICE", from?.price?.toDouble() ?: -1.0)
            putString("TO_NAME", to.optionName)
            putDouble("TO_PRICE", to.price.toDouble())

        }
        logFirebase(event, b)
    }

    override fun checkoutChangePayment(
        paymentChannels: ArrayList<PaymentChannelDetail>?,
        selected: PaymentChannelDetail?
    ) {
        val event = "CHECKOUT_CHANGE_PAYMENT"
        val b = Bundle().apply {
            // NO_OF_OPTIONS counts every channel in the list, including channels that
            // buildPaymentChannelsList leaves out of the string because their type is not matched.
            // The count and the string can therefore disagree.
            putInt("NO_OF_OPTIONS", paymentChannels?.size ?: 0)
            putString("AVAILABLE_OPTIONS", buildPaymentChannelsList(paymentChannels))
            putString("SELECTED", selected?.channelName ?: "")
        }
        logFirebase(event, b)
    }

    /**
     * Uses the same -1.0 defaults as the chat checkout events but sends no ORDER_CODE and no
     * REVENUE.
     */
    override fun checkoutPlaceOrder(summary: CheckOutSummary?, productIds: String) {
        val event = "CHECKOUT_PLACE_ORDER"
        val b = Bundle().apply {
            putDouble("TOTAL", summary?.total?.toDouble() ?: -1.0)
            putDouble("SUBTOTAL", summary?.subTotal?.toDouble() ?: -1.0)
            putDouble("PROMO_DISC", summary?.promo?.toDouble() ?: -1.0)
            putDouble("INSURANCE_COV", summary?.insuranceCoverage?.toDouble() ?: -1.0)
            putDouble("SERVICE_FEE", summary?.serviceFee?.toDouble() ?: -1.0)
            putDouble("DELIVERY_FEE", summary?.deliveryFee?.toDouble() ?: -1.0)
            putString("PRODUCT_IDS", productIds)
        }
        logFirebase(event, b)
    }

    /**
     * completedAddress is an Int flag from the caller. The chosen delivery option and payment are
     * plain strings, not the encoded lists.
     */
    override fun checkoutBackToCart(
        summary: CheckOutSummary?,
        completedAddress: Int,
        chosenDeliveryOption: String,
        chosenPayment: String
    ) {
        val event = "CHECKOUT_BACK_TO_CART"
        val b = Bundle().apply {
            putDouble("TOTAL", summary?.total?.toDouble() ?: -1.0)
            putDouble("SUBTOTAL", summary?.subTotal?.toDouble() ?: -1.0)
            putDouble("PROMO_DISC", summary?.promo?.toDouble() ?: -1.0)
            putDouble("INSURANCE_COV", summary?.insuranceCoverage?.toDouble() ?: -1.0)
            putDouble("SERVICE_FEE", summary?.serviceFee?.toDouble() ?: -1.0)
            putDouble("DELIVERY_FEE", summary?.deliveryFee?.toDouble() ?: -1.0)
            putInt("COMPLETED_ADDRESS", completedAddress)
            putString("CHOSEN_DELIVERY_OPTION", chosenDeliveryOption)
            putString("CHOSEN_PAYMENT", chosenPayment)
        }
        logFirebase(event, b)
    }

    /**
     * Carries the full summary set plus REVENUE, computed as subtotal plus service fee with -1.0
     * for each missing part.
     */
    override fun checkoutCompleteSuccess(
        summary: CheckOutSummary?,
        productIds: String,
        orderCode: String
    ) {
        val event = "CHECKOUT_COMPLETE_SUCCESS"
        val b = Bundle().apply {
            putDouble("TOTAL", summary?.total?.toDouble() ?: -1.0)
            putDouble("SUBTOTAL", summary?.subTotal?.toDouble() ?: -1.0)
            putDouble("PROMO_DISC", summary?.promo?.toDouble() ?: -1.0)
            putDouble("INSURANCE_COV", summary?.insuranceCoverage?.toDouble() ?: -1.0)
            putDouble("SERVICE_FEE", summary?.serviceFee?.toDouble() ?: -1.0)
            putDouble("DELIVERY_FEE", summary?.deliveryFee?.toDouble() ?: -1.0)
            putString("PRODUCT_IDS", productIds)
            putString("ORDER_CODE", orderCode)
            putDouble("REVENUE", (summary?.subTotal?.toDouble() ?: -1.0) + (summary?.serviceFee?.toDouble() ?: -1.0))
        }
        logFirebase(event, b)
    }

    /**
     * Same summary keys, plus the error code and message. There is no REVENUE key, so failed
     * checkouts add nothing to that sum.
     */
    override fun checkoutCompleteFailed(
        summary: CheckOutSummary?,
        productIds: String,
        errorCode: Int,
        errorMessage: String,
        orderCode: String
    ) {
        val event = "CHECKOUT_COMPLETE_FAILED"
        val b = Bundle().apply {
            putDouble("TOTAL", summary?.total?.toDouble() ?: -1.0)
            putDouble("SUBTOTAL", summary?.subTotal?.toDouble() ?: -1.0)
            putDouble("PROMO_DISC", summary?.promo?.toDouble() ?: -1.0)
            putDouble("INSURANCE_COV", summary?.insuranceCoverage?.toDouble() ?: -1.0)
            putDouble("SERVICE_FEE", summary?.serviceFee?.toDouble() ?: -1.0)
            putDouble("DELIVERY_FEE", summary?.deliveryFee?.toDouble() ?: -1.0)
            putString("PRODUCT_IDS", productIds)
            putString("ORDER_CODE", orderCode)
            putInt("ERROR_CODE", errorCode)
            putString("ERROR_MSG", errorMessage)
        }
        logFirebase(event, b)
    }

    /**
     * Records the channelType of the old and new channel. Either side may be null and is then
     * stored as a null string. source goes under TYPE.
     */
    override fun selectPaymentMethod(
        from: PaymentChannelDetail?,
        to: PaymentChannelDetail?,
        source: String
    ) {
        val event = "SELECT_PAYMENT_METHOD"
        val b = Bundle().apply {
            putString("FROM", from?.channelType)
            putString("TO", to?.channelType)
            putString("TYPE", source)
        }
        logFirebase(event, b)
    }

    override fun selectPaymentMethodDismiss(source: String) {
        val event = "SELECT_PAYMENT_METHOD_DISMISS"
        val b = Bundle().apply {
            putString("TYPE", source)
        }
        logFirebase(event, b)
    }

    /**
     * NO_OF_OPTIONS_BEFORE and OPTIONS_BEFORE capture the channels as passed in, built the same
     * way as in checkoutChangePayment.
     */
    override fun addPaymentMethod(
        paymentChannels: ArrayList<PaymentChannelDetail>?,
        source: String
    ) {
        val event = "ADD_PAYMENT_METHOD"
        val b = Bundle().apply {
            putInt("NO_OF_OPTIONS_BEFORE", paymentChannels?.size ?: 0)
            putString("OPTIONS_BEFORE", buildPaymentChannelsList(paymentChannels))
            putString("TYPE", source)
        }
        logFirebase(event, b)
    }

    override fun addPaymentMethodDismiss(source: String) {
        val event = "ADD_PAYMENT_METHOD_DISMISS"
        val b = Bundle().apply {
            putString("TYPE", source)
        }
        logFirebase(event, b)
    }

    override fun addPaymentMethodCard(source: String) {
        val event = "ADD_PAYMENT_METHOD_CARD"
        val b = Bundle().apply {
            putString("TYPE", source)
        }
        logFirebase(event, b)
    }

    override fun addPaymentMethodCardBack(source: String) {
        val event = "ADD_PAYMENT_METHOD_CARD_BACK"
        val b = Bundle().apply {
            putString("TYPE", source)
        }
        logFirebase(event, b)
    }

    override fun addCardSuccess(source: String) {
        val event = "ADD_CARD_SUCCESS"
        val b = Bundle().apply {
            putString("TYPE", source)
        }
        logFirebase(event, b)
    }

    /**
     * The error message is logged verbatim with the source under TYPE.
     */
    override fun addCardFailed(errorMessage: String, source: String) {
        val event = "ADD_CARD_FAILED"
        val b = Bundle().apply {
            putString("ERROR_MSG", errorMessage)
            putString("TYPE", source)
        }
        logFirebase(event, b)
    }

    /**
     * The balance is a Double as given. The option count and string follow the same rules as
     * checkoutChangePayment.
     */
    override fun topUpRaksaCredit(
        balance: Double,
        paymentChannels: ArrayList<PaymentChannelDetail>?,
        source: String
    ) {
        val event = "TOP_UP_RAKSA_CREDIT"
        val b = Bundle().apply {
            putDouble("BALANCE", balance)
            putInt("NO_OF_OPTIONS", paymentChannels?.size ?: 0)
            putString("AVAILABLE_OPTIONS", buildPaymentChannelsList(paymentChannels))
            putString("TYPE", source)
        }
        logFirebase(event, b)
    }

    override fun androidShippingChangeAddress() {
        val event = "ANDROID_SHIPPING_CHANGE_ADDRESS"
        logFirebase(event)
    }

    override fun androidShippingAddNote(length: Int) {
        val event = "ANDROID_SHIPPING_ADD_NOTE"
        val b = Bundle().apply {
            putInt("LENGTH", length)
        }
        logFirebase(event, b)
    }

    override fun androidShippingChangeRecipient() {
        val event = "ANDROID_SHIPPING_CHANGE_RECIPIENT"
        logFirebase(event)
    }

    /**
     * Each completion value is an Int from the caller, passed through. The caller decides what
     * counts as complete.
     */
    override fun androidShippingAddressConfirm(
        provinceCompleted: Int,
        districtCompleted: Int,
        postalCodeCompleted: Int,
        addressCompleted: Int
    ) {
        val event = "ANDROID_SHIPPING_ADDRESS_CONFIRM"
        val b = Bundle().apply {
            putInt("PROVINCE_COMPLETED", provinceCompleted)
            putInt("DISTRICT_COMPLETED", districtCompleted)
            putInt("POSTAL_CODE_COMPLETED", postalCodeCompleted)
            putInt("ADDRESS_COMPLETED", addressCompleted)
        }
        logFirebase(event, b)
    }

    override fun androidShippingRecipientInfoChanged() {
        val event = "ANDROID_SHIPPING_RECIPIENT_INFO_CHANGE"
        logFirebase(event)
    }

    override fun androidShippingRecipientInfoBack() {
        val event = "ANDROID_SHIPPING_RECIPIENT_INFO_BACK"
        logFirebase(event)
    }

    override fun androidShippingAddressBack() {
        val event = "ANDROID_SHIPPING_ADDRESS_BACK"
        logFirebase(event)
    }

    override fun androidShippingBack() {
        val event = "ANDROID_SHIPPING_BACK"
        logFirebase(event)
    }

    override fun androidShippingConfirm() {
        val event = "ANDROID_SHIPPING_CONFIRM"
        logFirebase(event)
    }

    /**
     * currentVersion may be null and is then stored as a null CURRENT_VER value.
     */
    override fun forceUpdateShown(currentVersion: String?) {
        val event = "FORCE_UPDATE_SHOWN"
        val b = Bundle().apply {
            putString("CURRENT_VER", currentVersion)
        }
        logFirebase(event, b)
    }

    override fun forceUpdateProceed() {
        val event = "FORCE_UPDATE_PROCEED"
        logFirebase(event)
    }

    /**
     * The amount is a Double and the doctor id an Int here, unlike the Long doctor ids in the
     * earlier consultation events.
     */
    override fun consultPaymentConfirm(amount: Double, doctorId: Int, promoCode: String) {
        val event = "CONSULT_PAYMENT_CONFIRM"
        val b = Bundle().apply {
            putDouble("AMOUNT", amount)
            putInt("DOCTOR_ID", doctorId)
            putString("PROMO_CODE", promoCode)
        }
        logFirebase(event, b)
    }

    override fun consultPaymentCompleteSuccess(amount: Double, doctorId: Int, promoCode: String) {
        val event = "CONSULT_PAYMENT_COMPLETE_SUCCESS"
        val b = Bundle().apply {
            putDouble("AMOUNT", amount)
            putInt("DOCTOR_ID", doctorId)
            putString("PROMO_CODE", promoCode)
        }
        logFirebase(event, b)
    }

    /**
     * The same three keys as the success event, plus ERROR_CODE and ERROR_MSG.
     */
    override fun consultPaymentCompleteFailed(
        errorCode: Int,
        errorMessage: String,
        amount: Double,
        doctorId: Int,
        promoCode: String
    ) {
        val event = "CONSULT_PAYMENT_COMPLETE_FAILED"
        val b = Bundle().apply {
            putDouble("AMOUNT", amount)
            putInt("DOCTOR_ID", doctorId)
            putString("PROMO_CODE", promoCode)
            putInt("ERROR_CODE", errorCode)
            putString("ERROR_MSG", errorMessage)
        }
        logFirebase(event, b)
    }

    /**
     * The amount is negated before logging. For example, a 300.0 consultation logs
     * NEGATIVE_REVENUE=-300.0, and a negative amount would come out positive.
     */
    override fun consultMissedCall(doctorId: Int, amount: Double) {
        val event = "CONSULT_MISSED_CALL"

        val b = Bundle().apply {
            putInt("DOCTOR_ID", doctorId)
            putDouble("NEGATIVE_REVENUE", amount * -1)
        }
        logFirebase(event, b)
    }

    /**
     * Same parameter rules as checkoutChangePayment, under the consultation event name.
     */
    override fun consultChangePayment(
        paymentChannels: ArrayList<PaymentChannelDetail>?,
        selected: PaymentChannelDetail?
    ) {
        val event = "CONSULT_CHANGE_PAYMENT"
        val b = Bundle().apply {
            putInt("NO_OF_OPTIONS", paymentChannels?.size ?: 0)
            putString("AVAILABLE_OPTIONS", buildPaymentChannelsList(paymentChannels))
            putString("SELECTED", selected?.channelName ?: "")
        }
        logFirebase(event, b)
    }

    /**
     * This method and the order methods below pass the key and Bundle as named arguments, but the
     * result is the same logFirebase call.
     */
    override fun orderProductView(productID: Int) {
        logFirebase(
            key = "ORDER_PRODUCT_VIEW",
            bundle = Bundle().apply {
                putInt("PRODUCT_ID", productID)
            }
        )
    }

    /**
     * orderId may be null and is then stored as a null string. The total goes under
     * AMOUNT_PAYABLE.
     */
    override fun orderPayNow(orderId: String?, productIds: String, totalAmount: Double) {
        logFirebase(
            key = "ORDER_PAYNOW",
            bundle = Bundle().apply {
                putString("ORDER_ID", orderId)
                putString("PRODUCT_IDS", productIds)
                putDouble("AMOUNT_PAYABLE", totalAmount)
            }
        )
    }

    override fun orderContactSeller(orderId: String?) {
        logFirebase(
            key = "ORDER_CONTACT_SELLER",
            bundle = Bundle().apply {
                putString("ORDER_ID", orderId)
            }
        )
    }

    /**
     * Adds the order status code to the same keys that orderPayNow uses.
     */
    override fun orderRepurchased(
        orderId: String?,
        productIds: String,
        totalAmount: Double,
        orderStatus: Int
    ) {
        logFirebase(
            key = "ORDER_REPURCHASED",
            bundle = Bundle().apply {
                putString("ORDER_ID", orderId)
                putString("PRODUCT_IDS", productIds)
                putDouble("AMOUNT_PAYABLE", totalAmount)
                putInt("ORDER_STATUS", orderStatus)
            }
        )
    }

    /**
     * Uses the default null bundle, so only the event name is recorded.
     */
    override fun orderRepurchasedAddToCart() {
        logFirebase(key = "ORDER_REPURCHASED_ADD_TO_CART")
    }

    /**
     * Same three keys as orderPayNow, under the cancel event name.
     */
    override fun checkOutCancelOrder(orderId: String?, productIds: String, totalAmount: Double) {
        logFirebase(
            key = "CHECKOUT_CANCEL_ORDER",
            bundle = Bundle().apply {
                putString("ORDER_ID", orderId)
                putString("PRODUCT_IDS", productIds)
                putDouble("AMOUNT_PAYABLE", totalAmount)
            }
        )
    }

    override fun checkOutCancelOrderConfirm() {
        logFirebase(key = "CHECKOUT_CANCEL_ORDER_CONFIRM")
    }

    override fun onError(description: String) {
    }

    override fun pnSendError(description: String, attemptCount: Int, pnChannel: String) {
    }

    override fun pnHeartbeatFailed() {
    }

    override fun pnEvent() {
    }

    override fun loginWithUser(patientDTO: PatientDTO) {

    }


    /**
     * Every Firebase event passes through here. It writes a verbose Timber line containing the key
     * and the Bundle's toString, then hands both to Firebase. A null bundle prints as "null" and
     * is sent as an event without parameters.
     */
    private fun logFirebase(key: String, bundle: Bundle? = null) {
        Timber.v("FIAM,Sending RAKSA ANALYTIC: $key\n$bundle")
        firebaseAnalytics.logEvent(key, bundle)
    }

    // Facebook events are only sent from the prod flavor
    private fun logFacebook(key: String, bundle: Bundle? = null) {
        // FLAVOR is fixed at build time. In other flavors this path never touches
        // facebookAnalytics, so the lazy logger is not created here.
        if (BuildConfig.FLAVOR == "prod") {
            facebookAnalytics.logEvent(key, bundle)
        }
    }

    /**
     * Hands the event to the AppsFlyer SDK with the Bundle converted by the project's toMap
     * extension. It reads context, so init must have run.
     */
    private fun logToAppsFlyer(key: String, bundle: Bundle? = null) {
        AppsFlyerLib.getInstance().logEvent(context, key, bundle.toMap())
    }

    /**
     * Calls the Facebook logger with no flavor check, so the event is sent in every build. Key and
     * bundle are passed through as given.
     */
    override fun forceLogFacebook(key: String?, bundle: Bundle?) {
        facebookAnalytics.logEvent(key, bundle)
    }

    /**
     * The safe call means a null args map reaches AppsFlyer as null. This path also needs the
     * Context stored by init.
     */
    override fun forceLogToAppsFlyer(key: String?, args: HashMap<String, Any?>?) {
        AppsFlyerLib.getInstance().logEvent(context, key, args?.toMap())
    }

    /**
     * Adds one entry for each option whose optionName exactly matches one of two names. Each entry
     * is a fixed prefix, a colon, the price through fmt and a trailing comma. Other names add
     * nothing, so a non-empty list can still produce "". For example, prices 40 and 60 for the two
     * names, in that order, give "KR0:40.0,GB0:60.0,".
     */
    private fun buildDeliveryOptionsListString(availableOptions: ArrayList<DeliveryOption>?): String {
        if (availableOptions != null) {
            val sb = StringBuilder()
            // map is used only for its side effect on sb, and the list it returns is discarded.
            // The entries follow the order of the input list.
            availableOptions.map {
                when (it.optionName) {
                    "Kerry" -> sb.append("KR0:${fmt(it.price.toDouble())},")
                    "Grab Delivery" -> sb.append("GB0:${fmt(it.price.toDouble())},")
                    else -> sb.append("")
                }
            }
            return sb.toString()
        } else {
            return ""
        }
    }

    /**
     * CARD entries put cardNetwork into a string template, so a missing card meta gives
     * "CARD:null,". INSURANCE and TOPUP balances go through fmt, so a missing balance gives
     * "INS:GEN:," or "TOP:,". For example, a top-up channel with 150 remaining followed by an
     * unmatched type gives "TOP:150.0,".
     */
    private fun buildPaymentChannelsList(paymentChannels: ArrayList<PaymentChannelDetail>?): String {
        if (paymentChannels != null) {
            val sb = StringBuilder()
            paymentChannels.map {
                when (it.channelType) {
                    "CARD" -> sb.append("CARD:${it.cardMeta?.cardNetwork},")
                    "INSURANCE" -> sb.append("INS:GEN:${fmt(it.insuranceMeta?.balance?.toDouble())},")
                    "TOPUP" -> sb.append("TOP:${fmt(it.topUpMeta?.remainingBalance?.toDouble())},")
                    else -> sb.append("")
                }
            }
            return sb.toString()
        } else {
            return ""
        }
    }

    /**
     * Formats with %s, which for a Double uses its toString, so 12.5 gives "12.5" and 40 gives
     * "40.0" with no rounding or grouping. Null gives an empty string. It is declared without
     * override, so callers holding the IAnalytics returned by getInstance cannot call it.
     */
    fun fmt(d: Double?): String {
        return if (d == null) ""
        else
            String.format("%s", d)
    }
}
