/*
 * Builds each onboarding page only when the pager asks for it: an ImageView is added to the
 * container when created and removed when the pager drops it.
 */
package com.cyvezo.ui.screen.auth.onboarding

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/**
 * One page per OnboardingPages entry, in declaration order, each showing the entry's picture.
 */
class OnboardingAdapter(private val context: Context) : PagerAdapter() {

    override fun getCount(): Int = OnboardingPages.values().size

    override fun isViewFromObject(view: View, item: Any): Boolean = view == item

    /**
     * position indexes OnboardingPages.values(), so it must stay below getCount(). The returned
     * view is also the pager's key object, which isViewFromObject matches only to itself.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(OnboardingPages.values()[position].path)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
