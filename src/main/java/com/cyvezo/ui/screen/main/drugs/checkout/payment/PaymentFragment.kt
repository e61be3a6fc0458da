/*
 * Shows the order receipt's totals, enables the pay button only when the chosen account can cover
 * the net total, and reacts to the presenter's payment result. The receipt and cart items travel
 * in the fragment's arguments, put there by setData before the fragment is shown. onViewCreated
 * reads them to fill the summary and wire the pay button, which calls pay on the presenter and
 * logs the confirmation. The presenter answers through onPaymentProcessed, which branches on the
 * response code to show a dialog, offer a retry, or pass the order code to the tracking fragment.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.payment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.services.freechat.chat.FreeChatManager
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.services.rest.dto.cart.OrderReceiptDTO
import com.cyvezo.services.rest.dto.cart.PayCartResponse
import com.cyvezo.services.rest.dto.order.OrderDTO
import com.cyvezo.ui.base.fragment.AbsToolbarFragment
import com.cyvezo.ui.screen.main.drugs.checkout.status.DeliveryStatusTrackingFragment
import com.cyvezo.ui.view.payment.PaymentMethodView
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.labo.kaji.fragmentanimations.MoveAnimation
import timber.log.Timber

/**
 * src lives only in this instance and is not saved in the arguments, so after the system
 * re-creates the fragment it is null and the free-chat disconnect steps are skipped.
 */
