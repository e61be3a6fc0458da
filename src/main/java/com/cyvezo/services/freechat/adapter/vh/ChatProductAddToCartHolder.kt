/*
 * Shows a pharmacist's product suggestion card with image, name, description and price, and wires
 * up two callbacks. Tapping the card frame opens product details, and tapping the add-to-cart
 * button adds the product. Both callbacks receive the suggestion's token and product id, read from
 * the ChatPayload.ProductSuggestion that bind expects as the message. Avatar visibility is handled
 * separately by updateNeighbourViewItem, which gives showOrHide(false) to all but the last of
 * consecutive pharmacist messages.
 */
package com.cyvezo.services.freechat.adapter.vh

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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

class ChatProductAddToCartHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Listeners are set again on every bind, replacing the old ones, so a recycled holder calls
     * back with the newly bound item's data.
     */
    fun bind(
        item: PharmacistChatData,
        avatar: String,
        onAddToCartAction: (
            token: String,
            productId: Int,
            unitPrice: Double
        ) -> Unit,
        onProductDetailsAction: (
            productId: Int,
            button: String,
            action: Action
        ) -> Unit
    ) {
        if (avatar.isEmpty()) {
            view.findViewById<CircleImageView>(R.id.ivDoctorAvatar)
                .load(R.drawable.ic_app_logo_90dp)
        } else {
            view.findViewById<CircleImageView>(R.id.ivDoctorAvatar).load(avatar)
        }
        // Any payload other than a ProductSuggestion makes this cast throw, so only suggestion
        // messages may be bound here.
        val productSuggestion = item.message as ChatPayload.ProductSuggestion
        val ivDrugImage = view.findViewById<ImageView>(R.id.ivDrugImage)
        val suggestedProduct: SuggestedProduct = productSuggestion.suggestedProduct
        view.findViewById<FrameLayout>(R.id.flContainer).setOnClickListener {
            // The token is passed in the argument named button, and the action is always
            // ADD_TO_CART.
            onProductDetailsAction(
                suggestedProduct.productId,
                (item.message as ChatPayload.ProductSuggestion).token,
                Action.ADD_TO_CART
            )
        }
        // The thumbnail is loaded with a transform that gives 3dp rounded corners, no horizontal
        // margin and a 1dp border.
        ivDrugImage.loadFit(suggestedProduct.productThumbnail) {
            RequestOptions().transform(
                RoundedCornersTransformation(
                    context = view.context,
                    radiusDP = 3,
                    marginHorizontalDP = 0,
                    borderColorHex = "#D8D8D8",
                    borderWidthDP = 1
                )
            )
        }
        view.findViewById<TextView>(R.id.tvDrugName).text = suggestedProduct.productName
        view.findViewById<TextView>(R.id.tvDrugDesc).text = suggestedProduct.displayProperty1
        // The baht sign is put in front of netPrice as string templating formats it, so 120.0
        // shows as "฿ 120.0".
        view.findViewById<TextView>(R.id.tvProductPrice).text =
            "฿ ${suggestedProduct.netPrice}"
        view.findViewById<LinearLayout>(R.id.btnAddToCart).setOnClickListener {
            // The argument order is token, product id, then unit price, with netPrice used as the
            // unit price.
            onAddToCartAction(
                (item.message as ChatPayload.ProductSuggestion).token,
                suggestedProduct.productId,
                suggestedProduct.netPrice
            )
        }
    }

    /**
     * Changes only the holder passed in, and only if it is one of the four pharmacist-side types.
     * It calls showOrHide(false) when the current and next items both belong to PHARMACIST, and
     * true otherwise, including when the next item is null. A null current item returns early.
     */
    fun updateNeighbourViewItem(
        currentItem: PharmacistChatData?,
        nextItem: PharmacistChatData?,
        holder: RecyclerView.ViewHolder
    ) {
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
