/*
 * Turns raw card details into a single-use Omise token id by wrapping the client's callback API in
 * an RxJava Observable. The client is built once per instance from the given public key, or from
 * the key in resources when that key is null or blank.
 */
package com.cyvezo.services.payment

import co.omise.android.api.Client
import co.omise.android.api.RequestListener
import co.omise.android.models.CardParam
import co.omise.android.models.Token

import com.cyvezo.R
import com.cyvezo.base.App

import io.reactivex.Observable

/**
 * Generates tokens from a credit card by using Omi.se API
 */
class ChargeCardOmise(publicKey: String?) : ChargeCardService {

    private val resources = App.getInstance().provideResources()
    private var client: Client = Client(if (publicKey.isNullOrBlank()) resources.getString(R.string.omise_public_key) else publicKey)

    override fun generateCardToken(name: String,
                          cardNumber: String,
                          expireMonth: Int,
                          expireYear: Int,
                          cvv: String) : Observable<String> {
        // Cold observable: nothing is sent until subscription, and each subscriber triggers its
        // own token request.
        return Observable.create<String> { e ->
            val cardParam = CardParam(name, cardNumber, expireMonth, expireYear, cvv)
            val request = Token.CreateTokenRequestBuilder(cardParam).build()
            client.send(request, object : RequestListener<Token> {
                override fun onRequestSucceed(model: Token) {
                    // A token without an id is emitted as an empty string, not as an error.
                    e.onNext(model.id ?: "")
                }

                override fun onRequestFailed(throwable: Throwable) {
                    e.onError(throwable)
                }
            })
        }
    }

}
