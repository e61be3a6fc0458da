/*
 * Starts the Play services SMS Retriever and completes the returned Completable once the start
 * task finishes, whether it succeeds or fails.
 */
package com.cyvezo.services.sms.manager

import android.content.Context
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import io.reactivex.Completable
import timber.log.Timber

class VerificationSmsManagerImpl(context: Context) : VerificationSmsManager {

    /**
     * Built on the first initialize call.
     */
    private val client: SmsRetrieverClient by lazy { SmsRetriever.getClient(context) }

    /**
     * Each subscription starts a new retriever task.
     */
    override fun initialize(): Completable = Completable.create { emitter ->
        val task = client.startSmsRetriever()
        task.addOnSuccessListener {
            emitter.onComplete()
        }
        // A failure is logged and still completes, so subscribers never see an error.
        task.addOnFailureListener {
            Timber.e(it)
            emitter.onComplete()
        }
    }
}
