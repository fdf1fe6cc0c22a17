// Stands in for MPAndroidChart's value formatters (the library is not served).
package com.github.mikephil.charting.formatter

abstract class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()
}

/** Labels the x positions 0, 1, 2 … with the given texts; other positions get none. */
class IndexAxisValueFormatter(values: Collection<String>) : ValueFormatter() {
    private val labels = values.toList()

    override fun getFormattedValue(value: Float): String {
        val index = Math.round(value)
        return if (index >= 0 && index < labels.size && index.toFloat() == value) labels[index] else ""
    }
}
