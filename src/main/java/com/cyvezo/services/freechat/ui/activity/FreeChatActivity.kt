/*
 * Runs a live chat session with a pharmacist. It starts the session through FreeChatViewModel,
 * renders the message list in a RecyclerView, and reacts to session states (queue, ready, error,
 * ended) by toggling views and showing dialogs. Product cards in the chat call back here to open
 * details, or to add and remove verified items through CartViewModel, whose cart size drives a
 * badge. The state observer writes isQueuing, and exit logging and error-dialog selection read it.
 * close, closeWithFinish and onDestroy each call disconnectWebSocket on the view model.
 */
package com.cyvezo.services.freechat.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvezo.R
import com.cyvezo.network.utils.Status
import com.cyvezo.services.freechat.adapter.Action
import com.cyvezo.services.freechat.adapter.FreeChatAdapter
import com.cyvezo.services.freechat.chat.model.phamacist.state.ChatSessionState
import com.cyvezo.services.freechat.chat.model.phamacist.state.ChatState
import com.cyvezo.services.freechat.chat.model.phamacist.state.ChatStateData
import com.cyvezo.services.freechat.data.FreeChatDialogType
import com.cyvezo.services.freechat.ui.base.BaseActivity
import com.cyvezo.services.freechat.ui.dialog.FreeChatDialog
import com.cyvezo.services.freechat.viewmodel.FreeChatViewModel
import com.cyvezo.ui.dialog.PopupDialog
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.util.LinkOutUtils
import com.cyvezo.util.ext.onClick
import com.cyvezo.viewmodel.CartViewModel
import kotlinx.android.synthetic.main.activity_free_chat.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class FreeChatActivity : BaseActivity() {

    private val model: FreeChatViewModel by viewModel()
    private val cartViewModel: CartViewModel by viewModel()
    /**
     * Each callback runs the user action and then logs it. The parameter order differs between
     * callbacks: details and remove take drugId or token in different positions, and add takes
     * token first. Match the order the adapter passes when editing.
     */
    private val freeChatAdapter: FreeChatAdapter = FreeChatAdapter(
        onProductDetailsAction = { drugId: Int, token: String, from: Action ->
            FreeChatDrugDetailActivity.start(this, drugId, token)
            model.logOpenProductDetailPage(drugId, from)
        },
        onAddToCartAction = { token: String, drugId: Int, price: Double ->
            addItemToCart(token)
            model.logAddItemToCart(drugId, price)
        },
        onRemoveFromCartAction = { token: String, messageId: String, drugId: Int, price: Double ->
            removeItemFromCart(token, messageId)
            model.logRemoveItemFromCart(drugId, price)
        }
    )
    /**
     * True from a Queue state until a Ready, Error or Ended state arrives. It picks the closing
     * dialog for code 15 and unknown codes, and it is passed to the exit analytics.
     */
    private var isQueuing: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
    }

    private fun setupView() {
        // The layout must be set before any synthetic view reference such as btnClose is touched,
        // or those references resolve to null.
        setContentView(R.layout.activity_free_chat)
        btnClose.setOnClickListener {
            model.logTryToExitChat(isQueuing)
            showLeaveWarningDialog()
        }
        rvChat.apply {
            // Plain top-to-bottom layout. Keeping the newest message in view is done by explicit
            // scrollToPosition calls in the message observer and the layout listener.
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
                reverseLayout = false
                stackFromEnd = false
            }
            adapter = freeChatAdapter
        }
        ivSendMessage.onClick {
            // Whitespace-only input is ignored, and the text is sent trimmed. For example, "  hi
            // " is sent as "hi".
            if (etMessage.text.trim().isNotEmpty()) {
                model.sendMessage(etMessage.text.toString().trim())
                etMessage.setText("")
            }
        }
        model.observeState().observe(this, Observer<ChatState> {
            when (it.state) {
                // Initiated ends the loading state that the setup code started with showProgress
                // and showWaitingMessage.
                ChatSessionState.Initiated -> {
                    hideProgress()
                    model.hideWaitingMessage(getString(R.string.waiting_free_chat))
                }
                ChatSessionState.Queue -> {
                    isQueuing = true
                    // The cast assumes the view model pairs Queue with QueueData. Any other data
                    // type here throws ClassCastException, and the same pairing applies to each
                    // branch below.
                    showQueue(it.chatStateData as ChatStateData.QueueData)
                }
                ChatSessionState.Ready -> {
                    hideQueue()
                    model.hideWaitingMessage(getString(R.string.waiting_free_chat))
                    isQueuing = false
                    updatePharmacistData(it.chatStateData as ChatStateData.PharmacistData)
                    // The join message is the pharmacist name, a space, then the localized suffix
                    // string.
                    model.addPharmacistJoinedMessage((it.chatStateData as ChatStateData.PharmacistData).pharmacistName + " " + getString(R.string.common_message_pharmacist_joined))
                }
                ChatSessionState.Error -> {
                    hideQueue()
                    hideInputHolder()
                    handleError(
                        (it.chatStateData as ChatStateData.ErrorData).errorCode,
                        (it.chatStateData as ChatStateData.ErrorData).errorMessage
                    )
                    // isQueuing is cleared only after handleError, so the dialog choice in
                    // showEndedDialog still sees whether the user was queuing when the error
                    // arrived.
                    isQueuing = false
                }
                ChatSessionState.Ended -> {
                    hideInputHolder()
                    // The cart is refetched when the session ends so the badge reflects the
                    // current cart.
                    cartViewModel.fetchCart()
                    showEndedDialog(
                        (it.chatStateData as ChatStateData.EndSessionData).reasonCode,
                        (it.chatStateData as ChatStateData.EndSessionData).message
                    )
                    model.addEndedMessage(getString(R.string.chat_ended))
                    // As in the Error branch, isQueuing is reset after showEndedDialog has used
                    // it.
                    isQueuing = false
                }
                else -> {
                }
            }
        })
        model.observeMessages().observe(this, Observer {
            // The adapter receives the full list and is fully invalidated on each emission. It
            // then jumps to the last index so the newest message shows.
            freeChatAdapter.setData(it)
            freeChatAdapter.notifyDataSetChanged()
            rvChat.scrollToPosition(freeChatAdapter.itemCount - 1)
        })
        // keep the last message visible when the keyboard shrinks the list
        rvChat.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) {
                // The scroll is posted so it runs after the current layout pass. It only triggers
                // when the list's bottom edge moves up, such as when the keyboard opens.
                rvChat.post { rvChat.scrollToPosition(freeChatAdapter.itemCount - 1) }
            }
        }

        // The observers above are registered before init, so state and message emissions caused by
        // init are received.
        model.init("")
        model.showWaitingMessage(getString(R.string.waiting_free_chat))
        showProgress()

        // cart
        cartViewModel.cartSize().observe(this, Observer { count ->
            count?.let {
                // A null count is skipped. A count of zero hides the badge, and any positive count
                // shows it with the number.
                cart.text = it.toString()
                cart.visibility = if (it > 0) View.VISIBLE else View.GONE
            }
        })
        cartViewModel.fetchCart()

        btnCart.setOnClickListener {

            cartViewModel.logViewCartFromPharmacistChat()

            val intent = Intent(this, CartActivity::class.java)
            // This extra tells CartActivity that it was opened from the pharmacist chat.
            intent.putExtra("extra-src", "src-free-chat")
            startActivity(intent)
        }
    }

    private fun hideInputHolder() {
        inputHolder.visibility = View.GONE
    }

    private fun showQueue(queueData: ChatStateData.QueueData) {
        queueContainer.visibility = View.VISIBLE
        tvQueue.text = "#${queueData.queueNumber}"
    }

    private fun hideQueue() {
        queueContainer.visibility = View.GONE
        tvQueue.text = "#-"
    }

    private fun addItemToCart(token: String) {

        // Each tap registers a new observer on the LiveData returned for that request, bound to
        // this activity's lifecycle. LOADING is ignored. WARNING, ERROR and a null resource all
        // end in the failure popup.
        cartViewModel.addVerifiedItemToCart(token).observe(this, Observer {

            when (it?.status) {
                Status.LOADING -> {
                }
                Status.SUCCESS -> {
                    onSuccessAddToCart()
                }
                Status.WARNING -> {
                    Timber.e("NBresponse Warn in Activity: ${it?.message}")
                    onFailedAddToCart()
                }
                else -> {
                    onFailedAddToCart()
                    Timber.e("addVerifiedItemToCart: Error: ${it?.message ?: ""}")
                }


            }
        })
    }

    private fun removeItemFromCart(token: String, messageId: String) {

        cartViewModel.removeVerifiedItemFromCart(token).observe(this, Observer {

            // There is no WARNING branch here, so any status other than LOADING or SUCCESS,
            // including null, is treated as a failed removal.
            when (it?.status) {
                Status.LOADING -> {
                }
                Status.SUCCESS -> {
                    onSuccessRemoveFromCart(messageId)
                }
                else -> {
                    onFailedRemoveFromCart()
                    Timber.e("addVerifiedItemToCart: Error: ${it?.message ?: ""}")
                }


            }
        })
    }

    private fun updatePharmacistData(pharmacist: ChatStateData.PharmacistData) {
        // The avatar is pushed into the adapter so pharmacist messages render with it. The toolbar
        // shows the name.
        freeChatAdapter.updateAvatar(pharmacist.pharmacistAvatar)
        tvToolbarTitle.text = pharmacist.pharmacistName
    }

    private fun showLeaveWarningDialog() {
        showDialog(
            title = getString(R.string.leave_free_chat_title),
            message = getString(R.string.leave_free_chat_message),
            positiveText = getString(R.string.leave_free_chat_button_leave),
            positiveAction = {
                model.logConfirmExitChat(isQueuing)
                closeWithFinish()
            },
            negativeText = getString(R.string.cancel),
            negativeAction = {
                model.logCancelExitChat(isQueuing)
            },
            useBottom = false
        )
    }

    private fun handleError(
        errorCode: Int,
        errorMessage: String?
    ) {
        // Errors reuse the end-of-session code table, so an error code and an end reason code with
        // the same value show the same dialog.
        showEndedDialog(errorCode, errorMessage)
    }

    private fun showEndedDialog(code: Int?, message: String?) {
        // Code table: 0 is a peaceful end, 1 shows nothing, 3 and 4 are connectivity problems, 5
        // is outside service hours and shows the server message, and 11 is a plain error. For 15,
        // null and unlisted codes, the choice depends on isQueuing. For example, code 15 with
        // isQueuing true finishes the activity, while with isQueuing false it leaves the
        // transcript open.
        when (code) {
            0 -> {// peaceful end
                showPeacefulEndDialog(code)
            }
            1 -> {// no dialog
            }
            3 -> {// connectivity issue
                model.logConnectivityIssueEnded()
                showConnectivityIssueDialog(code)
            }
            4 -> {// connectivity issue
                model.logConnectivityIssueEnded()
                showConnectivityIssueDialog(code)
            }
            5 -> {// out of service time
                model.logUnavailableChatEnded()
                showOutOfServiceTime(code, message)
            }
            15 -> {
                if (isQueuing) {
                    showErrorDialogWithFinish(code)
                } else {
                    showErrorDialog(code)
                }
            }
            11 -> {
                showErrorDialog(code)
            }

            else -> {
                if (isQueuing) {
                    showErrorDialogWithFinish(code)
                } else {
                    showErrorDialog(code)
                }
            }
        }
    }

    private fun showPeacefulEndDialog(code: Int?) {
        // This uses close() instead of closeWithFinish(), so the socket drops but the activity
        // stays open with its transcript. Input was already hidden by the caller.
        FreeChatDialog.show(
            context = this,
            type = FreeChatDialogType.PEACEFUL,
            buttonAction = { close() },
            closeAction = { close() },
            errorCode = code
        )
    }

    private fun showOutOfServiceTime(code: Int?, message: String?) {
        // Out of service time ends the screen whichever button is used.
        FreeChatDialog.show(
            context = this,
            type = FreeChatDialogType.OUT_OF_SERVICE_TIME,
            buttonAction = { closeWithFinish() },
            closeAction = { closeWithFinish() },
            errorCode = code,
            message = message
        )
    }

    private fun showConnectivityIssueDialog(code: Int?) {
        FreeChatDialog.show(
            context = this,
            type = FreeChatDialogType.CONNECTIVITY_ISSUE,
            buttonAction = { close() },
            closeAction = { close() },
            errorCode = code
        )
    }

    private fun showErrorDialog(code: Int?) {
        // The support button disconnects, logs the press and opens the LINE support link.
        // Dismissing logs the opposite choice.
        FreeChatDialog.show(
            context = this,
            type = FreeChatDialogType.ERROR,
            buttonAction = {
                close()
                model.logPressSupport()
                LinkOutUtils.openLine(this, LINE_SUPPORT_LINK)
            },
            closeAction = {
                model.logNotPressSupport()
                close()
            },
            errorCode = code
        )
    }

    private fun showErrorDialogWithFinish(code: Int?) {
        // This is the same dialog as showErrorDialog, but it finishes the activity and records no
        // support analytics.
        FreeChatDialog.show(
            context = this,
            type = FreeChatDialogType.ERROR,
            buttonAction = {
                closeWithFinish()
                LinkOutUtils.openLine(this, LINE_SUPPORT_LINK)
            },
            closeAction = {
                closeWithFinish()
            },
            errorCode = code
        )
    }

    override fun onBackPressed() {
        // Back press never finishes directly. It routes through the same leave confirmation as the
        // close button.
        model.logTryToExitChat(isQueuing)
        showLeaveWarningDialog()
    }

    private fun close() {
        // This disconnects without finishing, so the user stays on the ended chat screen.
        model.disconnectWebSocket()
    }

    private fun closeWithFinish() {
        model.disconnectWebSocket()
        finish()
    }

    override fun onDestroy() {
        // The socket is disconnected before super.onDestroy, so leaving by any route, including
        // system destruction, drops the connection.
        model.disconnectWebSocket()
        super.onDestroy()
    }


    private fun onSuccessAddToCart() {
        showPopupDialog(getString(R.string.free_chat_popup_add_to_cart_success))
        // The cart is refetched so the badge count includes the added item.
        cartViewModel.fetchCart()
    }

    private fun onFailedAddToCart() {
        showPopupDialog(getString(R.string.free_chat_popup_add_to_cart_fail))
    }

    private fun onExpiredToken() {
        showPopupDialog(getString(R.string.free_chat_popup_expire))
    }

    private fun onSuccessRemoveFromCart(messageId: String) {
        showPopupDialog(getString(R.string.free_chat_popup_remove_from_cart_success))
        // The matching chat message's remove button is disabled only after the server confirms the
        // removal.
        model.disableRemoveFromCartButton(messageId)
        cartViewModel.fetchCart()
    }

    private fun onFailedRemoveFromCart() {
        showPopupDialog(getString(R.string.free_chat_popup_remove_from_cart_fail))
    }

    private fun showPopupDialog(message: String?) {
        // A null message shows nothing. Each popup is added under the fragment tag "POPUP".
        if (message == null) return
        val popupDialog: PopupDialog =
            PopupDialog.Builder()
                .apply { setMessage(message) }
                .build()
        popupDialog.show(supportFragmentManager, "POPUP")
    }

    override fun onResume() {
        // The cart is refetched on every resume, so returning from CartActivity updates the badge.
        cartViewModel.fetchCart()
        super.onResume()
    }

    companion object {
        private const val LINE_SUPPORT_LINK = "line://ti/p/~@example"
        fun start(context: Context?) {
            // A null context is ignored silently. The activity is started with no extras.
            context ?: return

            val intent = Intent(context, FreeChatActivity::class.java)
            context.startActivity(intent)
        }
    }
}
