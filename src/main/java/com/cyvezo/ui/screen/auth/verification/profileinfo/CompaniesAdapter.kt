/*
 * Shows companies as a list in which each row displays only the company logo. The base adapter
 * takes the row layout from provideLayoutId, creates holders through getViewHolder and calls bind
 * for each row.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo

import android.view.View
import android.widget.ImageView
import com.cyvezo.R
import com.cyvezo.services.rest.dto.CompanyDTO
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.util.ext.load

class CompaniesAdapter
	: AbsRecyclerViewAdapter<CompanyDTO, CompaniesAdapter.ViewHolder>() {

	// Rows are matched by id alone, so two DTOs with equal ids count as the same company.
	override fun areItemsTheSame(
		oldItem: CompanyDTO,
		newItem: CompanyDTO
	) = oldItem.id == newItem.id

	override fun provideLayoutId(viewType: Int) = R.layout.item_company

	override fun getViewHolder(
		view: View,
		viewType: Int
	) = ViewHolder(view)

	class ViewHolder(
		view: View
	) : AbsViewHolder<CompanyDTO>(view) {

		override fun bind(
			item: CompanyDTO,
			position: Int
		) {
			itemView.findViewById<ImageView>(R.id.ivCompanyIcon)
				.load(item.logo)
		}
	}
}
