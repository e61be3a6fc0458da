/*
 * Shows a list of ReviewDTO entries in RecyclerView rows. The base adapter takes its layout id and
 * view holder from here and compares rows by id, and each holder fills one row from its review.
 */
package com.cyvezo.ui.screen.doctor.details

import android.view.View
import com.cyvezo.R
import com.cyvezo.services.rest.dto.doctor.ReviewDTO
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.util.ext.DEFAULT_SERVER_SECONDS_FORMATTER
import com.cyvezo.util.ext.SHORT_DATE_FORMAT
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.toReformattedText
import kotlinx.android.synthetic.main.item_review.view.*

class DoctorReviewAdapter : AbsRecyclerViewAdapter<ReviewDTO, DoctorReviewAdapter.ViewHolder>() {

    override fun getViewHolder(view: View, viewType: Int): ViewHolder = ViewHolder(view)

    // Rows are matched by id alone, so an edited review that keeps its id counts as the same row.
    override fun areItemsTheSame(oldItem: ReviewDTO, newItem: ReviewDTO): Boolean = oldItem.id == newItem.id

    override fun provideLayoutId(viewType: Int): Int = R.layout.item_review

    class ViewHolder(itemView: View) : AbsViewHolder<ReviewDTO>(itemView) {
        override fun bind(item: ReviewDTO, position: Int) {
            itemView.apply {
                tvName.text = item.patientUser.firstName.toString()
                ivPhoto.load(R.drawable.ic_default_user_profile_photo)
                // The rating gets a fixed ".0" suffix, so a rating of 4 reads "4.0".
                tvReviewScore.text = "${item.rating}.0"
                tvReview.text = item.review
                // The created timestamp is parsed with the server seconds pattern and rewritten in
                // the short date pattern.
                tvDate.text = item.created.toReformattedText {
                    from = DEFAULT_SERVER_SECONDS_FORMATTER
                    to = SHORT_DATE_FORMAT
                }
            }
        }
    }
}
