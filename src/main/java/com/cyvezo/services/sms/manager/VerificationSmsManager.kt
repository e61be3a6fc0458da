/*
 * Declares one RxJava Completable setup step for SMS verification.
 */
package com.cyvezo.services.sms.manager

import io.reactivex.Completable

interface VerificationSmsManager {
    fun initialize(): Completable
}
