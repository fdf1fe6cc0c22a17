// Stands in for MPAndroidChart's chart components (the library is not served): only the members
// StackedBarGraphView sets, which BarChart in this folder reads when it draws.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

abstract class ComponentBase {
    var isEnabled = true
    var textSize = 10f
}

class Description : ComponentBase()

class Legend : ComponentBase()

abstract class AxisBase : ComponentBase() {
    var axisLineWidth = 1f
    var axisMinimum = 0f
    /** NaN: the chart takes the highest stack. */
    var axisMaximum = Float.NaN
    var isCenterAxisLabels = false
    var isGranularityEnabled = false
    var granularity = 1f
    var valueFormatter: ValueFormatter? = null
    var drawAxisLine = true
        private set
    var drawGridLines = true
        private set

    fun setDrawAxisLine(enabled: Boolean) {
        drawAxisLine = enabled
    }

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}

class YAxis : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}
