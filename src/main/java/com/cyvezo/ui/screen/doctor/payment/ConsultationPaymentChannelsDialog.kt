/*
 * Shows a full-height bottom sheet that lists the payment channels for one consultation type and
 * lets the user pick one or add a new one. Channels come from the activity-shared view model as
 * Result streams; the sheet posts their loading state to isLoading and reports failures through
 * the constructor callbacks, passing a retry action on network errors. When a channel is added in
 * AddPaymentChannelDialog, its callback goes through the nested handler back into this sheet.
 * Top-up channels are registered first and then trigger a reload, while other kinds only reload.
 */
package com.cyvezo.ui.screen.doctor.payment

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import com.cyvezo.R
import com.cyvezo.databinding.DialogConsultationPaymentChannelsBinding
import com.cyvezo.ui.screen.store.adapter.PaymentChannelsAdapter
import com.cyvezo.ui.screen.store.ext.isNotNull
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail
import com.cyvezo.ui.screen.store.model.PaymentProductType
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.ui.dialog.AddPaymentChannelDialog
import com.cyvezo.ui.screen.store.ui.dialog.PaymentAnalyticLogHandler
import com.cyvezo.ui.screen.store.utils.DeviceUtil
import com.cyvezo.viewmodel.ConsultationPaymentViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The caller supplies the callbacks, and onNetworkError receives a retry action that it can invoke
 * to repeat the failed request; selectedPaymentChannel is the LiveData the adapter and the top-up
 * path write the chosen channel into.
 */
