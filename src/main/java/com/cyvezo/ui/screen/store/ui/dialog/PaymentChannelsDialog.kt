/*
 * Shows a bottom sheet that lists checkout payment channels and lets the user pick or add one.
 * isSecondaryPayment decides whether it binds and loads the primary or the secondary channel list
 * from the shared CheckOutViewModel. setupDataBinding inflates the layout, builds the adapter
 * around selectedPaymentChannel and starts the matching observer. Each observer mirrors request
 * state into isLoading, opens AddPaymentChannelDialog when the list comes back empty, and passes
 * failures to onError or onNetworkError. Channels added in that dialog return through
 * PaymentChannelsDialogHandler, and every dismissal ends in the caller's onDismiss.
 */
package com.cyvezo.ui.screen.store.ui.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import com.cyvezo.R
import com.cyvezo.databinding.DialogPaymentChannelsBinding
import com.cyvezo.ui.screen.store.adapter.PaymentChannelsAdapter
import com.cyvezo.ui.screen.store.ext.isNotNull
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail
import com.cyvezo.ui.screen.store.model.PaymentChannelResponse
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.utils.DeviceUtil
import com.cyvezo.ui.screen.store.viewmodel.CheckOutViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PaymentChannelsDialog(
        private val isSecondaryPayment: Boolean,
        private val onDismiss: () -> Unit,
        private val onError: (String) -> Unit,
        private val onNetworkError: (NetworkConnectionDialog.NetworkConnectionHandler) -> Unit,
        private val selectedPaymentChannel: MutableLiveData<PaymentChannelDetail>,
        private val source: String,
        private val analyticLogHandler: PaymentAnalyticLogHandler
) : BottomSheetDialogFragment() {
    /**
     * sharedViewModel gives this sheet the same CheckOutViewModel as the host activity, so the
     * lists, the selection and the loading flag are the ones the checkout screen already reads.
     */
    private val viewModel by sharedViewModel<CheckOutViewModel>()
    /**
     * Created in setupDataBinding because it needs viewLifecycleOwner, which exists only once the
     * view is being created.
     */
    private lateinit var adapter: PaymentChannelsAdapter
    private lateinit var handler: PaymentChannelsDialogHandler

    /**
     * The handler is built here, before any lifecycle callback runs, because onDismiss and the
     * layout binding both rely on it. For example, ("TOPUP", 5) starts observeAddTopUpChannel(5).
     * "CARD", "INSURANCE", null or any other method reloads the primary list, even in secondary
     * mode.
     */
    init {
        handler = PaymentChannelsDialogHandler(onDismiss, { method, channelId ->
            when (method) {
                "CARD", "INSURANCE" -> observePaymentChannels()
                "TOPUP" -> observeAddTopUpChannel(channelId)
                else -> observePaymentChannels()
            }
        }, analyticLogHandler, source)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A bundle is present only when the fragment is being recreated.
        if (savedInstanceState.isNotNull()) {
            restoreSavedState(savedInstanceState)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog =
            BottomSheetDialog(requireContext(), R.style.Theme_Raksa_Dialog_Bottom)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Sets the window background to transparent, so only the inflated layout draws behind the
        // sheet.
        this.dialog?.window?.setBackgroundDrawable(
                ColorDrawable(android.graphics.Color.TRANSPARENT)
        )
        return setupDataBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet container design_bottom_sheet can be found only after the dialog is shown, so
        // its sizing is done in the show listener.
        dialog?.setOnShowListener {
            val dialog = this.dialog as BottomSheetDialog
            val sheetView: View? = dialog.findViewById(R.id.design_bottom_sheet)
            sheetView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            if (sheetView != null) {
                //set peek distance
                BottomSheetBehavior.from(sheetView).peekHeight = DeviceUtil.getHeightFromPercentage(0.9f, context)
                // The sheet's grandparent is asked to lay out again, so the new height and peek
                // height take effect.
                sheetView.parent.parent.requestLayout()

                BottomSheetBehavior.from(sheetView).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Swiping the sheet down to hidden logs the same dismiss event as the
                        // close button, then dismisses the fragment.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            analyticLogHandler.selectPaymentMethodDismiss(source)
                            dismiss()
                        }
                    }
                })
            }
        }
    }

    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding: DialogPaymentChannelsBinding = DataBindingUtil.inflate(
                inflater, R.layout.dialog_payment_channels, container, false
        )
        // The adapter writes the user's choice into the caller's selectedPaymentChannel and gets a
        // callback that closes this sheet.
        adapter = PaymentChannelsAdapter(selectedPaymentChannel, viewLifecycleOwner, { dismiss() }, source, analyticLogHandler)
        binding.apply {
            // The fragment is the binding's lifecycle owner, so LiveData expressions in the layout
            // update while the sheet is shown.
            lifecycleOwner = this@PaymentChannelsDialog
            dialog = this@PaymentChannelsDialog
            handler = this@PaymentChannelsDialog.handler
            adapter = this@PaymentChannelsDialog.adapter
            data = when (isSecondaryPayment) {
                true -> viewModel.secondaryPaymentChannels()
                else -> viewModel.paymentChannels()
            }
            onAddPaymentMethod = { displayAddPaymentChannelDialog() }
        }
        // The observer started here matches the list bound to data just above.
        when (isSecondaryPayment) {
            true -> observeSecondaryPaymentChannels()
            else -> observePaymentChannels()
        }
        return binding.root
    }

    /**
     * The layout binding calls this handler. It forwards close, dismiss and channel-added events
     * to the functions it was built with.
     */
    class PaymentChannelsDialogHandler(
            private val onDismiss: () -> Unit,
            private val onChannelAdded: (String?, Int?) -> Unit,
            private val analyticLogHandler: PaymentAnalyticLogHandler,
            private val source: String
    ) {
        /**
         * The analytic is logged before dismissing. The dismissal then reaches onDismiss through
         * the fragment's own onDismiss.
         */
        fun onCloseDialog(dialog: PaymentChannelsDialog) {
            analyticLogHandler.selectPaymentMethodDismiss(source)
            dialog.dismiss()
        }
        fun onDismiss() = onDismiss.invoke()
        fun onChannelAdded(method: String?, channelId: Int?) = onChannelAdded.invoke(method, channelId)
    }

    // display add payment channel dialog
    private fun displayAddPaymentChannelDialog() {
        // Logs the primary channel list, also in secondary mode.
        analyticLogHandler.addPaymentMethod(viewModel.paymentChannels().value, source)
        // fragmentManager is null when the fragment is not attached, and then no dialog is shown.
        fragmentManager?.let {
            AddPaymentChannelDialog.newInstance(
                    AddPaymentChannelDialog.AddPaymentChannelDialogHandler(
                            { method, channelId ->
                                handler.onChannelAdded(method, channelId)
                            },
                            source,
                            analyticLogHandler
                    ),
                    source,
                    analyticLogHandler
            ).show(it, "AddPaymentChannelDialog")
        }
    }

    //region View Model Observables
    // observe payment channels
    private fun observePaymentChannels() {
        // isLoading is posted true for Loading and false for every other result, so a spinner
        // clears on success, error and network error alike.
        viewModel.getPaymentChannels().observing(this) {
            if (it is Result.Loading) viewModel.isLoading().postValue(true)
            if (it !is Result.Loading) viewModel.isLoading().postValue(false)
            when (it) {
                is Result.Success<PaymentChannelResponse> -> {
                    val response = it.data

                    // A null response or a null or empty channel list opens the add-channel dialog
                    // automatically.
                    if (response?.channels.isNullOrEmpty()) {
                        // display add payment channel dialog
                        displayAddPaymentChannelDialog()
                    }
                }
                is Result.Error -> onError("${if (it.message.isNullOrEmpty()) getString(R.string.something_went_wrong) else it.message} [${it.code}]")
                is Result.NetworkError -> onNetworkError(NetworkConnectionDialog.NetworkConnectionHandler({ viewModel.getPaymentChannels() }, { activity?.finish() }))
                else -> {}
            }

        }
    }

    // observe secondary payment channels
    private fun observeSecondaryPaymentChannels() {
        // The insurance value is read once for this request. The network retry reads it again when
        // it runs.
        val insurance = viewModel.insurance().value

        viewModel.getSecondaryPaymentChannels(insurance).observing(this) {
            if (it is Result.Loading) viewModel.isLoading().postValue(true)
            if (it !is Result.Loading) viewModel.isLoading().postValue(false)
            when (it) {
                is Result.Success<PaymentChannelResponse> -> {
                    val response = it.data

                    if (response?.channels.isNullOrEmpty()) {
                        // display add payment channel dialog
                        displayAddPaymentChannelDialog()
                    }
                }
                is Result.Error -> onError("${if (it.message.isNullOrEmpty()) getString(R.string.something_went_wrong) else it.message} [${it.code}]")
                is Result.NetworkError -> onNetworkError(NetworkConnectionDialog.NetworkConnectionHandler({ viewModel.getSecondaryPaymentChannels(viewModel.insurance().value) }, { activity?.finish() }))
                else -> {}
            }

        }
    }

    // observe add top up channel
    private fun observeAddTopUpChannel(channelId: Int?) {
        // After a successful top-up, the primary list is reloaded through observePaymentChannels.
        viewModel.addTopUpPaymentChannel(channelId).observing(this) {
            if (it is Result.Loading) viewModel.isLoading().postValue(true)
            if (it !is Result.Loading) viewModel.isLoading().postValue(false)
            when (it) {
                is Result.Success<ResponseSuccess> -> {
                    val response = it.data
                    observePaymentChannels()
                }
                is Result.Error -> {
                    val errorCode = it.code
                    // An Error with code 200 is not reported. Instead, the channel with the
                    // requested channelId is looked up in the list for this mode. A null channelId
                    // matches nothing, so nothing is selected.
                    if (errorCode != 200){
                        onError("${if (it.message.isNullOrEmpty()) getString(R.string.something_went_wrong) else it.message} [${it.code}]")
                    }else{
                        val channels = (if (isSecondaryPayment) viewModel.secondaryPaymentChannels() else viewModel.paymentChannels()).value
                        val updateTopUpChannelToBeSelect: PaymentChannelDetail? = channels?.firstOrNull { channel ->
                            channelId != null && channel.channelId == channelId
                        }
                        if (updateTopUpChannelToBeSelect != null){
                            // select payment channel
                            selectedPaymentChannel.postValue(updateTopUpChannelToBeSelect)

                            // store in livedata's
                            if (isSecondaryPayment) viewModel.updateSelectPaymentChannel2(channels = viewModel.secondaryPaymentChannels().value, selectedPayment = updateTopUpChannelToBeSelect)
                            else viewModel.updateSelectPaymentChannel(viewModel.paymentChannels().value, updateTopUpChannelToBeSelect)
                        }
                    }
                }
                is Result.NetworkError -> onNetworkError(NetworkConnectionDialog.NetworkConnectionHandler({ viewModel.addTopUpPaymentChannel(channelId) }, { activity?.finish() }))
                else -> {}
            }

        }
    }
    //endregion View Model Observables


    private fun restoreSavedState(savedInstanceState: Bundle?) {

    }

    /**
     * This runs on every dismissal path, whether the close button, hiding the sheet or an adapter
     * selection, so the caller's onDismiss runs once per dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        handler.onDismiss()
    }
}
