/*
 * Turns card details into payment tokens through the Omise or Stripe SDKs and exposes
 * payment-channel lookups as Kotlin Flows. Each card method emits Loading first, then suspends
 * until the SDK calls back and emits one Success carrying the token id or one Error with code -1.
 * The channel methods hand their work to helpers (collectPaymentChannels, networkBoundResource,
 * AddPaymentChannelFlow) that use the injected apiService and userDataManager. The class is also a
 * CoroutineScope whose context runs on Dispatchers.IO.
 */
package com.cyvezo.ui.screen.store.repo

import co.omise.android.api.Client
import co.omise.android.api.RequestListener
import co.omise.android.models.CardParam
import co.omise.android.models.Token

import com.cyvezo.jni.JniHelper
import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.ui.screen.store.model.AddPaymentChannelRequest
import com.cyvezo.ui.screen.store.model.AvailableAddChannelsResponse
import com.cyvezo.ui.screen.store.model.PaymentChannelResponse
import com.cyvezo.ui.screen.store.model.PaymentProductType
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService
import com.cyvezo.ui.screen.store.utils.networkBoundResource
import com.stripe.android.Stripe
import com.stripe.android.TokenCallback
import com.stripe.android.exception.CardException
import com.stripe.android.model.Card
import com.stripe.android.model.Token as StripeToken

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import timber.log.Timber

class PaymentRepositoryImpl(
    internal val apiService: ApiService,
    internal val userDataManager: UserDataManager,
    private val stripe: Stripe
) : PaymentRepository, CoroutineScope {
    override fun registerOmiseCard(cardParam: CardParam): Flow<Result<String>> = flow {
        emit(Result.Loading)

        // The listener callback is bridged into the flow here: collection suspends until one
        // listener method resumes it, and only then is the result emitted.
        val result: Result<String> = suspendCancellableCoroutine {
            val request = Token.CreateTokenRequestBuilder(cardParam).build()
            // A new Client is built on every call, with its key taken from JniHelper.
            val client = Client(JniHelper.omisePKey("prod"))
            client.send(request, object : RequestListener <Token>{
                override fun onRequestSucceed(model: Token) {
                    // The empty lambda is the onCancellation handler, so nothing is cleaned up if
                    // the collector was cancelled before the token arrived.
                    it.resume(Result.Success(200, "", model.id)) {}
                }
                override fun onRequestFailed(throwable: Throwable) {
                    it.resume(Result.Error(code = -1, throwable = throwable, message = throwable.message)) {}
                }
            })
        }
        emit(result)
    }

    override fun registerStripeCard(cardParam: Card): Flow<Result<String>> = flow {
        emit(Result.Loading)

        val result: Result<String> = suspendCancellableCoroutine { coroutine ->
            Timber.d("Registering Card to Stripe...")
            stripe.createToken(cardParam, object: TokenCallback {
                override fun onSuccess(token: StripeToken?) {
                    // The token is nullable here, so a Success may carry a null id.
                    coroutine.resume(Result.Success(200, "", token?.id)) {}
                    Timber.d("Register Card to Stripe Success $token")
                }

                override fun onError(error: java.lang.Exception?) {
                    // Only a CardException supplies a card error code (errorCodeString). The status
                    // is -1, as there is no HTTP response, and the error itself may be null.
                    if(error is CardException) {
                        coroutine.resume(Result.Error(code = -1, errorCodeString = error.code, throwable = error, message = error.message)) {}
                    } else {
                        coroutine.resume(Result.Error(code = -1, throwable = error, message = error?.message)) {}
                    }
                    Timber.e("Register Card to Stripe failed ${error?.message}")
                    error?.printStackTrace()
                }
            })
        }

        emit(result)
    }

    /**
     * Each read builds a new Job joined with Dispatchers.IO, so coroutines launched in this scope
     * do not share one parent Job.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    override fun getPaymentChannels(type: PaymentProductType): Flow<Result<PaymentChannelResponse>> = flow {
        // collectPaymentChannels writes its results directly into this flow's collector.
        collectPaymentChannels(this, type)
    }

    override fun getSecondaryPaymentChannels(type: PaymentProductType, primaryPaymentChannelId: Int?): Flow<Result<PaymentChannelResponse>> =
        getSecondaryPaymentChannelsFlow(type, primaryPaymentChannelId)

    /**
     * Only fetch is supplied; the request carries the user's complete token from userDataManager
     * and the product type's type value.
     */
    override fun getAvailableChannels(type: PaymentProductType): Flow<Result<AvailableAddChannelsResponse>> = networkBoundResource(
        fetch = { apiService.getAvailablePaymentChannels(userDataManager.getCompleteToken(), type.type) }
    )

    override fun addPaymentChannel(channel: String, paymentRequest: AddPaymentChannelRequest): Flow<Result<ResponseSuccess>> = flow {
        // The helper receives the repository itself, which lets it reach the internal apiService
        // and userDataManager, and it pushes its results into this collector.
        AddPaymentChannelFlow(this@PaymentRepositoryImpl, channel, paymentRequest).collectInto(this)
    }

}
