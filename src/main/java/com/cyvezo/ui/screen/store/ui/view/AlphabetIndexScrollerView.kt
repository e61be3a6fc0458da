/*
 * Shows the letters A to Z stacked one per line and turns a vertical touch or drag over the view
 * into one of those letters. During construction the alphabet is joined with line breaks and
 * handed to the binding. On each down and move event, onTouchEvent maps the touch height to a
 * letter index, clamps it and passes that letter to the IndexListener.
 */
package com.cyvezo.ui.screen.store.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.databinding.DataBindingUtil

import com.cyvezo.R
import com.cyvezo.databinding.ViewAlphabetIndexScrollerBinding

import kotlin.math.roundToInt

class AlphabetIndexScrollerView(context: Context, attrs:AttributeSet?): BaseCustomStatefulBindingView<ViewAlphabetIndexScrollerBinding>(context, attrs) {

    companion object {
        private const val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    }

    interface IndexListener {
        fun onLetterTouched(letter: Char)
    }

    /**
     * Inset in pixels at the top and bottom that the touch mapping subtracts; lazy, so it is
     * computed on first use.
     */
    val padding by lazy { 16f.toDp(context).toInt() }
    var indexListener: IndexListener? = null

    override fun bindingView(): ViewAlphabetIndexScrollerBinding
        = DataBindingUtil.inflate<ViewAlphabetIndexScrollerBinding>(
            LayoutInflater.from(context),
            R.layout.view_alphabet_index_scroller,
            this,
            true
        ).apply {
            Companion.alphabet.toMultiline().let {
                setAlphabet(it)
            }
        }

    override fun initStyleable(context: Context, attrs: AttributeSet?) {}

    fun setListener(listener: IndexListener?) {
        indexListener = listener
    }

    /**
     * Returning true for down keeps the later move events of the same gesture coming here, so a
     * drag keeps reporting letters; up, outside and cancel are consumed without a callback.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.action) {
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_DOWN -> {
                if (!alphabet.isBlank()) {
                    // Integer division over the 26 letters: with padding 42 px and height 1124 px,
                    // each row gets (1124 - 84) / 26 = 40 px.
                    val listItemHeight = (height - padding * 2) / alphabet.length
                    // With those numbers, a touch at y 500 gives 458 / 40 = 11.45, which truncates to
                    // 11 and selects 'L'.
                    val y = event.y - padding
                    var index = (y / listItemHeight).toInt()

                    // Clamp the touched position to the first or last letter
                    if (event.y <= padding) {
                        index = 0
                    } else if (event.y >= height - padding) {
                        index = alphabet.length - 1
                    } else if (index < 0) {
                        index = 0
                    } else if (index > alphabet.length - 1) {
                        index = alphabet.length - 1
                    }

                    alphabet[index]
                        .also { letter ->
                            indexListener?.onLetterTouched(letter)
                        }
                }
                true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_OUTSIDE,
            MotionEvent.ACTION_CANCEL -> {
                true
            }
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * Puts a newline between characters but not after the last one, so "ABC" becomes "A\nB\nC".
     */
    private fun String.toMultiline(): String {
        val lastIndex = this.length - 1
        return buildString {
            this@toMultiline.forEachIndexed { index, char ->
                append(char)
                if (index < lastIndex)
                    append("\n")
            }
        }
    }

    /**
     * Scales by display density, so 16f returns 16 × density in pixels.
     */
    fun Float.toDp(context: Context): Float
            = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics
    )

}
