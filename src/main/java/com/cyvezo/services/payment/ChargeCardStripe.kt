/*
 * Turns card details into a Stripe token id through the Stripe SDK's callback API, exposed as an
 * RxJava Observable. The Stripe object is built once from the application context and the given
 * public key, falling back to the resource key when that key is null or blank.
 */
package com.cyvezo.services.payment

import com.cyvezo.R
import com.cyvezo.base.App
import com.stripe.android.Stripe
import com.stripe.android.TokenCallback
import com.stripe.android.model.Card
import com.stripe.android.model.Token

import io.reactivex.Observable

/**
 * Generates tokens from a credit card by using Stripe API
 */
class ChargeCardStripe(publicKey: String?) : ChargeCardService {

    private val resources = App.getInstance().provideResources()
    private val context = App.getInstance().provideContext()
    private val stripe: Stripe = Stripe(context, if (publicKey.isNullOrBlank()) resources.getString(R.string.stripe_public_key) else publicKey)

    override fun generateCardToken(name: String,
                          cardNumber: String,
                          expireMonth: Int,
                          expireYear: Int,
                          cvv: String) : Observable<String> {
        // Each subscription makes its own createToken call. The callback's success becomes the
        // single emitted value, and its error becomes the stream's error.
        return Observable.create<String> { e ->
            val card = Card(cardNumber, expireMonth, expireYear, cvv)
            stripe.createToken(card, object : TokenCallback {
                override fun onError(error: Exception) {
                    e.onError(error)
                }

                override fun onSuccess(token: Token) {
                    e.onNext(token.id)
                }
            })
        }
    }
}
