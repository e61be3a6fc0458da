/*
 * Holds a row view whose bind does nothing, leaving the inflated layout as it is.
 */
package com.cyvezo.services.freechat.adapter.vh

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class UnsupportedViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind() {
    }
}
