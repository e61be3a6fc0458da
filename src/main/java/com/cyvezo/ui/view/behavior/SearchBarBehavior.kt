/*
 * Positions and narrows a FrameLayout child as a sibling view in a CoordinatorLayout moves. On
 * each change of a dependency it first records starting positions and sizes, then compares the
 * dependency's current y with the y it had when first seen. Once that ratio falls below a
 * threshold, it moves the child upward and shrinks its width toward a minimum percentage. The
 * captured fields persist across callbacks, so the first callback fixes the reference values for
 * all later ones.
 */
package com.cyvezo.ui.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

class SearchBarBehavior(context: Context, attr: AttributeSet) : CoordinatorLayout.Behavior<FrameLayout>(context, attr) {
    private var mCustomFinalHeight = 0f

    /**
     * Starting values are filled in once by maybeInitProperties; 0 means not captured yet.
     */
    private var mStartYPosition = 0f
    private var mFinalYPosition = 0f
    private var mStartHeight = 0
    private var mStartWidth = 0

    private var mStartToolbarPosition = 0f
    private var mChangeBehaviorPoint = 0f

    /**
     * Returning true makes every sibling a dependency, so any sibling's change triggers
     * onDependentViewChanged.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: FrameLayout,
            dependency: View): Boolean = true

    override fun onDependentViewChanged(parent: CoordinatorLayout,
            child: FrameLayout, dependency: View): Boolean {
        maybeInitProperties(child, dependency)

        val maxScrollDistance = mStartToolbarPosition.toInt()
        // This is 1 at the dependency's first-seen y and shrinks toward 0 as it moves up.
        val expandedPercentageFactor = dependency.y / maxScrollDistance
        // toDp returns pixels. At density 1 with dependency.y 84, this gives (84-56)/(112-56)*100
        // = 50.
        val heightFactor = (dependency.y - toDp(COLLAPSED_TOOLBAR_SIZE, dependency.context)) / (toDp(
                EXPANDED_TOOLBAR_SIZE, dependency.context) - toDp(COLLAPSED_TOOLBAR_SIZE, dependency.context)) * 100

        // Moves the bar with the toolbar and scales its width down to the minimum percentage as it collapses
        if (expandedPercentageFactor < mChangeBehaviorPoint) {
            val heightToSubtract = child.height + (mStartYPosition - mFinalYPosition) * (1f - expandedPercentageFactor) + toDp(PADDING_SIZE, child.context)
            child.y = mStartYPosition - heightToSubtract

            val layoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
            // With heightFactor 50 and mStartWidth 400 at density 1, the percentage is
            // 80+20*50/100 = 90, so the width is 360-32 = 328.
            layoutParams.width = ((MINIMUM_SCALE_PERCENTAGE + (100 - MINIMUM_SCALE_PERCENTAGE) * heightFactor / 100) * mStartWidth / 100 - toDp(LARGE_PADDING_SIZE,
                    child.context) - toDp(LARGE_PADDING_SIZE, child.context)).toInt()
            layoutParams.gravity = Gravity.CENTER

            child.layoutParams = layoutParams
        }

        // The result is true even when the branch was skipped and nothing changed.
        return true
    }

    /**
     * Zero doubles as "unset", so a value that is genuinely 0 is read again on every call.
     */
    private fun maybeInitProperties(child: FrameLayout, dependency: View) {
        if (mStartYPosition == 0f)
            mStartYPosition = dependency.y

        if (mStartHeight == 0)
            mStartHeight = child.height

        if (mStartWidth == 0)
            mStartWidth = child.width

        if (mStartToolbarPosition == 0f)
            mStartToolbarPosition = dependency.y

        if (mChangeBehaviorPoint == 0f) {
            // With mCustomFinalHeight and mFinalYPosition at 0, child height 48 and start y 200,
            // this is 48/400 = 0.12, so the child moves once the dependency's y drops below 24.
            mChangeBehaviorPoint = (child.height - mCustomFinalHeight) / (2f * (mStartYPosition - mFinalYPosition))
        }
    }

    companion object {
        private const val EXPANDED_TOOLBAR_SIZE = 112f
        private const val COLLAPSED_TOOLBAR_SIZE = 56f
        private const val MINIMUM_SCALE_PERCENTAGE = 80
        private const val LARGE_PADDING_SIZE = 16f
        private const val PADDING_SIZE = 8f
    }

    /**
     * applyDimension with COMPLEX_UNIT_DIP turns a dp value into pixels for the current display
     * density.
     */
    private fun toDp(dp: Float, context: Context): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.resources.displayMetrics)
    }
}
