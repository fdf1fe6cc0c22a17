/*
 * Builds a RecyclerView list with one row per unit, showing the unit label, a progress bar or
 * completed icon, and up to three lesson slots that hold activity dots plus status or review
 * icons. onBindViewHolder resets the row, builds each lesson's dots through the holder's
 * createActivityDots, and attaches click listeners according to isReviewMode and lesson status. A
 * click sets the adapter-wide isClicked flag, shows the loading screen through TOCViewModel, fills
 * the shared LessonFlow fields, fetches lesson data and opens DSWPlayer. Fetch errors hide the
 * loading screen and show a snackbar whose callback repeats the failed step.
 */
package com.veldazo.dsw.tableofcontent.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.dsw.R
import com.veldazo.dsw.tableofcontent.Model.Activities
import com.veldazo.dsw.tableofcontent.Model.Lessons
import com.veldazo.dsw.tableofcontent.UnitProgressDataClass
import com.veldazo.dsw.tableofcontent.ViewModel.TOCViewModel
import com.veldazo.dswplayer.DSWPlayer
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.customViews.customMedia.components.ChangeDSWAssetsUrl
import com.veldazo.dswplayer.lesson.model.DSWActivityState
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.webServices.CustomVolley

/**
 * parentView is only used as the anchor for error snackbars. isReviewMode is compared with ==
 * false and == true, so a null value skips the unit percentage and review setup but still takes
 * the non-review branch for lessons.
 */
