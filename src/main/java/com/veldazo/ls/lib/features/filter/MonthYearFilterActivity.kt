/*
 * Lets the user pick a month and year that is kept between the month of SharedContext.startDate
 * and the month passed in CURRENT_MONTH. The starting selection comes from the SELECTED extra, and
 * both extras are parsed as yyyy-MM-dd, so a missing or badly formed extra throws in onCreate.
 * Every picker change goes through updateDate, which moves an out-of-range choice back to the
 * nearest bound and shows the month and year in monthTextView. Apply returns the first day of the
 * chosen month as yyyy-MM-dd under the "selected" key with RESULT_OK, and back returns
 * RESULT_CANCELED.
 */
package com.veldazo.ls.lib.features.filter

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.utils.Constants
import com.veldazo.ls.lib.utils.HelperFunctions
import kotlinx.android.synthetic.main.activity_month_year_filter.*
import java.util.Calendar

class MonthYearFilterActivity : AppCompatActivity() {

    companion object {
        const val CURRENT_MONTH = "current_month"
        const val SELECTED = "selected"
    }

    /**
     * Upper bound for the selection, set from the CURRENT_MONTH extra.
     */
    private val currentCalendar = Calendar.getInstance()
    /**
     * updateDate does nothing unless both of these flags are true.
     */
    var monthIdeal: Boolean = true
    var yearIdeal: Boolean = true
    private val selected = Calendar.getInstance()
    /**
     * Lower bound for the selection, set from the start date.
     */
    private val startCalendar = Calendar.getInstance()

    private val month = arrayOf(
        "Jan",
        "Feb",
        "Mar",
        "Apr",
        "May",
        "Jun",
        "Jul",
        "Aug",
        "Sep",
        "Oct",
        "Nov",
        "Dec"
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_month_year_filter)
        HelperFunctions.setOrientation(this)
        findViewById<AppCompatImageView>(R.id.backButton).setOnClickListener {
            onBackPressed()
        }
        val currentMonth = intent.getStringExtra(Companion.CURRENT_MONTH)

        currentCalendar.time = Constants.getDateParser("yyyy-MM-dd").parse(currentMonth)!!
        // Moves the date to the first day of its month at midnight so that it lines up with the
        // picker values, which are always the first of a month.
        currentCalendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH),
            1, 0,
            0, 0)

        selected.time =
            Constants.getDateParser("yyyy-MM-dd").parse(intent.getStringExtra(Companion.SELECTED))!!
        selected.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
            1, 0,
            0, 0)

        // Only the first 19 characters of the start date are parsed, and substring throws if the
        // string is shorter.
        startCalendar.time = HelperFunctions.getFormattedServerDate(SharedContext.startDate!!.substring(0, 19))
        startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
            1, 0,
            0, 0)

        // The year range runs from the start year to the current year, so both bounds can be
        // reached.
        yearPicker.minValue = startCalendar.get(Calendar.YEAR)
        yearPicker.maxValue = currentCalendar.get(Calendar.YEAR)
        yearPicker.value = selected.get(Calendar.YEAR)


        monthPicker!!.minValue = 0
        monthPicker!!.maxValue = 11
        monthPicker!!.value = selected.get(Calendar.MONTH)
        // Picker values 0 to 11 match Calendar.MONTH, so each index picks its name from the month
        // array.
        monthPicker!!.displayedValues = month

        monthPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
            updateDate()
        }
        yearPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
            updateDate()
        }

        applyButton.setOnClickListener {
            val intent = Intent()
            intent.putExtra("selected", getDate())
            setResult(RESULT_OK, intent)
            finish()
        }


        updateDate()
    }

    @Synchronized
    fun updateDate() {
        if (yearIdeal && monthIdeal) {
            val c = Calendar.getInstance()
            // Kotlin's index-set form calls Calendar.set(year, month, 1, 0, 0, 0), giving the
            // first of the picked month.
            c[yearPicker.value, monthPicker!!.value, 1, 0, 0] = 0
            if (startCalendar.timeInMillis <= c.timeInMillis && currentCalendar.timeInMillis >= c.timeInMillis) {
                setValue(c)
            } else if (startCalendar.timeInMillis >= c.timeInMillis) {
                monthPicker!!.value = startCalendar.get(Calendar.MONTH)
                yearPicker!!.value = startCalendar.get(Calendar.YEAR)
                setValue(startCalendar)
            } else {
                monthPicker!!.value = currentCalendar.get(Calendar.MONTH)
                yearPicker!!.value = currentCalendar.get(Calendar.YEAR)
                setValue(currentCalendar)
            }
        }
    }

    fun setValue(calender: Calendar) {
        monthTextView.text =
            "${month[calender.get(Calendar.MONTH)]}, ${calender.get(Calendar.YEAR)}"
    }

    /**
     * Applies the same bounds as updateDate, so the result stays inside the allowed range even if
     * the pickers hold a month outside it.
     */
    private fun getDate(): String {
        val c = Calendar.getInstance()
        c[yearPicker.value, monthPicker!!.value, 1, 0, 0] = 0
        val selectedCalendar =
            if (startCalendar.timeInMillis <= c.timeInMillis && currentCalendar.timeInMillis >= c.timeInMillis) {
                c
            } else if (startCalendar.timeInMillis >= c.timeInMillis) {
                startCalendar
            } else {
                currentCalendar
            }
        val dateFormat = Constants.getDateParser("yyyy-MM-dd")
        return dateFormat.format(selectedCalendar.time);
    }

    override fun onBackPressed() {
        // The result is set before super runs, so the caller receives a cancel instead of any
        // earlier result.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }


}
