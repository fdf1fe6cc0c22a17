/*
 * Wraps a stacked bar chart from an inflated layout, configured once in init as a static,
 * non-touchable chart with only a bottom x axis and a left y axis that labels hours. setData then
 * fills it from the view model's GraphViewData. It scales the y axis from data.scale, labels the
 * bars from each graph's xAxis text, and builds one stacked entry per graph from its yAxis values.
 * It also shows the no-data label and fills the average and month text views.
 */
package com.veldazo.ls.lib.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.features.myActivity.viewModel.MyActivityViewModel

class StackedBarGraphView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val barChart: BarChart

    init {
        // Load the layout from the XML resource
        LayoutInflater.from(context).inflate(R.layout.view_stack_bar_view, this, true)
        // The chart must come from the inflated layout, so the inflate call above has to run
        // first.
        barChart = findViewById(R.id.barChart)
        //customize all bar properties

        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(false)
        barChart.setHighlightFullBarEnabled(false)
        barChart.setTouchEnabled(false)

        //setting the YAxis properties
        barChart.axisRight.isEnabled = false
        val yAxis = barChart.axisLeft
        yAxis.axisLineWidth = 0f
        yAxis.axisMinimum = 0f
        yAxis.setDrawAxisLine(false)
        yAxis.isCenterAxisLabels = false
        yAxis.isGranularityEnabled = true
        yAxis.granularity = 1f
        yAxis.textSize = 8f
        yAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Zero is shown without a unit, and other ticks are truncated to whole hours, so
                // 2.7 shows as "2h".
                if (value == 0f) return "0"
                return value.toInt().toString() + "h"
            }
        }
        //disable the description
        barChart.description.isEnabled = false

        //setting the XAxis properties
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        //remove legend
        barChart.legend.isEnabled = false

        barChart.setVisibleYRangeMinimum(1f, YAxis.AxisDependency.LEFT)
        barChart.setVisibleXRangeMinimum(1f)
        barChart.setFitBars(false)
    }

    fun setData(data: MyActivityViewModel.GraphViewData) {
        val noData = findViewById<TextView>(R.id.noData)
        // The label appears only when both the average text is exactly "0 mins" and no bar value
        // is positive. Either condition alone keeps it hidden.
        noData.visibility =
            if (data.weeklyAverage == "0 mins" && isEmptyGraph(data)) View.VISIBLE else View.GONE
        barChart.axisLeft.granularity = data.scale.toFloat()
        // The axis always spans three granularity steps. With a scale of 2, the ticks are 0, 2h,
        // 4h and 6h, and values above 6 are cut off.
        barChart.axisLeft.axisMaximum = data.scale * 3f
        barChart.xAxis.granularity = 1f
        // The bars sit at indices 0..n-1, so ending at n-0.5 leaves half a slot after the last
        // bar. With 7 graphs, the axis ends at 6.5.
        barChart.xAxis.axisMaximum = (data.graphs.size).toFloat() - .5f
        barChart.xAxis.valueFormatter = IndexAxisValueFormatter(data.graphs.map { it.xAxis })
        barChart.xAxis.textSize = 8f
        barChart.data = data.graphs.mapIndexed { index, bar ->
            BarEntry(
                index.toFloat(),
                bar.yAxis.mapIndexed { _, i -> i.toFloat() }.toFloatArray()
            )
        }.let {
            BarDataSet(it, "").apply {
                setDrawIcons(false)
                setDrawValues(false)
                // The colours are applied to the stack segments in this order, so the first value
                // in each yAxis list uses the first colour, and so on.
                colors = arrayListOf(
                    context.getColor(R.color.multimedia),
                    context.getColor(R.color.ds_workbook),
                    context.getColor(R.color.encounters),
                    context.getColor(R.color.other_classes),
                )
            }
        }.let {
            BarData(arrayListOf<IBarDataSet>(it)).apply {
                // Each bar takes 0.2 of one x unit, leaving wide gaps between neighbours.
                barWidth = 0.2f
            }
        }
        barChart.invalidate()
        barChart.animateY(1000)
        findViewById<TextView>(R.id.weeklyAverageTextTextView).text = data.weeklyAverage
        findViewById<TextView>(R.id.monthTextView).text = data.month
    }

    private fun isEmptyGraph(data: MyActivityViewModel.GraphViewData): Boolean {
        // Returns false at the first positive value, and a graph list with no values at all counts
        // as empty.
        data.graphs.forEach {
            it.yAxis.forEach { number ->
                if (number.toFloat() > 0f) return false
            }
        }
        return true
    }
}
