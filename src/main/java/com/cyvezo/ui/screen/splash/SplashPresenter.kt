/*
 * Decides where the app goes from the launch screen. A check-up response is examined first, and
 * only when it requires nothing of the user is the launch deep link read. handleDeepLink picks the
 * parser for the payload's source, and each parser turns its input into a flat key-value map or
 * null. interpretDeepLink then maps the page key to an action with its parameters. Each outcome is
 * a call on the view, mostly verifyRegistration, which gets no arguments when there is no usable
 * link, so a broken link falls back to a plain start.
 */
package com.cyvezo.ui.screen.splash

import android.net.Uri
import com.cyvezo.data.deeplink.DeepLinkAction
import com.cyvezo.data.deeplink.DeepLinkParam
import com.cyvezo.data.deeplink.DeepLinkPayload
import com.cyvezo.data.deeplink.DeepLinkSource
import com.cyvezo.data.deeplink.ParamKey
import com.cyvezo.data.usecase.commons.AppCheckUpUseCase
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.ext.fromMap
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe
import org.json.JSONObject
import timber.log.Timber

class SplashPresenter : AbsPresenter<SplashPresenter.View>() {

    private val appCheckUpUseCase by lazy {
        AppCheckUpUseCase()
    }

    fun proceedToForceUpdate() {
        addOnBind(
            appCheckUpUseCase.execute()
                .subscribeWith(
                    Subscribe.observer(
                        this,
                        view
                    ) { checkAppResponseDTO ->
                        onBind {
                            val consultationResponseDTO = checkAppResponseDTO.checkConsultation
                            // The checks run in a fixed priority: a forced update wins over an
                            // active consultation, which wins over the shutter screen, and the
                            // deep link is handled only when none of them applies. forceUpdate is
                            // compared with true, so a null value counts as no forced update.
                            when {
                                checkAppResponseDTO.checkVersion.forceUpdate == true -> {
                                    view?.showUpdateDialog()
                                }
                                consultationResponseDTO != null -> {
                                    view?.onActiveConsultation(consultationResponseDTO)
                                }
                                checkAppResponseDTO.checkShutter.shutter_screen_enabled -> {
                                    view?.showShutterDialog()
                                }
                                else -> {
                                    handleDeepLink()
                                }
                            }
                        }
                    })
        )
    }

    /**
     * A missing payload, or one whose parser yields null, leads to verifyRegistration with both
     * arguments left at their null defaults.
     */
    internal fun handleDeepLink() {
        val currentDeepLinkPayload = view?.deepLinkPayload

            ?: run {
                this.view?.verifyRegistration()
                return
            }
        var deepLink: HashMap<String, Any>? = null
        // Only the payload field matching the source is read; a source that matches no branch
        // leaves deepLink null.
        when (currentDeepLinkPayload.source) {
            DeepLinkSource.BRANCH -> {
                deepLink = extractBranchDeepLink(currentDeepLinkPayload.branchPayload)
            }
            DeepLinkSource.CLEVER_TAP -> {
                deepLink = extractCleverTapDeepLink(currentDeepLinkPayload.cleverTapPayload)
            }
            DeepLinkSource.INTENT_PAYLOAD -> {
                deepLink = extractIntentDeepLink(currentDeepLinkPayload.intentPayload)
            }
            DeepLinkSource.NORMAL -> {
                deepLink = extractNormalDeepLink(currentDeepLinkPayload.normalPayload)
            }
        }
        Timber.d("Launching with DeepLink {${deepLink}} from ${currentDeepLinkPayload.source}")
        if (deepLink == null) {
            handleInvalidDeepLinkPayload()
        } else {
            interpretDeepLink(deepLink)
        }
    }

    /**
     * The referrer is saved before the page is checked, so it is kept even when the link turns out
     * to be invalid. Only a page of doctor_list, pharmacy, cart, doctor or product leads to an
     * action; any other page, or none, falls back to a plain start.
     */
    private fun interpretDeepLink(deepLink: HashMap<String, Any>) {
        if (deepLink.containsKey("referrer")) {
            saveReferrer(deepLink.get("referrer").toString())
        }
        if (deepLink.containsKey("page")) {
            val page = deepLink.get("page")
            // page is matched against string literals by equality, so a value that is not a String
            // never matches and goes to the else branch.
            when (page) {
                "doctor_list" -> {
                    val specialization = deepLink.get(ParamKey.SPECIALIZATION.key)
                    val query = deepLink.get(ParamKey.QUERY.key)
                    // At least one of specialization or query is needed. A missing one is sent
                    // as a null value.
                    if (specialization == null && query == null) {
                        handleInvalidDeepLinkPayload()
                    } else {
                        this.view?.verifyRegistration(
                            DeepLinkAction.ACTION_LAUNCH_DOCTOR_FILTER,
                            arrayListOf(
                                DeepLinkParam(
                                    ParamKey.SPECIALIZATION.key,
                                    specialization?.toString()
                                ),
                                DeepLinkParam(
                                    ParamKey.QUERY.key,
                                    query?.toString()
                                )
                            )
                        )
                    }
                }
                "pharmacy" -> {
                    this.view?.verifyRegistration(DeepLinkAction.ACTION_LAUNCH_PHARMACY, null)
                }
                "cart" -> {
                    this.view?.verifyRegistration(DeepLinkAction.ACTION_LAUNCH_CART, null)
                }
                "doctor" -> {
                    // The id is passed on through toString, so a non-String value, such as a
                    // number, arrives as its text form.
                    val doctorId = deepLink.get(ParamKey.DOCTOR_ID.key)
                    if (doctorId == null) {
                        handleInvalidDeepLinkPayload()
                    } else {
                        this.view?.verifyRegistration(
                            DeepLinkAction.ACTION_LAUNCH_DOCTOR, arrayListOf(
                                DeepLinkParam(
                                    ParamKey.DOCTOR_ID.key, doctorId.toString()
                                )
                            )
                        )
                    }
                }
                "product" -> {
                    // Same rule as the doctor page: a missing product id makes the link invalid.
                    val productId = deepLink.get(ParamKey.PRODUCT_ID.key)
                    if (productId == null) {
                        handleInvalidDeepLinkPayload()
                    } else {
                        this.view?.verifyRegistration(
                            DeepLinkAction.ACTION_LAUNCH_PRODUCT, arrayListOf(
                                DeepLinkParam(
                                    ParamKey.PRODUCT_ID.key,
                                    productId.toString()
                                )
                            )
                        )
                    }
                }
                else -> {
                    handleInvalidDeepLinkPayload()
                }
            }
        } else {
            handleInvalidDeepLinkPayload()
        }
    }

