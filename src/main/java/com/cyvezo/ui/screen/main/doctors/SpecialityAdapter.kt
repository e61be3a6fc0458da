/*
 * Lists specializations with the item_specialization layout, showing each name as the title with
 * the icon() drawable above it. Two items count as the same when their ids match.
 */
package com.cyvezo.ui.screen.main.doctors

import android.view.View
import android.widget.TextView

import com.cyvezo.R
import com.cyvezo.services.rest.dto.doctor.SpecializationDTO
import com.cyvezo.ui.base.AbsRecyclerViewAdapter

class SpecialityAdapter : AbsRecyclerViewAdapter<SpecializationDTO, SpecialityAdapter.ViewHolder>() {
    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun areItemsTheSame(oldItem: SpecializationDTO, newItem: SpecializationDTO): Boolean {
        // Two items whose ids are both null also count as the same.
        return oldItem.id == newItem.id
    }

    override fun provideLayoutId(viewType: Int): Int {
        return R.layout.item_specialization
    }

    class ViewHolder(view: View) : AbsRecyclerViewAdapter.AbsViewHolder<SpecializationDTO>(view) {
        override fun bind(item: SpecializationDTO, position: Int) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = item.name
            // The arguments are start, top, end and bottom, and 0 leaves that side without a
            // drawable, so the icon appears only above the title.
            itemView.findViewById<TextView>(R.id.tvTitle).setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.icon(), 0, 0)
        }
    }

}
