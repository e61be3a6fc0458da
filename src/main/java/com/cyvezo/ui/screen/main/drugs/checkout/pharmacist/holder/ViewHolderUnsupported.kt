/*
 * Fallback row for message kinds with no dedicated layout. Its bind does nothing, not even the
 * base bind, and it offers no avatar, date or read view.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.holder

import android.view.View
import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.PharmacistChatAdapter

class ViewHolderUnsupported(view: View) : PharmacistChatAdapter.MessageViewHolder(view) {
    override fun bind(item: PharmacistChatData, position: Int) {}
    override fun provideAvatarView() = null
    override fun provideDateView() = null
    override fun provideReadView() = null
}
