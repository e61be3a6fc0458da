/*
 * Shows a chat with a pharmacist in a RecyclerView. Each PharmacistChatData item gets a view-type
 * constant from its status, and from its owner when the status is an echo. onCreateViewHolder
 * turns that constant into a layout and holder, and onBindViewHolder fills the holder with the
 * item, the shared avatar string and the constructor callbacks. The items list and avatar are the
 * only state. setData swaps the list and redraws everything, while updateAvatar only changes what
 * later binds use.
 */
package com.cyvezo.services.freechat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.R
import com.cyvezo.services.freechat.adapter.vh.ChatEventViewHolder
import com.cyvezo.services.freechat.adapter.vh.ChatIncomingProductViewHolder
import com.cyvezo.services.freechat.adapter.vh.ChatIncomingTextViewHolder
import com.cyvezo.services.freechat.adapter.vh.ChatMessageViewHolder
import com.cyvezo.services.freechat.adapter.vh.ChatOutgoingTextViewHolder
import com.cyvezo.services.freechat.adapter.vh.ChatProductAddToCartHolder
import com.cyvezo.services.freechat.adapter.vh.ChatProductRemoveFromCartHolder
import com.cyvezo.services.freechat.adapter.vh.ChatTypingViewHolder
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageOwnerType
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageStatus
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageType
import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData

/**
 * The three callbacks are passed only to the two cart holders, so clicks on other rows never reach
 * them.
 */
