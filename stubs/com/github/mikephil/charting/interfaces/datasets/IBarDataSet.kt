// Stands in for MPAndroidChart's bar data-set interface (the library is not served).
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.data.BarEntry

interface IBarDataSet {
    val entries: List<BarEntry>
    val colors: List<Int>
}
