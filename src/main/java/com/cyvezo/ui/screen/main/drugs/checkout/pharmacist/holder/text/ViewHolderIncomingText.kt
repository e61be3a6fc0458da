/*
 * Binds an incoming pharmacist text bubble. After the base bind it writes a TEXT message into the
 * incoming text view, showing a null or non-String message as empty text. It resets the avatar to
 * the app logo on every bind, whatever the type. Other types leave the text view's previous
 * content in place.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.holder.text

import android.view.View
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageType
import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.PharmacistChatAdapter
import com.cyvezo.util.ext.load
import de.hdodenhof.circleimageview.CircleImageView

class ViewHolderIncomingText(
    private val view: View,
    private val pharmacist: String
) : PharmacistChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PharmacistChatData, position: Int) {
        super.bind(item, position)
        with(view) {
            when (item.messageType) {
                ChatMessageType.TEXT.value -> findViewById<TextView>(R.id.tvMessageIncoming).text =
                    (item.message) as? String ?: ""
                else -> {}
            }
            findViewById<CircleImageView>(R.id.ivDoctorAvatar).load(R.drawable.ic_app_logo_90dp)
        }
    }

    override fun provideAvatarView() = view.findViewById<CircleImageView>(R.id.ivDoctorAvatar)

    override fun provideDateView() = null

    override fun provideReadView() = null
}
