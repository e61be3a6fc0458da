/*
 * Builds a pharmacist row that lists products. For a PRODUCT_LIST message it empties the products
 * container, adds one ChatProductItem per list element with a Separator between neighbours, and
 * sets the app logo as the avatar. Other message types leave the container empty. The avatar view
 * is exposed to the base holder, and no date or read views are supplied.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.holder.product

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.cyvezo.R
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageType
import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.PharmacistChatAdapter
import com.cyvezo.ui.view.ChatProductItem
import com.cyvezo.ui.view.Separator
import com.cyvezo.util.ext.load
import de.hdodenhof.circleimageview.CircleImageView

class ViewHolderIncomingProducts(
    private val view: View,
    private val pharmacist: String
) : PharmacistChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PharmacistChatData, position: Int) {
        super.bind(item, position)
        with(view) {
            // The container is cleared before products are added, so rebinding does not
            // duplicate rows and a recycled holder shows only this item's products.
            findViewById<LinearLayout>(R.id.productsContainer).removeAllViews()
            if (findViewById<LinearLayout>(R.id.productsContainer).childCount <= 0) {
                when (item.messageType) {
                    ChatMessageType.PRODUCT_LIST.value -> {
                        ((item.message) as? List<*>)?.forEachIndexed { index, it ->
                            findViewById<LinearLayout>(R.id.productsContainer).addView(ChatProductItem(context).apply {
                                when (it) {
                                    is CartItem -> setProductItem(it)
                                    else -> {}
                                }
                            })
                            // A Separator follows every element but the last, so with 3 elements
                            // the container holds item, separator, item, separator, item, which is
                            // 5 children.
                            if (index < ((item.message) as? List<*>)!!.size.minus(1)) findViewById<LinearLayout>(R.id.productsContainer).addView(
                                Separator(context)
                            )
                        }
                    }

                    else -> {}
                }
                findViewById<CircleImageView>(R.id.ivDoctorAvatar).load(R.drawable.ic_app_logo_90dp)
            }
        }
    }

    override fun provideAvatarView() = view.findViewById<CircleImageView>(R.id.ivDoctorAvatar)

    override fun provideDateView() = null

    override fun provideReadView() = null
}
