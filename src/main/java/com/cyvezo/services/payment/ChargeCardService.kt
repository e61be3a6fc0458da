package com.cyvezo.services.payment

import io.reactivex.Observable

/**
 * Generic class for charging a credit card
 */
interface ChargeCardService {

    /**
     * Emits the card token string. Failures arrive as Observable errors.
     */
    fun generateCardToken(name: String,
                          cardNumber: String,
                          expireMonth: Int,
                          expireYear: Int,
                          cvv: String): Observable<String>
}