class FreeChatAdapter(
    private val onProductDetailsAction: (productId: Int, productName: String, action: Action) -> Unit,
    private val onAddToCartAction: (productId: String, quantity: Int, price: Double) -> Unit,
    private val onRemoveFromCartAction: (productId: String, itemName: String, quantity: Int, price: Double) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setData stores the caller's list itself, so later changes the caller makes to that list are
     * not announced to the RecyclerView.
     */
    private var items = ArrayList<PharmacistChatData>()
    private var avatar = ""

    /**
     * The view-type values only need to be distinct from each other, and the gaps between them
     * carry no meaning.
     */
    companion object {
        private const val INCOMING_TEXT = 0
        private const val OUTGOING_TEXT = 1
        private const val INCOMING_PRODUCT = 2
        private const val PRODUCT_ADD_TO_CART = 3
        private const val PRODUCT_REMOVE_FROM_CART = 4
        private const val EVENT = 9
        private const val TYPING = 10
        private const val SENDING = 11
        private const val MESSAGE = 99
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            INCOMING_TEXT -> {
                val view = inflater.inflate(
                    R.layout.item_chat_text_pharmacist_incoming,
                    parent, false
                )
                ChatIncomingTextViewHolder(view)
            }
            OUTGOING_TEXT -> {
                val view = inflater.inflate(R.layout.item_chat_text_outgoing, parent, false)
                ChatOutgoingTextViewHolder(view)
            }
            INCOMING_PRODUCT -> {
                val view = inflater.inflate(R.layout.item_chat_product_incoming, parent, false)
                ChatIncomingProductViewHolder(view)
            }
            PRODUCT_ADD_TO_CART -> {
                val view = inflater.inflate(R.layout.item_chat_product_add_to_cart, parent, false)
                ChatProductAddToCartHolder(view)
            }
            PRODUCT_REMOVE_FROM_CART -> {
                val view = inflater.inflate(R.layout.item_chat_product_remove_from_cart, parent, false)
                ChatProductRemoveFromCartHolder(view)
            }
            EVENT -> {
                val view = inflater.inflate(R.layout.item_chat_text_event, parent, false)
                ChatEventViewHolder(view)
            }
            TYPING -> {
                val view = inflater.inflate(R.layout.item_chat_typing, parent, false)
                ChatTypingViewHolder(view)
            }
            // Pending and acknowledged messages reuse the outgoing layout and holder, so a sent
            // message looks the same before and after its echo arrives.
            SENDING -> {
                val view = inflater.inflate(R.layout.item_chat_text_outgoing, parent, false)
                ChatOutgoingTextViewHolder(view)
            }
            MESSAGE -> {
                val view = inflater.inflate(R.layout.item_chat_text_message, parent, false)
                ChatMessageViewHolder(view)
            }
            else -> {
                // Any other view type inflates an empty layout, and onBindViewHolder has no branch
                // for this holder, so nothing is bound to it.
                val view = inflater.inflate(R.layout.viewholder_empty, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position falls back to INCOMING_TEXT instead of failing.
        val item = getItemAt(position) ?: return INCOMING_TEXT
        // This when is used as a value and has no else, so it must cover every ChatMessageStatus,
        // and adding a status forces a new branch here.
        return when (item.status) {
            ChatMessageStatus.EVENT -> EVENT
            // For an echo, only the owner decides the side. For example, an echoed USER message
            // maps to OUTGOING_TEXT (1), and a PHARMACIST message maps to INCOMING_TEXT (0).
            ChatMessageStatus.ECHO -> {
                if (item.messageType == ChatMessageType.TEXT.value) {
                    when (item.ownerType) {
                        ChatMessageOwnerType.PHARMACIST -> INCOMING_TEXT
                        ChatMessageOwnerType.USER -> OUTGOING_TEXT
                    }
                } else {
                    when (item.ownerType) {
                        ChatMessageOwnerType.PHARMACIST -> INCOMING_TEXT
                        ChatMessageOwnerType.USER -> OUTGOING_TEXT
                    }
                }
            }
            ChatMessageStatus.MESSAGE -> MESSAGE
            ChatMessageStatus.PRODUCT_LIST -> INCOMING_PRODUCT
            ChatMessageStatus.PRODUCT_ADD_TO_CART -> PRODUCT_ADD_TO_CART
            ChatMessageStatus.PRODUCT_REMOVE_FROM_CART -> PRODUCT_REMOVE_FROM_CART
            // ACK and PENDING both map to SENDING (11), which shares the outgoing bubble.
            ChatMessageStatus.ACK, ChatMessageStatus.PENDING -> SENDING
            ChatMessageStatus.TYPING -> TYPING
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: PharmacistChatData? = getItemAt(position)
        // For the last row, position + 1 is past the end, so nextItem is null. Holders get this
        // pair to adjust the current row against the message after it.
        val nextItem: PharmacistChatData? = getItemAt(position + 1)
        when (holder) {
            is ChatIncomingTextViewHolder -> {
                // During binding the position is in range, so items[position] is the same object
                // as item.
                holder.bind(items[position], avatar)
                holder.updateNeighbourViewItem(item, nextItem, holder)
            }
            is ChatOutgoingTextViewHolder -> {
                holder.bind(items[position])
            }
            is ChatIncomingProductViewHolder -> {
                holder.bind(items[position], avatar)
                holder.updateNeighbourViewItem(item, nextItem, holder)
            }
            is ChatProductAddToCartHolder -> {
                holder.bind(
                    items[position],
                    avatar,
                    onAddToCartAction,
                    onProductDetailsAction
                )
                holder.updateNeighbourViewItem(item, nextItem, holder)
            }
            is ChatProductRemoveFromCartHolder -> {
                holder.bind(
                    items[position],
                    avatar,
                    onRemoveFromCartAction,
                    onProductDetailsAction
                )
                holder.updateNeighbourViewItem(item, nextItem, holder)
            }
            is ChatEventViewHolder -> {
                holder.bind(items[position])
            }
            is ChatTypingViewHolder -> {
                // The typing row shows only the pharmacist avatar and reads no fields from its
                // item.
                holder.bind(avatar)
            }
            is ChatMessageViewHolder -> {
                holder.bind(items[position])
            }
        }
    }

    /**
     * Bounds-checked access that returns null outside 0 until size. For example, with 3 items,
     * position 3 or -1 gives null.
     */
    fun getItemAt(position: Int): PharmacistChatData? {
        return if (position >= 0 && position < items.size) {
            items[position]
        } else null
    }

    /**
     * A null argument is ignored and the previous list stays on screen. Otherwise the whole list
     * is replaced and every row is rebound.
     */
    fun setData(data: ArrayList<PharmacistChatData>?) {
        if (data == null) {
            return
        }
        items = data
        notifyDataSetChanged()
    }

    /**
     * No notify is called here, so rows already on screen keep the old avatar until they are bound
     * again.
     */
    fun updateAvatar(pharmacistAvatar: String) {
        avatar = pharmacistAvatar
    }

    // Fallback holder for unknown view types
    inner class EmptyViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {}
    }
}
