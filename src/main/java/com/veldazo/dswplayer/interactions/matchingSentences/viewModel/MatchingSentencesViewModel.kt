/*
 * Drives a sentence-matching activity: it reads the first interaction of dswActivity, pushes its
 * title, stage, instruction and rows to the Callback, and scores the rows the user has matched.
 * Callers must assign dswActivity before onCreate, because onCreate sets dswInteraction, which
 * most getters and the list builders read. Saved progress comes back through updateInteractions,
 * which parses the stored JSON, restores the attempt count and replaces matchingSentencesList.
 * saveUserAnswerToGlobalUserAnswer then packs the answer, completion flag and score into
 * ActivityResults and hands them to LessonFlow, which also serves the load and erase calls.
 */
package com.veldazo.dswplayer.interactions.matchingSentences.viewModel

import android.util.Log
import androidx.lifecycle.ViewModel
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.matchingSentences.model.MatchCellState
import com.veldazo.dswplayer.interactions.matchingSentences.model.MatchSentenceModel
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.Answers
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWInteraction
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.Interaction
import com.veldazo.dswplayer.lesson.model.MatchingQuestions
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.model.Segment
import com.veldazo.dswplayer.lesson.model.UserAnswer
import org.json.JSONObject

class MatchingSentencesViewModel(callbacks: Callback, response: DSWLessonModel?) : ViewModel() {
    interface Callback {
        fun setTitle(title: String)
        fun setStageColor(stage: String)
        fun setInstruction(instruction: String)
        fun enableCheckAnswer(isEnable: Boolean)
        fun setActivityTitle(title: String)
        fun updateUserAnswers(matchingSentencesList: ArrayList<MatchSentenceModel>)
        fun setPreviousDuration(duration: Int)
    }

    private var callBack: Callback? = callbacks
    private var model: DSWLessonModel? = response
    var dswActivity: DSWActivity? = null
    var dswInteraction: DSWInteraction? = null
    var matchingSentencesList: ArrayList<MatchSentenceModel>? = null
    /**
     * Remaining check-answer attempts; restored values overwrite it, and zero counts as completed
     * when saving.
     */
    var checkAnswerAttemptCount = 3
    var initialAttemptCount = 3
    /**
     * When true, the activity is saved as completed and scored even if attempts remain.
     */
    var rightAttempt = false

    /**
     * Uses only the first interaction, so an empty interactions list makes get(0) throw.
     */
    fun onCreate() {
        // Unit 2 and lessonSequence 5 give "Unit 2 | Lesson 5"; a null value prints as "null".
        val title = "Unit ${model?.unit} | Lesson ${model?.lessonSequence}"
        dswInteraction = dswActivity?.interactions?.get(0)
        callBack?.setTitle(title)
        val activityNumber = dswInteraction?.activityNumber ?: ""
        callBack?.setActivityTitle(activityNumber)
        callBack?.setStageColor(model?.stage ?: "")
        callBack?.setInstruction(HelperFunctions.replaceHtmlTags(dswInteraction?.instruction ?: ""))
        matchingSentencesList = getMatchSentencesList()
    }

    fun getSubType(): String {
        // toString on a null subType returns the text "null", never a Kotlin null.
        return dswInteraction?.subType.toString()
    }

    fun getInteractionTitle(): String {
        return dswActivity?.interactions?.get(0)?.studentActivityTitle ?: ""
    }

    fun isFirstItemAsExample(): Boolean {
        // A missing interaction or flag is treated as having no example row.
        return dswInteraction?.firstItemAsExample ?: return false
    }

    fun getSecondaryText(): String {
        return dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContent ?: ""
    }

    /**
     * Returns true when the secondary screens list is empty or absent, so true means there is
     * nothing to show.
     */
    fun isSecondaryScreens(): Boolean {
        return dswActivity?.secondaryScreens?.isEmpty() ?: true
    }

