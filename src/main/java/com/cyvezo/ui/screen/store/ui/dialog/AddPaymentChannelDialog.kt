/*
 * Shows a bottom-sheet dialog for adding a payment method, with a child-fragment back stack inside
 * it: the channel list sits at the bottom of the stack, and a card form is pushed on top when a
 * card channel is chosen. The list fragment reports its choice through onPaymentChannelDetail.
 * Top-up and insurance choices close the dialog at once through the handler, while a card choice
 * closes it only after AddCardFragment reports success. The toolbar back button either pops the
 * card form or dismisses the sheet. Dragging the sheet away is logged and dismisses it in the same
 * way.
 */
package com.cyvezo.ui.screen.store.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.cyvezo.R
import com.cyvezo.databinding.DialogAddPaymentChannelBinding
import com.cyvezo.ui.screen.store.ext.isNotNull
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail
import com.cyvezo.ui.screen.store.ui.AddCardFragment
import com.cyvezo.ui.screen.store.ui.PaymentChannelsListFragment
import com.cyvezo.ui.screen.store.utils.DeviceUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.content.DialogInterface

internal class AddPaymentChannelDialog(
    private val handler: AddPaymentChannelDialogHandler,
    private val source: String,
    private val analyticLogHandler: PaymentAnalyticLogHandler
) : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and reached only through safe calls, so a toolbar title change made
     * while no view exists does nothing.
     */
    private var binding: DialogAddPaymentChannelBinding? = null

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
        // Clears the window background so only the inflated layout's own background is drawn
        // around the sheet.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return setupDataBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet is sized once the dialog is shown: it gets full-height layout params and a
        // peek height from DeviceUtil with 0.9F, so it opens at most of the screen height.
        dialog?.setOnShowListener {
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.layoutParams?.height =
                ViewGroup.LayoutParams.MATCH_PARENT
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                val screenHeight = DeviceUtil.getHeightFromPercentage(0.9F, context)
                behavior.peekHeight = screenHeight
                // Asks the sheet's container hierarchy to lay out again so the new height and peek
                // height take effect.
                bottomSheet.parent.parent.requestLayout()

                BottomSheetBehavior.from(bottomSheet).addBottomSheetCallback(
                    object : BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Swiping the sheet down to hidden counts as a dismissal, so it is
                            // logged with the same event the back button uses on the last page.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                analyticLogHandler.addPaymentMethodDismiss(source)
                                dismiss()
                            }
                        }
                    }
                )
            }
        }

        // The list fragment becomes the first back-stack entry, so a count of 1 means only the
        // list is showing and 2 means the card form is on top.
        startPaymentChannelList()
    }

    private fun startPaymentChannelList() {
        childFragmentManager.beginTransaction()
            .add(
                R.id.fragmentAddPaymentMethodContainerView,
                PaymentChannelsListFragment(
                    onPaymentChannelDetail,
                    source,
                    analyticLogHandler
                ),
                PaymentChannelAction.ACTION_PAGE_PAYMENT_CHANNELS_LIST.action
            )
            .addToBackStack(PaymentChannelAction.ACTION_PAGE_PAYMENT_CHANNELS_LIST.action)
            .commit()
    }

    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {

        val mBinding = DataBindingUtil.inflate<DialogAddPaymentChannelBinding>(
            inflater,
            R.layout.dialog_add_payment_channel,
            container,
            false
        )
        mBinding.lifecycleOwner = this
        mBinding.dialog = this
        mBinding.handler = handler

        // The lambda is a property set up at construction, so it already exists by the time
        // onCreateView binds it here.
        mBinding.onBackButtonClicked = onBackButtonClicked

        binding = mBinding
        return mBinding.root
    }

    /**
     * Example: with the list and card form stacked (count 2), the card-back event is logged if the
     * title still reads card detail, the title is reset and the card form is popped. With only the
     * list left (count 1), the dismissal is logged and the dialog closes.
     */
    private val onBackButtonClicked: () -> Unit = {
        if (childFragmentManager.backStackEntryCount == 2) {
            if (binding?.tvToolbarTitle?.text == getString(R.string.card_detail)) {
                analyticLogHandler.addPaymentMethodCardBack(source)
            }
            binding?.tvToolbarTitle?.text = getString(R.string.add_payment_method)
        }
        if (childFragmentManager.backStackEntryCount <= 1) {
            analyticLogHandler.addPaymentMethodDismiss(source)
            dismiss()
        } else {
            childFragmentManager.popBackStack()
        }
    }

    /**
     * Called by the list fragment with the chosen channel. For CARD, the title switches and
     * AddCardFragment slides in, with reverse animations used on pop. Its success callback closes
     * the dialog with "CARD" and the channel id. TOPUP and INSURANCE close immediately, and any
     * other type is ignored.
     */
    private val onPaymentChannelDetail: (PaymentChannelDetail) -> Unit = { paymentChannelDetail ->
        when (paymentChannelDetail.channelType) {
            "CARD" -> {
                analyticLogHandler.addPaymentMethodCard(source)
                binding?.tvToolbarTitle?.text = getString(R.string.card_detail)
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                    )
                    .add(
                        R.id.fragmentAddPaymentMethodContainerView,
                        AddCardFragment(
                            onCardAdded = {
                                handler.onCloseDialog(this, "CARD", paymentChannelDetail.channelId)
                            },
                            channelId = paymentChannelDetail.channelId,
                            source = source,
                            analyticLogHandler = analyticLogHandler
                        ),
                        PaymentChannelAction.ACTION_PAGE_ADD_CARD.action
                    )
                    .addToBackStack(PaymentChannelAction.ACTION_PAGE_ADD_CARD.action)
                    .commit()
            }
            "TOPUP" -> {
                handler.onCloseDialog(this, "TOPUP", paymentChannelDetail.channelId)
            }
            "INSURANCE" -> {
                handler.onCloseDialog(this, "INSURANCE", paymentChannelDetail.channelId)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Popping the back stack after state has been saved would throw, so the method returns
        // early in that case.
        if (childFragmentManager.isStateSaved) {
            return
        } else {
            val count = childFragmentManager.backStackEntryCount
            // One pop is queued per entry so the child stack ends up empty when the dialog goes
            // away.
            for (i in 0 until count) {
                childFragmentManager.popBackStack()
            }
        }
        super.onDismiss(dialog)
    }

    private fun restoreSavedState(savedInstanceState: Bundle?) {
    }

    /**
     * Each value's string is used both as the fragment tag and as the back-stack entry name for
     * its page.
     */
    enum class PaymentChannelAction(val action: String) {
        ACTION_PAGE_PAYMENT_CHANNELS_LIST("PaymentChannelsListFragment"),
        ACTION_PAGE_ADD_CARD("AddCardFragment")
    }

    companion object {
        @JvmStatic
        fun newInstance(
            handler: AddPaymentChannelDialogHandler,
            source: String,
            analyticLogHandler: PaymentAnalyticLogHandler
        ): AddPaymentChannelDialog =
            AddPaymentChannelDialog(
                handler,
                source,
                analyticLogHandler
            )
                .apply {
                    arguments = Bundle()
                }
    }

    /**
     * Owns the outcome callback: each overload dismisses the dialog first and then forwards the
     * result. The one-argument form reports null type and null id.
     */
    class AddPaymentChannelDialogHandler(
        private val onCloseDialog: (paymentType: String?, id: Int?) -> Unit,
        private val source: String,
        private val analyticLogHandler: PaymentAnalyticLogHandler
    ) {
        fun onCloseDialog(dialog: AddPaymentChannelDialog) {
            dialog.dismiss()
            onCloseDialog.invoke(null, null)
        }

        /**
         * Used by the detail callback, for example with "TOPUP" and the chosen channel id, after
         * which the caller receives that pair.
         */
        fun onCloseDialog(dialog: AddPaymentChannelDialog, paymentChannelType: String, channelId: Int) {
            dialog.dismiss()
            onCloseDialog.invoke(paymentChannelType, channelId)
        }
    }
}
