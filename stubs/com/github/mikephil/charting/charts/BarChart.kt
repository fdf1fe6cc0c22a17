// Stands in for MPAndroidChart's BarChart (the library is not served): the members
// StackedBarGraphView and ViewStackBarViewBinding use. It draws the stacked bars with their
// segment colours, the left axis labels at each granularity step and the x labels, and grows the
// bars in animateY.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData

class BarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val axisLeft = YAxis()
    val axisRight = YAxis()
    val xAxis = XAxis()
    val description = Description()
    val legend = Legend()
    var data: BarData? = null

    private var pinchZoom = true
    private var drawGridBackground = false
    private var drawBarShadow = false
    private var drawValueAboveBar = true
    private var highlightFullBar = false
    private var touchEnabled = true
    private var fitBars = false
    private var visibleYRangeMinimum = 0f
    private var visibleXRangeMinimum = 0f
    private var phaseY = 1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * These setters only store flags that onDraw never reads, so in this stub they change nothing.
     * In MPAndroidChart, by contrast, setTouchEnabled turns gestures on or off and
     * setDrawGridBackground fills the grid area.
     */
    fun setPinchZoom(enabled: Boolean) { pinchZoom = enabled }
    fun setDrawGridBackground(enabled: Boolean) { drawGridBackground = enabled }
    fun setDrawBarShadow(enabled: Boolean) { drawBarShadow = enabled }
    fun setDrawValueAboveBar(enabled: Boolean) { drawValueAboveBar = enabled }
    fun setHighlightFullBarEnabled(enabled: Boolean) { highlightFullBar = enabled }
    fun setTouchEnabled(enabled: Boolean) { touchEnabled = enabled }
    fun setFitBars(enabled: Boolean) { fitBars = enabled }
    fun setVisibleXRangeMinimum(range: Float) { visibleXRangeMinimum = range }

    /**
     * A minimum given for the right axis is ignored in this stub, whereas MPAndroidChart applies
     * it to the axis named.
     */
    fun setVisibleYRangeMinimum(range: Float, axis: YAxis.AxisDependency) {
        if (axis == YAxis.AxisDependency.LEFT) visibleYRangeMinimum = range
    }

    fun animateY(durationMillis: Int) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            addUpdateListener {
                phaseY = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    private fun sp(size: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)

    /**
     * The legend and description are never drawn here, unlike MPAndroidChart, which draws both by
     * default.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barData = data ?: return
        val entries = barData.dataSets.flatMap { it.entries }
        val yMin = axisLeft.axisMinimum
        var yMax = if (axisLeft.axisMaximum.isNaN()) barData.yMax else axisLeft.axisMaximum
        if (yMax - yMin < visibleYRangeMinimum) yMax = yMin + visibleYRangeMinimum
        val xMin = -0.5f
        var xMax = if (xAxis.axisMaximum.isNaN()) (entries.maxOfOrNull { it.x } ?: 0f) + 0.5f else xAxis.axisMaximum
        if (xMax - xMin < visibleXRangeMinimum) xMax = xMin + visibleXRangeMinimum
        if (yMax <= yMin || xMax <= xMin) return

        paint.textSize = sp(axisLeft.textSize)
        paint.color = Color.DKGRAY
        val left = if (axisLeft.isEnabled) paint.measureText("000h") else 0f
        val bottom = height - (if (xAxis.isEnabled) sp(xAxis.textSize) * 1.6f else 0f)
        val right = width.toFloat()
        fun xPx(x: Float) = left + (x - xMin) / (xMax - xMin) * (right - left)
        fun yPx(y: Float) = bottom - (y - yMin) / (yMax - yMin) * bottom

        if (axisLeft.isEnabled) {
            paint.textAlign = Paint.Align.LEFT
            val step = if (axisLeft.granularity > 0f) axisLeft.granularity else 1f
            var value = yMin
            while (value <= yMax + step / 1000f) {
                val label = axisLeft.valueFormatter?.getFormattedValue(value) ?: value.toString()
                canvas.drawText(label, 0f, yPx(value).coerceAtLeast(paint.textSize), paint)
                value += step
            }
        }
        if (xAxis.isEnabled) {
            paint.textSize = sp(xAxis.textSize)
            paint.textAlign = Paint.Align.CENTER
            entries.forEach {
                val label = xAxis.valueFormatter?.getFormattedValue(it.x) ?: it.x.toString()
                canvas.drawText(label, xPx(it.x), height - paint.textSize * 0.3f, paint)
            }
        }

        val halfWidth = barData.barWidth / 2f
        barData.dataSets.forEach { set ->
            set.entries.forEach { entry ->
                var base = 0f
                entry.yVals.forEachIndexed { index, value ->
                    if (value <= 0f) return@forEachIndexed
                    paint.color = set.colors[index % set.colors.size]
                    val top = base + value * phaseY
                    canvas.drawRect(xPx(entry.x - halfWidth), yPx(top), xPx(entry.x + halfWidth), yPx(base), paint)
                    base = top
                }
            }
        }
    }
}
