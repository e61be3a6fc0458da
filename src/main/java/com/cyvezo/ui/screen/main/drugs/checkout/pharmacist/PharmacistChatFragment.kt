/*
 * Runs a live text chat with a pharmacist during checkout. Messages from PharmacistChatViewModel
 * are shown in a list, and typed text is sent through the same view model. The view model's state
 * stream drives the screen: Initiated clears the loading dialog and the waiting message, and Ready
 * fills in the pharmacist's name. Error or Ended routes a numeric code to one CartApprovalDialog
 * variant. Exits go through backToCart or the approval navigation, both using the host's navigator
 * lambda, and the web socket is also disconnected when the fragment is destroyed.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.pharmacist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.data.pojo.CartApprovalResult
import com.cyvezo.pharmacistchat.model.phamacist.state.ChatSessionState
import com.cyvezo.pharmacistchat.model.phamacist.state.ChatStateData
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.ui.dialog.CartApprovalDialog
import com.cyvezo.ui.screen.store.base.BaseFragment
import com.cyvezo.ui.screen.store.ui.CheckOutActivity
import com.cyvezo.ui.screen.store.ui.dialog.LoadingDialog
import com.cyvezo.util.LinkOutUtils
import com.cyvezo.util.ext.onClick
import com.cyvezo.viewmodel.PharmacistChatViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The navigator takes a destination name and an optional parameter. The order supplies the
 * summary, product ids and order code used in every analytics call and in the tracking navigation.
 */