    private fun saveReferrer(referrer: String) {
        // An empty referrer, such as one from referrer= in a query, is not passed to the view.
        if (referrer.isEmpty()) return
        view?.saveReferrer(referrer)
    }

    private fun extractCleverTapDeepLink(deepLink: String?): HashMap<String, Any>? {
        if (deepLink == null) {
            return null
        }
        if (deepLink.startsWith("raksa://open?")) {
            val queryString = deepLink.replace("raksa://open?", "")
            // An empty query gives null. A query with no usable pairs gives an empty map, which
            // interpretDeepLink rejects because it has no page key.
            if (queryString.length > 0) {
                val queryParams = HashMap<String, Any>()
                val paramList = queryString.split("&")
                paramList.forEach {
                    if (it.contains("=")) {
                        // Each piece is split at every =, and only the first two parts are kept:
                        // page=cart gives page to cart, a=b=c keeps b, a= stores an empty value,
                        // and a bare x is skipped. Values stay as raw text with no
                        // percent-decoding, and a repeated key keeps its last value.
                        val paramSplit = it.split("=")
                        if (paramSplit.size >= 2) {
                            queryParams.put(paramSplit[0], paramSplit[1])
                        }
                    }
                }
                return queryParams
            }
        }
        return null
    }

    /**
     * Parses intent links with the same prefix and pair rules as extractCleverTapDeepLink, so both
     * give the same map for the same string.
     */
    private fun extractIntentDeepLink(deepLink: String?): HashMap<String, Any>? {
        if (deepLink == null) {
            return null
        }
        if (deepLink.startsWith("raksa://open?")) {
            val queryString = deepLink.replace("raksa://open?", "")
            if (queryString.length > 0) {
                val queryParams = HashMap<String, Any>()
                val paramList = queryString.split("&")
                paramList.forEach {
                    if (it.contains("=")) {
                        val paramSplit = it.split("=")
                        if (paramSplit.size >= 2) {
                            queryParams.put(paramSplit[0], paramSplit[1])
                        }
                    }
                }
                return queryParams
            }
        }
        return null
    }

    /**
     * Gives the same result as a launch without a payload: verifyRegistration with no action or
     * parameters.
     */
    private fun handleInvalidDeepLinkPayload() {
        this.view?.verifyRegistration()
    }

    /**
     * The JSON object is serialized to text and handed to fromMap with String keys and Any values;
     * a null or empty result counts as no deep link.
     */
    private fun extractBranchDeepLink(referringParams: JSONObject?): HashMap<String, Any>? {
        if (referringParams == null) {
            return null
        }
        val deepLink = fromMap(
            referringParams.toString(),
            String::class.java,
            Any::class.java
        )
        if (deepLink == null || deepLink.size <= 0) {
            return null
        }
        return deepLink
    }

    /**
     * Each query parameter name maps to the value Uri.getQueryParameter returns for it, which is
     * the first decoded value when a name repeats. A Uri with no query parameters gives null.
     */
    private fun extractNormalDeepLink(data: Uri?): HashMap<String, Any>? {
        if (data == null) {
            return null
        }
        val queryParams = HashMap<String, Any>()
        val queryParamNames = data.queryParameterNames
        queryParamNames.forEach {
            queryParams.put(it, data.getQueryParameter(it).toString())
        }
        if (queryParams.size <= 0) return null
        return queryParams
    }

    interface View : BaseView {
        fun onActiveConsultation(consultation: ConsultationResponseDTO)
        fun showUpdateDialog()
        /**
         * handleDeepLink reads deepLinkPayload, and null means the launch carried no link. The
         * verifyRegistration below defaults both arguments to null, and this presenter calls it
         * that way for a plain start.
         */
        val deepLinkPayload: DeepLinkPayload?
        fun verifyRegistration(
            deepLinkAction: DeepLinkAction? = null,
            deepLinkParams: ArrayList<DeepLinkParam>? = null
        )

        fun saveReferrer(referrer: String)
        fun showShutterDialog()
    }
}
