/*
 * Bottom-sheet dialog that shows the patient's current balance with an enlarged amount, plus a
 * button that closes it and opens the payment screen. show() puts the request into the arguments
 * bundle, and onViewCreated reads it back through request(). With no request, the amount text is
 * left as the layout sets it. The dialog has no view or presenter.
 */
package com.cyvezo.ui.screen.doctor.notify

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.cyvezo.R
import com.cyvezo.services.rest.dto.doctor.PatientRequestDTO
import com.cyvezo.ui.base.dialog.bottom.AbsViewBottomDialogFragment
import com.cyvezo.ui.screen.payment.PaymentActivity
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.mvp.BaseView
import kotlinx.android.synthetic.main.dialog_notification_topup.view.*
import java.text.DecimalFormat

class NotificationTopUpDialog : AbsViewBottomDialogFragment<Nothing, BaseView>() {

    override fun provideLayout(): Int? = R.layout.dialog_notification_topup

    override fun provideView(): Nothing? = null
    override fun providePresenter(): Nothing? = null

    override fun onViewCreated(view: View) {
        request()?.let { request ->
            val formatter = DecimalFormat("###,###")
            // A null balance shows as 0, and the pattern groups thousands, so 12345 becomes
            // "12,345" with the default locale's separator.
            val amount = formatter.format(request.balance ?: 0L)
            val youHaveString = getString(R.string.you_have_s_baht, amount)
            view.tvCurrentAmount.text = SpannableString(youHaveString).apply {
                // Only the amount digits are enlarged, 1.8 times: the first case-insensitive match
                // of the amount inside the localized sentence.
                val startSpan = youHaveString.indexOf(amount, 0, true)
                val endSpan = startSpan + amount.length
                setSpan(RelativeSizeSpan(1.8f), startSpan, endSpan, 0)
            }
        }

        view.btnTopUp.onClick {
            dismiss()
            context?.let { PaymentActivity.start(it) }
        }
    }

    private fun request(): PatientRequestDTO? {
        return arguments?.getParcelable(EXTRA_PATIENT_REQUEST)
    }

    companion object {
        fun tag(): String = "NotificationTopUpDialog"

        private const val EXTRA_PATIENT_REQUEST = "extra-patient-request"

        fun show(context: Context, request: PatientRequestDTO) {
            (context as? FragmentActivity)?.let { activity ->
                NotificationTopUpDialog().apply {
                    arguments = Bundle(1).apply {
                        putParcelable(EXTRA_PATIENT_REQUEST, request)
                    }
                }.show(activity.supportFragmentManager, tag())
            }
        }
    }
}
