/*
 * Turns the first interaction of a gap-fill activity into answer slots and display rows, restores
 * a learner's saved answers, and scores and saves the results through LessonFlow. dswActivity must
 * be set before onCreate runs. onCreate reads the interaction settings, builds answerList, and
 * then walks the question text. While it walks the text, addResult fills each gap marker with the
 * matching answerList slot and moves the shared answerIndex forward. The screen sets isCorrect and
 * rightAttempt on the slots. updateUserAnswers writes restored data into the same slots, and
 * saveUserAnswerToGlobalUserAnswer reads them back in the same order.
 */
package com.veldazo.dswplayer.interactions.gapFill.viewModel

import com.google.gson.Gson
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView.CustomMediaViewAdapterData
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.gapFill.model.AnswerOptionsItem
import com.veldazo.dswplayer.interactions.gapFill.model.AnswersItem
import com.veldazo.dswplayer.interactions.gapFill.model.GapFillWord
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.Answers
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.Interaction
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.model.UserAnswer
import org.json.JSONObject

/**
 * Holds the state for one gap-fill screen. Callbacks send titles, colours, duration and the
 * check-answer toggle back to the UI.
 */
class GapFillViewModel(private var callbacks: Callback, var model: DSWLessonModel?) {
    /**
     * Display rows in reading order. Each line of text becomes one row of type 5 holding its
     * words, and media items from manipulateData are added as they are.
     */
    val questionsList = arrayListOf<CustomMediaViewAdapterData>()
    val customMediaList = arrayListOf<CustomMediaViewData>()
    /**
     * One GapFillWord per answer slot. Position n matches the marker answers[n] in the text and
     * entry n of the saved answers.
     */
    var answerList: ArrayList<GapFillWord>? = null
    /**
     * Taken from the interaction at start, then replaced on restore.
     * saveUserAnswerToGlobalUserAnswer treats 0 as completed.
     */
    var attemptCount = 0
    var initialAttemptCount = 0
    var firstItemAsExample = false
    /**
     * Cursor into answerList shared by every addResult call. It moves forward only when the marker
     * for the current index is found, and it stops at the last index.
     */
    var answerIndex: Int = 0
    var extendedGapLength: Boolean = false
    var dswActivity: DSWActivity? = null
    var isSolutionClicked: Boolean = false
    var rightAttempt: Boolean = false

    companion object {
        /**
         * Type code for answer slots, while plain words built in addResult use type 0.
         */
        const val FILL_IN_ANSWERS = 7
    }

    fun onCreate() {
        callbacks.setTitle("Unit ${model?.unit} | Lesson ${model?.lessonSequence}")
        val activityTitle = dswActivity?.interactions?.get(0)?.activityNumber ?: ""
        // The !! throws NullPointerException if dswActivity, its interactions or attemptCount is
        // null, so onCreate needs a loaded activity.
        attemptCount = dswActivity?.interactions?.get(0)?.attemptCount!!
        initialAttemptCount = dswActivity?.interactions?.get(0)?.attemptCount!!
        callbacks.setActivityTitle(activityTitle)
        callbacks.setStageColor(model?.stage ?: "")
        callbacks.setInstruction(HelperFunctions.replaceHtmlTags(dswActivity?.interactions?.get(0)?.instruction ?: ""))
        firstItemAsExample = dswActivity?.interactions?.get(0)?.firstItemAsExample ?: false
        extendedGapLength = dswActivity?.interactions?.get(0)?.extendedGapLength ?: false
        // firstItemAsExample is set above before this call, because getAnswersList uses it to mark
        // slot 0 as the example. answerList must exist before getGapFillContent, since addResult
        // reads it.
        answerList = getAnswersList()
        getGapFillContent()
    }

    fun getInteractionTitle(): String {
        return dswActivity?.interactions?.get(0)?.studentActivityTitle ?: ""
    }

    fun getSubType(): String {
        // A null subType comes back as the text "null", because toString is called on a nullable
        // value.
        return dswActivity?.interactions?.get(0)?.subType.toString()
    }

    fun getSecondaryText(): String {
        return dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContent ?: ""
    }
    fun isSecondaryScreens(): Boolean {
        // Returns true when there are no secondary screens, that is, when the list is null or
        // empty.
        return dswActivity?.secondaryScreens.isNullOrEmpty()
    }

