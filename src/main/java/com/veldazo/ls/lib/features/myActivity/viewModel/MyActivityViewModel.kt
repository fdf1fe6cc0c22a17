/*
 * Fetches a student's weekly study report from the web service and turns it into chart data and
 * per-activity totals. getGraph turns each week into a bar of four activity slots measured in
 * hours. It keeps running minute totals in totalDuration and tracks the tallest bar for the y-axis
 * scale. The result is stored in graphData before completion runs. Observers see nothing until
 * updateData copies graphData and the formatted totals into the two LiveData fields, so it belongs
 * in getGraph's completion.
 */
package com.veldazo.ls.lib.features.myActivity.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.utils.Constants
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import java.util.Date
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import org.json.JSONArray

class MyActivityViewModel : ViewModel() {

    private val TAG = "MyActivityViewModel"

    val graphLiveData = MutableLiveData<GraphViewData>()
    val classDurationLiveData = MutableLiveData<ArrayList<String>>()

    var weeklyReportPresent = false
    private var graphData: GraphViewData? = null
    /**
     * Minutes per activity slot summed over every week of the latest response; reset at the start
     * of each response.
     */
    private var totalDuration = arrayListOf(0, 0, 0, 0)
    /**
     * Rounded hour total of the tallest weekly bar.
     */
    private var yAxisGraphMax = 0

    var monthSelected: String? = null
        set(value) {
            // currentMonth takes a value only while it is still null, so it keeps the first month
            // set while monthSelected follows each load.
            field = value
            if (currentMonth == null) currentMonth = value
        }
    var currentMonth: String? = null

    /**
     * The default reads monthSelected when the call is made, so it picks up the month from the
     * previous response.
     */
    fun getGraph(date: String? = monthSelected,
                 completion: () -> Unit,
                 error: (CustomVolley.ErrorMsg) -> Unit) {
        WebServices.getStudentGraphReport(date, { jsonResponse ->
            val graphReports = ArrayList<GraphViewData.GraphData>()
            totalDuration = arrayListOf(0, 0, 0, 0)
            yAxisGraphMax = 0

            // Weekly data reports
            val jsonArr: JSONArray
            if (jsonResponse.has("weeklyStudyReport")) {
                weeklyReportPresent = true
                jsonArr = jsonResponse.getJSONArray("weeklyStudyReport")
            } else {
                weeklyReportPresent = false
                jsonArr = JSONArray()
            }

            // For each week
            for (i in 0 until jsonArr.length()) {
                val jsonObject = jsonArr.getJSONObject(i)

                // Parse start and end date of report
                val startDate = HelperFunctions.webServiceReportDateFormat.parse(jsonObject.getString("weekStartDate"))
                val start = Constants.getDateParser("MMM d").format(startDate)
                val endDate = HelperFunctions.webServiceReportDateFormat.parse(jsonObject.getString("weekEndDate"))

                val format = when {
                    // On phones, same-month weeks drop the month from the end date, giving "Mar
                    // 3-9" instead of "Mar 3-Mar 9".
                    !Session.isTablet() && startDate != null && startDate.month == endDate.month -> "d"
                    else -> "MMM d"
                }
                val end = Constants.getDateParser(format).format(endDate)
                val currentWeek = "$start-$end"
                val graphsDuration = arrayListOf<Float>(0f, 0f, 0f, 0f)

                // For each activity type
                val typeJsonArr = jsonObject.getJSONArray("studentStudyWeeklyDetails")
                for (j in 0 until typeJsonArr.length()) {
                    val typeJsObj = typeJsonArr.getJSONObject(j)
                    // Types 1 to 3 map to slots 0 to 2, and every type from 4 up shares slot 3.
                    val activityType = min(3, typeJsObj.getInt("activityType") - 1)
                    val duration = typeJsObj.getInt("duration")
                    // Types sharing a slot within a week add up in the bar, as in totalDuration.
                    // 90 minutes plots as 1.5.
                    graphsDuration[activityType] += duration / 60f
                    totalDuration[activityType] += duration
                }

                // A week of 1.5, 0.5, 1.0 and 0.2 hours sums to 3.2 and rounds to 3.
                yAxisGraphMax = max(yAxisGraphMax, graphsDuration.sum().roundToInt())
                val graph = GraphViewData.GraphData(currentWeek, graphsDuration)
                graphReports.add(graph)
            }

            if (weeklyReportPresent && jsonArr.length() > 0) {
                // The month comes from the first listed week's end date, stored as yyyy-MM-dd for
                // the next default request.
                val dateOfData = HelperFunctions.webServiceReportDateFormat.parse(jsonArr.getJSONObject(0).getString("weekEndDate"))
                monthSelected = Constants.getDateParser("yyyy-MM-dd").format(dateOfData)

                graphData = GraphViewData(
                    weeklyAverage = hoursMin((totalDuration.sum().toFloat() / jsonArr.length()).roundToInt()),
                    graphs = graphReports,
                    month = monthText(dateOfData),
                    scale = max(1, ceil(yAxisGraphMax / 3f).toInt()))
            }
            Log.d(TAG, graphData.toString())

            // Runs even when no weeks came back, in which case graphData is left as it was.
            completion()
        }, error)
    }

    private fun monthText(date: Date) = Constants.getDateParser("MMM, yyyy").format(date)

    fun updateData() {
        // Setting value means this must be called on the main thread.
        graphLiveData.value = graphData
        classDurationLiveData.value = ArrayList(totalDuration.map { hoursMinutes(it) })
    }


    companion object {
        /**
         * 60 gives "1h 0 mins" and 1 gives "1 min"; the unit is pluralised except for exactly one
         * minute.
         */
        fun hoursMin(minute: Int, min: String = "min"): String {
            val h = minute / 60
            val m = minute % 60
            return (if (h > 0) "" + h + "h " else "") + "$m " + min + if (m != 1) "s" else "" // 70 -> "1h 10 mins"
        }

        /**
         * With the long unit, 61 gives "1h 1 minute".
         */
        fun hoursMinutes(minute: Int) = hoursMin(minute, "minute")
    }

    data class GraphViewData(val weeklyAverage: String, val month: String, val scale: Int, val graphs: ArrayList<GraphData>) {
        /**
         * yAxis holds four hour values, one per activity slot, in slot order.
         */
        data class GraphData(val xAxis: String, val yAxis: ArrayList<Float>)
    }
}
