/*
 * Runs the screen where a patient confirms and pays for a doctor consultation. `add` puts the
 * consultation request, the doctor and the photo paths into the arguments, and every later step
 * reads them back from there. The duration picker scales the price, and a promo code goes through
 * the presenter, which answers through the View callbacks in this class. Confirming uploads any
 * photos first, then runs a chain of view-model calls (request, charge, legacy request), each
 * observed by a handler that gets this fragment. It ends in `onConsultationCreated`.
 * `promoEnabled`, the cost view's price and discount, and the shared view model are the state
 * these steps share.
 */
package com.cyvezo.ui.screen.doctor.payment

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.models.types.ServiceType
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeResponse
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestResponse
import com.cyvezo.services.rest.dto.consultation.NewConsultationRequest
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.ui.screen.consultation.ConsultationActivity
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.PaymentProductType
import com.cyvezo.ui.screen.store.ui.dialog.LoadingDialog
import com.cyvezo.ui.screen.store.ui.dialog.PaymentAnalyticLogHandler
import com.cyvezo.ui.view.FunctionCostView
import com.cyvezo.ui.view.FunctionTimeView
import com.cyvezo.util.ext.hide
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.show
import com.cyvezo.viewmodel.ConsultationPaymentViewModel
import com.labo.kaji.fragmentanimations.MoveAnimation
import kotlinx.android.synthetic.main.fragment_confirm_payment.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Locale

/**
 * Implements the presenter's View and returns itself from `provideView`, so presenter results
 * arrive in `onPromocodeApplied`, `onPromocodeFailed` and `onConsultationCreated`.
 */
