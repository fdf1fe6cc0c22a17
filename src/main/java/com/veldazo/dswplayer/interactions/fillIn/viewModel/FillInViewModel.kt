/*
 * Runs a fill-in-the-gap exercise from the first interaction of a lesson activity: it builds the
 * gap words, splits the question text into rows of words, checks typed answers, scores them, and
 * saves or restores results through LessonFlow. dswActivity must be assigned before onCreate.
 * onCreate builds answerList before the rows, because each gap in a row is the same FillInWord
 * object taken from answerList. So edits to a gap's typed text or correctness show up both in
 * questionsList and in the saved answers. View updates go out through Callback, and saving reads
 * answerList, attemptCount and rightAttempt.
 */
package com.veldazo.dswplayer.interactions.fillIn.viewModel

import androidx.lifecycle.ViewModel
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView.CustomMediaViewAdapterData
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView.ImageMode
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.fillIn.model.FillInWord
import com.veldazo.dswplayer.interactions.fillIn.model.WordBankReference
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.Answers
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.GlobalUserAnswer
import com.veldazo.dswplayer.lesson.model.Interaction
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.model.UserAnswer
import org.json.JSONObject
import java.util.Locale

/**
 * Most getters read interactions[0], and onCreate's reads of contents[0] and secondaryScreens[0]
 * expect those lists to be non-empty when present.
 */
class FillInViewModel(callbacks: Callback, response: DSWLessonModel?) : ViewModel() {
    //---Variables---
    private var callBack: Callback? = callbacks
    private var model: DSWLessonModel? = response
    var dswActivity: DSWActivity? = null
    var answerList: ArrayList<FillInWord>? = null
    private var strictValidation = false
    var firstItemAsExample = false
    var extendedGapLength = false
    var wordBankBoolean = false

    /**
     * Overwritten by updateInteractions from the saved checkAnswerCount; a value of 0 makes
     * saveUserAnswerToGlobalUserAnswer record the interaction as completed.
     */
    var attemptCount = 3
    var isSolutionClicked = false
    var initialAttemptCount = 3

    val questionsList = ArrayList<CustomMediaViewAdapterData>()
    val customMediaList = ArrayList<CustomMediaViewData>()

    /**
     * Set to true only by isAnsweredAllCorrect and never set back to false within this class.
     */
    var rightAttempt = false
    /**
     * Cursor into answerList that addResult advances once per gap marker, across all paragraphs in
     * reading order, so gap markers must appear in index order.
     */
    var answerIndex  = 0

    companion object {
        /**
         * Passed as the first FillInWord argument for gap words, while addResult builds plain
         * words with 0.
         */
        const val FILL_IN_ANSWERS = 7
    }

    interface Callback {
        fun setTitle(title: String)
        fun setActivityTitle(title: String)
        fun setStageColor(stage: String)
        fun setInstruction(instruction: String)
        fun setPreviousDuration(duration: Int)
        fun enableCheckAnswer(isEnable: Boolean)
        fun updateUserAnswers()
        fun showNextButton()
    }

    /**
     * Order matters: firstItemAsExample is read before getAnswersList so the example flag lands on
     * entry 0, and answerList exists before getFillInContent pulls gaps from it.
     */
    fun onCreate() {
        //Title values
        val interactionTitle = "Unit ${model?.unit} | Lesson ${model?.lessonSequence}"
        callBack?.setTitle(interactionTitle)
        val activityTitle = dswActivity?.interactions?.get(0)?.activityNumber ?: ""
        callBack?.setActivityTitle(activityTitle)
        callBack?.setStageColor(model?.stage ?: "")
        //instruction
        val instructionString = HelperFunctions.replaceHtmlTags(dswActivity?.interactions?.get(0)?.instruction ?: "")
        callBack?.setInstruction(instructionString)
        //strict validation
        strictValidation = dswActivity?.interactions?.get(0)?.strictValidation ?: false
        //check 1st option as example
        firstItemAsExample = dswActivity?.interactions?.get(0)?.firstItemAsExample ?: false
        //extended Gap length
        extendedGapLength = dswActivity?.interactions?.get(0)?.extendedGapLength ?: false
        //get answers
        answerList = getAnswersList()
        //fillIn Content
        getFillInContent()
    }

