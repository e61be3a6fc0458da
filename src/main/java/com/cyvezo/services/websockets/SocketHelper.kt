/*
 * Interprets raw websocket text messages by reading their action field through
 * WsObjectToJsonActionMapper. Depending on the caller, it either dispatches the message to a
 * MessageAction callback or answers a yes/no check for one action. It also turns a rejection
 * message's numeric reason into a localized string from a fixed resource list. Each call parses
 * the message again, and nothing is cached or shared between calls.
 */
package com.cyvezo.services.websockets

import android.content.Context
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.WsObjectToJsonActionMapper

object SocketHelper {

    private const val INITIALIZE_CHAT = "initialize_chat"
    private const val REJECT = "reject"
    private const val EXPIRE = "expire"
    private const val FINISH_CALL = "finish_call"
    private const val ACCEPT = "accept"
    private const val DISCONNECT = "disconnect"
    private const val NEW_CALL = "new_call"

    /**
     * Order matters here: a string's position is the server reason code minus one, so code 1 gives
     * Busy and code 4 gives UrgentCase.
     */
    private val rejectReasons = arrayListOf(
            R.string.Consultation_Reject_Reason_Busy,
            R.string.Consultation_Reject_Reason_OutsideSpeciality,
            R.string.Consultation_Reject_Reason_InsufficientInfo,
            R.string.Consultation_Reject_Reason_UrgentCase
    )


    /**
     * Only expire, reject, initialize_chat and finish_call reach the callback. Any other action,
     * such as accept or disconnect, is dropped without notice.
     */
    fun handleMessage(message: String, action: SocketHelper.MessageAction) {
        when (WsObjectToJsonActionMapper.getAction(message).action) {
            EXPIRE -> action.onExpire(message)
            REJECT -> action.onReject(message)
            INITIALIZE_CHAT -> action.onInitializeChat(message)
            FINISH_CALL -> action.onFinishCall(message)
        }
    }

    fun isActionDisconnect(message: String): Boolean = isAction(message, DISCONNECT)
    fun isActionFinishCall(message: String): Boolean = isAction(message, FINISH_CALL)
    fun isActionAccept(message: String): Boolean = isAction(message, ACCEPT)

    private fun isAction(message: String, action: String): Boolean =
            WsObjectToJsonActionMapper.getAction(message).action == action

    fun getBusyString(context: Context): String
            = context.getString(R.string.Consultation_Reject_Reason_Busy)

    // the server's reason codes start at 1
    fun getRejectReason(context: Context, message: String): String =
            context.getString((WsObjectToJsonActionMapper.getRejectResponse(message).reason?.toInt()!! - 1).let { rejectReasons[it] })


    interface MessageAction {
        fun onInitializeChat(message: String)
        fun onReject(message: String)
        fun onExpire(message: String)
        fun onFinishCall(message: String)
    }
}