class ConfirmPaymentFragment :
    AbsViewFragment<ConfirmPaymentPresenter, ConfirmPaymentPresenter.View>(),
    ConfirmPaymentPresenter.View {

    /**
     * Koin's `sharedViewModel` scopes this to the host activity, so other fragments of that
     * activity get the same instance and its LiveData.
     */
    internal val viewModel: ConsultationPaymentViewModel by sharedViewModel()

    override fun provideTag() = tag()

    override fun provideLayout() = R.layout.fragment_confirm_payment

    override fun providePresenter() = ConfirmPaymentPresenter()

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation =
        moveToTop(enter)

    /**
     * This single dialog follows the view model's loading flag, which the payment channel picker
     * sets as well.
     */
    internal val loadingDialog = LoadingDialog.newInstance()
    /**
     * Set to true by both `onPromocodeApplied` and `onPromocodeFailed`, and back to false only by
     * `clearPromo`. It decides whether `ivPromoAction` submits or clears.
     */
    internal var promoEnabled = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These observers are registered before the early return below, so loading and
        // payment-channel state are still followed when the consultation argument is missing.
        observeLoading()
        observePaymentChannels()
        observeSelectedPaymentChannel()

        // Without a consultation argument the rest of the setup is skipped, and the inputs and
        // confirm button get no listeners.
        val consultation = consultation() ?: return

        val timeView = requireView().findViewById<FunctionTimeView>(R.id.ftvTime)
        // A free consultation (amount 0) disables the duration picker, and the promo field is
        // hidden just below.
        timeView.setEnabled(consultation.amount > 0)
        // `DEF_CONSULTATION_TIME` is the duration that `consultation.amount` pays for, and it is
        // also the divisor in the price formula below.
        timeView.setStep(DEF_CONSULTATION_TIME)

        val cost = consultation.amount
        fcvCost.price = cost
        timeView.setOnCurrentStepChanged { step ->
            fcvCost.discount = 0
            // The multiplication runs before the division. With cost 50000 and step 30 the price
            // is 30*50000/15 = 100000. The discount is reset because `onPromocodeApplied` derived
            // it from the old price.
            fcvCost.price = step * cost / DEF_CONSULTATION_TIME
        }

        showPromoCodeView(cost > 0)


        // Only IME "done" with non-blank text submits. Returning true consumes the action, and a
        // missing doctorId returns false without a call.
        requireView().findViewById<EditText>(R.id.etPromoCode)?.setOnEditorActionListener { _, actionId, _ ->
            val promoCode = requireView().findViewById<EditText>(R.id.etPromoCode).text.toString()
            if (actionId == EditorInfo.IME_ACTION_DONE && promoCode.isNotBlank()) {
                presenter?.applyPromocode(
                    consultation.doctorId ?: return@setOnEditorActionListener false,
                    promoCode.trim().toUpperCase(Locale.ENGLISH),
                    consultation.consultationType
                )
                true
            } else {
                false
            }
        }

        requireView().findViewById<ImageView>(R.id.ivPromoAction).onClick {
            // While a promo is applied or has been rejected, this button clears it. Otherwise it
            // submits the typed code.
            if (promoEnabled) {
                clearPromo()
            } else if (activity.checkSession()) {
                val promoCode = requireView().findViewById<EditText>(R.id.etPromoCode).text.toString()
                // The arguments are read again here, and a missing doctorId stops the submission
                // quietly.
                val doctorId = consultation()?.doctorId ?: return@onClick
                presenter?.applyPromocode(
                    doctorId,
                    promoCode.trim().toUpperCase(Locale.ENGLISH),
                    consultation()?.consultationType ?: 0
                )
                // Focus is dropped and the keyboard hidden once the code has been sent, so the
                // result is not covered.
                requireView().findViewById<EditText>(R.id.etPromoCode).clearFocus()
                showKeyboard(false)
            }
        }

        requireView().findViewById<EditText>(R.id.etPromoCode).onClick {
            // A tap without a session disables the field. Only `clearPromo` sets `isEnabled` back
            // to true.
            if (!activity.checkSession()) {
                requireView().findViewById<EditText>(R.id.etPromoCode).apply {
                    clearFocus()
                    isEnabled = false
                }
            }
        }

        requireView().findViewById<Button>(R.id.btnConfirm).onClick {
            if (activity.checkSession()) {
                consultation()?.let {
                    // The analytics values come from the current screen. The amount is the cost
                    // view's price as a Double, doctorId is -1 when missing, and promoCode is the
                    // untrimmed text.
                    uploadImages(
                        consultationAnalyticParam = ConsultationAnalyticParam(
                            amount = requireView().findViewById<FunctionCostView>(R.id.fcvCost).price.toDouble(),
                            doctorId = it.doctorId?.toInt() ?: -1,
                            promoCode = requireView().findViewById<EditText>(R.id.etPromoCode)?.text.toString()
                        )
                    )
                }
            }
        }
        // The picker is shown on parentFragmentManager, as is the loading dialog.
        paymentChannelContainer.setOnClickListener {
            // The channel change is logged before the picker opens.
            viewModel.logChangePayment()
            // Gets the currently selected channel and the same consultation-type mapping that
            // `observePaymentChannels` uses, so the picker and the channel list agree.
            ConsultationPaymentChannelsDialog(
                onDismiss = NoOpAction,
                onError = ErrorDisplayer(this),
                onNetworkError = NetworkErrorRetryHandler(this),
                selectedPaymentChannel = viewModel.selectedPaymentChannel,
                consultationType = consultation()?.consultationType.getPaymentProductType(),
                source = "CONSULTATION",
                analyticLogHandler = PaymentAnalyticLogHandler(
                    PaymentMethodSelectionLogger(this),
                    PaymentMethodDismissLogger(this),
                    AddPaymentMethodLogger(this),
                    AddPaymentMethodDismissLogger(this),
                    AddPaymentMethodCardLogger(this),
                    AddPaymentMethodCardBackLogger(this),
                    AddCardSuccessLogger(this),
                    AddCardFailureLogger(this),
                    TopUpRaksaCreditLogger(this)
                )
            ).show(parentFragmentManager, "ConsultationPaymentChannelsDialog")
        }
    }

    /**
     * First step of confirming. With no photo paths it goes straight to `requestConsultation` with
     * null images. Otherwise the upload result goes to `ConfirmPaymentUploadImagesHandler`
     * together with the analytics values.
     */
    internal fun uploadImages(consultationAnalyticParam: ConsultationAnalyticParam) {
        val uris = photos()

        if (uris.isNullOrEmpty()) {
            requestConsultation(null, consultationAnalyticParam)
            return
        }

        viewModel.uploadImages(uris).observing(this, ConfirmPaymentUploadImagesHandler(this, consultationAnalyticParam))
    }

    internal fun requestConsultation(
        images: ArrayList<Int>?,
        consultationAnalyticParam: ConsultationAnalyticParam
    ) {
        // Built at call time, so it reflects the duration, price and promo text on screen when the
        // request is sent.
        val request = buildConsultationRequest(images)

        // Loading, charge of a successful request and errors are handled by the result handler.
        viewModel.requestConsultation(request)
            .observing(this, ConsultationResultHandler(this, consultationAnalyticParam, images))
    }

    /**
     * Forwards the analytics values captured at confirm time to the view model. A null message is
     * sent as an empty string.
     */
    internal fun logFailedPaymentCompleted(
        errorCode: Int,
        errorMessage: String?,
        consultationAnalyticParam: ConsultationAnalyticParam
    ) {
        viewModel.logConsultPaymentCompleteFailed(
            errorCode = errorCode,
            errorMessage = errorMessage ?: "",
            amount = consultationAnalyticParam.amount,
            doctorId = consultationAnalyticParam.doctorId,
            promoCode = consultationAnalyticParam.promoCode
        )
    }

    /**
     * Each field re-reads the arguments. Missing values become 0, an empty string or an empty
     * list. The amount is the cost view's price, and the duration is the time view's current step.
     */
    private fun buildConsultationRequest(images: ArrayList<Int>?): NewConsultationRequest {
        return NewConsultationRequest(
            doctorUser = consultation()?.doctorId?.toInt() ?: 0,
            illness = buildIntArrayFromLong(consultation()?.illness),
            photos = images ?: arrayListOf(),
            symptom = consultation()?.symptom ?: "",
            whenStart = consultation()?.whenStart ?: "",
            consultationType = consultation()?.consultationType ?: 0,
            amount = requireView().findViewById<FunctionCostView>(R.id.fcvCost).price.toString(),
            duration = requireView().findViewById<FunctionTimeView>(R.id.ftvTime).getCurrentStep(),
            promoCodeStr = (requireView().findViewById<EditText>(R.id.etPromoCode))?.text.toString()
                .trim().toUpperCase(Locale.ENGLISH)
        )
    }

    /**
     * Converts Long ids with `toInt`, which keeps only the low 32 bits of values outside the Int
     * range. A null list gives an empty list.
     */
    private fun buildIntArrayFromLong(array: List<Long>?): ArrayList<Int> {
        if (array == null) return arrayListOf()
        val output = arrayListOf<Int>()

        array.forEach {
            output.add(it.toInt())
        }
        return output
    }

    /**
     * The cost view's discount is set to price minus the given discount. With price 100000 and
     * discount 20000 it holds 80000. The field then locks against touch focus and shows a start
     * close icon.
     */
    override fun onPromocodeApplied(discount: Int) {
        requireView().findViewById<FunctionCostView>(R.id.fcvCost)
            .discount = requireView().findViewById<FunctionCostView>(R.id.fcvCost).price - discount
        requireView().findViewById<ImageView>(R.id.ivPromoAction).show()
        requireView().findViewById<ImageView>(R.id.ivPromoAction)
            .setImageResource(R.drawable.ic_promo_done)
        requireView().findViewById<TextView>(R.id.tvErrorPromo)
            .hide()
        requireView().findViewById<EditText>(R.id.etPromoCode).isFocusableInTouchMode = false
        requireView().findViewById<EditText>(R.id.etPromoCode)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_close_gray_10dp,
                0,
                0,
                0
            )
        requireView().findViewById<EditText>(R.id.etPromoCode).clearFocus()
        promoEnabled = true
    }

    /**
     * A rejected code shows the error, disables the field and turns the action icon into a close
     * button. Setting `promoEnabled` makes the next tap on it call `clearPromo`.
     */
    override fun onPromocodeFailed() {
        requireView().findViewById<ImageView>(R.id.ivPromoAction).show()
        requireView().findViewById<ImageView>(R.id.ivPromoAction)
            .setImageResource(R.drawable.ic_close_gray_24dp)
        requireView().findViewById<TextView>(R.id.tvErrorPromo)
            .show()
        requireView().findViewById<EditText>(R.id.etPromoCode).isEnabled = false
        requireView().findViewById<EditText>(R.id.etPromoCode)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        promoEnabled = true
    }

    /**
     * Returns without navigating when the fragment has no context or the doctor argument is
     * missing. The duration passed on is the picker's current step.
     */
    override fun onConsultationCreated(
        connectionStr: String,
        consultationAnalyticParam: ConsultationAnalyticParam
    ) {
        val context = context ?: return
        val duration = requireView().findViewById<FunctionTimeView>(R.id.ftvTime).getCurrentStep()
        ConsultationActivity.startTop(
            context,
            connectionStr,
            duration,
            doctor() ?: return,
            consultationAnalyticParam.amount
        )
    }


    /**
     * Shows the promo label and field only when the predicate holds, which `onViewCreated` ties to
     * a cost above 0.
     */
    private fun showPromoCodeView(predicate: Boolean) {
        requireView().findViewById<TextView>(R.id.tvIHavePromoLabel)
            .show(predicate, true)
        requireView().findViewById<EditText>(R.id.etPromoCode).show(predicate, true)
    }

    /**
     * Undoes everything the applied and failed callbacks set: the text, discount, icon, error,
     * enabled state, touch focus and drawable.
     */
    internal fun clearPromo() {
        requireView().findViewById<EditText>(R.id.etPromoCode)
            .setText("")
        requireView().findViewById<FunctionCostView>(R.id.fcvCost)
            .discount = 0
        requireView().findViewById<ImageView>(R.id.ivPromoAction).hide()
        requireView().findViewById<TextView>(R.id.tvErrorPromo)
            .hide()
        requireView().findViewById<EditText>(R.id.etPromoCode).isEnabled = true
        requireView().findViewById<EditText>(R.id.etPromoCode).isFocusableInTouchMode = true

        requireView().findViewById<EditText>(R.id.etPromoCode)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        promoEnabled = false
    }

    /**
     * Reads the parcel from the arguments on every call. It is null when `add` was never called.
     */
    internal fun consultation() =
        arguments?.getParcelable<ConsultationRequestDTO>(EXTRA_CONSULTATION)

    private fun photos() = arguments?.getStringArrayList(EXTRA_PHOTOS)

    private fun doctor() = arguments?.getParcelable<DoctorDetailsDTO>(EXTRA_DOCTOR)

    /**
     * The loading flag is observed through `LoadingStateObserver`, which gets this fragment.
     */
    private fun observeLoading() {
        viewModel.isLoading.observing(this, LoadingStateObserver(this))
    }

    companion object {

        /**
         * Base duration for `consultation.amount`, used as the divisor in the price formula.
         */
        private const val DEF_CONSULTATION_TIME = 15

        private const val EXTRA_CONSULTATION = "extra-consultation"
        private const val EXTRA_PHOTOS = "extra-photos"
        private const val EXTRA_DOCTOR = "extra-doctor"

        fun instance() = ConfirmPaymentFragment()

        /**
         * Fills the arguments of the given fragment and returns that same fragment. It must run
         * before the view is created, because `onViewCreated` reads these arguments. The photos
         * are copied into an ArrayList because `putStringArrayList` takes that type.
         */
        fun add(
            fragment: ConfirmPaymentFragment,
            doctor: DoctorDetailsDTO,
            consultationDTO: ConsultationRequestDTO,
            photos: List<String>
        ): ConfirmPaymentFragment {
            fragment.arguments = Bundle(3).apply {
                putParcelable(EXTRA_DOCTOR, doctor)
                putParcelable(EXTRA_CONSULTATION, consultationDTO)
                putStringArrayList(EXTRA_PHOTOS, ArrayList(photos))
            }

            return fragment
        }

        fun tag() = "ConfirmPaymentFragment"
    }

    /**
     * Sends the request response's token, or an empty string when it is null, to
     * `chargeConsultation`. The whole response is handed to the handler as well.
     */
    internal fun chargePayment(
        consultationData: ConsultationRequestResponse,
        consultationAnalyticParam: ConsultationAnalyticParam
    ) {
        // A charge without a token is a failed payment; otherwise the legacy request follows.
        viewModel.chargeConsultation(consultationData.token ?: "")
            .observing(this, ChargePaymentResultHandler(this, consultationAnalyticParam, consultationData))
    }

    /**
     * Sends the charge response's token, or an empty string when it is null, to
     * `requestLegacyConsultation`, and passes the charge data on to its handler.
     */
    internal fun requestLegacyConsultation(
        data: ConsultationChargeResponse,
        consultationAnalyticParam: ConsultationAnalyticParam
    ) {
        // On success the created consultation is turned into the connection string for the room.
        viewModel.requestLegacyConsultation(data.token ?: "")
            .observing(this, LegacyConsultationResultHandler(this, consultationAnalyticParam, data))
    }

    /**
     * The presenter gets this fragment itself as its View.
     */
    override fun provideView() = this

    /**
     * Runs once from `onViewCreated`, with the product type mapped from the consultation argument.
     */
    internal fun observePaymentChannels() {
        // Success needs no handling here, because the chosen channel arrives through
        // selectedPaymentChannel. Only failures are shown.
        viewModel.getPaymentChannels(consultation()?.consultationType.getPaymentProductType())
            .observing(this, PaymentChannelsResultHandler(this))
    }

    private fun observeSelectedPaymentChannel() {
        // Without a selected channel the confirm button is disabled.
        viewModel.selectedPaymentChannel.observing(this, SelectedPaymentChannelObserver(this))
    }

    /**
     * Chooses the payment product from the consultation type. Null and any unlisted value fall
     * back to the chat type.
     */
    private fun Int?.getPaymentProductType(): PaymentProductType {
        return when (this) {
            ServiceType.TEXT_CHAT.value -> PaymentProductType.TYPE_CONSULTATION_CHAT
            ServiceType.VIDEO_CHAT.value -> PaymentProductType.TYPE_CONSULTATION_VIDEO
            ServiceType.VOICE_CHAT.value -> PaymentProductType.TYPE_CONSULTATION_VOICE
            else -> PaymentProductType.TYPE_CONSULTATION_CHAT
        }
    }

    /**
     * Analytics values captured when confirm is tapped and passed through every step, so failure
     * logging reports the amount, doctor and promo code the user saw.
     */
    data class ConsultationAnalyticParam(
        val amount: Double,
        val doctorId: Int,
        val promoCode: String
    )
}