    // Falls back to the secondary images when no secondary content media is set
    fun getSecondaryMedia(): ArrayList<CustomMediaViewData>? {
        return if (dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContentMedia == null)
            dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryImages
        else dswActivity?.secondaryScreens?.get(
            0
        )?.contents?.get(0)?.secondaryContentMedia
    }

    /**
     * Keeps only video and audio items, in their original order. Image items go through
     * getAuxiliaryImageMedia instead.
     */
    fun getAuxiliaryMedia(): ArrayList<CustomMediaViewData> {
        val auxiliaryMedia = arrayListOf<CustomMediaViewData>()
        dswActivity?.interactions?.get(0)?.auxiliaryMedia?.forEach() { media ->
            if (media.type == "video" || media.type == "audio")
                auxiliaryMedia.add(media)
        }
        return auxiliaryMedia
    }

    fun getAuxiliaryImageMedia(): ArrayList<CustomMediaViewData> {
        val auxiliaryMedia = arrayListOf<CustomMediaViewData>()
        dswActivity?.interactions?.get(0)?.auxiliaryMedia?.forEach() { media ->
            if (media.type == "image") {
                auxiliaryMedia.add(media)
            }
        }
        return auxiliaryMedia
    }

    fun answeredAllQuestions(isAnswered: Boolean) {
        callbacks.enableCheckAnswer(isAnswered)
    }

    /**
     * Builds one slot per entry in the first content's answers. The Gson round trip turns each
     * untyped answer into an AnswersItem. The !! throws if an answer has no answerOptions. Every
     * slot gets the key "answer" plus its index, for example "answer2".
     */
    private fun getAnswersList(): ArrayList<GapFillWord> {
        val gapFillWordList: ArrayList<GapFillWord> = ArrayList()
        dswActivity?.interactions?.get(0)?.contents?.get(0)?.answers?.let {
            for ((index, answer) in it.withIndex()){
                val answerList: ArrayList<AnswerOptionsItem> = ArrayList()
                val answersItem: AnswersItem = Gson().fromJson(Gson().toJson(answer), AnswersItem::class.java)
                answerList.addAll(answersItem.answerOptions!!)
                val fillWord = GapFillWord(
                    FILL_IN_ANSWERS,
                    index,
                    "",
                    "answer$index",
                    answerList,
                    "",
                    firstItemAsExample && index == 0,
                    false,
                    false
                )
                gapFillWordList.add(fillWord)
            }
        }
        return gapFillWordList
    }
    /**
     * For each question, the reference text is added first and then the question part. Their media
     * are appended to customMediaList in the same order.
     */
    private fun getGapFillContent(){
        dswActivity?.interactions?.get(0)?.contents?.get(0)?.question?.let{
            for (question in it){
                //Get Data For references
                questionsList.addAll(getQuestions(HelperFunctions.replaceHtmlTags(question.reference ?: ""), question.referenceMedia))
                question.referenceMedia?.let {
                    customMediaList.addAll(it)
                }
                //Get Question Part
                questionsList.addAll(getQuestions(HelperFunctions.replaceHtmlTags(question.questionPart ?: ""), question.questionPartMedia))
                question.questionPartMedia?.let {
                    customMediaList.addAll(it)
                }
            }
        }
    }

