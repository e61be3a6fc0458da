/*
 * A ConstraintLayout drawn as a dialog sheet. XML attributes choose which edges are rounded
 * (bottom, top or both) and which side's corners are rounded. The constructor picks a matching
 * background drawable and sets the elevation and optional padding. After inflation,
 * onFinishInflate can replace the top or bottom margin with one the size of the default elevation,
 * depending on orientation.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.cyvezo.R
import com.cyvezo.util.ext.toDp

class BottomDialogLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(
        ORIENTATION_BOTTOM,
        ORIENTATION_TOP,
        ORIENTATION_BOTH
    )
    annotation class Orientation

    var elev: Float = 0f
        set(value) {
            field = value
            // The field holds the value at once, but the elevation is applied through post, so it
            // takes effect on a later pass of the UI loop.
            post { ViewCompat.setElevation(this, value) }
        }

    private var corner: Int = ROUND_BOTH
    private var useShadowTopMargin = false
    private var useHorizontalPadding = false
    private var useTopPadding = false
    @Orientation private var orientation: Int = ORIENTATION_BOTTOM

    init {
        // Without attrs, every flag stays false, the shape stays ROUND_BOTH and
        // ORIENTATION_BOTTOM, and elev stays 0. Horizontal padding therefore defaults to true only
        // when attributes are present.
        attrs?.let {
            val a = context.obtainStyledAttributes(it,
                R.styleable.BottomDialogLayout)
            useShadowTopMargin = a.getBoolean(R.styleable.BottomDialogLayout_useShadowMargin, false)
            useHorizontalPadding = a.getBoolean(R.styleable.BottomDialogLayout_useHorizontalPadding, true)
            useTopPadding = a.getBoolean(R.styleable.BottomDialogLayout_useTopPadding, false)
            orientation = a.getInt(R.styleable.BottomDialogLayout_orientation, ORIENTATION_BOTTOM)
            corner = a.getInt(
                R.styleable.BottomDialogLayout_roundCorner,
                ROUND_BOTH
            )
            // The fallback is ELEVATION converted with toDp, the same amount onFinishInflate uses
            // for the shadow margin.
            elev = a.getDimension(R.styleable.BottomDialogLayout_cardElevation, context.toDp(ELEVATION))
            a.recycle()
        }

        // Orientation and corner choose one of nine drawables. An orientation outside 0..2 falls
        // back to the bottom set. Any corner value other than 0 or 1, including ROUND_BOTH, picks
        // the drawable rounded on both sides. For example, orientation 1 with corner 1 gives
        // top_right_dialog_background.
        val bg = when (orientation) {
            ORIENTATION_BOTTOM -> {
                when (corner) {
                    ROUND_ONLY_LEFT -> R.drawable.bottom_left_dialog_background
                    ROUND_ONLY_RIGHT -> R.drawable.bottom_right_dialog_background
                    else -> R.drawable.bottom_dialog_background
                }
            }
            ORIENTATION_TOP -> {
                when (corner) {
                    ROUND_ONLY_LEFT -> R.drawable.top_left_dialog_background
                    ROUND_ONLY_RIGHT -> R.drawable.top_right_dialog_background
                    else -> R.drawable.top_dialog_background
                }
            }
            ORIENTATION_BOTH -> {
                when (corner) {
                    ROUND_ONLY_LEFT -> R.drawable.both_left_dialog_background
                    ROUND_ONLY_RIGHT -> R.drawable.both_right_dialog_background
                    else -> R.drawable.both_dialog_background
                }
            }
            else -> {
                when (corner) {
                    ROUND_ONLY_LEFT -> R.drawable.bottom_left_dialog_background
                    ROUND_ONLY_RIGHT -> R.drawable.bottom_right_dialog_background
                    else -> R.drawable.bottom_dialog_background
                }
            }
        }

        background = ContextCompat.getDrawable(context, bg)

        if (useHorizontalPadding || useTopPadding) {
            // One CORNER_PADDING value serves start, end and top, and bottom padding is always
            // zero. When neither flag is set, existing padding is left untouched.
            context.toDp(CORNER_PADDING).toInt().let { corner ->
                setPaddingRelative(if (useHorizontalPadding) corner else 0, if (useTopPadding) corner else 0, if (useHorizontalPadding) corner else 0, 0)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // If the layout params are not margin params at this point, no margin is changed.
        val marginParams = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val elevationMargin = context.toDp(ELEVATION).toInt()
        // With the shadow margin flag, the top margin is replaced for BOTTOM and BOTH, and the
        // bottom margin for TOP and BOTH. For example, ORIENTATION_TOP keeps topMargin and sets
        // bottomMargin to the elevation size. Left and right margins are never altered.
        marginParams.setMargins(
            marginParams.leftMargin,
            if (useShadowTopMargin && (orientation == ORIENTATION_BOTTOM || orientation == ORIENTATION_BOTH)) elevationMargin else marginParams.topMargin,
            marginParams.rightMargin,
            if (useShadowTopMargin && (orientation == ORIENTATION_TOP || orientation == ORIENTATION_BOTH)) elevationMargin else marginParams.bottomMargin
        )
    }

    companion object {
        /**
         * Compared with the integer read from the roundCorner attribute; values other than these
         * three act like ROUND_BOTH.
         */
        private const val ROUND_ONLY_LEFT = 0b0
        private const val ROUND_ONLY_RIGHT = 0b1
        private const val ROUND_BOTH = 0b10

        private const val ELEVATION = 11f
        private const val CORNER_PADDING = 20f

        /**
         * Compared with the integer read from the orientation attribute and listed in the
         * Orientation IntDef.
         */
        private const val ORIENTATION_BOTTOM = 0
        private const val ORIENTATION_TOP = 1
        private const val ORIENTATION_BOTH = 2
    }
}
