/*
 * Turns a list of chat messages into rows. Each message gets a view-type constant from its status
 * and owner, and getViewHolder and provideLayoutId map that constant to a holder and a layout. On
 * each bind, after the base binding, the holder's avatar is hidden or shown by comparing the
 * message with the next one. Then the stored pharmacist avatar is loaded, or the app logo when
 * there is none. updatePharmacistData replaces that stored data and redraws every row.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.pharmacist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.annotation.LayoutRes

import com.cyvezo.R
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageOwnerType
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageStatus
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageType
import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData
import com.cyvezo.pharmacistchat.model.phamacist.state.ChatStateData
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.holder.ViewHolderChatEvent
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.holder.ViewHolderChatTyping
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.holder.ViewHolderUnsupported
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.holder.product.ViewHolderIncomingProducts
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.holder.text.ViewHolderIncomingText
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.holder.text.ViewHolderOutgoingText
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.showOrHide

class PharmacistChatAdapter : AbsRecyclerViewAdapter<PharmacistChatData, PharmacistChatAdapter.MessageViewHolder>() {

    companion object {
        /**
         * SENDING shares both the holder and the layout of OUTGOING_TEXT. Any other value falls
         * back to the unsupported holder and layout.
         */
        private const val INCOMING_TEXT = 0
        private const val OUTGOING_TEXT = 1
        private const val INCOMING_PRODUCT = 2
        private const val EVENT = 9
        private const val TYPING = 10
        private const val SENDING = 11

        /**
         * Lets lint check the viewType argument of provideLayoutId against these constants.
         */
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(
                value = [INCOMING_TEXT, OUTGOING_TEXT, INCOMING_PRODUCT, EVENT, TYPING, SENDING]
        )
        annotation class ViewType
    }

    private var pharmacist: ChatStateData.PharmacistData? = null

    override fun getItemViewType(position: Int): Int {

        // A position with no item is drawn as incoming text.
        val item = getItemAt(position) ?: return INCOMING_TEXT


        // Status is checked before owner. For example, a PENDING or ACK message is always SENDING,
        // even if a pharmacist sent it.
        return when (item.status) {
            ChatMessageStatus.PRODUCT_LIST -> { //call list product
                INCOMING_PRODUCT
            }
            ChatMessageStatus.EVENT -> {
                EVENT
            }
            ChatMessageStatus.TYPING -> {
                TYPING
            }
            ChatMessageStatus.PENDING, ChatMessageStatus.ACK -> {
                SENDING
            }

            ChatMessageStatus.ECHO -> {
                // Both messageType branches give the same result: a USER echo becomes
                // OUTGOING_TEXT and any other owner becomes INCOMING_TEXT.
                when (item.messageType) {
                    ChatMessageType.TEXT.value -> {
                        when (item.ownerType) {
                            ChatMessageOwnerType.USER -> OUTGOING_TEXT
                            else -> INCOMING_TEXT
                        }
                    }
                    else -> {
                        when (item.ownerType) {
                            ChatMessageOwnerType.USER -> OUTGOING_TEXT
                            else -> INCOMING_TEXT
                        }
                    }
                }
            }
            else -> {
                // Every remaining status also falls back to the owner, in the same way as ECHO.
                when (item.ownerType) {
                    ChatMessageOwnerType.USER -> OUTGOING_TEXT
                    else -> INCOMING_TEXT
                }

            }
        }
    }

    override fun getViewHolder(view: View, viewType: Int): MessageViewHolder {
        // Must stay in step with provideLayoutId, because each holder expects the views of the
        // layout chosen for the same type.
        return when (viewType) {
            INCOMING_TEXT -> ViewHolderIncomingText(view, "")
            OUTGOING_TEXT -> ViewHolderOutgoingText(view)
            SENDING -> ViewHolderOutgoingText(view)
            INCOMING_PRODUCT -> ViewHolderIncomingProducts(view, "")
            EVENT -> ViewHolderChatEvent(view)
            TYPING -> ViewHolderChatTyping(view)
            else -> ViewHolderUnsupported(view)
        }

    }


    @LayoutRes
    override fun provideLayoutId(@ViewType viewType: Int): Int {
        return when (viewType) {
            INCOMING_TEXT -> {
                R.layout.item_chat_text_pharmacist_incoming
            }
            OUTGOING_TEXT -> {
                R.layout.item_chat_text_outgoing
            }
            SENDING -> {
                R.layout.item_chat_text_outgoing
            }

            INCOMING_PRODUCT -> {
                R.layout.item_chat_product_incoming
            }
            EVENT -> {
                R.layout.item_chat_text_event
            }

            TYPING -> {
                R.layout.item_chat_typing
            }
            else -> R.layout.item_chat_unsupported
        }
    }

    /**
     * Rows are matched by messageId. A message that keeps its id but changes status is rebound in
     * place rather than removed and inserted again.
     */
    override fun areItemsTheSame(oldItem: PharmacistChatData, newItem: PharmacistChatData): Boolean {
        return oldItem.messageId == newItem.messageId
    }

    /**
     * Relies on the equality of PharmacistChatData to decide whether a matched row must be
     * rebound.
     */
    override fun areContentTheSame(oldItem: PharmacistChatData, newItem: PharmacistChatData): Boolean {
        return oldItem == newItem
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // For the last row, position + 1 is past the end. A null next item there leaves the avatar
        // visible.
        super.onBindViewHolder(holder, position)

        holder.updateNeighbourViewItem(getItemAt(position), getItemAt(position + 1), holder)
        // Runs on every bind because holders are recycled. A null pharmacist, or a pharmacist with
        // no avatar, gives the app logo.
        holder.updateAvatar(holder, pharmacist?.pharmacistAvatar)
    }

    fun updatePharmacistData(pharmacist: ChatStateData.PharmacistData) {
        this.pharmacist = pharmacist
        // Every row is redrawn because the avatar is applied to all rows at bind time.
        notifyDataSetChanged()
    }

    /**
     * bind does nothing here. The provide*View methods may return null, so every caller reaches
     * the views with safe calls.
     */
    abstract class MessageViewHolder(view: View) : AbsViewHolder<PharmacistChatData>(view) {

        abstract fun provideAvatarView(): ImageView?
        abstract fun provideDateView(): TextView?
        abstract fun provideReadView(): TextView?

        override fun bind(item: PharmacistChatData, position: Int) {
        }

        // Hides the avatar when the next message also comes from the pharmacist
        open fun updateNeighbourViewItem(currentItem: PharmacistChatData?, nextItem: PharmacistChatData?, holder: MessageViewHolder) {

            // Only incoming text and product rows are affected. For pharmacist, pharmacist, user,
            // the first avatar is hidden and the second is shown, so a run of pharmacist messages
            // shows the avatar only on its last message.
            if (currentItem == null) return

            if (holder is ViewHolderIncomingText || holder is ViewHolderIncomingProducts) {
                if (currentItem.ownerType == ChatMessageOwnerType.PHARMACIST && nextItem?.ownerType == ChatMessageOwnerType.PHARMACIST) {
                    holder.provideAvatarView()?.showOrHide(false)
                } else {
                    holder.provideAvatarView()?.showOrHide(true)
                }
            }
        }

        /**
         * Incoming text, incoming product, event and typing holders get the avatar URL, or the app
         * logo when it is null. Any other holder, such as outgoing text or unsupported, is left
         * untouched.
         */
        open fun updateAvatar(holder: MessageViewHolder, avatar: String?) {
            if (holder is ViewHolderIncomingText) {
                if (avatar != null) {
                    holder.provideAvatarView()?.load(avatar)
                } else {

                    holder.provideAvatarView()?.load(R.drawable.ic_app_logo_90dp)

                }
            } else if (holder is ViewHolderIncomingProducts) {
                if (avatar != null) {
                    holder.provideAvatarView()?.load(avatar)
                } else {
                    holder.provideAvatarView()?.load(R.drawable.ic_app_logo_90dp)

                }
            } else if (holder is ViewHolderChatEvent) {
                if (avatar != null) {
                    holder.provideAvatarView()?.load(avatar)
                } else {
                    holder.provideAvatarView()?.load(R.drawable.ic_app_logo_90dp)

                }
            } else if (holder is ViewHolderChatTyping) {
                if (avatar != null) {
                    holder.provideAvatarView()?.load(avatar)
                } else {
                    holder.provideAvatarView()?.load(R.drawable.ic_app_logo_90dp)

                }
            }

        }
    }

}
