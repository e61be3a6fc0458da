/*
 * Binds each article to a row showing its title, a plain-text description taken from its HTML, its
 * tags and a picture.
 */
package com.cyvezo.ui.screen.main.home.medinfo

import android.view.View
import com.cyvezo.R
import com.cyvezo.services.rest.dto.ArticleDTO
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.util.ext.htmlText
import com.cyvezo.util.ext.loadFit
import kotlinx.android.synthetic.main.item_medical_info.view.*

class MedicalInfoAdapter : AbsRecyclerViewAdapter<ArticleDTO, MedicalInfoAdapter.ViewHolder>() {

    override fun getViewHolder(view: View, viewType: Int) = ViewHolder(view)

    override fun provideLayoutId(viewType: Int) = R.layout.item_medical_info

    // Rows are matched by article id alone when the list is diffed.
    override fun areItemsTheSame(oldItem: ArticleDTO, newItem: ArticleDTO) = oldItem.id == newItem.id

    class ViewHolder(view: View) : AbsRecyclerViewAdapter.AbsViewHolder<ArticleDTO>(view) {

        override fun bind(item: ArticleDTO, position: Int): Unit = with(itemView) {
            tvTitle.text = item.title

            val description = item.html?.htmlText()?.trim()
            // Hidden when there is no HTML or when it yields only blank text.
            tvDescription.visibility = if (description.isNullOrBlank()) View.GONE else View.VISIBLE
            tvDescription.text = description

            // Null tags set an empty list, so a recycled row does not keep the previous article's
            // tags.
            tagView.list = item.tags ?: emptyList()

            ivPicture.loadFit(item.image)
        }
    }
}
