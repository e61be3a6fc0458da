/*
 * Supplies the banner pages for the home pager, building each page on demand as an ImageView that
 * loads its banner image cropped. A tap on a page is passed to the listener with that page's
 * banner. Each page view is also its own key object, which isViewFromObject checks by equality.
 * setItems replaces the whole list and tells the pager to update.
 */
package com.cyvezo.ui.screen.main.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.cyvezo.services.rest.dto.BannerDTO
import com.cyvezo.util.ext.loadCrop
import com.cyvezo.util.ext.onClick

class HomeHeaderAdapter(private val context: Context) :
    PagerAdapter() {

    private val items: MutableList<BannerDTO> = mutableListOf()
    var listener: ((BannerDTO) -> Unit)? = null
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The page title is the name of the banner's type.
     */
    override fun getPageTitle(position: Int): String = items[position].bannerType.name

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val dto = items[position]
        val view = ImageView(context)
        view.loadCrop(dto.image)
        view.onClick { listener?.invoke(dto) }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    fun setItems(items: List<BannerDTO>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun getItem(pos: Int): BannerDTO {
        // An index outside the list throws.
        return items[pos]
    }
}