class TocAdapter(
    private val unitProgress: List<UnitProgressDataClass>,
    private val tocViewModel: TOCViewModel,
    private val isReviewMode: Boolean? = false,
    private val parentView: ViewGroup
) : RecyclerView.Adapter<TocAdapter.TOCViewHolder>() {

    /**
     * Shared by every row, so while one lesson is loading, clicks on any other lesson are ignored.
     * Every click listener sets it, and it is cleared in the success callbacks of runDSWPlayer and
     * runReviewDSWPlayer after the player opens.
     */
    private var isClicked = false

    class TOCViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textUnitLabelTextView: TextView = itemView.findViewById(R.id.textUnitLabel)
        val tocUnitProgressBar: ProgressBar = itemView.findViewById(R.id.tocUnitProgressBar)
        val imageUnitCompleted: ImageView = itemView.findViewById(R.id.imageUnitCompleted)
        val imageLessonOneStatus: ImageView = itemView.findViewById(R.id.imageLessonOneStatus)
        val imageLessonTwoStatus: ImageView = itemView.findViewById(R.id.imageLessonTwoStatus)
        val imageLessonThreeStatus: ImageView = itemView.findViewById(R.id.imageLessonThreeStatus)
        val textUnitProgressPercentage: TextView = itemView.findViewById(R.id.textUnitProgressPercentage)
        val textUnitReview: TextView = itemView.findViewById(R.id.textUnitReview)
        val imageLessonOneReview: ImageView = itemView.findViewById(R.id.imageLessonOneReview)
        val imageLessonTwoReview: ImageView = itemView.findViewById(R.id.imageLessonTwoReview)
        val imageLessonThreeReview: ImageView = itemView.findViewById(R.id.imageLessonThreeReview)

        val tocLessonOneProgressDots: ConstraintLayout = itemView.findViewById(R.id.tocLessonOneProgressDots)
        val tocLessonTwoProgressDots: ConstraintLayout = itemView.findViewById(R.id.tocLessonTwoProgressDots)
        val tocLessonThreeProgressDots: ConstraintLayout = itemView.findViewById(R.id.tocLessonThreeProgressDots)

        /**
         * Ids of the dots built so far for the lesson being drawn, in dot order: index i-1 holds
         * dot i. createLessonDots clears it after each lesson, so the next lesson's chain starts
         * at index 0.
         */
        val dotIdList = mutableListOf<Int>()
        /**
         * These three values are overwritten by each createActivityDots call. Afterwards they hold
         * the last dot's match if that activity is flagged last in level or last in lesson;
         * otherwise activitySequence is 1.
         */
        var unitSequence: Int = 0
        var lessonSequence: Int = 0
        var activitySequence: Int = 0

        /**
         * i is the 1-based dot position. Calls must run i = 1, 2, 3 in order on an empty
         * dotIdList, because the constraint step reads dotIdList[i - 1] as this dot and
         * dotIdList[i - 2] as the previous one.
         */
        fun createActivityDots(i: Int, unitNumber: Int, lessonSeq: Int, activitiesList: List<Activities>) {
            val dot = ImageView(itemView.context).apply {
                // A generated id is needed so ConstraintSet can refer to the dot; it is recorded
                // before any constraint is built.
                id = View.generateViewId()
                dotIdList.add(id)
                setImageResource(R.drawable.activity_dot_grey)
                activitySequence = 1
                unitSequence = unitNumber
                lessonSequence = lessonSeq
                // Every activity whose activitySequence equals i sets the image, so with duplicate
                // sequences the last one in the list wins. A position with no matching activity
                // keeps the plain grey dot.
                for (activities in activitiesList) {
                    if (i == activities.activitySequence) {
                        setImageResource(
                            when {
                                activities.isCompleted && activities.isLastActivityInLevel -> R.drawable.activity_dot_blue_outer
                                activities.isCompleted -> R.drawable.activity_dot_blue
                                activities.isLastActivityInLevel -> R.drawable.activity_dot_grey_outer
                                else -> R.drawable.activity_dot_grey
                            }
                        )
                        if (activities.isLastActivityInLevel || activities.isLastActivityInLesson) {
                            activitySequence = activities.activitySequence
                            unitSequence = unitNumber
                            lessonSequence = lessonSeq
                        }
                    }
                }

                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            // The set is cloned after addView so it includes the new dot. A lessonSeq outside 1 to
            // 3 adds the dot to no container, but its id is still recorded.
            val newConstraintSet = ConstraintSet()
            when (lessonSeq) {
                1 -> {
                    tocLessonOneProgressDots.addView(dot)
                    newConstraintSet.clone(tocLessonOneProgressDots)
                }
                2 -> {
                    tocLessonTwoProgressDots.addView(dot)
                    newConstraintSet.clone(tocLessonTwoProgressDots)
                }
                3 -> {
                    tocLessonThreeProgressDots.addView(dot)
                    newConstraintSet.clone(tocLessonThreeProgressDots)
                }
            }
            // The first dot is pinned to the parent start and heads a spread chain. Each later
            // dot's start is tied to the previous dot's end with a margin of 50. For example, i =
            // 3 connects dotIdList[2] to the end of dotIdList[1].
            if (i == 1) {
                newConstraintSet.connect(dotIdList[i - 1], ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                newConstraintSet.setHorizontalChainStyle(dotIdList[i - 1], ConstraintSet.CHAIN_SPREAD)
                newConstraintSet.setHorizontalBias(dotIdList[i - 1], 0.5F)
            } else {
                newConstraintSet.connect(
                    dotIdList[i - 1],
                    ConstraintSet.START,
                    dotIdList[i - 1 - 1],
                    ConstraintSet.END,
                    50
                )
                newConstraintSet.setHorizontalBias(dotIdList[i - 1], 0.5f)
            }
            // Writing the set back to the same container it was cloned from makes the new
            // constraints take effect.
            when (lessonSeq) {
                1 -> {
                    newConstraintSet.applyTo(tocLessonOneProgressDots)
                }
                2 -> {
                    newConstraintSet.applyTo(tocLessonTwoProgressDots)
                }
                3 -> {
                    newConstraintSet.applyTo(tocLessonThreeProgressDots)
                }
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TOCViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.toc_list, parent, false)
        return TOCViewHolder(view)
    }

    /**
     * The label and progress reset run first. Percentage and unit review setup run only when
     * isReviewMode is exactly false. Dots are rebuilt last on emptied containers.
     */
    override fun onBindViewHolder(holder: TOCViewHolder, position: Int) {
        val updc = unitProgress[position]
        // Bind data to views using the ViewHolder
        updateUnitNumber(holder, updc)

        if (isReviewMode == false) {
            updateUnitPercentage(updc, holder)
            enableUnitReviewMode(updc, holder)
        }

        // Holders are recycled and createActivityDots only appends, so without clearing, the dots
        // of a previously bound unit would stay and new ones would stack after them.
        holder.tocLessonOneProgressDots.removeAllViews()
        holder.tocLessonTwoProgressDots.removeAllViews()
        holder.tocLessonThreeProgressDots.removeAllViews()
        showLessonView(updc, holder)
    }

    /**
     * In review mode each lesson loses its progress and status icons and gets an empty dot click
     * listener, and only the review icons open a lesson. Otherwise the status icon is set and
     * tapping the dot container opens the lesson.
     */
    private fun showLessonView(
        currentUnitItem: UnitProgressDataClass,
        holder: TOCViewHolder
    ) {
        for (lessons in currentUnitItem.lessons.toList()) {
            createLessonDots(lessons, holder, currentUnitItem)
            if (isReviewMode == true) {
                hideLessonPercentage(holder)
                disableLessonClickEvent(holder)
                enableLessonReviewMode(lessons, holder)
            } else {
                showLessonStatusIcon(lessons, holder)
                actionLessonClickEvent(lessons, holder)
            }
        }
    }

    /**
     * Review icons are shown and wired only when every lesson has status 2. For example, statuses
     * 2, 2, 1 hide all of them. An empty lessons list passes the all check but wires nothing.
     */
    private fun enableUnitReviewMode(unit: UnitProgressDataClass, holder: TOCViewHolder) {
        if (unit.lessons.all { it.status == 2 }) {
            unit.lessons.forEach { lessons ->
                enableLessonReviewMode(lessons, holder)
            }
        } else {
            holder.textUnitReview.visibility = View.GONE
            holder.imageLessonOneReview.visibility = View.GONE
            holder.imageLessonTwoReview.visibility = View.GONE
            holder.imageLessonThreeReview.visibility = View.GONE
        }
    }

    /**
     * Used only in review mode, where the row shows review icons instead of progress.
     */
    private fun hideLessonPercentage(holder: TOCViewHolder) {
        holder.tocUnitProgressBar.visibility = View.GONE
        holder.textUnitProgressPercentage.visibility = View.GONE
        holder.imageLessonOneStatus.visibility = View.GONE
        holder.imageLessonTwoStatus.visibility = View.GONE
        holder.imageLessonThreeStatus.visibility = View.GONE
    }

    /**
     * Called once per lesson, so all three review icons become visible, but each call wires only
     * the icon matching that lesson's sequence.
     */
    private fun enableLessonReviewMode(lesson: Lessons, holder: TOCViewHolder) {
        holder.textUnitReview.visibility = View.VISIBLE
        holder.imageLessonOneReview.visibility = View.VISIBLE
        holder.imageLessonTwoReview.visibility = View.VISIBLE
        holder.imageLessonThreeReview.visibility = View.VISIBLE
        actionLessonReviewClickEvent(lesson, holder)
    }

    /**
     * A lessonSequence outside 1 to 3 gets no review listener.
     */
    private fun actionLessonReviewClickEvent(lesson: Lessons, holder: TOCViewHolder) {
        when (lesson.lessonSequence) {
            1 -> holder.imageLessonOneReview.setOnClickListener {
                if (!isClicked) {
                    isClicked = true
                    loadReviewDSWPlayer(holder, lesson)
                }
            }
            2 -> holder.imageLessonTwoReview.setOnClickListener {
                if (!isClicked) {
                    isClicked = true
                    loadReviewDSWPlayer(holder, lesson)
                }
            }
            3 -> holder.imageLessonThreeReview.setOnClickListener {
                if (!isClicked) {
                    isClicked = true
                    loadReviewDSWPlayer(holder, lesson)
                }
            }
        }
    }

    // Click events for lessons
    private fun actionLessonClickEvent(lesson: Lessons, holder: TOCViewHolder) {
        // The whole dots container of the lesson acts as the tap target.
        when (lesson.lessonSequence) {
            1 -> holder.tocLessonOneProgressDots.setOnClickListener {
                if (!isClicked) {
                    isClicked = true
                    loadDSWPlayer(holder, lesson)
                }
            }
            2 -> holder.tocLessonTwoProgressDots.setOnClickListener {
                if (!isClicked) {
                    isClicked = true
                    loadDSWPlayer(holder, lesson)
                }
            }
            3 -> holder.tocLessonThreeProgressDots.setOnClickListener {
                if (!isClicked) {
                    isClicked = true
                    loadDSWPlayer(holder, lesson)
                }
            }
        }
    }

    /**
     * Replaces any earlier listener on the three containers with one that does nothing.
     */
    private fun disableLessonClickEvent(holder: TOCViewHolder) {
        holder.tocLessonOneProgressDots.setOnClickListener {}
        holder.tocLessonTwoProgressDots.setOnClickListener {}
        holder.tocLessonThreeProgressDots.setOnClickListener {}
    }

    // Creates the activity dots of a lesson
    private fun createLessonDots(lesson: Lessons, holder: TOCViewHolder, currentUnitItem: UnitProgressDataClass) {
        val activityCount = lesson.activityCount
        for (i in 1..activityCount) {
            holder.createActivityDots(i, currentUnitItem.unitNumber, lesson.lessonSequence, lesson.activities)
        }
        holder.dotIdList.clear()
    }

    // Shows the lesson status icon
    private fun showLessonStatusIcon(lesson: Lessons, holder: TOCViewHolder) {
        if (lesson.activities.isNotEmpty()) {
            when (lesson.lessonSequence) {
                1 -> when (lesson.status) {
                    1 -> holder.imageLessonOneStatus.setImageResource(R.drawable.ic_lesson_inprogress_24)
                    2 -> holder.imageLessonOneStatus.setImageResource(R.drawable.ic_baseline_done_24)
                    else -> holder.imageLessonOneStatus.setImageResource(R.drawable.ic_lesson_yettostart_24)
                }
                2 -> when (lesson.status) {
                    1 -> holder.imageLessonTwoStatus.setImageResource(R.drawable.ic_lesson_inprogress_24)
                    2 -> holder.imageLessonTwoStatus.setImageResource(R.drawable.ic_baseline_done_24)
                    else -> holder.imageLessonTwoStatus.setImageResource(R.drawable.ic_lesson_yettostart_24)
                }
                3 -> when (lesson.status) {
                    1 -> holder.imageLessonThreeStatus.setImageResource(R.drawable.ic_lesson_inprogress_24)
                    2 -> holder.imageLessonThreeStatus.setImageResource(R.drawable.ic_baseline_done_24)
                    else -> holder.imageLessonThreeStatus.setImageResource(R.drawable.ic_lesson_yettostart_24)
                }
            }
        } else {
            when (lesson.lessonSequence) {
                1 -> holder.imageLessonOneStatus.setImageResource(R.drawable.ic_lesson_yettostart_24)
                2 -> holder.imageLessonTwoStatus.setImageResource(R.drawable.ic_lesson_yettostart_24)
                3 -> holder.imageLessonThreeStatus.setImageResource(R.drawable.ic_lesson_yettostart_24)
            }
        }
    }

    /**
     * At 100 or more, the completed image replaces the bar. Below 100, the bar shows the value and
     * the text shows it with a percent sign, except at 0, when the text is hidden. For example, 45
     * gives progress 45 and "45%".
     */
    private fun updateUnitPercentage(currentUnitItem: UnitProgressDataClass, holder: TOCViewHolder) {
        when {
            currentUnitItem.completionPercentage >= 100 -> {
                holder.imageUnitCompleted.visibility = View.VISIBLE
                holder.tocUnitProgressBar.visibility = View.INVISIBLE
                holder.textUnitProgressPercentage.visibility = View.GONE
            }
            currentUnitItem.completionPercentage < 100 -> {
                holder.tocUnitProgressBar.visibility = View.VISIBLE
                holder.tocUnitProgressBar.progress = currentUnitItem.completionPercentage
                holder.textUnitProgressPercentage.apply {
                    text = currentUnitItem.completionPercentage.toString() + "%"
                    visibility = if (currentUnitItem.completionPercentage == 0) View.GONE else View.VISIBLE
                }
                holder.imageUnitCompleted.visibility = View.GONE
            }
            else -> {
                holder.tocUnitProgressBar.progress = 0
            }
        }
    }

    /**
     * Resets the progress to 0 so a recycled row in review mode, which skips updateUnitPercentage,
     * does not keep an old value.
     */
    private fun updateUnitNumber(holder: TOCViewHolder, currentUnitItem: UnitProgressDataClass) {
        holder.textUnitLabelTextView.text = "Unit " + currentUnitItem.unitNumber
        holder.tocUnitProgressBar.progress = 0
    }

    /**
     * postValue is used to show the loading screen. LessonFlow must be filled before the player
     * opens because the player reads these shared fields. A completed lesson (status 2) first
     * fetches the student's progress, and any other status opens directly.
     */
    private fun loadDSWPlayer(holder: TOCViewHolder, lesson: Lessons) {
        tocViewModel.loadingScreen.postValue(true)

        LessonFlow.courseContentId = lesson?.lessonId.toString()
        LessonFlow.studentId = SharedContext.userId
        LessonFlow.lessonCompletionStatus = lesson.status

        lesson?.let {
            updatedActivityCompleteState(it)
        }

        if (lesson.status == 2) {
            getLessonProgressByStudentId(
                lesson = lesson,
                holder
            )
        } else {
            runDSWPlayer(
                lesson = lesson,
                holder
            )
        }
    }

    /**
     * Sets LessonFlow.isReviewMode and fetches review data. The activity states are built from the
     * fetched lesson, not from the tapped one. Retrying after an error repeats the whole method.
     */
    private fun loadReviewDSWPlayer(holder: TOCViewHolder, lesson: Lessons) {
        tocViewModel.loadingScreen.postValue(true)

        LessonFlow.courseContentId = lesson?.lessonId.toString()
        LessonFlow.studentId = SharedContext.userId
        LessonFlow.lessonCompletionStatus = lesson.status
        LessonFlow.isReviewMode = true

        tocViewModel.getReviewLessonData(
            lessonId = lesson.lessonId,
            response = {
                updatedActivityCompleteState(it)
                runReviewDSWPlayer(
                    lesson = lesson,
                    holder
                )
            },
            error = {
                tocViewModel.loadingScreen.postValue(false)
                showError(it) {
                    // The error path hid the loading screen, so the retry shows it again before
                    // fetching again.
                    tocViewModel.loadingScreen.postValue(true)
                    loadReviewDSWPlayer(holder, lesson)
                }
            }
        )
    }

    /**
     * Review always opens the player at index 0, the first activity, instead of the current one.
     * LessonFlow.absolutePath is set from the app's files directory just before the player opens.
     */
    private fun runReviewDSWPlayer(
        lesson: Lessons,
        holder: TOCViewHolder,
    ) {
        tocViewModel.getLessonData(
            lessonUrl = ChangeDSWAssetsUrl.changeUrl(lesson.url),
            lessonDataResponse = {
                LessonFlow.absolutePath = Session.context?.filesDir?.absolutePath.toString()

                DSWPlayer.openDSWPlayer(
                    holder.itemView.context,
                    it,
                    0
                )

                tocViewModel.loadingScreen.postValue(false)
                isClicked = false
            },
            error = {
                tocViewModel.loadingScreen.postValue(false)
                showError(it) {
                    tocViewModel.loadingScreen.postValue(true)
                    runReviewDSWPlayer(lesson, holder)
                }
            }
        )
    }

    /**
     * Only used for lessons with status 2. It copies isEndOfLessonViewed from the response into
     * LessonFlow before opening. An INTERNET error maps to NoConnectionError and any other to
     * SyncError, which showError then turns back into a snackbar type.
     */
    private fun getLessonProgressByStudentId(lesson: Lessons, holder: TOCViewHolder) {
        tocViewModel.getLessonProgressByStudentId(
            lessonId = lesson.lessonId,
            activityResultResponse = { lessonProgress ->
                LessonFlow.isEndOfLessonViewed = lessonProgress.getBoolean("isEndOfLessonViewed")
                runDSWPlayer(lesson, holder)
            },
            error = {
                tocViewModel.loadingScreen.postValue(false)
                showError(if (CustomSnackbar.Type.INTERNET == it) CustomVolley.ErrorMsg.NoConnectionError else CustomVolley.ErrorMsg.SyncError) {
                    tocViewModel.loadingScreen.postValue(true)
                    getLessonProgressByStudentId(lesson, holder)
                }
            }
        )
    }

    /**
     * The start index is 1-based from getCurrentActivityIndex, so 1 is subtracted. For example, a
     * flagged activity with sequence 4 opens index 3, and no flagged activity opens index 0.
     */
    private fun runDSWPlayer(
        lesson: Lessons,
        holder: TOCViewHolder,
    ) {
        tocViewModel.getLessonData(
            lessonUrl = ChangeDSWAssetsUrl.changeUrl(lesson.url),
            lessonDataResponse = {
                LessonFlow.absolutePath = Session.context?.filesDir?.absolutePath.toString()

                DSWPlayer.openDSWPlayer(
                    holder.itemView.context,
                    it,
                    getCurrentActivityIndex(lesson) - 1
                )

                tocViewModel.loadingScreen.postValue(false)
                isClicked = false
            },
            error = {
                tocViewModel.loadingScreen.postValue(false)
                showError(it) {
                    tocViewModel.loadingScreen.postValue(true)
                    runDSWPlayer(lesson, holder)
                }
            }
        )
    }


    /**
     * The when compares SyncError against it: SyncError gives the API snackbar type and any other
     * message gives INTERNET. callback is passed to the snackbar, and every caller uses it to
     * repeat the failed request.
     */
    fun showError(it: CustomVolley.ErrorMsg, callback: () -> Unit) {
        val type = when (CustomVolley.ErrorMsg.SyncError) {
            it -> com.veldazo.ls.lib.customView.CustomSnackbar.Type.API
            else -> com.veldazo.ls.lib.customView.CustomSnackbar.Type.INTERNET
        }
        com.veldazo.ls.lib.customView.CustomSnackbar.make(parentView, type, callback).show()
    }

    /**
     * Replaces LessonFlow.activityList with one state per position from 1 to activityCount. For
     * example, with activityCount 3 and activities at sequences 1 and 3, positions 1 and 3 come
     * from data and position 2 gets index 2, inactive and incomplete. active mirrors
     * isLastActivityInLevel.
     */
    private fun updatedActivityCompleteState(lesson: Lessons) {
        val activityList = arrayListOf<DSWActivityState>()

        for (i in 1..lesson.activityCount) {
            val activity = getActivityData(i, lesson)

            if (activity != null) {
                activityList.add(
                    DSWActivityState(
                        activityNumber = "",
                        activityIndex = getActivityData(i, lesson)?.activitySequence ?: 0,
                        active = getActivityData(i, lesson)?.isLastActivityInLevel ?: false,
                        completed = getActivityData(i, lesson)?.isCompleted ?: false
                    )
                )
            } else {
                activityList.add(
                    DSWActivityState(
                        activityNumber = "",
                        activityIndex = i,
                        active = false,
                        completed = false
                    )
                )
            }
        }
        LessonFlow.activityList = activityList
    }

    /**
     * Linear scan that returns the first activity with the given sequence, or null if none
     * matches. When sequences repeat, this picks the first match, while createActivityDots colours
     * by the last.
     */
    private fun getActivityData(index: Int, lesson: Lessons): Activities? {
        lesson.activities?.forEach {
            if (index == it.activitySequence)
                return it
        }
        return null
    }

    /**
     * Returns the sequence of the first activity in list order flagged last in level or last in
     * lesson. With no flagged activity it returns 1, so runDSWPlayer starts at index 0.
     */
    private fun getCurrentActivityIndex(lesson: Lessons): Int {
        lesson.activities?.forEach {
            if (it.isLastActivityInLevel || it.isLastActivityInLesson)
                return it.activitySequence
        }
        return 1
    }

    /**
     * One row per unit in unitProgress.
     */
    override fun getItemCount(): Int {
        return unitProgress.size
    }
}
