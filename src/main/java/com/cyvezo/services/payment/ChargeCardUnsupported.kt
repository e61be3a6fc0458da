/*
 * Rejects card tokenization for a payment system with no processor behind it.
 */
package com.cyvezo.services.payment

import io.reactivex.Observable

class ChargeCardUnsupported : ChargeCardService {

    override fun generateCardToken(name: String,
                          cardNumber: String,
                          expireMonth: Int,
                          expireYear: Int,
                          cvv: String) : Observable<String> {
        // Fails on subscription with UnsupportedOperationException, and nothing is sent.
        return Observable.error(UnsupportedOperationException("Payment system unsupported"))
    }
}
