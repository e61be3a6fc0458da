// Stand-in for the unserved library com.aurelhubert:ahbottomnavigation 2.3.x: only the members this app calls.
package com.aurelhubert.ahbottomnavigation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat

/**
 * A bar with one tab per item: icon above title, the selected tab in accentColor, the others in
 * inactiveColor, and a small badge per tab for notifications.
 */
class AHBottomNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class TitleState { SHOW_WHEN_ACTIVE, ALWAYS_SHOW, ALWAYS_HIDE }

    /** Returning false refuses the selection. */
    fun interface OnTabSelectedListener {
        fun onTabSelected(position: Int, wasSelected: Boolean): Boolean
    }

    /** Called for every tap on a tab, before the selection. */
    fun interface OnNavigationClickListener {
        fun onNavigationClick(position: Int)
    }

    private class Tab(val item: AHBottomNavigationItem, val cell: FrameLayout, val label: TextView, val badge: TextView)

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val tabs = mutableListOf<Tab>()
    private var selected = 0
    private var tabSelectedListener: OnTabSelectedListener? = null
    private var navigationClickListener: OnNavigationClickListener? = null

    var accentColor: Int = Color.rgb(0x3F, 0x51, 0xB5)
        set(value) {
            field = value
            refresh()
        }

    var inactiveColor: Int = Color.rgb(0x75, 0x75, 0x75)
        set(value) {
            field = value
            refresh()
        }

    /** Tints the icons with the tab colour. */
    var forceTint: Boolean = false
        set(value) {
            field = value
            refresh()
        }

    var titleState: TitleState = TitleState.SHOW_WHEN_ACTIVE
        set(value) {
            field = value
            refresh()
        }

    var isUseElevation: Boolean = false
        set(value) {
            field = value
            ViewCompat.setElevation(this, if (value) dp(8f) else 0f)
        }

    /** Setting it selects the tab and calls the OnTabSelectedListener. */
    var currentItem: Int
        get() = selected
        set(value) = select(value, true)

    val itemsCount: Int
        get() = tabs.size

    init {
        if (background == null) setBackgroundColor(Color.WHITE)
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun addItems(items: List<AHBottomNavigationItem>) {
        items.forEach { addTab(it) }
        refresh()
    }

    fun enableItemAtPosition(position: Int) {
        tabs.getOrNull(position)?.cell?.isEnabled = true
        refresh()
    }

    fun disableItemAtPosition(position: Int) {
        tabs.getOrNull(position)?.cell?.isEnabled = false
        refresh()
    }

    /** A null or empty title hides the badge; any other text (even a space) shows it. */
    fun setNotification(title: String?, itemPosition: Int) {
        val badge = tabs.getOrNull(itemPosition)?.badge ?: return
        badge.text = title
        badge.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        tabSelectedListener = listener
    }

    fun setOnNavigationClickListener(listener: OnNavigationClickListener) {
        navigationClickListener = listener
    }

    private fun addTab(item: AHBottomNavigationItem) {
        val position = tabs.size
        val label = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            compoundDrawablePadding = dp(2f).toInt()
            maxLines = 1
        }
        val badge = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            minWidth = dp(10f).toInt()
            minHeight = dp(10f).toInt()
            background = GradientDrawable().apply {
                setColor(Color.rgb(0xE5, 0x39, 0x35))
                cornerRadius = dp(8f)
            }
            visibility = View.GONE
        }
        val cell = FrameLayout(context).apply {
            isClickable = true
            addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            addView(badge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
                topMargin = dp(6f).toInt()
                leftMargin = dp(24f).toInt()
            })
            setOnClickListener {
                if (isEnabled && this@AHBottomNavigation.isEnabled) {
                    navigationClickListener?.onNavigationClick(position)
                    select(position, true)
                }
            }
        }
        row.addView(cell, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        tabs.add(Tab(item, cell, label, badge))
    }

    private fun select(position: Int, useCallback: Boolean) {
        // An out-of-range position is dropped silently in this stub, where the library logs a
        // warning before returning.
        if (position !in tabs.indices) return
        val listener = tabSelectedListener
        if (useCallback && listener != null && !listener.onTabSelected(position, selected == position)) return
        selected = position
        refresh()
    }

    private fun refresh() {
        tabs.forEachIndexed { index, tab ->
            val active = index == selected
            val color = if (active) accentColor else inactiveColor
            tab.label.setTextColor(color)
            tab.label.alpha = if (tab.cell.isEnabled) 1f else 0.4f
            val showTitle = when (titleState) {
                TitleState.ALWAYS_SHOW -> true
                TitleState.ALWAYS_HIDE -> false
                TitleState.SHOW_WHEN_ACTIVE -> active
            }
            tab.label.text = if (showTitle) tab.item.title else ""
            tab.label.setCompoundDrawables(null, icon(tab.item.icon, color), null, null)
        }
    }

    private fun icon(drawable: Drawable?, color: Int): Drawable? {
        val icon = drawable?.constantState?.newDrawable(resources)?.mutate() ?: drawable?.mutate() ?: return null
        val size = dp(24f).toInt()
        icon.setBounds(0, 0, size, size)
        if (forceTint) icon.setTint(color)
        return icon
    }

    private fun dp(value: Float) = value * resources.displayMetrics.density
}

/** One tab: its title and icon. */
class AHBottomNavigationItem(val title: String, val icon: Drawable?)
