package com.veldazo.ls.lib.features.myActivity.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.customView.SemiCircularProgressBarViewLS
import com.veldazo.ls.lib.features.myActivity.viewModel.MultimediaDSWViewModel
import kotlin.math.roundToInt

/**
 * LessonMultimediaView
 *
 * A custom view class that represents a multimedia view for a lesson, displaying various information about the lesson,
 * such as its duration, title, and score. This view is part of the 'myActivity' feature in the application.
 *
 * The view inflates a layout file and provides functions to set data and locators for the view.
 * It also sets the progress of the score and displays the overall percentage.
 *
 */
class LessonMultimediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // attachToRoot is true, so the inflated views become children of this FrameLayout, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.view_lesson_multimedia, this, true)
    }

    /**
     * setData
     *
     * This function sets the data for the lesson view. It fills the view with the relevant
     * information about the lesson, such as its duration, title, and score.
     *
     * @param data The 'Lesson' object containing the lesson information to display.
     */
    fun setData(data: MultimediaDSWViewModel.UnitScore.Lesson) {
        findViewById<TextView>(R.id.durationTextView).text = data.duration
        findViewById<TextView>(R.id.lessonTextView).text = "Lesson ${data.lesson}"
        setLocators(data)
        // The percentage is scaled by 10 and rounded to the nearest whole number, so 8.46 becomes
        // 85 and 8.44 becomes 84. roundToInt throws IllegalArgumentException if the percentage is
        // NaN.
        setScore((data.percentage * 10).roundToInt(),data.status)
    }

    /**
     * setLocators
     *
     * This function sets the content descriptions of various TextView elements in the lesson view.
     * These descriptions can be used for accessibility purposes or automated testing, allowing users
     * with visual impairments to understand the content of the lesson view.
     *
     * @param data The 'Lesson' object containing the lesson information to locate.
     */
    private fun setLocators(data: MultimediaDSWViewModel.UnitScore.Lesson) {
        // Each locator follows the pattern level{level}_unit{unit}_lesson{lesson}_{suffix}; level
        // 1, unit 2, lesson 3 gives "level1_unit2_lesson3_duration".
        findViewById<TextView>(R.id.durationTextView).contentDescription = "level${data.level}_unit${data.unit}_lesson${data.lesson}_duration"
        findViewById<TextView>(R.id.lessonTextView).contentDescription = "level${data.level}_unit${data.unit}_lesson${data.lesson}_title"
        findViewById<TextView>(R.id.statusTextView).contentDescription = "level${data.level}_unit${data.unit}_lesson${data.lesson}_status"
        findViewById<TextView>(R.id.percentageTextView).contentDescription = "level${data.level}_unit${data.unit}_lesson${data.lesson}_percentage"
        // The "percentage0" suffix marks the text that is only shown when the score is 0 or less.
        findViewById<TextView>(R.id.inProgressPercentageTextView).contentDescription = "level${data.level}_unit${data.unit}_lesson${data.lesson}_percentage0"
    }

    /**
     * setScore
     *
     * This function sets the score and its status for the lesson view. It updates the status
     * TextView and the score TextView, and sets the visibility of certain views based on the
     * lesson's status (completed or not).
     *
     * The function also sets the progress of the SemiCircularProgressBarView to visually represent
     * the lesson's score.
     *
     * @param score The percentage score of the lesson, used as the progress of the SemiCircularProgressBarView.
     * @param status The status of the lesson; 'COMPLETED' shows the completed state, any other value the in-progress state.
     */
    private fun setScore(score: Int, status: MultimediaDSWViewModel.UnitScore.Status) {
        if (status == MultimediaDSWViewModel.UnitScore.Status.COMPLETED) {
            findViewById<TextView>(R.id.statusTextView).text = "Completed"
            findViewById<ImageView>(R.id.statusImageView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.scoreTextView).text = "End of Lesson\nScore"
            findViewById<LinearLayout>(R.id.percentageLinearLayout).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.statusTextView).text = "In Progress"
            findViewById<ImageView>(R.id.statusImageView).visibility = View.GONE
            findViewById<TextView>(R.id.scoreTextView).text = "Score"
        }

        // The progress bar is updated for every status, not only for completed lessons.
        findViewById<SemiCircularProgressBarViewLS>(R.id.semiCircularProgress).setProgress(score.toFloat())

        // This runs after the status branch, so a score of 0 hides percentageLinearLayout even
        // when a completed lesson has just made it visible. Any score above 0, including 1, shows
        // "score%".
        if (score > 0) {
            findViewById<TextView>(R.id.percentageTextView).text = "$score%"
            findViewById<TextView>(R.id.inProgressPercentageTextView).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.inProgressPercentageTextView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.percentageLinearLayout).visibility = View.GONE
        }
    }
}
