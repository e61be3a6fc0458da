/*
 * Shows the characters of a string as a vertical column, one character per line, and reports which
 * character is under the finger while it is down or moving. The string comes from the first
 * attribute of the AlphabetSymbolPicker styleable or from the alphabet property. Touch positions
 * are mapped to rows of equal height inside a top and bottom inset. Up, cancel and outside events
 * are consumed without notifying the listener.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.util.ext.toDp
import kotlin.math.roundToInt

class AlphabetSymbolPicker @JvmOverloads constructor(
    mContext: Context,
    attrs : AttributeSet? = null,
    defStyleAttr : Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {
    /**
     * Inset in pixels at both the top and the bottom of the touch area, derived from 14 through
     * toDp; it is computed on first use.
     */
    val padding by lazy { mContext.toDp(14F).toInt() }
    var alphabet: String? = null
        set(value) {
            field = value
            // When the value is null the field is still cleared, but the elvis return leaves the
            // TextView showing the previous text.
            findViewById<TextView>(R.id.tvAlphabet).text = value?.toMultiline() ?: return
        }
    var symbolListener: SymbolListener? = null

    init {
        // The layout must be inflated before the attribute is read, because assigning alphabet
        // looks up tvAlphabet in it.
        inflate(context, R.layout.view_alphabet_symbol_picker, this)
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.AlphabetSymbolPicker)?.apply {
                alphabet = getString(0)
                recycle()
            }
        }
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when(event?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                true
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {
                val alphabet = alphabet
                if(alphabet.isNullOrBlank())
                    true
                else {
                    val alphabetCount = alphabet.length
                    // Integer row height, for example (757 - 2 * 14) / 27 = 27 pixels for 27
                    // characters.
                    val rawHeight = (height - padding * 2) / alphabetCount
                    val fingerY = event!!.y
                    // Truncates to the touched row: y 100 gives (100 - 14) / 27 ≈ 3.19, so index 3.
                    val position = ((fingerY - padding) / rawHeight).toInt()
                    val correctedPosition =
                        when {
                            // Touches inside the top inset select the first character and touches
                            // inside the bottom inset select the last, so the finger can slide
                            // past the ends.
                            fingerY <= padding -> 0
                            fingerY >= height -padding -> alphabetCount-1
                            else -> {
                                if(position < 0) 0 else if(position in (0 until alphabetCount)) position else alphabetCount-1
                            }
                        }
                    // correctedPosition is always within 0 until alphabetCount here, so indexing
                    // cannot go out of range.
                    val symbol = alphabet[correctedPosition]
                    symbolListener?.onLetterPicked(symbol)
                    true
                }
            }
            else -> {
                // Any other action, and a null event, falls through to the default FrameLayout
                // handling.
                super.onTouchEvent(event)
            }
        }
    }
    companion object {
        /**
         * Puts a newline between characters with none after the last, so "ABC" becomes "A\nB\nC"
         * and an empty string stays empty.
         */
        fun String.toMultiline(): String {
            val sb = StringBuilder()
            for ((index, item) in withIndex()) {
                sb.append(item)
                if (index < this.length - 1) sb.append("\n")
            }
            return sb.toString()
        }
    }


    interface SymbolListener {
        fun onLetterPicked(symbol: Char)
    }
}
