/*
 * Backs the ordering-sentences screen. It reads the first interaction of the current DSWActivity
 * for titles, instructions, questions, answer keys and media, and turns the learner's ordered
 * paragraphs into results. dswActivity must be set before onCreate or any getter, because each one
 * reads through it and returns empty or null values otherwise. On save, the submitted list is kept
 * in orderingSentenceAnswerMaster, scored against the keys from getAnswers, wrapped into
 * ActivityResults and sent through LessonFlow. Results fetched back through LessonFlow are parsed
 * by updateUserAnswers and rebuilt into paragraph models by userAnswerToOrderingSentenceModel,
 * while Callback carries header text and stage colour to the screen.
 */
package com.veldazo.dswplayer.interactions.orderingSentences.viewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.orderingSentences.model.OrderingSentencesModel
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphState
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphUIState
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.Answers
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWAnswers
import com.veldazo.dswplayer.lesson.model.DSWInteraction
import com.veldazo.dswplayer.lesson.model.DSWInteractionContent
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.DSWQuestion
import com.veldazo.dswplayer.lesson.model.DSWSecondary
import com.veldazo.dswplayer.lesson.model.Interaction
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.model.UserAnswer
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * The constructor arguments are copied into nullable fields, so every later read of the lesson
 * model goes through safe calls.
 */
class OrderingViewModel(callbacks: Callback, json: DSWLessonModel?) {

    private var callback: Callback? = callbacks

    private var model: DSWLessonModel? = json

    /**
     * The caller has to assign this before use, and every getter below reads only element 0 of its
     * interactions or secondaryScreens.
     */
    var dswActivity: DSWActivity? = null

    var attemptCount = 0

    var retryCount = 3

    var initialRetryCount = 3

    /**
     * Read by saveUserAnswerToGlobalUserAnswer: when true, the result is marked completed and
     * scored even if numberOfAttempts is not 0.
     */
    var rightAttempt = false

    /**
     * Holds the list passed to the latest save, and generateUserAnswer reads it, so it has to be
     * set before getInteractionList runs.
     */
    private var orderingSentenceAnswerMaster = arrayListOf<OrderingSentencesModel>()

    interface Callback {
        fun setTitle(title: String)
        fun setActivityTitle(title: String)
        fun setStageColor(stage: String)
    }

    fun onCreate() {
        // Builds the header as "Unit <unit> | Lesson <lessonSequence>", for example unit 2 and
        // lessonSequence 5 give "Unit 2 | Lesson 5".
        callback?.setTitle("Unit ${model?.unit} | Lesson ${model?.lessonSequence}")
        callback?.setActivityTitle(dswActivity?.interactions?.get(0)?.activityNumber ?: "")
        callback?.setStageColor(model?.stage ?: "")
    }

    fun getInteractionTitle() = dswActivity?.interactions?.get(0)?.studentActivityTitle ?: ""

    fun isSecondaryScreens(): Boolean {
        return dswActivity?.secondaryScreens.isNullOrEmpty()
    }

    fun getQuestions(): List<DSWQuestion>? {
        return dswActivity?.interactions?.get(0)?.contents?.get(0)?.question
    }

    fun getAnswers(): ArrayList<DSWAnswers>? {
        // answers is held as an untyped value, so it is turned back into text and parsed again by
        // Gson into a typed list.
        val answersValue: Any? = dswActivity?.interactions?.get(0)?.contents?.get(0)?.answers
        val answersText = answersValue.toString()
        val gson = Gson()
        val answerType: Type = object :
            TypeToken<List<DSWAnswers?>?>() {}.type
        // Gson parses the text "null" to null, so a missing answers value returns null rather than
        // a list.
        return gson.fromJson(answersText, answerType)
    }

    fun getSecondaryMedia(): ArrayList<CustomMediaViewData>? {
        // Uses secondaryContentMedia and falls back to secondaryImages only when the first is
        // null, not when it is an empty list.
        return dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContentMedia
            ?: dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryImages
    }

    fun getSubType(): String {
        return dswActivity?.interactions?.get(0)?.subType.toString()
    }

    fun getSecondaryText(): String {
        return dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContent ?: ""
    }

    fun getAuxiliaryMedia(): ArrayList<CustomMediaViewData> {
        val auxiliaryMediaList = arrayListOf<CustomMediaViewData>()
        dswActivity?.interactions?.get(0)?.auxiliaryMedia?.forEach {

            // Videos are kept only if they carry a non-empty imagePath, every audio item is kept,
            // and images are left to getAuxiliaryImageMedia; the source order is preserved.
            if (it.type == "video" || it.type == "audio") {
                if (it.type == "video") {
                    if (!it.imagePath.isNullOrEmpty()) {
                        auxiliaryMediaList.add(it)
                    }
                } else if (it.type == "audio") {
                    auxiliaryMediaList.add(it)
                }
            }
        }
        return auxiliaryMediaList
    }

