/*
 * Shows a seek bar whose one track is split into consecutive segments, one per SeekBarPoint, with
 * a row of segment names under it, a value label and an optional hint. addPoint stores the points,
 * and refreshPoints sizes the track and rebuilds the name row. On each user move,
 * getCurrentProgress maps the raw progress to a segment and a 1-based step inside it, stores that
 * segment in selectedPoint and updates the value label. When dragging stops, the mapped value goes
 * to onSelectedValueChanged. Segments take track length in proportion to their step counts, or an
 * equal length each with equalizeSteps.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.cyvezo.R
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.obtainAttributes
import com.cyvezo.util.ext.show

import kotlin.math.roundToInt

class RaksaSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val pointList: MutableList<SeekBarPoint> = mutableListOf()

    /**
     * Track units per segment in equalized mode: the largest step count, times 100 with
     * equalizerSmooth. It stays 0 until refreshPoints runs in that mode on a non-empty list.
     */
    private var pointsEqualizedSteps = 0
    /**
     * Changing either mode rebuilds the track at once through refreshPoints.
     */
    var equalizeSteps = false
        set(value) {
            field = value
            refreshPoints()
        }
    var equalizerSmooth = false
        set(value) {
            field = value
            refreshPoints()
        }

    var onPointSelected: ((SeekBarPoint) -> Unit)? = null
    var onSelectedValueChanged: ((value: Int) -> Unit)? = null

    val points get() = pointList.toList()
    /**
     * Every assignment fires onPointSelected, even when the point is unchanged, and
     * getCurrentProgress assigns it on every user move.
     */
    var selectedPoint = SeekBarPoint.empty()
        private set(value) {
            field = value
            onPointSelected?.invoke(value)
        }

    fun getSelectedValue() = selectedPoint.getValue(getCurrentProgress())

    var hint: CharSequence?
        get() = findViewById<TextView>(R.id.tvHint).text
        set(value) {
            // A null or blank hint hides the hint view, and any other hint shows it.
            if (value.isNullOrBlank())
                findViewById<TextView>(R.id.tvHint).gone()
            else
                findViewById<TextView>(R.id.tvHint).show()
            findViewById<TextView>(R.id.tvHint).text = value
        }

    /**
     * Maps raw progress to a 1-based step inside one segment and stores that segment in
     * selectedPoint, so pointList must not be empty. For example, equalized with steps 10 and 5
     * gives 10 units and max 20. Progress 16 gives index 1 and 6 units in, and 6 × 0.5 = 3 makes
     * step 4. Progress 20 clamps the index to 1 and caps the step at 5.
     */
    fun getCurrentProgress(): Int {
        return if (equalizeSteps && pointsEqualizedSteps != 0) {
            // Получение индекса шкалы
            val index = (findViewById<AppCompatSeekBar>(R.id.seekBar).progress / pointsEqualizedSteps)
                .let {
                    // Проверка индекса
                    if (it >= pointList.size) pointList.size - 1
                    else it
                }
            // Получение интервала шкалы
            selectedPoint = pointList[index]
            // Вычисляем шаг внутри интервала
            val progress = findViewById<AppCompatSeekBar>(R.id.seekBar).progress - pointsEqualizedSteps * index
            ((progress * selectedPoint.stepCoef).roundToInt() + 1).coerceAtMost(selectedPoint.steps)
        } else {
            // Cumulative mode: with steps 10 and 5 (max 14), progress 12 skips the first segment,
            // leaves 2 and returns step 3 of the second. Progress 9 returns step 10 of the first.
            var result = findViewById<AppCompatSeekBar>(R.id.seekBar).progress
            var checkpoints = 0
            for (point in pointList) {
                if (result < point.steps) break
                checkpoints++
                result -= point.steps
            }
            selectedPoint = pointList[if (checkpoints >= pointList.size) pointList.size - 1 else checkpoints]
            // Возвращаем следующий шаг в зависимости от заданной области значений
            result + 1
        }
    }

    /**
     * Points with zero or negative steps are dropped so no segment is empty. Without replace, the
     * new points are appended after the existing ones.
     */
    fun addPoint(point: Array<SeekBarPoint>, replace: Boolean = false) {
        if (replace) pointList.clear()
        pointList.addAll(
            point.filter { it.steps > 0 }
        )
        refreshPoints()
    }

    private fun refreshPoints() {
        if (pointList.isEmpty()) return
        // The equalized max is units × segment count. Otherwise it is the sum of steps - 1,
        // because progress 0 already counts as step 1 of the first segment.
        val max = if (equalizeSteps) {
            var border = pointList.first().steps
            pointList.forEach {
                if (border < it.steps) border = it.steps
            }
            // With equalizerSmooth, steps 10 and 5 give 1000 units per segment, so the thumb moves
            // in finer increments than the steps themselves.
            pointsEqualizedSteps = if (equalizerSmooth) border * 100
            else border
            pointList.forEach {
                it.stepCoef = it.steps.toFloat() / pointsEqualizedSteps.toFloat()
            }
            pointsEqualizedSteps * pointList.size
        } else pointList.sumOf { it.steps } - 1
        findViewById<AppCompatSeekBar>(R.id.seekBar).max = max

        findViewById<LinearLayout>(R.id.llPointNames).removeAllViews()
        // The first point adds an extra wrap-content label for the track start, showing startName
        // or else name. Each point then gets a label weighted 1 when equalized, or weighted by its
        // steps, so labels line up with segment lengths.
        pointList.forEachIndexed { index, point ->
            if (index == 0) findViewById<LinearLayout>(R.id.llPointNames).addView(
                createPointNameTextView(
                    point,
                    isFirst = true
                )
            )

            findViewById<LinearLayout>(R.id.llPointNames).addView(createPointNameTextView(point))
        }

        // The value label resets to step 1 of the first point.
        findViewById<TextView>(R.id.tvValue).text = pointList[0].getPluralStep(context, 1)
    }

    private fun createPointNameTextView(point: SeekBarPoint, isFirst: Boolean = false)
            : AppCompatTextView {
        return AppCompatTextView(context).apply {
            typeface = ResourcesCompat.getFont(context, R.font.medium)
            textSize = 11f
            setTextColor(context.color(R.color.v2_main_page_item_inactive))

            val tvParams = if (isFirst) LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            else LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                if (equalizeSteps) 1f else point.steps.toFloat()
            )
            layoutParams = tvParams

            textAlignment = 1
            gravity = Gravity.END
            text = if (isFirst) point.startName ?: point.name else point.name
        }
    }

    /**
     * The layout is inflated before attributes are read, because the hint setter and refreshPoints
     * look up views inside it. Attributes are read by index position.
     */
    init {
        inflate(context, R.layout.view_raksa_seekbar, this)
        context.obtainAttributes(attrs, R.styleable.RaksaSeekBar) {
            equalizeSteps = getBoolean(1, false)
            equalizerSmooth = getBoolean(0, false)
            hint = getString(2)
        }
        findViewById<AppCompatSeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user-driven changes update the label, and only once points exist.
                if (fromUser && pointList.isNotEmpty()) {
                    val currentProgress = getCurrentProgress()
                    findViewById<TextView>(R.id.tvValue).text =
                        selectedPoint.getPluralStep(context, currentProgress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The callback gets the result-mapped value on release, not on every move.
                if (pointList.isNotEmpty()) onSelectedValueChanged?.invoke(getSelectedValue())
            }
        })
        refreshPoints()
    }
}
