// Stands in for MPAndroidChart's bar data classes (the library is not served): stacked entries,
// their data set with segment colours, and the chart data with the bar width.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

/** One bar at x, made of the stacked segments yVals from the bottom up. */
class BarEntry(val x: Float, val yVals: FloatArray) {
    val y: Float get() = yVals.filter { it > 0f }.sum()
}

class BarDataSet(override val entries: List<BarEntry>, val label: String) : IBarDataSet {
    override var colors: List<Int> = listOf(Color.rgb(140, 234, 255))
    var drawIcons = true
        private set
    var drawValues = true
        private set

    fun setDrawIcons(enabled: Boolean) {
        drawIcons = enabled
    }

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }
}

class BarData(val dataSets: List<IBarDataSet>) {
    /** The bar width as a share of the distance between two x positions. */
    var barWidth = 0.85f

    val yMax: Float get() = dataSets.flatMap { it.entries }.maxOfOrNull { it.y } ?: 0f
}
