/*
 * Renders the typing-indicator row: it makes the typing container visible on each bind and loads
 * the pharmacist avatar, using the app logo when the avatar string is empty.
 */
package com.cyvezo.services.freechat.adapter.vh

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.R
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.showOrGone

import de.hdodenhof.circleimageview.CircleImageView

class ChatTypingViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(avatar: String) {

        view.findViewById<LinearLayout>(R.id.llTypingHolder).showOrGone(true)

        // Load doctor image
        if (avatar.isNullOrEmpty())
            view.findViewById<CircleImageView>(R.id.ivDoctorAvatar).load(R.drawable.ic_app_logo_90dp)
        else
            view.findViewById<CircleImageView>(R.id.ivDoctorAvatar).load(avatar)
    }
}
