/*
 * Wraps the children declared inside it in a settings row with a label. The label attribute is
 * read at construction, and after XML inflation the children are moved into the row's container.
 * Subclasses that add children while they are being constructed get those children moved the same
 * way.
 */
package com.cyvezo.ui.view.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.util.ext.getChildList
import com.cyvezo.util.ext.obtainAttributes

@Suppress("LeakingThis")
open class SettingsItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Kept until onFinishInflate, since tvLabel exists only after the row layout is inflated; a
     * missing attribute gives an empty string.
     */
    private lateinit var _label: String
    var label: CharSequence
        get() = findViewById<TextView>(R.id.tvLabel).text
        set(value) {
            findViewById<TextView>(R.id.tvLabel).text = value
        }

    init {
        context.obtainAttributes(attrs, R.styleable.SettingsItemLayout) {
            _label = getString(R.styleable.SettingsItemLayout_label).orEmpty()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Move the children declared in XML into the inflated item container
        val childList = getChildList()
        removeAllViews()
        inflate(context, R.layout.view_settings_item, this)
        childList.forEach {
            findViewById<FrameLayout>(R.id.flContainer).addView(it)
        }
        label = _label
    }
}
