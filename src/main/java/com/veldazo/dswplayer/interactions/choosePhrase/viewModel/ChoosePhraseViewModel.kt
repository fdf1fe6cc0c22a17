/*
 * Backs a choose-phrase activity screen by reading the first interaction of the lesson activity
 * for titles, instructions, media and attempt counts. It also turns the option selections into
 * saved results and back again. dswActivity must be assigned before onCreate or any getter is
 * used, because most reads go through interactions[0] and some of them force non-null with !!. A
 * saved result comes back through getChoosePhraseActivityResults and is applied to the option
 * flags by updateUserAnswers. saveUserAnswerToGlobalUserAnswer rebuilds an ActivityResults from
 * those same flags and hands it to LessonFlow.
 */
package com.veldazo.dswplayer.interactions.choosePhrase.viewModel

import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.Answers
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.Interaction
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.model.UserAnswer
import org.json.JSONObject

/**
 * Keeps the callback and the lesson model for the whole life of the screen; neither is replaced
 * after construction.
 */
class ChoosePhraseViewModel(callbacks: Callback, json: DSWLessonModel?) {

    private var callBack: Callback? = null
    private var model: DSWLessonModel? = null

    /**
     * Together with attemptCount == 0, this decides whether the saved result is marked completed
     * and scored.
     */
    var rightAttempt = false //validate that returned activity result user answer is true or not
    var dswActivity: DSWActivity? = null

    var attemptCount = 0 // current attempt
    /**
     * onCreate sets both counts from the interaction's attemptCount. Only attemptCount is
     * overwritten later, by updateUserAnswers, so this one keeps the starting value.
     */
    var initialAttemptCount = 0

    init {
        this.model = json
        this.callBack = callbacks
    }

    interface Callback {
        fun setTitle(title: String)
        fun setActivityTitle(title: String)
        fun setStageColor(stage: String)
        fun setPreviousDuration(duration: Int)
    }

    fun onCreate() {

        // If model is null, the string template prints "null" for the unit and the lesson.
        val title = "Unit ${model?.unit} | Lesson ${model?.lessonSequence}"
        callBack?.setTitle(title)

        // get(0) throws IndexOutOfBoundsException when the interactions list is present but empty.
        val activityNumber = dswActivity?.interactions?.get(0)?.activityNumber ?: ""
        callBack?.setActivityTitle(activityNumber)

        val stage = model?.stage ?: ""
        callBack?.setStageColor(stage)

        // The !! throws when dswActivity, its interactions or attemptCount is null, so dswActivity
        // must be set before onCreate runs.
        attemptCount = dswActivity?.interactions?.get(0)?.attemptCount!!
        initialAttemptCount = dswActivity?.interactions?.get(0)?.attemptCount!!
    }

    val subType: String
        get() {
            return dswActivity?.interactions?.get(0)?.subType ?: ""
        }

    val secondaryText: String
        get() {
            // Reads only the first content of the first secondary screen; an empty list at either
            // level throws rather than returning "".
            return dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContent ?: ""
        }

    fun isSecondaryScreens(): Boolean {
        // Returns true when there are no secondary screens, and also when the activity or its list
        // is null.
        return dswActivity?.secondaryScreens?.isEmpty() ?: true
    }