    fun getInstruction(): String {
        return dswActivity?.interactions?.get(0)?.instruction ?: ""
    }

    fun getAuxiliaryImageMedia(): ArrayList<CustomMediaViewData> {
        val auxiliaryMediaList = arrayListOf<CustomMediaViewData>()
        dswActivity?.interactions?.get(0)?.auxiliaryMedia?.forEach {
            if (it.type == "image") {

                auxiliaryMediaList.add(it)
            }
        }
        return auxiliaryMediaList

    }

    /**
     * [getScore] calculates and returns the score
     */
    private fun getScore(orderingSentenceModel: ArrayList<OrderingSentencesModel>): Number {
        val answers = getAnswers()
        var scoredPoint = 0
        var totalPoint = 0
        // Compares position by position, so the answer key at index i is checked against the
        // learner's paragraph at index i, and anchors count toward neither total. For example,
        // four paragraphs with one anchor, with two of the other three in the right place, give
        // scoredPoint 2 and totalPoint 3.
        for (index in 0 until orderingSentenceModel.size) {
            if (answers?.get(index)?.key == orderingSentenceModel[index].key && !orderingSentenceModel[index].isAnchor)
                scoredPoint++

            if (!orderingSentenceModel[index].isAnchor)
                totalPoint++
        }
        return HelperFunctions.calculateScore(
            scoredPoint,
            totalPoint
        )
    }

    /**
     * [saveUserAnswerToGlobalUserAnswer] saves the activity result
     */
    fun saveUserAnswerToGlobalUserAnswer(
        numberOfAttempts: Int,
        activityDuration: Int,
        orderingSentenceModel: ArrayList<OrderingSentencesModel>,
        response: (String) -> Unit,
        error: (CustomSnackbar.Type, msg: String?) -> Unit
    ) {

        // This must run before the ActivityResults below is built, because getInteractionList
        // calls generateUserAnswer, which reads this field.
        orderingSentenceAnswerMaster = orderingSentenceModel

        // Completion and score share one condition, numberOfAttempts equal to 0 or rightAttempt
        // true; otherwise the result is sent as not completed with a score of 0.
        saveOrderingSentencesActivityResults(
            activityResults = ActivityResults(
                LessonFlow.activityIndex,
                dswActivity?.contentId.toString(),
                LessonFlow.courseContentId,
                activityDuration,
                interactions = getInteractionList(
                    isCompleted = (numberOfAttempts == 0 || rightAttempt),
                    numberOfAttempts = numberOfAttempts
                ),
                // a score is given only when the activity is completed
                score = if (numberOfAttempts == 0 || rightAttempt) getScore(orderingSentenceModel) else 0,
                studentId = LessonFlow.studentId
            ),
            response = {
                response(it)
            }, error = { type, errorMsg ->
                error(type, errorMsg)
            }
        )
    }


    /**
     * [saveOrderingSentencesActivityResults] sends the activity result through LessonFlow
     */
    fun saveOrderingSentencesActivityResults(
        activityResults: ActivityResults,
        response: (String) -> Unit,
        error: (CustomSnackbar.Type, msg: String?) -> Unit,
    ) {
        // Only forwards both callbacks to the caller, and no local state changes whichever one
        // fires.
        LessonFlow.saveActivityResultByStudentId(activityResults, {
            response(it)
        }) { type, msg ->
            error(type, msg)
        }
    }

    /**
     * [getInteractionList] for get,create interactionList for maintain interactions
     */
    private fun getInteractionList(
        isCompleted: Boolean,
        numberOfAttempts: Int
    ): ArrayList<Interaction> {
        // Builds exactly one Interaction from the first DSW interaction, passing isCompleted into
        // two positional slots and fixed values 0, false and false into three others.
        val interaction = dswActivity?.interactions?.get(0)
        return arrayListOf<Interaction>().also {
            it.add(
                Interaction(
                    activityNumber = interaction?.activityNumber.toString(),
                    category = interaction?.category.toString(),
                    numberOfAttempts,
                    isCompleted,
                    isCompleted,
                    contentId = interaction?.contentId.toString(),
                    firstItemAsExample = interaction?.firstItemAsExample ?: false,
                    0,
                    false,
                    false,
                    generateUserAnswerList()
                )
            )
        }
    }

    /**
     * [generateUserAnswerList] for generate userAnswer List
     */
    private fun generateUserAnswerList(): ArrayList<UserAnswer> {
        // The saved result always carries a single UserAnswer that holds every paragraph.
        val userAnswer = generateUserAnswer()
        return arrayListOf<UserAnswer>().also {
            it.add(userAnswer)
        }
    }

