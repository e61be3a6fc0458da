/*
 * Listens for SMS Retriever broadcasts, takes the first run of four digits from a successful
 * message and re-sends it as a local broadcast. Screens register with filter() and read the digits
 * with code(). A timeout only writes a log line, and any other status code is ignored. Nothing
 * reaches local listeners unless the message holds four consecutive digits.
 */
package com.cyvezo.services.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern
import timber.log.Timber

class VerificationSmsReceiver : BroadcastReceiver() {

    private lateinit var broadcastManager: LocalBroadcastManager

    override fun onReceive(context: Context?, eventIntent: Intent?) {
        // The local manager is created on the first delivery and then reused. A null context makes
        // this call return before any intent is handled.
        if (!::broadcastManager.isInitialized) {
            broadcastManager = LocalBroadcastManager.getInstance(context ?: return)
        }

        if (SmsRetriever.SMS_RETRIEVED_ACTION == eventIntent?.action) {
            val extras = eventIntent.extras ?: return
            // This cast throws if the status extra is missing or is not a Status.
            val status = extras[SmsRetriever.EXTRA_STATUS] as Status
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Matches any four consecutive digits, so for "Code 123456" the first find
                    // yields 1234.
                    val regexPattern: Pattern = Pattern.compile("(\\d{4})")
                    val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String
                    val matcher = regexPattern.matcher(message)

                    if (matcher.find()) {
                        val code = matcher.group(0)
                        if (code.isNullOrBlank()) return
                        Timber.d(code)
                        broadcastManager.sendBroadcast(intent(this, code))
                    }
                }
                CommonStatusCodes.TIMEOUT -> {
                    Timber.d("Verification timeout")
                }
            }
        }
    }

    companion object {
        /**
         * The action and the extra key are private, so filter() and code() are the only way to
         * pair with this broadcast.
         */
        private const val ACTION_CODE_RECEIVED = "com.cyvezo.services.sms.VerificationSmsReceiver.ACTION_CODE_RECEIVED"
        private const val EXTRA_SMS_CODE = "extra-sms-code"

        private fun intent(receiver: VerificationSmsReceiver, code: String): Intent {
            return Intent(ACTION_CODE_RECEIVED).putExtra(EXTRA_SMS_CODE, code)
        }

        fun filter() = IntentFilter(ACTION_CODE_RECEIVED)

        /**
         * Returns null when the intent has no code extra, for example an intent not built by this
         * receiver.
         */
        fun code(intent: Intent): String? = intent.getStringExtra(EXTRA_SMS_CODE)
    }
}