    fun getSubType(): String {
        // A null subType becomes the text "null" through the string template rather than an empty
        // string.
        return "${dswActivity?.interactions?.get(0)?.subType}"
    }

    fun getInteractionTitle(): String {
        return dswActivity?.interactions?.get(0)?.studentActivityTitle ?: ""
    }

    fun getSecondaryText(): String {
        return dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContent ?: ""
    }

    fun isSecondaryScreens(): Boolean {
        // Returns true when there are no secondary screens, including when the activity or its
        // list is null.
        return dswActivity?.secondaryScreens?.isEmpty() ?: true
    }

    fun getSecondaryMedia(): ArrayList<CustomMediaViewData>? {
        val secondaryContentMedia = dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContentMedia
        val secondaryImages = dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryImages
        // Content media wins whenever it is non-null, even if empty; images are used only when the
        // media list is null.
        return secondaryContentMedia ?: secondaryImages
    }

    fun getWordBankList(): ArrayList<WordBankReference> {
        val wordBankList = ArrayList<WordBankReference>()
        val answerReferenceList = dswActivity?.interactions?.get(0)?.contents?.get(0)?.answerReferences
        // Counts duplicates, so answers ["cat","dog","cat"] give one reference for cat with 2 and
        // one for dog with 1.
        val repeatedCount = answerReferenceList?.groupingBy { it }?.eachCount()
        repeatedCount?.forEach { (a, b) -> wordBankList.add(WordBankReference(a, b)) }
        return wordBankList
    }

    fun getAuxiliaryMedia(): ArrayList<CustomMediaViewData> {
        val auxiliaryMediaList = ArrayList<CustomMediaViewData>()
        val auxiliaryMedia = dswActivity?.interactions?.get(0)?.auxiliaryMedia
        auxiliaryMedia?.forEach {
            // ignoreCase is false, so only the exact lowercase type names match; "Video" would be
            // dropped.
            if(it.type.equals("video",false) || it.type.equals(
                    "audio",false)){
                auxiliaryMediaList.add(it)
            }
        }
        return auxiliaryMediaList
    }

    fun getAuxiliaryImageMedia(): ArrayList<CustomMediaViewData> {
        val auxiliaryMediaList = ArrayList<CustomMediaViewData>()
        val auxiliaryMedia = dswActivity?.interactions?.get(0)?.auxiliaryMedia
        auxiliaryMedia?.forEach {
            if(it.type.equals("image",false)){
                auxiliaryMediaList.add(it)
            }
        }
        return auxiliaryMediaList
    }

    /**
     * With 5 answers, the first used as an example, and 3 marked correct, count becomes 2 and
     * totalAnswers 4 before calculateScore.
     */
    private fun getScore(): Number {
        val firstItemIncrement = if (firstItemAsExample) 1 else 0
        val checkedItems = this.answerList
        var count = 0;
        var totalAnswers = 0
        checkedItems?.let {
            it.forEach { word ->
                if (word.isCorrect == true) {
                    count++
                }
            }
            totalAnswers = it.size - firstItemIncrement
        }
        // the example item is not counted as a correct answer
        if (count != 0)
            count -= firstItemIncrement
        return HelperFunctions.calculateScore(count, totalAnswers)
    }

    fun answeredAllQuestions(isAnswered: Boolean) {
        callBack?.enableCheckAnswer(isAnswered)
    }

    /**
     * Reads answers by position, so the saved list needs at least as many entries as answerList.
     * The typed text is kept unchanged when a saved answer is null. The state maps "true" to
     * correct, "edit" and "false" to incorrect, and anything else, including a null state rendered
     * as "null", to unchecked.
     */
    fun updateUserAnswers(answers: ArrayList<Answers>) {
        answerList?.let {
            it.forEachIndexed { index, word ->
                answers[index].answer?.let { answer ->
                    word.editTextString =
                        answers[index].answer.toString()
                }
                word.userAnswerState =
                    answers[index].state.toString()

                when (answers[index].state.toString()) {
                    "edit" -> word.isCorrect = false
                    "true" -> word.isCorrect = true
                    "false" -> word.isCorrect = false
                    else -> word.isCorrect = null
                }
            }
        }
    }

