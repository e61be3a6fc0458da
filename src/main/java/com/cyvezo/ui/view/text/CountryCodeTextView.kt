/*
 * Shows a country flag and phone code with an optional chevron, a configurable font weight and a
 * configurable size. Each setter stores its value and writes it straight to a child found through
 * root, so the init block inflates before it assigns any attribute values.
 */
package com.cyvezo.ui.view.text

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.cyvezo.R
import com.cyvezo.data.pojo.CountryCode
import com.cyvezo.data.pojo.icon

class CountryCodeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var root: View

    var countryCode: CountryCode? = null
        set(value) {
            field = value
            root.findViewById<ImageView>(R.id.ivCountryFlag).setImageDrawable(value?.icon(context))
            root.findViewById<TextView>(R.id.tvCountryCode).text = value?.phoneCode
        }

    var showChevron: Boolean = false
        set(value) {
            field = value
            root.findViewById<TextView>(R.id.tvCountryCode).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (value) R.drawable.ic_chevron_down_black_18dp else 0, 0)
        }

    var boldText: Boolean = false
        set(value) {
            field = value
            // Skipped in the layout preview. The font is loaded now but applied in a posted
            // runnable, so it takes effect on a later pass of the message loop.
            if (!isInEditMode) {
                val fontId = if (value) R.font.medium else R.font.regular
                val typeface = ResourcesCompat.getFont(context, fontId)
                post {
                    root.findViewById<TextView>(R.id.tvCountryCode).typeface = typeface
                }
            }
        }

    /**
     * Held in pixels. Property initializers don't call setters, so without attrs this reads 16f
     * while the TextView keeps its layout size.
     */
    var fontSize = 16f
        set(value) {
            field = value
            root.findViewById<TextView>(R.id.tvCountryCode).setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    /**
     * Writes the same TextView as countryCode, so setting it replaces the shown phone code without
     * changing countryCode.
     */
    var text: String
        get() = root.findViewById<TextView>(R.id.tvCountryCode).text.toString()
        set(value) {
            root.findViewById<TextView>(R.id.tvCountryCode).text = value
        }

    init {
        root = inflate(context, R.layout.view_country_code, this)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountryCodeTextView)
            showChevron = typedArray.getBoolean(R.styleable.CountryCodeTextView_showChevron, false)
            boldText = typedArray.getBoolean(R.styleable.CountryCodeTextView_boldText, false)

            // A missing attribute falls back to 16sp converted to pixels, for example 32px at a
            // scaled density of 2.
            fontSize = typedArray.getDimension(
                R.styleable.CountryCodeTextView_fontSize, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 16f,
                    context.resources.displayMetrics
                )
            )

            typedArray.recycle()
        }
    }
}
