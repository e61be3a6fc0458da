/*
 * Draws a horizontal row of step labels joined by thin divider lines and marks which steps are
 * reached. A change of steps, mode or current step calls refreshSteps, which clears the holder and
 * rebuilds every label and divider. activeStepsIndex counts from one: steps whose position is at
 * most that value get the active icon and, in TRACKING mode, the active text colour. VERIFICATION
 * puts icons below the labels and dividers at the bottom, and TRACKING puts both on top.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

import com.cyvezo.R
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.measureAndWight
import com.cyvezo.util.ext.setTextAppearanceCompat
import com.cyvezo.util.ext.toDp

class StepProgressView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var mode = Mode.VERIFICATION
        set(value) {
            if (field == value) return
            field = value
            refreshSteps()
        }

    private var steps = emptyArray<Step>()
    var activeStepsIndex: Int = 1
        private set

    // Holds the divider added most recently, so the next label can set that divider's end margin
    // once the label is measured.
    private var divider: View? = null

    data class Step(val label: String)

    enum class Mode { VERIFICATION, TRACKING }

    init {
        inflate(context, R.layout.view_step_progress, this)
        refreshSteps()
    }

    fun refreshSteps() {
        findViewById<LinearLayout>(R.id.llHolder).removeAllViews()

        // Dividers go only between labels, so no divider follows the label at lastIndexOfSteps.
        val lastIndexOfSteps = steps.size - 1
        val paddingDiff = context.toDp(13) / 2
        val dividerHeight = context.toDp(1f).toInt()
        // TRACKING pads the divider from the top and VERIFICATION from the bottom, on the same
        // side as that mode's icons.
        val toPad = if (mode == Mode.TRACKING) context.toDp(8.5f).toInt() else 0
        val toMargin = if (mode == Mode.VERIFICATION) context.toDp(8.5f).toInt() else 0

        val dividerDrawable = ColorDrawable(
            ContextCompat.getColor(
                context,
                R.color.v2_edit_text_underline
            )
        )
        steps.indices.forEach { stepIndex ->

            val stepTextView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                text = steps[stepIndex].label
                textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                gravity = Gravity.CENTER
                setTextAppearanceCompat(modeFont())
                textSize = modeTextSize()
                setTextColor(modeTextColor(stepIndex))
                compoundDrawablePadding = context.toDp(12)
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    modeIcon(stepIndex, 0),
                    modeIcon(stepIndex, 1),
                    modeIcon(stepIndex, 2),
                    modeIcon(stepIndex, 3)
                )
            }
            findViewById<LinearLayout>(R.id.llHolder).addView(stepTextView)

            // Negative margin lets the divider reach into the centre of the neighbouring label.
            val marginStart = -(stepTextView.measureAndWight() / 2 - paddingDiff)

            // Sets the end margin of the divider that comes before this label, so that divider
            // also reaches toward this label's centre.
            divider?.apply {
                val dividerLayoutParams =
                    layoutParams as LinearLayout.LayoutParams
                dividerLayoutParams.marginEnd = marginStart
                layoutParams = dividerLayoutParams
            }

            // Each divider has zero width and a weight of 1, so the dividers share whatever width
            // the labels leave.
            if (stepIndex < lastIndexOfSteps)
                divider = View(context).also { view ->
                    view.layoutParams =
                        LinearLayout.LayoutParams(0, dividerHeight, 1f).apply {
                            gravity = when (mode) {
                                Mode.VERIFICATION -> Gravity.BOTTOM
                                Mode.TRACKING -> Gravity.TOP
                            }
                            setMargins(0, toPad, 0, toMargin)
                            this.marginStart = marginStart
                        }
                    view.background = dividerDrawable

                    findViewById<LinearLayout>(R.id.llHolder).addView(view)
                }
        }
    }

    @ColorInt
    private fun modeTextColor(stepIndex: Int): Int = when (mode) {
        Mode.VERIFICATION -> context.color(R.color.black)
        // stepIndex counts from zero and activeStepsIndex counts from one, hence the + 1. With
        // activeStepsIndex 2, indices 0 and 1 get the active colour.
        Mode.TRACKING -> if (stepIndex + 1 <= activeStepsIndex) context.color(
            R.color.v2_step_active
        ) else context.color(
            R.color.v2_toolbar_subtitle
        )
    }

    private fun modeTextSize(): Float = when (mode) {
        Mode.VERIFICATION, Mode.TRACKING -> 14f
    }

    @StyleRes
    private fun modeFont(): Int = when (mode) {
        Mode.VERIFICATION -> R.style.AppThemeV2_TextView_Light
        Mode.TRACKING -> R.style.AppThemeV2_TextView
    }

    @DrawableRes
    private fun modeIcon(stepIndex: Int, compoundPosition: Int): Int = when (compoundPosition) {
        1 -> if (mode == Mode.TRACKING) provideIcon(stepIndex) else 0
        3 -> if (mode == Mode.VERIFICATION) provideIcon(stepIndex) else 0
        else -> 0
    }

    @DrawableRes
    private fun provideIcon(stepIndex: Int): Int {
        return if (stepIndex + 1 <= activeStepsIndex)
            R.drawable.ic_check_circle_step_active_17dp else R.drawable.ic_check_circle_step_inactive_17dp
    }

    fun setSteps(steps: Array<Step>) {
        // New steps always restart from the first step.
        activeStepsIndex = 1
        this.steps = steps
        refreshSteps()
    }

    // The value is capped at steps.size, and with an empty step array that cap is 0.
    fun nextStep() {
        activeStepsIndex++
        if (activeStepsIndex > steps.size) activeStepsIndex = steps.size
        refreshSteps()
    }

    fun setStep(step: Int) {
        // Keeps the value between 1 and steps.size; for example, setStep(9) on four steps gives 4
        // and setStep(0) gives 1.
        activeStepsIndex = when {
            step > steps.size -> steps.size
            step < 1 -> 1
            else -> step
        }
        refreshSteps()
    }

    fun prevStep() {
        activeStepsIndex--
        if (activeStepsIndex < 1) activeStepsIndex = 1
        refreshSteps()
    }
}