class PharmacistChatFragment(
    private val navigator: (String, CheckOutActivity.NavigationParam?) -> Unit,
    private val order: CheckOutActivity.NavigationParam.Order,
    private val sessionToken: String?,
    private val cart: ArrayList<CartItem>,
): BaseFragment() {
    /**
     * The cart is handed to Koin as a parameter, so the view model is built around this fragment's
     * cart contents.
     */
    private val model by viewModel<PharmacistChatViewModel>(){
        parametersOf(cart)
    }
    /**
     * A single instance lives as long as the fragment, so showProgress and hideProgress act on the
     * same dialog.
     */
    private val loadingDialog = LoadingDialog.newInstance()
    private val pharmacistChatAdapter by lazy { PharmacistChatAdapter() }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pharmacist_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout runs top-down with no stacking from the end, so the newest message is reached
        // only by the explicit scrolls to the last index below.
        requireView().findViewById<RecyclerView>(R.id.rvChat).layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.rvChat).context).apply {
            orientation = LinearLayoutManager.VERTICAL
            reverseLayout = false
            stackFromEnd = false
        }
        requireView().findViewById<RecyclerView>(R.id.rvChat).adapter = pharmacistChatAdapter

        requireView().findViewById<ImageView>(R.id.ivSendMessage).onClick {
            // Whitespace-only input is ignored. Sent text is trimmed, and the field is cleared
            // only after a send.
            if (requireView().findViewById<EditText>(R.id.etMessage).text.trim().isNotEmpty()) {
                model.sendMessage(requireView().findViewById<EditText>(R.id.etMessage).text.toString().trim())
                requireView().findViewById<EditText>(R.id.etMessage).setText("")
            }
        }


        // Observers are attached before model.init runs further down, so the first state and
        // message updates already have a listener.
        model.observeState().observe(this) { state ->
            when (state.state) {
                ChatSessionState.Initiated -> {
                    hideProgress()
                    // The same string that showWaitingMessage added at start-up is passed back, so
                    // the view model can remove that placeholder.
                    model.hideWaitingMessage(getString(R.string.waiting_pharmacist))
                }
                ChatSessionState.Ready -> {
                    // Each state is expected to carry its matching ChatStateData subtype, which is
                    // cast directly.
                    updatePharmacistData(state.chatStateData as ChatStateData.PharmacistData)
                }

                ChatSessionState.Error -> {
                    handleError(
                        (state.chatStateData as ChatStateData.ErrorData).errorCode,
                        (state.chatStateData as ChatStateData.ErrorData).errorMessage
                    )
                }

                ChatSessionState.Ended -> {
                    showEndedDialog(
                        (state.chatStateData as ChatStateData.EndSessionData).reasonCode,
                        null
                    )
                }
                else -> {}
            }
        }

        // Each emission replaces and redraws the whole list, then scrolls to index itemCount - 1,
        // the newest message.
        model.observeMessages().observe(this) { messages ->
            pharmacistChatAdapter.setList(messages)
            pharmacistChatAdapter.notifyDataSetChanged()
            requireView().findViewById<RecyclerView>(R.id.rvChat)
                .scrollToPosition(pharmacistChatAdapter.itemCount - 1)
        }

        requireView().findViewById<RecyclerView>(R.id.rvChat)
            .addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
                if (bottom < oldBottom) {
                    requireView().findViewById<RecyclerView>(R.id.rvChat).post {
                        requireView().findViewById<RecyclerView>(R.id.rvChat)
                            .scrollToPosition(pharmacistChatAdapter.itemCount - 1)
                    }
                }
            }

        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            // Pressing back only logs the attempt. Leaving happens after the warning dialog is
            // confirmed.
            model.logTryToExitChat(order.summaryData, order.productIds.orEmpty(), order.orderCode.orEmpty())
            showLeaveWarningDialog()
        }

        // A missing token becomes an empty string instead of skipping initialisation.
        model.init(sessionToken ?: "")
        model.showWaitingMessage(getString(R.string.waiting_pharmacist))
        // The loading dialog stays up until the Initiated state calls hideProgress.
        showProgress()


    }

    private fun showProgress() {
        // The isAdded check avoids showing the same DialogFragment instance twice, which
        // FragmentManager refuses.
        if (!loadingDialog.isAdded) {
            loadingDialog.show(parentFragmentManager, "LoadingDialog")
        }
    }

    private fun hideProgress() {
        if (loadingDialog.isVisible) {
            loadingDialog.dismiss()
        }
    }


    private fun updatePharmacistData(pharmacist: ChatStateData.PharmacistData) {
        requireView().findViewById<TextView>(R.id.tvToolbarTitle).text = pharmacist.pharmacistName
        pharmacistChatAdapter.updatePharmacistData(pharmacist)

        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            model.logTryToExitChat(order.summaryData, order.productIds.orEmpty(), order.orderCode.orEmpty())
            showLeaveWarningDialog()
        }
    }

    /**
     * Errors reuse the same code routing as an ended session.
     */
    private fun handleError(errorCode: Int, errorMessage: String?) {
        showEndedDialog(errorCode, errorMessage)
    }

    private fun showLeaveWarningDialog() {
        displayError(getString(R.string.leave_chat_title),
            getString(R.string.leave_chat_message),
            getString(R.string.leave_chat_button),
            getString(R.string.no),
            {
                model.logConfirmExitChat(order.summaryData, order.productIds.orEmpty(), order.orderCode.orEmpty())
                backToCart()
            },
            {
                model.logCancelExitChat(order.summaryData, order.productIds.orEmpty(), order.orderCode.orEmpty())
            })
    }

    // Session end / error codes: 3 and 4 are connectivity issues, 21 approved, 22 rejected
    private fun showEndedDialog(code: Int?, message: String?) {
        // For example, code 22 logs a rejection and then shows the reject dialog. Code 11, null
        // and any unlisted code all end in the generic error dialog.
        when (code) {
            3,
            4,
            -> {
                showConnectivityIssueDialog(code)
            }

            11 -> {
                showErrorDialog(code)
            }

            21 -> {
                model.logCartApprove(order.summaryData, order.productIds.orEmpty(), order.orderCode.orEmpty())
                showApproveDialog()
            }

            22 -> {
                model.logCartReject(order.summaryData, order.productIds.orEmpty(), order.orderCode.orEmpty())
                showRejectDialog()
            }

            else -> {
                showErrorDialog(code)
            }

        }

    }

    private fun showConnectivityIssueDialog(code: Int) {
        // Both dialog buttons return to the cart. The code is handed to the dialog along with the
        // result type.
        CartApprovalDialog.show(
            context,
            CartApprovalResult.CONNECTIVITY_ISSUE,
            {
                backToCart()

            }, {
                backToCart()
            }, code)
    }

    private fun showErrorDialog(code: Int?) {
        CartApprovalDialog.show(
            context, CartApprovalResult.ERROR,
            {
                // This button leaves for the cart and also opens the support chat through
                // LinkOutUtils.
                backToCart()
                LinkOutUtils.openLine(context, LINE_SUPPORT_LINK)
            },
            {
                backToCart()
            },
            code
        )

    }

    private fun showApproveDialog() {
        CartApprovalDialog.show(
            context, CartApprovalResult.APPROVE,
            {
                // Approval moves on to delivery tracking with a new Order built from the same
                // code, summary and product ids. Unlike backToCart, this path does not call
                // disconnectWebSocket itself.
                navigator(
                    "deliveryStatusTrackingFragment",
                    CheckOutActivity.NavigationParam.Order(order.orderCode, order.summaryData, order.productIds)
                )
            })
    }

    private fun showRejectDialog() {
        CartApprovalDialog.show(
            context, CartApprovalResult.REJECT,
            {
                backToCart()
            })
    }

    private fun backToCart() {
        // The socket is closed before navigating, so chat events stop before the screen is left.
        model.disconnectWebSocket()
        navigator("leaveToCart", null)
    }

    companion object {
        private const val LINE_SUPPORT_LINK = "line://ti/p/~@example"
    }

    override fun onDestroy() {
        // This also closes the socket on exits that do not pass through backToCart, such as the
        // approval route.
        model.disconnectWebSocket()
        super.onDestroy()
    }
}