    /**
     * manipulateData splits the text and media into items. Each text item (type 0) is cut into
     * lines, and every non-empty line goes to addResult as one row. Other items are kept
     * unchanged, each tagged with the interaction's image mode.
     */
    private fun getQuestions(question:String, questionMedia: ArrayList<CustomMediaViewData>?): ArrayList<CustomMediaViewAdapterData>
    {
        val questionsPart = arrayListOf<CustomMediaViewAdapterData>()
        for (data in BaseGenericView.manipulateData(question, questionMedia, false))
        {
            data.imageMode = getImageMode()
            if (data.type == 0){
                // Splits on div, p and br tags or on newlines. For example, "<p>x</p>" gives "",
                // "x", "", and the empty pieces are skipped below.
                val words = data.text?.split("[<]\\/?(?:div|p|br)[>]|\\r?\\n".toRegex())
                words?.let {
                    for (word in words)
                    {
                        if (word.isEmpty()) continue
                        addResult(questionsPart, word)
                    }
                }
            }
            else
                questionsPart.add(data)
        }
        return questionsPart
    }
    private fun getImageMode(): BaseGenericView.ImageMode {
        // Any orientation other than "portrait" or "landscape", null included, gives
        // ImageMode.None.
        return when(dswActivity?.interactions?.get(0)?.imageOrientation)
        {
            "portrait" -> BaseGenericView.ImageMode.Portrait
            "landscape" -> BaseGenericView.ImageMode.Landscape
            else -> BaseGenericView.ImageMode.None
        }
    }
    private fun addResult(
        questionsPart: ArrayList<CustomMediaViewAdapterData>,
        splitParagraphString: String
    )
    {
        // Only the marker for the current answerIndex is recognised, so the markers must appear in
        // the text in ascending order across all questions.
        val result: ArrayList<GapFillWord> = arrayListOf()
        // Words are separated by any whitespace character or by a literal &nbsp;.
        val words = splitParagraphString.split("\\s|&nbsp;".toRegex())
        for (word in words) {
            // With answerIndex 2 this looks for "[CIT_answer]answers[2][/CIT_answer]". The whole
            // word, including any punctuation around the marker, is stored as the slot's text, and
            // the slot object itself is added to the row.
            if (word.contains("[CIT_answer]answers[${answerIndex}][/CIT_answer]")) {
                answerList?.get(answerIndex)?.text = word
                answerList?.get(answerIndex)?.let { result.add(it) }
                answerIndex.let {
                    // At the last index the cursor stays put.
                    if (it != answerList?.size!! - 1) {
                        answerIndex = answerIndex + 1
                    }
                }
            } else if (answerIndex <= (answerList?.size!! - 1)) {
                val gapFillWordList: ArrayList<AnswerOptionsItem> = ArrayList()
                val currentAnswerIndex: GapFillWord? = answerList?.get(answerIndex)
                gapFillWordList.addAll(currentAnswerIndex?.answer!!)
                // A plain word gets type 0, index -1 and its own copy of the current slot's
                // options list.
                result.add(GapFillWord(0, -1, word, "", gapFillWordList))
            }
        }
        questionsPart.add(CustomMediaViewAdapterData(5, "", null, result))
    }

    /**
     * Counts the slots marked correct. When the first item is an example, one is taken off both
     * the correct count and the total. For example, 5 slots with 3 marked correct give 2 out of 4.
     * The subtraction from the count happens only when that count is above 0. A null answerList
     * gives 0 out of 0.
     */
    private fun getScore() : Number{
        var positiveResult: Int = 0
        val gapFill = answerList?.let { gapFillList ->
            for (gapFillWord in gapFillList) { if ( gapFillWord.isCorrect == true ) positiveResult++ }
            positiveResult = if (positiveResult != 0 && firstItemAsExample) positiveResult.minus(1)
                else positiveResult
            val newPositiveQus = if (firstItemAsExample) gapFillList.size.minus(1)
                             else gapFillList.size
            return@let newPositiveQus
        } ?: 0
        return HelperFunctions.calculateScore(positiveResult , gapFill)
    }
    /**
     * Reads a saved ActivityResults and reports its duration to the UI. attemptCount becomes 0 for
     * a completed interaction, and otherwise the stored checkAnswerCount. The first user answer's
     * entries are then copied into answerList.
     */
    fun updateUserAnswers(jsonObject : JSONObject): Interaction? {
        val lessonData = HelperFunctions.gson.fromJson(jsonObject.toString(), ActivityResults::class.java)
        val result: Interaction? = lessonData?.interactions?.get(0)
        callbacks.setPreviousDuration(duration = lessonData?.duration ?: 0)
        attemptCount = if (result?.completed == true) 0 else result?.checkAnswerCount ?: 0
        result?.userAnswer?.get(0)?.answers?.let {
            updateUserAnswersList(it)
        }
        return result
    }

    private fun updateUserAnswersList(answers: ArrayList<Answers>) {
         // Matches saved answers to slots by position, so there must be at least as many saved
         // entries as slots or get throws. Options whose text equals the saved answer are marked
         // selected, and other options are left as they are. State and correctness are copied only
         // when a state was saved.
         answerList?.forEachIndexed { index, gapFillWord ->
            if (answers.get(index) != null) {
                if (answers.get(index).answer != null){
                    gapFillWord.editTextString  = answers.get(index).answer.toString()
                    gapFillWord.answer?.forEach{
                        if (it.option.toString()  == answers.get(index).answer.toString())
                            it.isUserSelected = true
                    }
                }
                if (answers.get(index).state != null) {
                    gapFillWord.userAnswerState  = answers.get(index).state.toString()
                    gapFillWord.isCorrect  = answers.get(index).isCorrect
                }
            }
        }
    }

