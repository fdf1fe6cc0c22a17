/*
 * Binds a list of StudentGoal rows to RecyclerView items, each showing either a lock or a progress
 * ring with a percentage, plus a title and a key-goal marker. Each row also holds a nested chip
 * list of the goal's stages. onBindViewHolder hands a goal to loadData, which refills the holder's
 * own stage list and notifies that holder's StageAdapter. StageAdapter then picks an icon per
 * stage. startLevel and endLevel decide what is locked, while selectedLevels drive the percentage
 * and the key-goal check.
 */
package com.veldazo.ls.lib.features.learningGoals

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.customView.CircularProgressBarViewLS
import com.veldazo.sdk.utils.HelperFunctions

/**
 * data is kept by reference and indexed directly, so callers that change it must notify this
 * adapter.
 */
class LearningGoalAdapter(
    val context: Context,
    val data: ArrayList<StudentGoal>,
    val startLevel: Int,
    val endLevel: Int,
    private val selectedLevels: ArrayList<Int>,
    private var isKeyGoal: Boolean = false
) :
    RecyclerView.Adapter<LearningGoalAdapter.CustomViewHolder>() {

    /**
     * Created once and reused by both the outer holders and every nested StageAdapter.
     */
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            layoutInflater.inflate(
                R.layout.item_goals_student_goal_ls,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.loadData(data[position])
    }

    override fun getItemCount() = data.size

    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val progressBarLayout: FrameLayout = itemView.findViewById(R.id.progressBarLayout)
        private val goalsProgressBar: CircularProgressBarViewLS =
            itemView.findViewById(R.id.goalsProgressBar)
        private val goalIconImageView: AppCompatImageView =
            itemView.findViewById(R.id.goalIconImageView)
        private val percentageTextView: AppCompatTextView =
            itemView.findViewById(R.id.percentageTextView)
        private val lockLayout: FrameLayout = itemView.findViewById(R.id.lockLayout)
        private val titleTextView: AppCompatTextView = itemView.findViewById(R.id.titleTextView)
        private val stageRecyclerView: RecyclerView = itemView.findViewById(R.id.stageRecyclerView)
        private val keyGoalsImageView: AppCompatImageView =
            itemView.findViewById(R.id.keyGoalsImageView)
        /**
         * The same list instance is handed to StageAdapter, so refilling it in place updates the
         * nested list without creating a new adapter.
         */
        private val stageData = ArrayList<StudentGoal.StageDetail>()

        init {
            // Keeps the stage chips laid out left to right even when the app's layout direction is
            // right to left.
            ViewCompat.setLayoutDirection(stageRecyclerView, ViewCompat.LAYOUT_DIRECTION_LTR)
            stageRecyclerView.layoutManager =
                ChipsLayoutManager.newBuilder(context)
                    .build()
            stageRecyclerView.adapter = StageAdapter(stageData)
        }

        fun loadData(studentGoal: StudentGoal) {
            // Stages are loaded before the lock check, so a locked goal still lists its stages.
            setStageValues(studentGoal.stageDetails)

            if (studentGoal.isLockGoal(startLevel, endLevel, studentGoal)) {
                progressBarLayout.visibility = View.GONE
                lockLayout.visibility = View.VISIBLE
                // Accessibility labels are the goal name plus a suffix: "_lock", "_percentage",
                // "_name" or "_keyGoal".
                lockLayout.contentDescription =
                    "${HelperFunctions.setHtml(studentGoal.goalName)}_lock"
            } else {
                lockLayout.visibility = View.GONE
                progressBarLayout.visibility = View.VISIBLE
                setIcon(studentGoal.goalIconName)
                // For example, a percentage of 45 shows "45%" and sets the ring to 45f.
                val percentage: Int = studentGoal.getPercentage(selectedLevels)
                percentageTextView.text = "$percentage%"
                percentageTextView.contentDescription =
                    "${HelperFunctions.setHtml(studentGoal.goalName)}_percentage"
                goalsProgressBar.setProgress(percentage.toFloat())
            }
            titleTextView.text = HelperFunctions.setHtml(studentGoal.goalName)
            titleTextView.contentDescription = "${HelperFunctions.setHtml(studentGoal.goalName)}_name"
            // Both outcomes set visibility, because a recycled row may still carry the previous
            // goal's state.
            keyGoalsImageView.visibility =
                if (studentGoal.isKeyGoal(selectedLevels, studentGoal)) View.VISIBLE else View.GONE
            keyGoalsImageView.contentDescription =
                "${HelperFunctions.setHtml(studentGoal.goalName)}_keyGoal"
        }

        private fun setIcon(goalIconName: String) {
            // Uses the drawable id that LearningGoalsAsserts maps from the goal's icon name.
            goalIconImageView.setImageResource(LearningGoalsAsserts.getGoalAssert(goalIconName))
        }

        private fun setStageValues(stageData: ArrayList<StudentGoal.StageDetail>) {
            // The parameter shadows the field, hence the explicit this; the field must be cleared
            // and refilled rather than reassigned, because StageAdapter holds this exact list.
            this.stageData.clear()
            this.stageData.addAll(stageData)
            stageRecyclerView.adapter?.notifyDataSetChanged()
        }

        inner class StageAdapter(private val stageData: ArrayList<StudentGoal.StageDetail>) :
            RecyclerView.Adapter<StageAdapter.CustomViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
                return CustomViewHolder(
                    layoutInflater.inflate(
                        R.layout.item_goal_stage,
                        parent,
                        false
                    )
                )
            }

            override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
                val stageDetail = stageData[position]
                // The lock check comes first, so a locked stage shows the lock icon whatever its
                // completion status.
                if (stageDetail.isLockStage(startLevel, endLevel)) {
                    holder.stageLocked()
                } else {
                    // Status codes 0, 1 and 2 map to not started, in progress and completed; any
                    // other value, such as 3 or -1, falls back to not started.
                    when (stageDetail.stageCompletionStatus) {
                        0 -> holder.notStarted()
                        1 -> holder.inProgress()
                        2 -> holder.completed()
                        else -> holder.notStarted()
                    }
                }
            }

            override fun getItemCount() = stageData.size

            inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                private val imageImageView: ImageView = itemView.findViewById(R.id.imageImageView)
                private val completedImageView: ImageView =
                    itemView.findViewById(R.id.completedImageView)

                /**
                 * Every state method sets both views, because holders are recycled and the
                 * completed marker may still be visible from an earlier stage.
                 */
                fun stageLocked() {
                    completedImageView.visibility = View.GONE
                    imageImageView.setImageResource(R.drawable.ic_goal_stage_locked_ls)
                }

                fun notStarted() {
                    completedImageView.visibility = View.GONE
                    imageImageView.setImageResource(R.drawable.ic_goals_not_started_ls)
                }

                fun inProgress() {
                    completedImageView.visibility = View.GONE
                    imageImageView.setImageResource(R.drawable.ic_goal_filled_flag_ls)
                }

                /**
                 * Uses the same flag drawable as inProgress, so only the visible completed marker
                 * tells the two states apart.
                 */
                fun completed() {
                    completedImageView.visibility = View.VISIBLE
                    imageImageView.setImageResource(R.drawable.ic_goal_filled_flag_ls)
                }
            }
        }
    }
}
