/*
 * Renders a chat event row. For a TEXT message it parses the message string as HTML and shows the
 * styled result in the event text view. Any other message type leaves that view as it was. bind
 * runs the base bind first, hands the avatar view to the shared MessageViewHolder, and supplies no
 * date or read view.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.holder

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageType
import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.PharmacistChatAdapter
import de.hdodenhof.circleimageview.CircleImageView

class ViewHolderChatEvent(private val view: View): PharmacistChatAdapter.MessageViewHolder(view) {
    override fun bind(item: PharmacistChatData, position: Int) {
        super.bind(item, position)
        with(view) {
            when(item.messageType){
                // A null or non-String message becomes an empty string, so the view shows empty
                // text instead of failing the cast.
                ChatMessageType.TEXT.value -> findViewById<TextView>(R.id.tvMessageEvent).text = setTextHTML(item.message as? String ?: "")
                else -> {}
            }
        }
    }

    override fun provideAvatarView() = view.findViewById<CircleImageView>(R.id.ivDoctorAvatar)

    override fun provideDateView() = null

    override fun provideReadView() = null

    fun setTextHTML(html: String): Spanned {
        // The flag overload of Html.fromHtml exists only from API 24 (N), so older devices take
        // the single-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour
            Html.fromHtml(
                html, Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            Html.fromHtml(html)
        }
    }
}