    val secondaryMedia: ArrayList<CustomMediaViewData>?
        get() {
            // Falls back to secondaryImages only when secondaryContentMedia is null, not when it
            // is an empty list.
            return dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)
                ?.secondaryContentMedia
                ?: dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryImages
        }

    val auxiliaryText: String
        get() {
            return dswActivity?.interactions?.get(0)?.auxiliary ?: ""
        }

    val auxiliaryMedia: ArrayList<CustomMediaViewData>
        get() {
            // Builds a new list on each access and keeps only video and audio entries; image
            // entries go to auxiliaryImageMedia, and any other type appears in neither list.
            val mediaList = ArrayList<CustomMediaViewData>()

            val interaction = dswActivity?.interactions?.get(0)
            interaction?.auxiliaryMedia?.forEach {
                if (it.type == "video" || it.type == "audio") {
                    mediaList.add(it)
                }
            }
            return mediaList

        }

    val auxiliaryImageMedia: ArrayList<CustomMediaViewData>
        get() {
            val mediaList = ArrayList<CustomMediaViewData>()

            val interaction = dswActivity?.interactions?.get(0)
            interaction?.auxiliaryMedia?.forEach {
                if (it.type == "image") {
                    mediaList.add(it)
                }
            }
            return mediaList
        }

    val instruction: String
        get() {
            return dswActivity?.interactions?.get(0)?.instruction ?: ""
        }

    val interactionTitle: String
        get() {
            return dswActivity?.interactions?.get(0)?.studentActivityTitle ?: ""
        }

    fun getIsFirstItemAsExample(): Boolean {
        // Throws when firstItemAsExample is null; getScore calls this twice.
        return dswActivity?.interactions?.get(0)?.firstItemAsExample!!
    }

    /**
     * Any orientation other than "portrait" or "landscape", including null, maps to None.
     */
    val imageMode: BaseGenericView.ImageMode
        get() = when (dswActivity?.interactions?.get(0)?.imageOrientation) {
            "portrait" -> BaseGenericView.ImageMode.Portrait
            "landscape" -> BaseGenericView.ImageMode.Landscape
            else -> BaseGenericView.ImageMode.None
        }

    /**
     * The score counts options across all contents whose correctAnswerType is 1, and perQuestion
     * is the number of contents. When the first item is an example, both drop by one. For example,
     * 4 contents with 3 options marked 1 and an example first item give calculateScore(2, 3).
     */
    private fun getScore(): Number {

        var score = 0
        var perQuestion = 0

        perQuestion = dswActivity?.interactions?.get(0)?.contents?.size ?: 0

        dswActivity?.interactions?.get(0)?.contents?.forEach {
            it?.answerOptions?.forEach {
                if (it.correctAnswerType == 1) {
                    score++
                }
            }
        }

        score = if (getIsFirstItemAsExample()) score - 1 else score
        perQuestion = if (getIsFirstItemAsExample()) perQuestion - 1 else perQuestion

        return HelperFunctions.calculateScore(score, perQuestion)
    }

    /**
     * Serialises the JSONObject to text and parses it with Gson into ActivityResults.
     */
    fun updateUserAnswers(jsonObject: JSONObject): Interaction? {

        val jsonString = jsonObject.toString()

        val response: ActivityResults? = HelperFunctions.gson.fromJson(
            jsonString,
            ActivityResults::class.java
        )


        val interactions = response?.interactions?.get(0)


        // response!! throws if Gson returned null for the given JSON.
        callBack?.setPreviousDuration(response!!.duration ?: 0)

        //current attempt = previous attempt cause we've already  set initialAttemptCount
        attemptCount = interactions?.checkAnswerCount ?: 0

        // Only the first userAnswer entry is applied to the options.
        interactions?.userAnswer?.get(0)?.answers?.let { list ->
            updateUserAnswersList(list)
        }

        return interactions
    }

    /**
     * Answers are matched to contents by position, so answers[i] belongs to contents[i], which is
     * the order saveUserAnswer writes them in. Fewer answers than contents throws
     * IndexOutOfBoundsException.
     */
    fun updateUserAnswersList(answers: ArrayList<Answers>) {

        dswActivity?.interactions?.get(0)?.contents?.let { list ->

            var index = 0

            for (item in list) {

                item?.answerOptions?.forEach { answerOption ->

                    if (HelperFunctions.replaceHtmlTags(answerOption.option.toString()) ==
                        HelperFunctions.replaceHtmlTags(answers[index].answer.toString())
                    ) {

                        val option = answers[index].answer.toString()
                        val state = answers[index].state.toString()

                        answerOption.userAnswerState = state
                        answerOption.isUserSelected = true
                    }
                }

                index++
            }
        }
    }

    fun saveUserAnswerToGlobalUserAnswer(
        activityDuration: Int,
        response: (message: String) -> Unit,
        error: (errorMessage: CustomSnackbar.Type, message: String) -> Unit
    ) {

        val dswActivity = dswActivity
        val index = LessonFlow.activityIndex
        // isCompleted is true when no check has been counted yet or when the attempt was right.
        val isCompleted = attemptCount == 0 || rightAttempt
        // Because isCompleted already includes rightAttempt, the score is computed exactly when
        // isCompleted is true; otherwise it is 0.
        val activity = ActivityResults(
            activityIndex = index,
            contentId = dswActivity?.contentId.toString(),
            courseContentId = LessonFlow.courseContentId,
            duration = activityDuration,
            interactions = getInteractionList(isCompleted),
            score = if ((isCompleted || rightAttempt)) getScore() else 0,
            studentId = LessonFlow.studentId,
        )
        saveChoosePhraseActivityResults(
            activityResults = activity,
            response = {
                response(it)
            },
            error = { errorMessage, message ->
                error(errorMessage, message)
            }
        )
    }

    fun saveChoosePhraseActivityResults(
        activityResults: ActivityResults,
        response: (message: String) -> Unit,
        error: (errorMessage: CustomSnackbar.Type, message: String) -> Unit
    ) {
        // The error's second argument is passed on as its toString() form.
        LessonFlow.saveActivityResultByStudentId(
            activityResults,
            response = {
                response(it)
            },
            error = { errorMessage, s ->
                error(errorMessage, s.toString())
            })
    }

    private fun getInteractionList(isCompleted: Boolean): ArrayList<Interaction> {
        // run is called on a nullable receiver, so each field falls back to "null" through
        // toString(), or to false for firstItemAsExample.
        val interaction = dswActivity?.interactions?.get(0).run {
            Interaction(
                activityNumber = this?.activityNumber.toString(),
                category = this?.category.toString(),
                checkAnswerCount = attemptCount,
                checkAnswerState = isCompleted,
                completed = isCompleted,
                contentId = this?.contentId.toString(),
                firstItemAsExample = this?.firstItemAsExample ?: false,
                0,
                false,
                false,
                userAnswer = getUserAnswerList()
            )
        }
        // The result always holds exactly one Interaction.
        val interactionList = ArrayList<Interaction>()
        interactionList.add(interaction)
        return interactionList
    }

    private fun getUserAnswerList(): ArrayList<UserAnswer> {

        val userAnswer = saveUserAnswer()
        val userAnswerList = ArrayList<UserAnswer>()
        userAnswerList.add(userAnswer)
        return userAnswerList

    }

    /**
     * Adds one Answers per content, even when nothing in that content is selected, so positions
     * stay aligned with updateUserAnswersList. If several options in a content are selected, the
     * last one overwrites the earlier ones.
     */
    fun saveUserAnswer(): UserAnswer {

        val userAnswer = UserAnswer()
        val selectedList = ArrayList<Answers>()

        dswActivity?.interactions?.get(0)?.contents?.forEach {

            val answers = Answers()

            it?.answerOptions?.forEach { option ->

                if (option.isUserSelected == true) {
                    answers.answer = option.option
                    // Maps correctAnswerType 1 to "true", 2 to "false", and anything else, such as
                    // the 0 set by resetUserAnswers, to "updated".
                    answers.state = when (option.correctAnswerType) {
                        1 -> "true"
                        2 -> "false"
                        else -> "updated"
                    }
                    answers.isCorrect = option.isCorrect
                }
            }

            selectedList.add(answers)
        }
        userAnswer.answers = selectedList
        return userAnswer
    }

    /**
     * After this reset, getScore finds no options with type 1 until the options are marked again.
     */
    fun resetUserAnswers() {

        dswActivity?.interactions?.get(0)?.contents?.forEach { cq ->
            cq?.answerOptions?.forEach { option ->
                option.isUserSelected = false

                option.correctAnswerType = 0
                option.userAnswerState = ""

            }
        }

    }

    /**
     * The JSONObject passed to response is the form that updateUserAnswers expects.
     */
    fun getChoosePhraseActivityResults(
        activityContentId: String,
        response: (data: JSONObject) -> Unit,
        error: (errorMessage: CustomSnackbar.Type) -> Unit
    ) {
        LessonFlow.getActivityResultByActivityReferenceId(
            activityContentId,
            response = {
                response(it)
            },
            error = {
                error(it)
            }
        )
    }

    fun getEraseResponse(
        reviewModel: ReviewModel,
        response: (message: String) -> Unit,
        error: (errorMessage: CustomSnackbar.Type, message: String) -> Unit
    ) {
        // Passes the ReviewModel to LessonFlow unchanged and turns the error's second argument
        // into a string.
        LessonFlow.eraseDataByStudentId(
            reviewModel,
            response = {
                response(it)
            },
            error = { errorMessage, s ->
                error(errorMessage, s.toString())
            }
        )
    }
}