class ConsultationPaymentChannelsDialog(
    private val onDismiss: () -> Unit,
    private val onError: (String) -> Unit,
    private val onNetworkError: (((() -> Unit) -> Unit)),
    private val selectedPaymentChannel: MutableLiveData<PaymentChannelDetail>,
    private val consultationType: PaymentProductType,
    private val source: String,
    private val analyticLogHandler: PaymentAnalyticLogHandler
) : BottomSheetDialogFragment() {

    private var adapter: PaymentChannelsAdapter? = null

    /**
     * Routes an added channel by kind: "INSURANCE", "CARD" and any unlisted value only reload the
     * list, while "TOPUP" with id 7 first registers channel 7 and reloads once that succeeds.
     */
    private val handler = ConsultationPaymentChannelsDialogHandler(
        onDismiss,
        { paymentChannel, channelId ->
            when (paymentChannel) {
                "INSURANCE", "CARD" -> observePaymentChannels()
                "TOPUP" -> observeAddTopUpChannel(channelId)
                else -> observePaymentChannels()
            }
        },
        analyticLogHandler,
        source
    )

    /**
     * Koin's sharedViewModel scopes this view model to the host activity, so the channel list and
     * isLoading are shared with the screen that opened the sheet.
     */
    private val viewModel: ConsultationPaymentViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState.isNotNull()) {
            restoreSavedState(savedInstanceState)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        return BottomSheetDialog(requireContext(), R.style.Theme_Raksa_Dialog_Bottom)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A colour value of 0 is fully transparent, so the window draws no background of its own
        // behind the layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        return setupDataBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The design_bottom_sheet view exists only once the dialog is shown, so its sizing is
        // applied in the show listener.
        dialog?.setOnShowListener {
            val d = dialog as BottomSheetDialog
            val bottomSheet =
                d.findViewById<View>(R.id.design_bottom_sheet)
            // With a MATCH_PARENT height, the sheet can expand to the whole screen rather than
            // wrapping its content.
            bottomSheet?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet?.let { sheet ->
                val behaviour = BottomSheetBehavior.from(sheet)
                // Peek at 90% of the screen height.
                behaviour.peekHeight = DeviceUtil.getHeightFromPercentage(0.90f, context)

                // Asks the sheet's container to lay out again so that the new height and peek
                // height take effect on this first show.
                sheet.parent.parent.requestLayout()

                BottomSheetBehavior.from(sheet)
                    .addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Swiping the sheet fully away logs the same dismiss event as the
                            // close action in the handler before it dismisses the fragment.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                analyticLogHandler.selectPaymentMethodDismiss(source)
                                dismiss()
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        }

                    })
            }
        }
    }

    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View? {
        val binding =
            DataBindingUtil.inflate<DialogConsultationPaymentChannelsBinding>(
                inflater,
                R.layout.dialog_consultation_payment_channels,
                container,
                false
            )
        // The adapter's third argument dismisses the sheet; it is called after the user picks a
        // channel.
        adapter = PaymentChannelsAdapter(
            selectedPaymentChannel,
            viewLifecycleOwner,
            {
                dismiss()
            },
            source,
            analyticLogHandler
        )
        binding.lifecycleOwner = this
        binding.dialog = this
        binding.handler = handler
        binding.adapter = adapter
        // Binding the view model's LiveData keeps the list in step with every reload triggered
        // below.
        binding.data = viewModel.paymentChannels

        binding.setOnAddPaymentMethod {
            displayAddPaymentChannelDialog()
        }

        // Starts the first fetch as soon as the view is built; if that fetch returns no channels,
        // the add dialog opens on its own.
        observePaymentChannels()
        return binding.root
    }

    /**
     * Logs the current list, then shows the add dialog with a callback into
     * handler.onChannelAdded. If the fragment has no fragmentManager, no dialog is shown.
     */
    private fun displayAddPaymentChannelDialog() {
        analyticLogHandler.addPaymentMethod(viewModel.paymentChannels.value, source)
        fragmentManager?.let { manager ->
            AddPaymentChannelDialog.newInstance(
                AddPaymentChannelDialog.AddPaymentChannelDialogHandler(
                    { paymentChannel, channelId ->
                        handler.onChannelAdded(paymentChannel, channelId)
                    },
                    source,
                    analyticLogHandler
                ),
                source,
                analyticLogHandler
            )
                .show(manager, "AddPaymentChannelDialog")
        }
    }

    /**
     * Every way of closing, including swipe, close button and selection, ends here and forwards to
     * the caller's onDismiss through the handler.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        handler.onDismiss()
    }

    /**
     * Each call starts a new request and observation. Loading sets isLoading to true, and any
     * other result sets it to false. A Success with null or empty channels prompts the user to add
     * one.
     */
    private fun observePaymentChannels() {
        viewModel.getPaymentChannels(consultationType).observing(this) {
            if (it is Result.Loading) viewModel.isLoading.postValue(true)
            if (it !is Result.Loading) viewModel.isLoading.postValue(false)
            if (it is Result.Success) {
                it.code
                it.message
                val response = it.data
                if (response?.channels.isNullOrEmpty()) {
                    displayAddPaymentChannelDialog()
                }
            }
            if (it is Result.Error) {
                val code = it.code
                val errorCode = it.errorCodeString
                val msg = it.message
                val error = it.throwable
                // An Error with an empty message and code 500 is reported as the
                // something_went_wrong text followed by " [500]".
                val errorMsg = if (msg.isNullOrEmpty()) getString(
                    R.string.something_went_wrong
                ) else msg
                onError("$errorMsg [$code]")
            }
            if (it is Result.NetworkError) {
                val message = it.message
                val throwable = it.throwable
                // The retry action simply calls this method again, so it repeats the whole fetch.
                onNetworkError { observePaymentChannels() }
            }
        }
    }

    /**
     * Registers a top-up channel by id and then refreshes the list on success.
     */
    private fun observeAddTopUpChannel(channelId: Int?) {
        viewModel.addTopUpPaymentChannel(channelId).observing(this) {
            if (it is Result.Loading) viewModel.isLoading.postValue(true)
            if (it !is Result.Loading) viewModel.isLoading.postValue(false)
            if (it is Result.Success) {
                it.code
                it.message
                val response = it.data
                observePaymentChannels()
            }
            if (it is Result.Error) {
                val code = it.code
                val errorCode = it.errorCodeString
                val msg = it.message
                val error = it.throwable

                if (code == 200) {
                    // An error result with code 200 still selects the added channel.
                    val paymentChannel =
                        viewModel.paymentChannels.value?.find { it.channelId == channelId }
                    // Nothing is selected if the id is not in the currently loaded list, for
                    // example when the list has not loaded yet.
                    if (paymentChannel != null) {
                        val list = viewModel.paymentChannels.value
                        if (list != null) {
                            selectedPaymentChannel.postValue(paymentChannel)
                            // Both the caller's LiveData and the view model's list state are
                            // updated so that the adapter shows the same selection.
                            viewModel.updateSelectPaymentChannel(list, paymentChannel)
                        }
                    }
                } else {
                    val errorMsg = if (msg.isNullOrEmpty()) getString(
                        R.string.something_went_wrong
                    ) else msg
                    onError("$errorMsg [$code]")
                }
            }
            if (it is Result.NetworkError) {
                val message = it.message
                val throwable = it.throwable
                // The retry keeps the same channelId so that the same top-up registration is
                // repeated.
                onNetworkError { observeAddTopUpChannel(channelId) }
            }
        }
    }

    private fun restoreSavedState(savedInstanceState: Bundle?) {

    }

    /**
     * Bound to the layout as handler. It lets the layout close the sheet and carries add-channel
     * callbacks from AddPaymentChannelDialog back to the routing lambda above.
     */
    class ConsultationPaymentChannelsDialogHandler(
        private val onDismiss: () -> Unit,
        private val onChannelAdded: (
            paymentChannel:
            String?, channelId: Int?
        ) -> Unit,
        private val analyticLogHandler: PaymentAnalyticLogHandler,
        private val source: String
    ) {
        fun onCloseDialog(dialog: ConsultationPaymentChannelsDialog) {
            // Logs the dismiss event before dismissing, which matches the swipe-to-hide path.
            analyticLogHandler.selectPaymentMethodDismiss(source)
            dialog.dismiss()
        }

        fun onDismiss() = onDismiss.invoke()

        fun onChannelAdded(channel: String?, channelId: Int?) =
            onChannelAdded.invoke(channel, channelId)
    }
}
