/*
 * Shows DoctorDTO items in item_doctor rows and hands each row's DoctorView the whole DTO. In
 * diffing, two items are the same row when their ids match. They are unchanged only when all
 * listed fields and the DoctorView minimum price match.
 */
package com.cyvezo.ui.screen.main.doctors

import android.view.View
import com.cyvezo.R
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.ui.view.complex.DoctorView

class DoctorsAdapter : AbsRecyclerViewAdapter<DoctorDTO, DoctorsAdapter.ViewHolder>() {
    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun areItemsTheSame(oldItem: DoctorDTO, newItem: DoctorDTO): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentTheSame(oldItem: DoctorDTO, newItem: DoctorDTO): Boolean {
        // Only the specialization name and the first hospital's name are compared, so changes to
        // later hospitals leave a row as is. Nulls on both sides count as equal.
        return oldItem.firstName == newItem.firstName
                && oldItem.lastName == newItem.lastName
                && oldItem.willingToTakeGp == newItem.willingToTakeGp
                && oldItem.specializationObject?.name == newItem.specializationObject?.name
                && oldItem.hospitalObjects?.firstOrNull()?.name == newItem.hospitalObjects?.firstOrNull()?.name
                && oldItem.education == newItem.education
                && oldItem.ratingAvg == newItem.ratingAvg
                && oldItem.reviewCount == newItem.reviewCount
                && oldItem.status == newItem.status
                && DoctorView.getMinPrice(oldItem) == DoctorView.getMinPrice(newItem)
    }

    override fun provideLayoutId(viewType: Int): Int {
        return R.layout.item_doctor
    }

    class ViewHolder(itemView: View) : AbsRecyclerViewAdapter.AbsViewHolder<DoctorDTO>(itemView) {
        override fun bind(item: DoctorDTO, position: Int) {
            // The DoctorView is looked up again on every bind rather than stored in the holder.
            itemView.findViewById<DoctorView>(R.id.doctorView).doctorDTO = item
        }
    }
}
