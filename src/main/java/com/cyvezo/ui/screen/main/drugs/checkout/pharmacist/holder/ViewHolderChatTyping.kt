/*
 * Shows the row that says the pharmacist is typing. Each bind runs the base bind, makes the typing
 * layout visible and sets the app logo as the avatar. That avatar view is also handed to the base
 * holder, while no date or read view is supplied.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.holder

import android.view.View
import android.widget.LinearLayout
import com.cyvezo.R
import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.PharmacistChatAdapter
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.showOrGone
import de.hdodenhof.circleimageview.CircleImageView

class ViewHolderChatTyping(private val view: View) : PharmacistChatAdapter.MessageViewHolder(view) {
    override fun bind(item: PharmacistChatData, position: Int) {
        super.bind(item, position)
        with(view) {
            findViewById<LinearLayout>(R.id.llTypingHolder).showOrGone(true)
            // The app logo, until the adapter loads the pharmacist's avatar over it.
            findViewById<CircleImageView>(R.id.ivDoctorAvatar).load(R.drawable.ic_app_logo_90dp)
        }
    }

    override fun provideAvatarView() = view.findViewById<CircleImageView>(R.id.ivDoctorAvatar)

    override fun provideDateView() = null

    override fun provideReadView() = null
}