    /**
     * Each gap's expected answer holds alternatives separated by "^^", and matching any one marks
     * it correct. updateUserAnswers on the callback always runs afterwards; showNextButton runs
     * only when every gap is right.
     */
    fun validateAnswers() {
        answerList?.let {
            it.forEachIndexed { _, word ->
                //split the string
                val text = HelperFunctions.replaceHtmlTags(word.answer)
                val ansArray = text.split("^^")

                if (strictValidation) {
                    strictValidation(ansArray, word)
                } else {
                    nonStrictValidation(ansArray, word)
                }
            }

            if(isAnsweredAllCorrect())
            callBack?.showNextButton()

            //run update view with results
            callBack?.updateUserAnswers()
        }
    }

    /**
     * Only an explicit false fails the check, so unchecked (null) words pass, and a null
     * answerList returns true; reaching the end also latches rightAttempt.
     */
    private fun isAnsweredAllCorrect(): Boolean{
        answerList?.let {
            it.forEachIndexed { _, word ->
                if (word.isCorrect == false){
                    return false
                }
            }
        }
        rightAttempt = true
        return true
    }

    /**
     * Exact, case-sensitive comparison against each alternative; empty alternatives, as from a
     * trailing "^^", are skipped so blank input cannot match them.
     */
    private fun strictValidation(
        ansArray: List<String>,
        fillInWord: FillInWord
    ) {
        var boo = false
        ansArray.forEachIndexed { i, s ->
            if (s.isNotEmpty()) {
                if (fillInWord.editTextString == s) {
                    boo = true
                }
            }
        }
        fillInWord.isCorrect = boo
        fillInWord.userAnswerState = boo.toString()
    }

    /**
     * Both sides keep only ASCII letters and digits and are lowercased, so "Don't!" and "dont"
     * both reduce to "dont", while accented letters are dropped entirely.
     */
    private fun nonStrictValidation(
        ansArray: List<String>,
        fillInWord: FillInWord
    ) {
        var boo = false
        ansArray.forEachIndexed { i, s ->
            if (s.isNotEmpty()) {
                val editTextStr = fillInWord.editTextString
                    .replace("[^A-Za-z0-9]".toRegex(), "")
                    .lowercase(Locale.getDefault())
                val ansStr = s
                    .replace("[^A-Za-z0-9]".toRegex(), "")
                    .lowercase(Locale.getDefault())
                if (editTextStr == ansStr) {
                    boo = true
                }
            }
        }
        fillInWord.isCorrect = boo
        fillInWord.userAnswerState = boo.toString()
    }

    /**
     * Each raw answer is cast to String, which throws if the parsed value has another type; only
     * entry 0 gets the example flag, and only when firstItemAsExample is on.
     */
    private fun getAnswersList(): ArrayList<FillInWord> {
        val wordList = ArrayList<FillInWord>()
        val answers =
            dswActivity?.interactions?.get(0)?.contents?.get(0)?.answers
        answers?.let {
            it.forEachIndexed { i, value ->
                val fillInWord = FillInWord(
                    FILL_IN_ANSWERS,
                    i,
                    "",
                    "answer$i",
                    value as String,
                    "",
                    firstItemAsExample && i == 0
                )
                wordList.add(fillInWord)
            }
        }
        return wordList
    }

    /**
     * For each question, reference rows are appended before question-part rows, and their media is
     * collected into customMediaList in the same order.
     */
    private fun getFillInContent() {
        val groupContent = dswActivity?.interactions?.get(0)?.contents?.get(0)?.question
        groupContent?.let {
            it.forEach { question ->
                //referenceText
                val referenceText = question.reference ?: ""
                val referenceList = getQuestions(
                    HelperFunctions.replaceHtmlTags(referenceText),
                    question.referenceMedia)
                questionsList.addAll(referenceList)
                question.referenceMedia?.let { referenceMedia -> customMediaList.addAll(referenceMedia) }
                // part questionText
                val questionText = question.questionPart ?: ""
                val questionList = getQuestions(
                    HelperFunctions.replaceHtmlTags(questionText),
                    question.questionPartMedia)
                questionsList.addAll(questionList)
                question.questionPartMedia?.let { questionPartMedia -> customMediaList.addAll(questionPartMedia) }
            }
        }
    }