    /**
     * Prefers secondaryContentMedia and falls back to secondaryImages, which may itself be null.
     */
    fun getSecondaryMedia(): ArrayList<CustomMediaViewData>? {
        val dswContent = dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)
        if (dswContent?.secondaryContentMedia != null) {
            return dswContent.secondaryContentMedia as ArrayList<CustomMediaViewData>
        }
        return dswContent?.secondaryImages as ArrayList<CustomMediaViewData>?
    }

    fun getAuxiliaryMedia(): ArrayList<CustomMediaViewData> {
        val medias = ArrayList<CustomMediaViewData>()
        val auxiliaryMedias = dswInteraction?.auxiliaryMedia
        auxiliaryMedias?.forEach {
            // Only "video" and "audio" entries are kept here; images go to getAuxiliaryImageMedia,
            // and any other type goes to neither list.
            if (it.type == "video" || it.type == "audio") {
                medias.add(it)
            }
        }
        return medias
    }

    fun getAuxiliaryImageMedia(): ArrayList<CustomMediaViewData> {
        val medias = ArrayList<CustomMediaViewData>()
        val auxiliaryMedias = dswInteraction?.auxiliaryMedia
        auxiliaryMedias?.forEach {
            if (it.type == "image")
                medias.add(it)
        }
        return medias
    }

    /**
     * A row counts as correct only when isCorrect is exactly true; null counts the same as false.
     */
    private fun getScore(): Number {
        var correctSelection = 0
        var totalSelection = matchingSentencesList?.size ?: 0
        matchingSentencesList?.forEach {
            if (it.isCorrect == true) {
                correctSelection++
            }
        }
        // The example item does not count towards the score
        if (matchingSentencesList != null && isFirstItemAsExample())
            totalSelection -= 1
        if (correctSelection != 0 && isFirstItemAsExample())
            correctSelection -= 1
        return HelperFunctions.calculateScore(
            correctSelection,
            totalSelection
        )
    }

    /**
     * Pairs firstSegment[i] with secondSegment[i] by position and attaches the correct partner
     * looked up by key; the !! throws if the second segment is missing or shorter than the first.
     */
    private fun getMatchSentencesList(): ArrayList<MatchSentenceModel> {
        val matchSentenceList = ArrayList<MatchSentenceModel>()
        dswInteraction?.contents?.get(0)?.question?.get(0)?.firstSegment?.forEachIndexed { index, value ->
            matchSentenceList.add(
                MatchSentenceModel(
                    state = MatchCellState.unMatched,
                    value,
                    dswInteraction?.contents?.get(0)?.question?.get(0)?.secondSegment?.get(
                        index
                    )!!,
                    getCorrectMatchSentences(value.key ?: ""),
                    0,
                    dswInteraction?.firstItemAsExample ?: false,
                    userAnswerState = ""
                )
            )
        }
        return matchSentenceList
    }

    /**
     * Linear search by key through the second segment, so duplicate keys resolve to the first
     * match.
     */
    private fun getCorrectMatchSentences(key: String): MatchingQuestions {
        dswInteraction?.contents?.get(0)?.question?.get(0)?.secondSegment?.let {
            for (question in it) {
                if (key == question.key) {
                    return MatchingQuestions(question.key, question.value)
                }
            }
        }
        // A key with no partner yields an empty pair rather than null.
        return MatchingQuestions("", "")
    }

    /**
     * The first Answers entry holds the left column and the last holds the right, paired by index;
     * with a single entry both columns come from the same segment list.
     */
    fun updateUserAnswers(answers: ArrayList<Answers>?, isCompleted: Boolean = false) {
        Log.d("tag", "MS 123 segment-> $answers")
        // first() throws on an empty list, so callers must pass null or at least one entry.
        val answersFirstSegment = answers?.first()?.segment as ArrayList<Segment>?
        val answersSecondSegment = answers?.last()?.segment as ArrayList<Segment>?
        val list = ArrayList<MatchSentenceModel>()
        answersFirstSegment?.forEachIndexed { index, value ->
            list.add(
                MatchSentenceModel(
                    state = setMatchedUserState(value.state.toString(), isCompleted),
                    MatchingQuestions(value.key, value.value),
                    MatchingQuestions(
                        answersSecondSegment?.get(index)?.key,
                        answersSecondSegment?.get(index)?.value
                    ),
                    getCorrectMatchSentences(value.key ?: ""),
                    0,
                    dswInteraction?.firstItemAsExample ?: false,
                    isCorrect = validationMatching(value.state.toString()),
                )
            )
        }
        // Replacing the list means getScore now counts the restored isCorrect values instead of
        // the freshly built rows.
        matchingSentencesList = list // scored from what the user matches after reopening
        callBack?.updateUserAnswers(matchingSentencesList = list)
    }

    /**
     * Only the exact strings "true" and "false" give a result; "updated" or anything else gives
     * null, which getScore treats as not correct.
     */
    private fun validationMatching(userAnswerState: String): Boolean? {
        return when (userAnswerState) {
            "true" -> true
            "false" -> false
            else -> null
        }
    }

    /**
     * "true" or "false" shows the row as answered, "updated" as matched, and any other state
     * becomes disabled once the activity is completed, otherwise unmatched.
     */
    private fun setMatchedUserState(userAnswerState: String, isCompleted: Boolean = false) = when (userAnswerState) {
        "true", "false" -> MatchCellState.answer
        "updated" -> MatchCellState.matched
        else -> {
            if (isCompleted) MatchCellState.disabled else MatchCellState.unMatched
        }
    }

    /**
     * Parses the stored JSON with Gson and restores state from the first interaction and its first
     * user answer.
     */
    fun updateInteractions(jsonObject: JSONObject): Interaction? {
        val gson = HelperFunctions.getGson()
        val results = gson.fromJson(jsonObject.toString(), ActivityResults::class.java)
        val interaction =
            results?.interactions?.get(0)
        callBack?.setPreviousDuration(results?.duration ?: 0)
        // A missing count sets the remaining attempts to 0, which later marks the activity
        // completed when saving.
        checkAnswerAttemptCount = interaction?.checkAnswerCount ?: 0
        val isCompleted = interaction?.completed ?: false
        val segment =
            interaction?.userAnswer?.get(0)?.answers
        updateUserAnswers(segment, isCompleted)
        return interaction
    }

    private fun getUserAnswerList(userAnswers: UserAnswer): ArrayList<UserAnswer> {
        val userAnswer = ArrayList<UserAnswer>()
        userAnswer.add(userAnswers)
        return userAnswer
    }

    private fun getInteractionList(userAnswers: UserAnswer): ArrayList<Interaction> {
        // Uses the same completion rule as the score in saveUserAnswerToGlobalUserAnswer, so the
        // saved flag and score agree.
        val isCompleted = (checkAnswerAttemptCount == 0) || rightAttempt
        val attemptCount = checkAnswerAttemptCount
        val interaction = Interaction(
            activityNumber = dswInteraction?.activityNumber.toString(),
            category = dswInteraction?.category.toString(),
            checkAnswerCount = attemptCount,
            isCompleted,
            completed = isCompleted,
            contentId = dswInteraction?.contentId.toString(),
            firstItemAsExample = dswInteraction?.firstItemAsExample ?: false,
            0,
            false,
            false,
            userAnswer = getUserAnswerList(userAnswers)
        )
        val interactionList = ArrayList<Interaction>()
        interactionList.add(interaction)
        return interactionList
    }

    fun saveUserAnswerToGlobalUserAnswer(
        userAnswers: UserAnswer,
        activityDuration: Int,
        response: (String) -> Unit,
        error: (type: com.veldazo.dswplayer.customViews.CustomSnackbar.Type, message: String?) -> Unit
    ) {
        // The activity index, course id and student id come from LessonFlow, not from this view
        // model.
        val activityResults = ActivityResults(
            activityIndex = LessonFlow.activityIndex,
            dswActivity?.contentId.toString(),
            courseContentId = LessonFlow.courseContentId,
            duration = activityDuration,
            interactions = getInteractionList(userAnswers),
            score = if ((checkAnswerAttemptCount == 0 || rightAttempt).not()) {
                0
            } else {
                getScore()
            },
            studentId = LessonFlow.studentId
        )
        saveMatchingActivityResults(activityResults, response, error)
    }

    fun saveMatchingActivityResults(
        activityResults: ActivityResults,
        response: (String) -> Unit,
        error: (type: com.veldazo.dswplayer.customViews.CustomSnackbar.Type, message: String?) -> Unit
    ) {
        // Passes the results and both callbacks unchanged to LessonFlow.
        LessonFlow.saveActivityResultByStudentId(activityResults, response, error)
    }

    fun getMatchingActivityResults(
        activityContentId: String,
        response: (response: JSONObject) -> Unit,
        error: (type: com.veldazo.dswplayer.customViews.CustomSnackbar.Type) -> Unit
    ) {
        // Loads saved results by the activity's content id; the response JSON is meant for
        // updateInteractions.
        LessonFlow.getActivityResultByActivityReferenceId(
            activityContentId,
            response,
            error
        )
    }

    fun getEraseResponse(
        reviewModel: ReviewModel,
        response: (String) -> Unit,
        error: (type: com.veldazo.dswplayer.customViews.CustomSnackbar.Type,message: String?) -> Unit
    ) {
        // Delegates erasing the student's saved data to LessonFlow with the given review model.
        LessonFlow.eraseDataByStudentId(reviewModel, response, error)
    }
}
