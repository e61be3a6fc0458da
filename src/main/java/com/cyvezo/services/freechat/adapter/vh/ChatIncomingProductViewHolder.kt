/*
 * Shows a pharmacist message that carries a list of products, together with the sender's avatar.
 * Each list entry becomes a ChatProductItem row inside productsContainer, with a Separator between
 * neighbouring rows. bind only sets the avatar image. Its visibility is decided by
 * updateNeighbourViewItem, which looks at the message that follows.
 */
package com.cyvezo.services.freechat.adapter.vh

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.R
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageOwnerType
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageType
import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.ui.view.ChatProductItem
import com.cyvezo.ui.view.Separator
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.showOrHide

import de.hdodenhof.circleimageview.CircleImageView

class ChatIncomingProductViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(item: PharmacistChatData, avatar: String) {
        itemView.apply {
            // The container is cleared first, so binding the holder again replaces the rows and
            // avatar instead of adding to them.
            findViewById<LinearLayout>(R.id.productsContainer).removeAllViews()
            if (findViewById<LinearLayout>(R.id.productsContainer).childCount <= 0) {
                // Rows are built only for PRODUCT_LIST messages whose payload is a List. For
                // anything else the container stays empty, but the avatar below is still loaded.
                if (item.messageType == ChatMessageType.PRODUCT_LIST.value && item.message is List<*>) {
                    val products = item.message as List<*>
                    products.forEachIndexed { index, product ->
                        val productItemView = ChatProductItem(context)
                        // An entry that is not a CartItem still gets a row added, but
                        // setProductItem is not called for it.
                        if (product is CartItem) productItemView.setProductItem(product)
                        findViewById<LinearLayout>(R.id.productsContainer).addView(productItemView)
                        // A Separator follows every row except the last, so three products give
                        // row, separator, row, separator, row.
                        if (index < products.size - 1) findViewById<LinearLayout>(R.id.productsContainer).addView(
                            Separator(context)
                        )
                    }

                }

                // An empty avatar URL falls back to the bundled app logo drawable.
                if (avatar.isEmpty()) {
                    findViewById<CircleImageView>(R.id.ivDoctorAvatar).load(R.drawable.ic_app_logo_90dp)
                } else {
                    findViewById<CircleImageView>(R.id.ivDoctorAvatar).load(avatar)
                }
            }

        }
    }

    /**
     * Acts on the holder passed in, not on this one, and only when it is one of the four
     * pharmacist-side holder types. The avatar gets showOrHide(false) when both the current and
     * the next message belong to PHARMACIST. In a run of consecutive pharmacist messages, only the
     * last one therefore gets true. A null next item, as at the end of the list, also gives true.
     */
    fun updateNeighbourViewItem(
        currentItem: PharmacistChatData?,
        nextItem: PharmacistChatData?,
        holder: RecyclerView.ViewHolder
    ) {
        // Without a current item there is nothing to compare, so the avatar's visibility is left
        // as it was.
        if (currentItem == null) return
        when (holder) {
            is ChatIncomingTextViewHolder, is ChatIncomingProductViewHolder, is ChatProductAddToCartHolder, is ChatProductRemoveFromCartHolder -> {
                if (currentItem.ownerType == ChatMessageOwnerType.PHARMACIST && nextItem?.ownerType == ChatMessageOwnerType.PHARMACIST)
                    holder.itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar).showOrHide(
                        false
                    )
                else
                    holder.itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar).showOrHide(true)
            }
        }
    }

}