    /**
     * [generateUserAnswer] for generate userAnswer
     */
    private fun generateUserAnswer(): UserAnswer {
        val userAnswer = UserAnswer()
        val userAnswersList = arrayListOf<Answers>()
        // Keeps the submitted order, so the stored list mirrors the learner's arrangement rather
        // than the answer key's.
        orderingSentenceAnswerMaster.forEach {
            userAnswersList.add(
                Answers(
                    key = it.key,
                    paragraph = it.paragraph,
                    isAnchor = it.isAnchor,
                    state = it.paragraphState.let {
                        when (it) {
                            // RIGHT_PARA and ANCHOR_PARA both map to "true", so on reload anchors
                            // are told apart only by isAnchor. Any other state, such as
                            // NORMAL_PARA, becomes an empty string.
                            ParagraphState.RIGHT_PARA -> "true"
                            ParagraphState.WRONG_PARA -> "false"
                            ParagraphState.CHANGED_PARA -> "updated"
                            ParagraphState.ANCHOR_PARA -> "true"
                            else -> ""
                        }
                    }
                )
            )
        }
        userAnswer.answers = userAnswersList
        return userAnswer
    }

    /**
     * [getOrderingSentenceActivityResults] for get all ordering sentence activity results
     */
    fun getOrderingSentenceActivityResults(
        activityContentId: String,
        response: (JSONObject) -> Unit,
        error: (CustomSnackbar.Type) -> Unit,
    ) {
        // Forwards the lookup to LessonFlow and hands the raw JSONObject or the error type
        // straight back.
        LessonFlow.getActivityResultByActivityReferenceId(
            activityContentId,
            response = {
                response(it)
            }, error = {
                error(it)
            })
    }

    /**
     * [updateUserAnswers] parses the activity results from json
     */
    fun updateUserAnswers(jsonObject: JSONObject): ActivityResults {
        // Turns the JSONObject into text first so Gson can map it onto ActivityResults.
        return HelperFunctions.gson.fromJson(
            jsonObject.toString(),
            ActivityResults::class.java
        )
    }

    /**
     * [userAnswerToOrderingSentenceModel] for convert userAnswer to OrderingSentencesModel
     */
    fun userAnswerToOrderingSentenceModel(userAnswers: ArrayList<Answers>): Pair<Boolean, ArrayList<OrderingSentencesModel>> {
        // Paragraph text passes through replaceHtmlTags, and a null paragraph reaches it as the
        // text "null" because of toString.
        val orderingSentenceModel = arrayListOf<OrderingSentencesModel>()
        // Becomes true as soon as any non-anchor paragraph was saved as "updated", and nothing in
        // the loop resets it, so a single such entry makes the first element of the returned pair
        // true.
        var isChangedCorrect = false
        // Reverses generateUserAnswer: isAnchor true always wins and gives ANCHOR_PARA with a
        // DISABLED UI state whatever state says. Otherwise "true", "false" and "updated" map back
        // to RIGHT_PARA, WRONG_PARA and CHANGED_PARA, and anything else, including "", maps to
        // NORMAL_PARA with an UNSELECTED UI state.
        userAnswers.forEach { answers ->
            orderingSentenceModel.add(
                OrderingSentencesModel(
                    isAnchor = answers.isAnchor == true,
                    paragraph = HelperFunctions.replaceHtmlTags(answers.paragraph.toString()),
                    key = answers.key,
                    paragraphState = if (answers.isAnchor == true) {
                        ParagraphState.ANCHOR_PARA
                    } else {
                        when (answers.state) {
                            "true" -> ParagraphState.RIGHT_PARA
                            "false" -> ParagraphState.WRONG_PARA
                            "updated" -> {
                                isChangedCorrect = true
                                ParagraphState.CHANGED_PARA
                            }
                            else -> ParagraphState.NORMAL_PARA
                        }
                    },
                    paragraphUIState = if (answers.isAnchor == true) ParagraphUIState.DISABLED else ParagraphUIState.UNSELECTED
                )
            )
        }

        return Pair(isChangedCorrect, orderingSentenceModel)
    }

    /**
     * [getEraseResponse] erases the stored data through LessonFlow
     */
    fun getEraseResponse(
        reviewModel: ReviewModel,
        response: (String) -> Unit,
        error: (CustomSnackbar.Type, msg: String?) -> Unit
    ) {
        // Hands the ReviewModel to LessonFlow for erasing and passes its success text or error
        // type and message straight back.
        LessonFlow.eraseDataByStudentId(reviewModel, {
            response(it)
        }) { type, msg ->
            error(type, msg)
        }
    }
}