    /**
     * Text items (type 0) are split on <div>, <p>, <br> and their closing forms or on newlines.
     * For example "A<br>B\n\nC" yields "A", "B", "" and "C", the empty piece is dropped, and each
     * remaining piece becomes one row. Other item types pass through unchanged.
     */
    private fun getQuestions(
        question: String,
        questionMedia: ArrayList<CustomMediaViewData>?
    ): ArrayList<CustomMediaViewAdapterData> {
        val customMediaViewData = ArrayList<CustomMediaViewAdapterData>()
        val questionData = BaseGenericView.manipulateData(question, questionMedia,
            false)
        questionData.forEachIndexed { _, item ->
            item.imageMode = getImageMode()
            // type 0 is plain text, split into paragraphs
            if (item.type == 0) {
                val splitQuestions =
                    item.text.split("[<]\\/?(?:div|p|br)[>]|\\r?\\n".toRegex())
                splitQuestions.forEachIndexed { _, splitParagraphString ->
                    if (splitParagraphString.isNotEmpty()) {
                        addResult(customMediaViewData, splitParagraphString)
                    }
                }
            } else {
                customMediaViewData.add(item)
            }
        }
        return customMediaViewData
    }

    /**
     * Only the exact lowercase strings "portrait" and "landscape" select a mode; any other value
     * or null gives None.
     */
    private fun getImageMode(): ImageMode {
        val orientation = dswActivity?.interactions?.get(0)?.imageOrientation
        return when {
            orientation == "portrait" -> ImageMode.Portrait
            orientation == "landscape" -> ImageMode.Landscape
            else -> ImageMode.None
        }
    }

    /**
     * Splits one paragraph on single whitespace characters or "&nbsp;" and emits a row of type 5
     * holding the words. Repeated spaces produce empty plain words. Only the marker for the
     * current answerIndex is recognised; a token like "is[CIT_answer]answers[0][/CIT_answer]."
     * becomes "is", gap 0 and ".". More markers than answers makes answerList.get throw.
     */
    private fun addResult(
        result: ArrayList<CustomMediaViewAdapterData>,
        splitParagraphString: String
    ) {
        val whitespaces =
            splitParagraphString.split("\\s|&nbsp;".toRegex())
        val fillInList = ArrayList<FillInWord>()
        whitespaces.forEachIndexed { jdx, word ->
            if (word.contains("[CIT_answer]answers[$answerIndex][/CIT_answer]")) {

                val remainingStr = word.split("[CIT_answer]answers[$answerIndex][/CIT_answer]")

                if(remainingStr.first().isNotEmpty()) {
                    val fillInWord = FillInWord(0, -1, remainingStr.first(), "", "")
                    fillInList.add(fillInWord)
                }

                answerList?.get(answerIndex)?.let {
                    it.text = "[CIT_answer]answers[$answerIndex][/CIT_answer]"
                    fillInList.add(it)
                }

                answerIndex++

                if(remainingStr.last().isNotEmpty()) {
                    val fillInWord = FillInWord(0, -1, remainingStr.last(), "", "")
                    fillInList.add(fillInWord)
                }

            } else {
                val fillInWord = FillInWord(0, -1, word, "", "")
                fillInList.add(fillInWord)
            }

        }

        result.add(
            CustomMediaViewAdapterData(
                5, "",
                null, fillInList
            )
        )
    }

    // Restoring state from saved ActivityResults
    fun updateInteractions(jsonObject: JSONObject): Interaction? {
        // Parses the saved result JSON with the shared Gson instance; the restored duration is
        // passed to the view even when no interaction was saved.
        val activityResults = HelperFunctions.gson.fromJson(
            jsonObject.toString(),
            ActivityResults::class.java
        )
        val interaction = activityResults?.interactions?.get(0)
        callBack?.setPreviousDuration(activityResults?.duration ?: 0)

        // A completed interaction forces attemptCount to 0, and a missing count also gives 0, so
        // either case is saved again as completed.
        if (interaction?.completed != true) {
            attemptCount = interaction?.checkAnswerCount ?: 0
        } else {
            attemptCount = 0
        }

        // Only the first saved userAnswer is restored; the check button is enabled only if every
        // gap already has text, and nothing here disables it otherwise.
        interaction?.userAnswer?.get(0)?.answers?.let { answers ->
            updateUserAnswers(answers)
            if(enableCheckAnswerButton())
                answeredAllQuestions(true)
        }
        return interaction
    }

    /**
     * An empty or null answerList counts as fully answered.
     */
    private fun enableCheckAnswerButton(): Boolean {
        answerList?.let {
            it.forEach { word ->
                if (word.editTextString.isEmpty()){
                    return false
                }
            }
        }
        return true
    }

