/*
 * Shows a mixed list of unit rows and assessment rows, choosing the row layout from each item's
 * type. A unit row can expand to show up to three lessons. expandPosition, shared by all unit
 * holders, records the single expanded row, or -1 when none is. Tapping a unit header either
 * collapses it, asks Callback.getLesson when its lessons are not loaded, or moves the expansion
 * and notifies the old and new rows so onBindViewHolder redraws them. An assessment row shows a
 * checkpoint score and an optional remediation score as semicircular progress bars colored by a
 * 7.0 threshold.
 */
package com.veldazo.ls.lib.features.myActivity.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.customView.SemiCircularProgressBarViewLS
import com.veldazo.ls.lib.features.myActivity.viewModel.MultimediaDSWViewModel.AssessmentScore
import com.veldazo.ls.lib.features.myActivity.viewModel.MultimediaDSWViewModel.Level
import com.veldazo.ls.lib.features.myActivity.viewModel.MultimediaDSWViewModel.UnitScore
import com.veldazo.ls.lib.features.myActivity.viewModel.MultimediaDSWViewModel.UnitScore.Status

/**
 * The array parameter becomes a public var. Replacing it does not notify the RecyclerView, so the
 * caller must do that.
 */
class UnitAssessmentAdapter(val context: Context, array: ArrayList<Level>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var array: ArrayList<Level> = array
    /**
     * Only one position can be expanded at a time, and -1 means every unit is collapsed. The
     * adapter stores only a position, so inserting or removing items does not move it.
     */
    private var expandPosition = -1
    var callback: Callback? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    inner class CustomViewUnitHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        private val unitHeader = itemView.findViewById<LinearLayout>(R.id.unitHeader)
        private val unitLevelTextView = itemView.findViewById<TextView>(R.id.unitLevelTextView)
        private val statusImageView = itemView.findViewById<ImageView>(R.id.statusImageView)
        private val statusTextView = itemView.findViewById<TextView>(R.id.statusTextView)
        private val arrowImage = itemView.findViewById<ImageView>(R.id.arrowImage)
        private val lessonLinearLayout = itemView.findViewById<LinearLayout>(R.id.lessonLinearLayout)
        private val lesson1MultimediaView =
            itemView.findViewById<LessonMultimediaView>(R.id.lesson1MultimediaView)
        private val lesson2MultimediaView =
            itemView.findViewById<LessonMultimediaView>(R.id.lesson2MultimediaView)
        private val lesson3MultimediaView =
            itemView.findViewById<LessonMultimediaView>(R.id.lesson3MultimediaView)
        private val lesson12LineView = itemView.findViewById<View>(R.id.lesson12LineView)
        private val lesson23LineView = itemView.findViewById<View>(R.id.lesson23LineView)
        private val noDataLinearLayout = itemView.findViewById<LinearLayout>(R.id.noDataLinearLayout)

        // Position and data are cached at bind time because onClick only receives the clicked
        // view.
        private var holderPosition = -1
        private var data: UnitScore? = null

        // Only the header reacts to taps, so taps on the lesson area do not toggle the row.
        init {
            unitHeader.setOnClickListener(this)
        }

        // isLessonVisible comes from comparing the position with expandPosition. When collapsed,
        // both the lesson area and the no-data message are hidden, so neither stays visible on a
        // recycled row.
        fun bindView(data: UnitScore, isLessonVisible: Boolean, position: Int) {
            this.data = data
            this.holderPosition = position

            setLocators(data)
            // A unit with level 2 and unit 5 shows "Level 2 Unit 5".
            unitLevelTextView.text = "Level ${data.level} Unit ${data.unit}"
            setStatus(data.status)

            if (isLessonVisible) {
                arrowImage.setImageResource(R.drawable.ic_up_menu)
                setLesson(data.lessons)
            } else {
                arrowImage.setImageResource(R.drawable.ic_down_menu)
                lessonLinearLayout.visibility = View.GONE
                noDataLinearLayout.visibility = View.GONE
            }
        }

        private fun setLocators(data: UnitScore) {
            // For level 2 unit 5 the title locator is "level2_unit5_title".
            unitLevelTextView.contentDescription = "level${data.level}_unit${data.unit}_title"
            statusTextView.contentDescription = "level${data.level}_unit${data.unit}_status"
            noDataLinearLayout.contentDescription = "level${data.level}_unit${data.unit}_noData"
        }

        // Every status other than IN_PROGRESS is shown as Completed with the status image visible.
        private fun setStatus(status: Status) {
            if (status == Status.IN_PROGRESS) {
                statusTextView.text = "In Progress"
                statusImageView.visibility = View.GONE
            } else {
                statusTextView.text = "Completed"
                statusImageView.visibility = View.VISIBLE
            }
        }

        // A null list, an empty list or more than three lessons shows the no-data message. Each
        // branch sets the visibility of every lesson view and both connector lines, because a
        // recycled holder may have shown a different count. A connector line is visible only when
        // the lessons on both of its sides are visible.
        private fun setLesson(lessons: ArrayList<UnitScore.Lesson>?) {
            if (lessons == null) {
                lessonLinearLayout.visibility = View.GONE
                noDataLinearLayout.visibility = View.VISIBLE
            } else if (lessons.size == 1) {
                lessonLinearLayout.visibility = View.VISIBLE
                noDataLinearLayout.visibility = View.GONE

                lesson1MultimediaView.visibility = View.VISIBLE
                lesson2MultimediaView.visibility = View.GONE
                lesson3MultimediaView.visibility = View.GONE

                lesson12LineView.visibility = View.GONE
                lesson23LineView.visibility = View.GONE

                lesson1MultimediaView.setData(lessons[0])
            } else if (lessons.size == 2) {
                lessonLinearLayout.visibility = View.VISIBLE
                noDataLinearLayout.visibility = View.GONE

                lesson1MultimediaView.visibility = View.VISIBLE
                lesson2MultimediaView.visibility = View.VISIBLE
                lesson3MultimediaView.visibility = View.GONE

                lesson12LineView.visibility = View.VISIBLE
                lesson23LineView.visibility = View.GONE

                lesson1MultimediaView.setData(lessons[0])
                lesson2MultimediaView.setData(lessons[1])
            } else if (lessons.size == 3) {
                lessonLinearLayout.visibility = View.VISIBLE
                noDataLinearLayout.visibility = View.GONE

                lesson1MultimediaView.visibility = View.VISIBLE
                lesson2MultimediaView.visibility = View.VISIBLE
                lesson3MultimediaView.visibility = View.VISIBLE

                lesson12LineView.visibility = View.VISIBLE
                lesson23LineView.visibility = View.VISIBLE

                lesson1MultimediaView.setData(lessons[0])
                lesson2MultimediaView.setData(lessons[1])
                lesson3MultimediaView.setData(lessons[2])
            } else {
                lessonLinearLayout.visibility = View.GONE
                noDataLinearLayout.visibility = View.VISIBLE
            }
        }

        override fun onClick(v: View?) {
            // data is null before the first bind, so a tap in that state is ignored.
            val data = this.data ?: return
            // Collapsing rebinds this holder directly without a notify call, and expandPosition
            // returns to -1.
            if (holderPosition == expandPosition) {
                expandPosition = -1
                bindView(data, false, holderPosition)
            } else {
                // With no lessons loaded, expansion is left unchanged and the callback must load
                // them.
                if (data.lessons == null) {
                    callback?.getLesson(data)
                } else {
                    // The old position is saved first so its row can be redrawn collapsed. For
                    // example, going from row 2 to row 5 notifies row 2 and then row 5. The check
                    // against 0 skips the notify when nothing was expanded.
                    val oldExpandPosition = expandPosition
                    expandPosition = holderPosition
                    if (oldExpandPosition >= 0) {
                        notifyItemChanged(oldExpandPosition)
                    }
                    notifyItemChanged(holderPosition)
                }
            }
        }

    }

    inner class CustomViewAssessmentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val levelUnitTextView = itemView.findViewById<TextView>(R.id.levelUnitTextView)
        private val checkPointCircularProgress =
            itemView.findViewById<SemiCircularProgressBarViewLS>(R.id.checkPointCircularProgress)
        private val checkPointScoreTextView =
            itemView.findViewById<TextView>(R.id.checkPointScoreTextView)
        private val remediationFrameLayout =
            itemView.findViewById<FrameLayout>(R.id.remediationFrameLayout)
        private val remediationCircularProgress =
            itemView.findViewById<SemiCircularProgressBarViewLS>(R.id.remediationCircularProgress)
        private val remediationScoreTextView =
            itemView.findViewById<TextView>(R.id.remediationScoreTextView)
        private val durationTextView = itemView.findViewById<TextView>(R.id.durationTextView)

        fun bindView(data: AssessmentScore) {
            levelUnitTextView.text = "Level ${data.level}"
            checkPointScoreTextView.contentDescription = "level${data.level}_check_score"
            remediationScoreTextView.contentDescription = "level${data.level}_remediation_score"
            setScore(data.checkpoint, checkPointCircularProgress, checkPointScoreTextView)
            if (data.remediation != null) {
                remediationFrameLayout.visibility = View.VISIBLE
                setScore(
                    data.remediation!!,
                    remediationCircularProgress,
                    remediationScoreTextView
                )
            } else {
                remediationFrameLayout.visibility = View.GONE
            }
            durationTextView.text = data.duration
        }

        /**
         * Scores run on a 0 to 10 scale and the progress bar on 0 to 100. For example, 6.5 gives
         * 65 progress in the low-score color, while 7.0 gives 70 in the high-score color. The text
         * uses Float.toString, so 7 is shown as "7.0".
         */
        private fun setScore(
            score: Float,
            circularProgress: SemiCircularProgressBarViewLS,
            scoreTextView: TextView
        ) {
            if (score < 7.0f) {
                circularProgress.changeColor(
                    context.getColor(R.color.low_score_progress_bar),
                    context.getColor(R.color.bg_progress_bar_ls)
                )
            } else {
                circularProgress.changeColor(
                    context.getColor(R.color.high_score_progress_bar),
                    context.getColor(R.color.bg_progress_bar_ls)
                )
            }
            circularProgress.setProgress(score * 10)
            scoreTextView.text = score.toString()
        }

    }

    interface Callback {
        fun getLesson(unit: UnitScore)
    }

    /**
     * viewType comes from getItemViewType, and any value other than UNIT gets the assessment
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == UNIT) {
            val view = inflater.inflate(R.layout.item_my_activity_unit, parent, false)
            CustomViewUnitHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_my_activity_assessment, parent, false)
            CustomViewAssessmentHolder(view)
        }
    }

    /**
     * These casts work only because getItemViewType chose the holder type from the same item at
     * this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CustomViewUnitHolder) {
            holder.bindView(array[position] as UnitScore, position == expandPosition, position)
        } else if (holder is CustomViewAssessmentHolder) {
            holder.bindView(array[position] as AssessmentScore)
        }
    }

    override fun getItemCount(): Int {
        return array.size
    }

    /**
     * Every item that is not a UnitScore is treated as an assessment, and onBindViewHolder then
     * casts it to AssessmentScore.
     */
    override fun getItemViewType(position: Int): Int {
        return if (array[position] is UnitScore) {
            UNIT
        } else {
            ASSESSMENT
        }
    }

    /**
     * Only the stored position changes, with no notify, so rows already on screen keep their
     * current state until they are bound again.
     */
    fun setExpandPosition(position: Int) {
        expandPosition = position
    }

    companion object {
        const val UNIT = 1
        const val ASSESSMENT = 2
    }
}
