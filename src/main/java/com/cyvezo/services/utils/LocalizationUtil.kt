/*
 * Turns fixed lowercase status and consultation-type keys into localized strings from the app's
 * string resources, and returns a caller-supplied fallback for any other key. The key-to-resource
 * table is filled once in the object's initializer, and getStringByResourceName only reads it.
 */
package com.cyvezo.services.utils

import android.content.Context
import com.cyvezo.R

object LocalizationUtil {

    private const val CONSULTATION_CHAT = "consultation_chat"
    private const val CONSULTATION_VOICE = "consultation_voice"
    private const val CONSULTATION_VIDEO = "consultation_video"
    private const val CHARGE = "charge"
    private const val TRANSFER = "transfer"
    private const val REFUND = "refund"
    private const val REFUNDED = "refunded"
    private const val ON_HOLD = "on_hold"
    private const val PAID = "paid"
    private const val SUCCESS = "success"
    private const val REFILLED = "refilled"
    private const val TRANSFERRED = "transferred"
    private const val ON_HOLD_REFUND = "on_hold_refund"
    private const val PENDING_SUMMARY_REFUND = "pending_summary_refund"
    private const val PENDING_SETTLEMENT_REFUND = "pending_settlement_refund"
    private const val PENDING_SUMMARY = "pending_summary"
    private const val PENDING_SETTLEMENT = "pending_settlement"
    private const val AVAILABLE = "available"
    private const val WITHDRAWN = "withdrawn"
    private const val UNDER_CONTRACT = "under_contract"
    private const val REVERSAL = "reversal"

    /**
     * Keys are the constants above, and each maps to the string resource with the same name; only
     * the init block writes to this map.
     */
    private val resourceMap: MutableMap<String, Int> = HashMap()

    init {
        resourceMap[CONSULTATION_CHAT] = R.string.consultation_chat
        resourceMap[CONSULTATION_VOICE] = R.string.consultation_voice
        resourceMap[CONSULTATION_VIDEO] = R.string.consultation_video
        resourceMap[CHARGE] = R.string.charge
        resourceMap[TRANSFER] = R.string.transfer
        resourceMap[REFUND] = R.string.refund
        resourceMap[REFUNDED] = R.string.refunded
        resourceMap[ON_HOLD] = R.string.on_hold
        resourceMap[PAID] = R.string.paid
        resourceMap[SUCCESS] = R.string.success
        resourceMap[REFILLED] = R.string.refilled
        resourceMap[TRANSFERRED] = R.string.transferred
        resourceMap[ON_HOLD_REFUND] = R.string.on_hold_refund
        resourceMap[PENDING_SUMMARY_REFUND] = R.string.pending_summary_refund
        resourceMap[PENDING_SETTLEMENT_REFUND] = R.string.pending_settlement_refund
        resourceMap[PENDING_SUMMARY] = R.string.pending_summary
        resourceMap[PENDING_SETTLEMENT] = R.string.pending_settlement
        resourceMap[AVAILABLE] = R.string.available
        resourceMap[WITHDRAWN] = R.string.withdrawn
        resourceMap[UNDER_CONTRACT] = R.string.under_contract
        resourceMap[REVERSAL] = R.string.reversal
    }

    /**
     * The lookup is an exact, case-sensitive match. For example, "on_hold" yields the text of
     * R.string.on_hold for the context's current configuration, while "On_Hold" or "cancelled"
     * return fallback, which is empty unless the caller supplies one.
     */
    fun getStringByResourceName(context: Context, name: String, fallback: String = ""): String {
        val resources = context.resources

        return if (resourceMap.containsKey(name)) {
            // The containsKey check just above means the id here is non-null, so the non-null
            // assertion cannot fail.
            resources.getString(resourceMap[name]!!)
        } else {
            fallback
        }
    }
}
