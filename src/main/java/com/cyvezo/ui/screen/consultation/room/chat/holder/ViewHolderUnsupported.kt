/*
 * Fallback holder that draws nothing and supplies no read, avatar or date view.
 */
package com.cyvezo.ui.screen.consultation.room.chat.holder

import android.view.View
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.ui.screen.consultation.room.chat.ChatAdapter

class ViewHolderUnsupported(view: View) : ChatAdapter.MessageViewHolder(view) {

    /**
     * Skips super.bind, unlike the other holders, so base binding logic never runs for this row.
     */
    override fun bind(item: PubNubMessage, position: Int) {
        // Unsupported messages have nothing to bind
    }

    override fun provideReadView(): Nothing? = null

    override fun provideAvatarView(): Nothing? = null

    override fun provideDateView(): Nothing? = null
}