    fun getGapFillActivityResults(activityContentId : String, response: (response:JSONObject) -> Unit, error: (error: CustomSnackbar.Type) -> Unit) {
        LessonFlow.getActivityResultByActivityReferenceId(activityContentId, {
            response(it)
        },error = {
            error(it)
        })
    }

    fun saveUserAnswerToGlobalUserAnswer(activityDuration: Int, response: (String) -> Unit, error: (error : CustomSnackbar.Type, message: String) -> Unit) {
        // The result counts as completed when no attempts remain or the last check was right. The
        // score is sent only when completed, and otherwise 0. For example, with attemptCount 2 and
        // rightAttempt false the score sent is 0.
        val isCompleted = attemptCount == 0 || rightAttempt
        val data = ActivityResults(
            LessonFlow.activityIndex,
            dswActivity?.contentId.toString(),
            LessonFlow.courseContentId,
            activityDuration,
            getInteractionList(isCompleted),
            if (!isCompleted && !rightAttempt) 0 else getScore(),
            LessonFlow.studentId
        )
        saveGapFillActivityResults(data, response = {
            response(it)
        }, error = { type, message ->
            error(type, message)
        })
    }

    fun saveGapFillActivityResults(
        activityResults: ActivityResults,
        response: (String) -> Unit,
        error: (error: CustomSnackbar.Type, message: String) -> Unit
    ) {
        // The error message from LessonFlow is turned into a String before it is passed on.
        LessonFlow.saveActivityResultByStudentId(activityResults, { message ->
            response(message)
        }, { type, message ->
            error(type, message.toString())
        })
    }

    /**
     * Wraps a single Interaction holding the current attemptCount. isCompleted fills both flags in
     * the Interaction constructor, and the user's answers are attached as one UserAnswer.
     */
    private fun getInteractionList(isCompleted : Boolean): ArrayList<Interaction>{
        val interactions = ArrayList<Interaction>()
        val dswInteraction = dswActivity?.interactions?.get(0)
        val interaction = Interaction(
            dswInteraction?.activityNumber.toString(),
            dswInteraction?.category.toString(),
            attemptCount,
            isCompleted,
            isCompleted,
            dswInteraction?.contentId.toString(),
            dswInteraction?.firstItemAsExample ?: false,
            0,
            false,
            false,
            getUserAnswerList()
        )
        interactions.add(interaction)
        return interactions
    }

    private fun getUserAnswerList(): ArrayList<UserAnswer> {
        val userAnswer = saveUserAnswer()
        val  userAnswerList = arrayListOf<UserAnswer>()
        userAnswerList.add(userAnswer)
        return userAnswerList
    }

    /**
     * Writes one Answers per slot, in answerList order, which is the order updateUserAnswersList
     * reads back by position.
     */
    fun saveUserAnswer(): UserAnswer {
        val userAnswer = UserAnswer()
        val userAnswers = ArrayList<Answers>()
        answerList?.forEach { item ->
            val answer = Answers()
            answer.answer = item.editTextString
            answer.state = item.userAnswerState
            answer.isCorrect = item.isCorrect
            userAnswers.add(answer)
        }
        userAnswer.answers = userAnswers
        return userAnswer
    }

    fun getEraseResponse(reviewModel: ReviewModel, response: (response:String) -> Unit, error: (error: CustomSnackbar.Type, message: String) -> Unit) {
        LessonFlow.eraseDataByStudentId(reviewModel, {
            response(it)
        },error = { type, message ->
            error(type, message.toString())
        })
    }

    /**
     * UI hooks. onCreate sends the first four and updateUserAnswers sends the duration.
     * answeredAllQuestions turns the check-answer button on or off.
     */
    interface Callback {

        fun setTitle(title: String)
        fun setActivityTitle(title: String)
        fun setStageColor(stage: String)
        fun setInstruction(instruction: String)
        fun setPreviousDuration(duration: Int)
        fun enableCheckAnswer(isEnable: Boolean)
    }

}
