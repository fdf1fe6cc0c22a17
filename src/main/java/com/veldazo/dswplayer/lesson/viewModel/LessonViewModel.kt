/*
 * Drives navigation through a lesson's activities. The constructor stores the model and callback
 * and, unless LessonFlow reports a completed activity, builds or refreshes the shared
 * LessonFlow.activityList of per-activity states. Navigation calls change activityIndex, and
 * initialize then pulls that activity's first interaction, reference screens and secondary screens
 * from the model before asking the callback to load it. Completion and active flags live in
 * LessonFlow.activityList, outside this view model. loadNextInteractions reads those flags, with
 * LessonFlow's review and end-of-lesson flags, to choose between advancing and the end-of-lesson
 * screen.
 */
package com.veldazo.dswplayer.lesson.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWActivityState
import com.veldazo.dswplayer.lesson.model.DSWInteraction
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.DSWReference
import com.veldazo.dswplayer.lesson.model.DSWSecondary

class LessonViewModel(json: DSWLessonModel, callbacks: Callback) :
    ViewModel() {

    /**
     * initialize posts true to this at the start of every activity load.
     */
    var loadingScreen = MutableLiveData(false)
    var showErrorOverlay = MutableLiveData(false)
    var lessonModel: DSWLessonModel
    /**
     * Filled by initialize from the model; it falls back to 0 when the model value is missing.
     */
    var lessonSequence = 0
    var unit = 0
    /**
     * Zero-based index shared by lessonModel.activities and LessonFlow.activityList; initialize
     * also copies it into LessonFlow.activityIndex.
     */
    var activityIndex = 0
    private var callBack: Callback?
    var dswActivity: DSWActivity? = null
    var dswReference: ArrayList<DSWReference>? = null
    var dswInteraction: DSWInteraction? = null
    var dswSecondary: ArrayList<DSWSecondary>? = null

    init {
        lessonModel = json
        callBack = callbacks
        // When the flag is set, LessonFlow.activityList is left exactly as it was.
        if (!LessonFlow.isInCompletedActivity) {
            loadActivityState()
        }
    }

    /**
     * Initialise the models received for the first interaction of every activity.
     */
    private fun initialize(activityIndex: Int) {
        // postValue hands the update to the main thread, so observers may see it after the
        // callback below has run.
        loadingScreen.postValue(true)
        LessonFlow.activityIndex = activityIndex
        unit = lessonModel.unit?.toInt() ?: 0
        lessonSequence = lessonModel.lessonSequence?.toInt() ?: 0
        // An index outside the list throws; only a missing activities list gives null.
        dswActivity = lessonModel.activities?.get(activityIndex)
        // Only the first interaction is taken, and an empty interactions list throws.
        dswInteraction = if (
            dswActivity != null && dswActivity?.interactions != null) dswActivity?.interactions?.get(0) else null
        dswReference = dswActivity?.referenceScreens
        dswSecondary = dswActivity?.secondaryScreens
        // Called last so the host can read every field set above.
        callBack?.loadActivity()
    }

    /**
     * A non-empty list keeps its entries and refreshes each one's activityNumber and active flag
     * by position. Otherwise one entry is appended per model activity. With three activities and
     * LessonFlow.activityIndex 1, the active flags come out false, true, false.
     */
    private fun loadActivityState() {
        val list: ArrayList<DSWActivityState>? = LessonFlow.activityList
        if (list != null && list.size > 0) {
            // Each list index is also used into lessonModel.activities, so the list must not be
            // longer than the activities.
            list.forEachIndexed { index, dswActivityState ->
                val activityNumber = lessonModel.activities?.get(index)
                    ?.interactions?.get(0)?.activityNumber
                dswActivityState.activityNumber = activityNumber
                dswActivityState.active = LessonFlow.activityIndex == index
            }
        } else {
            lessonModel.activities?.forEachIndexed { index, dswActivity ->
                val activityNumber = dswActivity.interactions?.get(0)?.activityNumber
                LessonFlow.activityList?.add(
                    DSWActivityState(activityNumber, index, LessonFlow.activityIndex == index, false)
                )
            }
        }
    }

    /**
     * Check if the activity is available in the model.
     * @return return true if activity is available.
     */
    private val isActivityAvailable: Boolean
        get() = (lessonModel.activities?.size?.minus(1) ?: 0) > activityIndex

    /**
     * Returns null when the model has no activities list.
     */
    private fun activityCountInLesson(): Int? {
        return lessonModel.activities?.size
    }

    /**
     * With activityIndex 2 and five activities this reads "3/5".
     */
    val activityPageText: String
        get() {
            return "${(activityIndex + 1)}/${activityCountInLesson()}"
        }

    /**
     * No bounds check here; loadNextInteractions only calls this after isActivityAvailable is
     * true.
     */
    private fun moveToNextActivity() {
        activityIndex++
        initialize(activityIndex)
    }

    /**
     * Completion and active flags are not touched, so a jump leaves earlier progress marks in
     * place.
     */
    fun jumpToActivity(position: Int) {
        activityIndex = position
        initialize(position)
    }

    /**
     * Check if all the activities of the lesson are completed.
     * @return return true if all the activities are completed.
     */
    private fun moveToEndOfLesson(): Boolean {
        // A null or empty list returns true.
        val list: ArrayList<DSWActivityState>? = LessonFlow.activityList
        list?.forEach {
            if (!it.completed) return false
        }
        return true
    }

    /**
     * Mark the current activity completed and move to the next activity or the end of lesson screen.
     */
    fun loadNextInteractions() {
        // Marking comes first so moveToEndOfLesson counts the current activity.
        setCurrentActivityCompleted()
        // True while at least one activity follows the current one. With four activities, index 2
        // gives 3 > 2, which is true, and index 3 gives false.
        val localActivity: Boolean = isActivityAvailable
        if (localActivity) {
            if (LessonFlow.isReviewMode) {
                setNextActivityActive()
                moveToNextActivity()
            } else {
                // The end screen can open before the last activity when every entry is already
                // completed. A null isEndOfLessonViewed counts as not viewed.
                if (moveToEndOfLesson() && LessonFlow.isEndOfLessonViewed != true) {
                    callBack?.redirectEOLScreen(true)
                } else {
                    setNextActivityActive()
                    moveToNextActivity()
                }
            }
        } else {
            // On the last activity, the end screen receives whether every activity is completed.
            callBack?.redirectEOLScreen(moveToEndOfLesson())
        }
    }

    /**
     * Jump to the activity at the given position.
     */
    fun jumpToInteraction(position: Int) {
        jumpToActivity(position)
    }

    /**
     * Set the current activity as complete.
     */
    fun setCurrentActivityCompleted() {
        // Requires an entry at activityIndex; otherwise the list access throws.
        LessonFlow.activityList[activityIndex].completed = true
        LessonFlow.activityList[activityIndex].active = false
    }

    /**
     * Mark the next activity as active.
     */
    fun setNextActivityActive() {
        // Requires an entry after the current one, which loadNextInteractions ensures through
        // isActivityAvailable.
        LessonFlow.activityList[activityIndex + 1].active = true
    }

    fun closeInteractions() {
        callBack?.closeInteractions()
    }

    fun reviewResetInteraction(position: Int) {
        // Forwards to the host's jumpToInteraction, not this class's jumpToInteraction.
        callBack?.jumpToInteraction(position)
    }

    /**
     * Implemented by the screen that owns this view model.
     */
    interface Callback {
        fun loadActivity()
        fun redirectEOLScreen(isCompleted: Boolean)
        fun jumpToInteraction(position: Int)
        fun closeInteractions()
    }
}
