/*
 * Renders a chat row for a suggested product with a remove-from-cart button, and shows or hides
 * the pharmacist avatar based on who sent the next message. bind reads the item's message as a
 * ChatPayload.ProductSuggestion and fills in the image, name and description. It wires two
 * callbacks: tapping the card asks for product details with Action.REMOVE_FROM_CART, and tapping
 * the button passes the suggestion's token, message id, product id and net price. The payload's
 * isEnable flag decides whether the button is live or shows the removed state.
 */
package com.cyvezo.services.freechat.adapter.vh

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.cyvezo.R
import com.cyvezo.services.freechat.adapter.Action
import com.cyvezo.services.freechat.chat.model.ChatPayload
import com.cyvezo.services.freechat.chat.model.SuggestedProduct
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageOwnerType
import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData
import com.cyvezo.util.RoundedCornersTransformation
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.loadFit
import com.cyvezo.util.ext.showOrHide

import de.hdodenhof.circleimageview.CircleImageView

class ChatProductRemoveFromCartHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(
        item: PharmacistChatData,
        avatar: String,
        onRemoveFromCartAction: (token: String, messageId: String, productId: Int, productPrice: Double) -> Unit,
        onProductDetailsAction: (productId: Int, token: String, action: Action) -> Unit,
    ) {
        // Load doctor image
        if (avatar.isNullOrEmpty())
            // An empty avatar string falls back to the bundled app logo instead of a network load.
            view.findViewById<CircleImageView>(R.id.ivDoctorAvatar).load(R.drawable.ic_app_logo_90dp)
        else
            view.findViewById<CircleImageView>(R.id.ivDoctorAvatar).load(avatar)

        // The item's message must be a ProductSuggestion, or this cast throws ClassCastException
        // before any view is filled.
        val suggestProduct: SuggestedProduct = (item.message as ChatPayload.ProductSuggestion).suggestedProduct

        view.findViewById<FrameLayout>(R.id.flContainer).setOnClickListener {
            // The details callback gets an empty token, while the remove button below passes the
            // suggestion's real token.
            onProductDetailsAction.invoke(suggestProduct.productId, "", Action.REMOVE_FROM_CART)
        }

        view.findViewById<ImageView>(R.id.ivDrugImage).loadFit(suggestProduct.productThumbnail) {
            RequestOptions().transform(
                RoundedCornersTransformation(
                    view.context,
                    3,
                    0,
                    "#D8D8D8",
                    1
                )
            )
        }

        view.findViewById<TextView>(R.id.tvDrugName).text = suggestProduct.productName
        view.findViewById<TextView>(R.id.tvDrugDesc).text = suggestProduct.displayProperty1

        // The listener is attached on every bind. When isEnable is false the button is disabled
        // below, so taps no longer trigger the callback.
        view.findViewById<LinearLayout>(R.id.btnRemoveFromCart).setOnClickListener {
            onRemoveFromCartAction.invoke(
                (item.message as ChatPayload.ProductSuggestion).token,
                item.messageId,
                suggestProduct.productId,
                suggestProduct.netPrice
            )
        }

        // Both branches set the enabled state, label and colour, because a recycled holder would
        // otherwise keep the previous row's button state.
        if ((item.message as ChatPayload.ProductSuggestion).isEnable) {
            view.findViewById<LinearLayout>(R.id.btnRemoveFromCart).isEnabled = true
            view.findViewById<TextView>(R.id.tvRemoveFromCart).text = view.context.getString(R.string.remove_from_cart)
            view.findViewById<TextView>(R.id.tvRemoveFromCart).setTextColor(
                ContextCompat
                    .getColor(view.context, R.color.v2_accent)
            )
        } else {
            view.findViewById<LinearLayout>(R.id.btnRemoveFromCart).isEnabled = false
            view.findViewById<TextView>(R.id.tvRemoveFromCart).text = view.context.getString(R.string.removed_from_cart)
            view.findViewById<TextView>(R.id.tvRemoveFromCart).setTextColor(
                ContextCompat
                    .getColor(view.context, R.color.white)
            )
        }
    }

    /**
     * Acts on the holder passed in rather than on this instance, so it can be called for any chat
     * row type.
     */
    fun updateNeighbourViewItem(
        currentItem: PharmacistChatData?,
        nextItem: PharmacistChatData?,
        holder: RecyclerView.ViewHolder,
    ) {
        if (currentItem == null) return

        // Only holders whose layout has ivDoctorAvatar are touched. Any other holder type is left
        // unchanged.
        if (holder is ChatIncomingTextViewHolder ||
            holder is ChatIncomingProductViewHolder ||
            holder is ChatProductAddToCartHolder ||
            holder is ChatProductRemoveFromCartHolder
        ) {
            // The avatar is hidden when this message and the next are both from the pharmacist.
            // For the sequence pharmacist, pharmacist, user, the first row hides its avatar and
            // the second shows it. A null next item (the last row) always shows it.
            if (currentItem.ownerType == ChatMessageOwnerType.PHARMACIST &&
                nextItem?.ownerType == ChatMessageOwnerType.PHARMACIST
            ) {
                holder.itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar).showOrHide(false)

            } else {
                holder.itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar).showOrHide(true)
            }
        }
    }
}