    /**
     * Writes one entry per gap in answerList order, the same order updateUserAnswers reads back by
     * index.
     */
    fun saveUserAnswer(): UserAnswer {
        val userAnswer = UserAnswer()
        val answersList = ArrayList<Answers>()
        answerList?.forEach {
            val answers = Answers()
            answers.answer = it.editTextString
            answers.state = it.userAnswerState
            answersList.add(answers)
        }
        userAnswer.answers = answersList
        return userAnswer
    }

    /**
     * Builds a new object from the current answers on every access.
     */
    val globalUserAnswer: GlobalUserAnswer
        get() = GlobalUserAnswer(getUserAnswerList())

    private fun getUserAnswerList(): ArrayList<UserAnswer> {
        val userAnswer = saveUserAnswer()
        val userAnswerArray = ArrayList<UserAnswer>()
        userAnswerArray.add(userAnswer)
        return userAnswerArray
    }

    /**
     * isCompleted fills both positional slots after checkAnswerCount. Fields of a missing
     * interaction become the text "null" through the templates, and checkAnswerCount stores the
     * attemptCount that updateInteractions restores.
     */
    private fun getInteractionList(isCompleted: Boolean): ArrayList<Interaction> {
        val interaction = Interaction(
            activityNumber = "${dswActivity?.interactions?.get(0)?.activityNumber}",
            category = "${dswActivity?.interactions?.get(0)?.category}",
            checkAnswerCount = attemptCount,
            isCompleted,
            isCompleted,
            contentId = "${dswActivity?.interactions?.get(0)?.contentId}",
            firstItemAsExample = dswActivity?.interactions?.get(0)?.firstItemAsExample
                ?: false,
            0,
            false,
            false,
            userAnswer = getUserAnswerList()
        )
        val interactionArray = ArrayList<Interaction>()
        interactionArray.add(interaction)
        return interactionArray
    }


    fun saveUserAnswerToGlobalUserAnswer(activityDuration: Int, response:(String) -> Unit, error:(CustomSnackbar.Type, String?) -> Unit) {
        // With attemptCount 2 and no all-correct check, the interaction is saved as not completed
        // with score 0; with attemptCount 0 or after an all-correct check it is completed and
        // scored by getScore.
        val isReadyNextButton = attemptCount == 0 || rightAttempt
        val activityResult = ActivityResults(
            LessonFlow.activityIndex,
            "${dswActivity?.contentId}",
            courseContentId = LessonFlow.courseContentId,
            duration = activityDuration,
            interactions = getInteractionList(isReadyNextButton),
            score = if (isReadyNextButton || rightAttempt) getScore() else 0,
            studentId = LessonFlow.studentId
        )
        // Saving goes through saveTypeInActivityResults, which passes both callbacks on unchanged.
        saveTypeInActivityResults(
            activityResult,
            response = { response(it) },
            error = { type, message -> error.invoke(type, message) })
    }

    fun saveTypeInActivityResults(activityResults: ActivityResults, response:(String) -> Unit, error:(CustomSnackbar.Type, String?) -> Unit) {
        // Forwards to LessonFlow's save call; the response string and the error type and message
        // reach the caller as given.
        LessonFlow.saveActivityResultByStudentId(
            activityResults,
            response = {
                response.invoke(it)
            },
            error = { type, message ->
                error.invoke(type, message)
            })
    }

    fun getTypeInActivityResults(activityContentId:String, response:(JSONObject) -> Unit, error:(CustomSnackbar.Type) -> Unit) {
        // The JSON returned here is the input that updateInteractions expects for restoring state.
        LessonFlow.getActivityResultByActivityReferenceId(
            activityContentId,
            response = {
                response.invoke(it)
            },
            error = { type ->
                error.invoke(type)
            })
    }

    fun getEraseResponse(reviewModel: ReviewModel, response: (String) -> Unit, error: (CustomSnackbar.Type, String?) -> Unit) {
        // Forwards the review model to LessonFlow's erase call and relays its response or error to
        // the caller.
        LessonFlow.eraseDataByStudentId(
            reviewModel,
            response = {
                response.invoke(it)
            }, error = { type, message ->
                error.invoke(type, message)
            })
    }
}