class PaymentFragment(private val src: String?) : AbsToolbarFragment<PaymentPresenter, PaymentPresenter.View>(),
    PaymentPresenter.View {

    /**
     * Used when the system re-creates the fragment. The source is then unknown.
     */
    constructor() : this(null)

    /**
     * Set the first time the validator rejects an account, so the account dialog opens by itself
     * at most once for this instance, however often validation runs.
     */
    var initialAmountCheck = false

    override fun provideLayout() = R.layout.fragment_payment
    override fun providePresenter() = PaymentPresenter()
    override fun provideTag() = tag()

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation =
        moveToTop(enter)

    /**
     * Throws when the arguments hold no receipt, for example when setData was never called.
     */
    override fun provideReceipt() =
        receipt(this) ?: throw IllegalArgumentException("receipt is null")


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val receipt = receipt(this)
        val paymentSummary = receipt?.paymentSummary
        // Without a summary no validator is set and the pay button keeps its layout state, but the
        // click handler below is still attached.
        if (paymentSummary != null) {
            view.findViewById<TextView>(R.id.tvSubtotal).text =
                getString(R.string.bath_s, paymentSummary.subTotal.toString())

            view.findViewById<TextView>(R.id.tvDeliveryFee).text =
                getString(R.string.bath_s, paymentSummary.deliveryFee.toString())

            view.findViewById<TextView>(R.id.tvPromoCode).text =
                getString(R.string.bath_s, paymentSummary.promoCodeDiscount.toString())

            view.findViewById<TextView>(R.id.tvTotal).text =
                getString(R.string.bath_s, paymentSummary.netTotal.toString())

            // Accounts of type 1 are always accepted; others must cover the net total
            view.findViewById<PaymentMethodView>(R.id.pmvAccount).accountValidator = { account ->
                val available = if (account.type != 1) {
                    // Example: an account amount of 150 against a net total of 200 fails and
                    // disables the pay button; a null net total counts as 0.
                    account.amount >= (paymentSummary.netTotal ?: 0)
                } else {
                    true
                }

                view.findViewById<Button>(R.id.btnPay).isEnabled = available

                if (!available && !initialAmountCheck) {
                    initialAmountCheck = true
                    view.findViewById<PaymentMethodView>(R.id.pmvAccount).showAccountDialog()
                }

                available
            }


            // Called only after the validator is assigned, so any validation it triggers uses the
            // rule above.
            view.findViewById<PaymentMethodView>(R.id.pmvAccount).refreshState()
        }

        view.findViewById<Button>(R.id.btnPay).onClick {
            // The result is not returned here; it arrives later through onPaymentProcessed.
            presenter?.pay()

            // A missing net total is logged as 0 and missing items as an empty list.
            val receiptAmount = receipt?.paymentSummary?.netTotal ?: 0
            val itemIds = items(this)
            presenter?.logPaymentConfirm(
                receiptAmount,
                itemIds ?: arrayListOf()
            )
        }

    }

    override fun onPaymentProcessed(payment: PayCartResponse) {
        // Any code not listed below falls to the else branch, which shows the same retry dialog as
        // the error codes.
        when (payment.code) {
            PAYMENT_SUCCESSFUL -> {
                // On success and on hold alike, a payment started from free chat disconnects the
                // existing chat manager first, if there is one.
                if (src == "src-free-chat") {
                    val freeChatManager = FreeChatManager.getExistedInstance()
                    freeChatManager?.disconnect()
                }
                presenter?.logPaymentSuccessWithOutChat()
                showDialog(
                    getString(R.string.thank_you),
                    getString(R.string.payment_proccessed),
                    getString(R.string.ok),
                    {
                        // If the next fragment is not a DeliveryStatusTrackingFragment the
                        // callback returns and no order is passed; otherwise it gets an OrderDTO
                        // carrying only the response's order code.
                        nextFragment(true) { fragment ->
                            val trackingFragment = fragment as? DeliveryStatusTrackingFragment
                                ?: return@nextFragment
                            with(DeliveryStatusTrackingFragment) { trackingFragment.set(
                                OrderDTO(null, null, null, null, null, 0, payment.orderCode, null)
                            ) }
                        }
                    }
                )
            }
            PAYMENT_ON_HOLD -> {
                if (src == "src-free-chat") {
                    val freeChatManager = FreeChatManager.getExistedInstance()
                    Timber.d("FreeChatDebug: freeChatManager@PaymentFragment[@$freeChatManager]")
                    freeChatManager?.disconnect()
                }
                // Unlike success, no dialog is shown on hold.
                presenter?.logPaymentSuccessAndNavigateToChat()
            }
            PAYMENT_TOKEN_NOT_FOUND, PAYMENT_TOKEN_ERROR, PAYMENT_ERROR -> {
                showDialog(
                    getString(R.string.woops),
                    getString(R.string.something_went_wrong),
                    getString(R.string.try_again),
                    {
                        presenter?.pay()
                    }, getString(R.string.cancel)
                )
            }
            PAYMENT_INSUFFICIENT_BALANCE -> {
                // The message uses the balance and total amount from the response, not the
                // receipt, and the dialog offers no retry.
                showDialog(
                    getString(R.string.insufficient_balance),
                    getString(
                        R.string.insufficient_balance_message,
                        payment.balance,
                        payment.totalAmount
                    ),
                    getString(R.string.ok)
                )
            }
            else -> {
                showDialog(
                    getString(R.string.woops),
                    getString(R.string.something_went_wrong),
                    getString(R.string.try_again),
                    {
                        presenter?.pay()
                    }, getString(R.string.cancel)
                )
            }
        }
    }

    override fun provideView() = this

    companion object {
        private const val ERROR_TYPE_NO = "noError"
        private const val ERROR_TYPE_PROCESSED = "OrderProcessed"
        private const val ERROR_TYPE_INSUFFICIENT_BALANCE = "insufficientBalance"

        private const val PAYMENT_SUCCESSFUL = 0
        private const val PAYMENT_TOKEN_NOT_FOUND = 1
        private const val PAYMENT_INSUFFICIENT_BALANCE = 2
        private const val PAYMENT_TOKEN_ERROR = 3
        private const val PAYMENT_ERROR = 4
        private const val PAYMENT_ON_HOLD = 9

        /**
         * Yields null when there are no arguments or the stored value is not an OrderReceiptDTO.
         */
        private fun receipt(fragment: PaymentFragment) =
            fragment.arguments?.getParcelable<OrderReceiptDTO>(EXTRA_RECEIPT) as? OrderReceiptDTO

        private fun items(fragment: PaymentFragment) =
            fragment.arguments?.getParcelableArrayList<CartItem>(EXTRA_ITEMS) as? ArrayList<CartItem>

        fun tag() = "PaymentFragment"

        fun instance(src: String?) = PaymentFragment(src)

        fun setData(
            fragment: PaymentFragment,
            receipt: OrderReceiptDTO,
            items: ArrayList<CartItem>
        ) {
            // Replaces any previous arguments; the framework rejects this once the fragment's
            // state is saved, so it must run before the fragment is added.
            fragment.arguments = Bundle(1).apply {
                putParcelable(EXTRA_RECEIPT, receipt)
                putParcelableArrayList(EXTRA_ITEMS, items)
            }
        }

        private const val EXTRA_RECEIPT = "extra-receipt"
        private const val EXTRA_ITEMS = "extra-items"

    }
}
