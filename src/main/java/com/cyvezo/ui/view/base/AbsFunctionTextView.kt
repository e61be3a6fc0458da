/*
 * A frame view with a title and subtitle filled from XML attributes, plus a holder where each
 * subclass puts its own function view once inflation finishes.
 */
package com.cyvezo.ui.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.util.ext.obtainAttributes

abstract class AbsFunctionTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        FrameLayout.inflate(context, R.layout.view_function_text, this)

        // This must run after the inflate call above, because the title and subtitle setters look
        // up text views that exist only once the layout is added.
        context.obtainAttributes(attrs, R.styleable.AbsFunctionTextView) {
            title = getString(1)
            subtitle = getString(0)
        }
    }

    /**
     * The getter never returns null: an empty view reads back as an empty string.
     */
    var title: String?
        get() = findViewById<TextView>(R.id.tvTitle).text.toString()
        set(value) {
            findViewById<TextView>(R.id.tvTitle).text = value
        }

    var subtitle: String?
        get() = findViewById<TextView>(R.id.tvSubtitle).text.toString()
        set(value) {
            findViewById<TextView>(R.id.tvSubtitle).text = value
        }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Clearing the holder first keeps only one function view in it.
        findViewById<FrameLayout>(R.id.flFuncHolder).removeAllViews()
        findViewById<FrameLayout>(R.id.flFuncHolder).addView(provideFunctionView())
    }

    /**
     * This is called only from onFinishInflate, so a view built in code without XML inflation
     * never gets its function view.
     */
    abstract fun provideFunctionView(): View
}
