/*
 * Drives a drag-and-drop activity in which words from a pool are dropped into gaps in a passage,
 * reading everything from the first interaction of the assigned activity. The caller sets the
 * activity and then calls onCreate, which pushes titles and the instruction through the Callback
 * and then, in order, builds the gap answers, the word bank and the passage rows, with each gap
 * placeholder in the text linked to an answer entry by a running index. Saved results fetched from
 * the lesson flow are parsed by updateUserAnswers, which restores the attempts left, the gap
 * states and the word bank counts. On save, the gap states, word bank usage and score are packed
 * into an ActivityResults and sent back through LessonFlow.
 */
package com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.viewModel

import android.view.View
import com.veldazo.dswplayer.ActivityDuration
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView.CustomMediaViewAdapterData
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.databinding.FragmentPoolIntoGapsDswBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.dnd.categorise.adapter.WordBankAdapter
import com.veldazo.dswplayer.interactions.dnd.categorise.model.AnswerReference
import com.veldazo.dswplayer.interactions.dnd.categorise.model.WordState
import com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.model.PoolIntoGapsWord
import com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.view.DnDPoolIntoGapsFragment
import com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.view.ShowErasePopUpErrorHandler
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.AnswerRef
import com.veldazo.dswplayer.lesson.model.Answers
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.Interaction
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.model.UserAnswer
import com.veldazo.dswplayer.lesson.viewModel.LessonViewModel
import org.json.JSONObject

/**
 * Holds the activity state for one screen; the lesson model supplies the unit, lesson and stage
 * used in the header.
 */
class DnDPoolIntoGapsViewModel(callbacks: Callback, json: DSWLessonModel?) {

    /**
     * Receives the header texts, stage colour, instruction and check-answer state that this class
     * works out.
     */
    interface Callback {
        fun setTitle(title: String)
        fun setActivityTitle(activityTitle: String)
        fun setStageColor(hexColor: String)
        fun setInstruction(instruction: String)
        fun enableCheckAnswer(isEnable: Boolean)
    }

    /**
     * Nullable, so every call to the host goes through a safe call.
     */
    private var callback: Callback? = callbacks
    private var model: DSWLessonModel? = json
    /**
     * The JvmName pairs give the generated property accessors other JVM names, so they do not
     * clash with the explicit getX and setX functions below that have the same signatures.
     */
    @get:JvmName("dswActivityValue") @set:JvmName("dswActivityAssign") var dswActivity: DSWActivity? = null
    @get:JvmName("attemptCountValue") @set:JvmName("attemptCountAssign") var attemptCount: Int = 0
    @get:JvmName("initialAttemptCountValue") @set:JvmName("initialAttemptCountAssign") var initialAttemptCount = 0
    private var rightAttempt = false
    private var firstItemAsExample = false
    private var extendedGapLength = false
    private var answerIndex: Int = 0
    private var wordBankBoolean: Boolean = false
    @get:JvmName("answerListValue") @set:JvmName("answerListAssign") var answerList: ArrayList<PoolIntoGapsWord>? = null
    @get:JvmName("isSolutionClickedValue") @set:JvmName("isSolutionClickedAssign") var isSolutionClicked: Boolean = false
    private var answersWordBank: ArrayList<String>? = null
    private var workBankAdapter: WordBankAdapter? = null

    /** Activity result from api */
    private var dndPoolIntoGapsActivityResults: ActivityResults? = null

    /**
     * Attempts start at 3; updateUserAnswers later replaces attemptCount with the count stored on
     * the server.
     */
    init {
        attemptCount = 3
        initialAttemptCount = 3
    }

    /**
     * Setter & Getter methods
     */
    fun getDswActivity(): DSWActivity? {
        return dswActivity;
    }

    fun setDswActivity(dswActivity: DSWActivity?) {
        this.dswActivity = dswActivity
    }

    fun getFirstItemAsExample(): Boolean {
        return firstItemAsExample
    }

    fun setFirstItemAsExample(firstItemAsExample: Boolean) {
        this.firstItemAsExample = firstItemAsExample
    }

    fun isSolutionClicked(): Boolean {
        return isSolutionClicked
    }

    fun setSolutionClicked(solutionClicked: Boolean) {
        isSolutionClicked = solutionClicked
    }

    fun getAttemptCount(): Int {
        return attemptCount
    }

    fun setAttemptCount(attemptCount: Int) {
        this.attemptCount = attemptCount
    }

    fun getInitialAttemptCount(): Int {
        return initialAttemptCount
    }

    fun setInitialAttemptCount(initialAttemptCount: Int) {
        this.initialAttemptCount = initialAttemptCount
    }

    fun getRightAttempt(): Boolean {
        return rightAttempt
    }

    fun setRightAttempt(rightAttempt: Boolean) {
        this.rightAttempt = rightAttempt
    }

    fun getExtendedGapLength(): Boolean {
        return extendedGapLength
    }

    fun setExtendedGapLength(extendedGapLength: Boolean) {
        this.extendedGapLength = extendedGapLength
    }

    fun getAnswerIndex(): Int {
        return answerIndex
    }

    fun setAnswerIndex(answerIndex: Int) {
        this.answerIndex = answerIndex
    }

    fun getAnswerList(): ArrayList<PoolIntoGapsWord>? {
        return answerList
    }

    fun setAnswerList(answerList: ArrayList<PoolIntoGapsWord>?) {
        this.answerList = answerList
    }

    fun getAnswersWordBank(): ArrayList<String>? {
        return answersWordBank
    }

    fun setAnswersWordBank(wordsBank: ArrayList<String>?) {
        this.answersWordBank = wordsBank
    }

    fun getDndPoolIntoGapsActivityResults(): ActivityResults? {
        return dndPoolIntoGapsActivityResults
    }

    fun setDndPoolIntoGapsActivityResults(dndIntoGapsActivityResults: ActivityResults?) {
        this.dndPoolIntoGapsActivityResults = dndIntoGapsActivityResults
    }

    fun getWorkBankAdapter(): WordBankAdapter? {
        return workBankAdapter
    }

    fun setWorkBankAdapter(workBankAdapter: WordBankAdapter?) {
        this.workBankAdapter = workBankAdapter
    }

    fun getWordBankBoolean(): Boolean {
        return wordBankBoolean;
    }

    fun setWordBankBoolean(wordBankBoolean: Boolean) {
        this.wordBankBoolean = wordBankBoolean;
    }

    fun onCreate() {
        // A missing unit or lesson sequence is written into the title as the text "null".
        val title = "Unit ${model?.unit} | Lesson ${model?.lessonSequence}"
        callback?.setTitle(title)
        callback?.setActivityTitle(dswActivity?.interactions?.get(0)?.activityNumber ?: "")

        callback?.setStageColor(model?.stage ?: "")
        if (callback != null) {
            callback?.setInstruction(
                HelperFunctions.replaceHtmlTags(
                    dswActivity?.interactions?.get(0)?.instruction ?: ""
                )
            )
        }
        // These flags must be set before getAnswersList runs, because that method reads
        // firstItemAsExample to mark answer 0 as the example.
        firstItemAsExample = dswActivity?.interactions?.get(0)?.firstItemAsExample ?: false
        extendedGapLength = dswActivity?.interactions?.get(0)?.extendedGapLength ?: false

        // answerList has to be built before getPoolIntoGapsContent, since addResult fetches each
        // gap from it by answerIndex.
        answerList = getAnswersList()
        answersWordBank = getAnswerReference()
        getPoolIntoGapsContent()
    }

    fun answeredAllQuestions(isAnswered: Boolean) {
        callback?.enableCheckAnswer(isAnswered)
    }

    /**
     * Returns null when there is no activity or first interaction, so callers fall back to false.
     */
    fun isFirstItemAsExample(): Boolean? {
        return dswActivity?.interactions?.get(0)?.firstItemAsExample
    }

    private fun getAnswerReference(): ArrayList<String>? {
        return dswActivity?.interactions?.get(0)?.contents?.get(0)?.answerReferences
    }

    fun getSubType(): String {
        // Calling toString on a missing subtype gives the text "null", not an empty string.
        return dswActivity?.interactions?.get(0)?.subType.toString()
    }

    fun getInteractionTitle(): String {
        return dswActivity?.interactions?.get(0)?.studentActivityTitle ?: ""
    }

    fun getSecondaryText(): String {
        return dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)
            ?.secondaryContent ?: ""
    }

    fun isSecondaryScreens(): Boolean {
        // Returns true when the activity has no secondary screens, whether the list is null or
        // empty.
        return dswActivity?.secondaryScreens?.isEmpty() ?: true
    }

    fun getSecondaryMedia(): ArrayList<CustomMediaViewData>? {
        // Falls back to secondaryImages only when secondaryContentMedia is null.
        return dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)
            ?.secondaryContentMedia
            ?: dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)
                ?.secondaryImages
    }

    fun getAuxiliaryMedia(): ArrayList<CustomMediaViewData> {
        val auxiliaryMedia = ArrayList<CustomMediaViewData>()
        // Keeps only media whose type is exactly "video" or "audio"; the match is case-sensitive
        // and the original order is kept.
        dswActivity?.interactions?.get(0)?.auxiliaryMedia?.let { list ->
            list.forEach { customMediaViewData ->
                if (customMediaViewData.type
                        .equals("video") || customMediaViewData.type.equals("audio")
                ) {
                    auxiliaryMedia.add(customMediaViewData)
                }
            }
        }
        return auxiliaryMedia
    }


    fun getAuxiliaryImageMedia(): ArrayList<CustomMediaViewData> {
        val auxiliaryImageMedia = ArrayList<CustomMediaViewData>()
        // Same filter as getAuxiliaryMedia, but keeps only the "image" type.
        dswActivity?.interactions?.get(0)?.auxiliaryMedia?.let { list ->
            list.forEach { customMediaViewData ->
                if (customMediaViewData.type
                        .equals("image")
                ) {
                    auxiliaryImageMedia.add(customMediaViewData)
                }
            }
        }
        return auxiliaryImageMedia
    }

    /**
     * Function to get answer ref data from API
     */

    private fun getAnswerRefFromAPI(): ArrayList<AnswerRef> {
        // Takes the word bank usage saved with the first user answer; it is empty when no results
        // have been loaded, and then the merges below change nothing.
        return dndPoolIntoGapsActivityResults?.interactions?.get(0)?.userAnswer?.get(0)
            ?.answerRef ?: arrayListOf()
    }

    /**
     * get first item as example & words list
     *
     * @param answerReference a list of words
     * @return pair of example and wordslist
     */
    fun getFirstExampleItemAndWordList(answerReference: ArrayList<String>): Pair<String?, ArrayList<String>> {
        // When the example flag is on, every entry containing "<s>" (any case) sets the example to
        // the text between <s> and </s>, so the last such entry wins; entries are still copied
        // unchanged into the list.
        var example: String? = null
        val firstAsExample = isFirstItemAsExample() ?: false
        val wordsList = arrayListOf<String>()
        answerReference.forEach {
            if (firstAsExample && it.contains("<s>", true)) {
                example = it.substringAfter("<s>").substringBefore("</s>")
            }
            wordsList.add(it)
        }
        return Pair(example, wordsList)
    }

    /**
     * Counts repeated words, so ["cat", "dog", "cat"] gives cat with count and actualCount 2 and
     * dog with 1, in order of first appearance. Entries marked with <s> keep their tags so they
     * can still be recognised, while all others have HTML stripped. The saved usage is then merged
     * in.
     */
    fun getWordBankGroupByOccurrence(wordsBank: ArrayList<String>) =
        wordsBank.groupingBy { it }.eachCount().map { (key, value) ->
            val answerReference = AnswerReference(
                if (key.contains("<s>", true))
                    key
                else
                    HelperFunctions.replaceHtmlTags(key),
                WordState.NORMAL,
                value,
                value,
            )
            answerReference
        }.toCollection(ArrayList()).loadAnswerReferenceUserListFromAPI()

    /**
     * get All Words From Pool Into Gaps
     */

    val questionsList: ArrayList<CustomMediaViewAdapterData> = ArrayList()
    /**
     * Together with questionsList, this is filled only by getPoolIntoGapsContent: the rows to
     * display and every reference and question-part media item, in content order.
     */
    val customMediaList = arrayListOf<CustomMediaViewData>()

    private fun getPoolIntoGapsContent() {
        // For each question, the reference comes before the question part. answerIndex keeps
        // counting across all of them, so gaps are numbered across the whole content, not within
        // each question.
        dswActivity?.interactions?.get(0)?.contents?.get(0)?.question?.let {
            it.forEach { content ->
                var results = getQuestions(
                    HelperFunctions.replaceHtmlTags(content.reference ?: ""),
                    content.referenceMedia
                )
                questionsList.addAll(results)
                content.referenceMedia?.let { it1 ->
                    customMediaList.addAll(it1)
                }

                results = getQuestions(
                    HelperFunctions.replaceHtmlTags(content.questionPart ?: ""),
                    content.questionPartMedia
                )
                questionsList.addAll(results)
                content.questionPartMedia?.let { it1 ->
                    customMediaList.addAll(it1)
                }
            }
        }
    }


    /**
     * Function that returns array list of components built from @param question - content text, @param questionMedia -> media relevant to this content
     */

    private fun getQuestions(
        question: String,
        questionMedia: ArrayList<CustomMediaViewData>?
    ): ArrayList<CustomMediaViewAdapterData> {
        val items = ArrayList<CustomMediaViewAdapterData>()
        // Each text item (type 0) is split into paragraphs at bare <div>, <p> and <br> tags
        // (opening or closing) or at line breaks. Each non-empty paragraph becomes one gap row,
        // and other items are passed through with the image mode set.
        var manipulateData = BaseGenericView.manipulateData(question, questionMedia, false)

        manipulateData.forEach {
            it.imageMode = getImageMode()
            if (it.type == 0) {
                val splitParagraphList = it.text.split(Regex("[<]\\/?(?:div|p|br)[>]|\\r?\\n"))
                splitParagraphList.forEach { splitParagraphString ->
                    if (splitParagraphString.isNotEmpty()) {
                        addResult(items, splitParagraphString)
                    }
                }
            } else {
                items.add(it)
            }
        }
        return items
    }

    private fun getImageMode(): BaseGenericView.ImageMode {
        val mode: BaseGenericView.ImageMode

        // Any value other than "portrait" or "landscape", including a missing one, gives
        // ImageMode.None.
        when (dswActivity?.interactions?.get(0)?.imageOrientation) {
            "portrait" -> {
                mode = BaseGenericView.ImageMode.Portrait
            }
            "landscape" -> {
                mode = BaseGenericView.ImageMode.Landscape
            }
            else -> {
                mode = BaseGenericView.ImageMode.None
            }
        }

        return mode
    }

    /**Function to split paragraph into words and answer gaps */
    private fun addResult(
        result: ArrayList<CustomMediaViewAdapterData>,
        splitParagraphString: String
    ) {

        // Splits on any whitespace character or a literal "&nbsp;", so runs of spaces give empty
        // tokens, which are kept as plain words.
        val splitParagraphWords = splitParagraphString.split(Regex("\\s|&nbsp;"))
        // Collects this paragraph's words and gaps in reading order for a single row.
        val poolIntoGapsWordList = arrayListOf<PoolIntoGapsWord>()

        splitParagraphWords.forEach { splitParagraphWord ->

            if (splitParagraphWord.contains("[CIT_answer]answers[" + answerIndex + "][/CIT_answer]")) {

                // Only the placeholder for the current answerIndex is matched, so gaps must appear
                // in the text in ascending index order; a placeholder with any other index stays
                // as plain text.
                val placeHolder = "[CIT_answer]answers[" + answerIndex + "][/CIT_answer]"

                // Splitting on the placeholder keeps punctuation stuck to it. For
                // "word[CIT_answer]answers[0][/CIT_answer]," the pieces are "word" and ",", which
                // surround gap 0.
                val splitPlaceholder = splitParagraphWord.split(placeHolder)

                if (splitPlaceholder.first().isNotEmpty()) {
                    poolIntoGapsWordList.add(
                        PoolIntoGapsWord(
                            0,
                            splitPlaceholder.first(),
                            "",
                            -1
                        )
                    )
                }

                // The shared answer entry itself goes into the row, so later changes to its
                // selected answer and state appear in both answerList and the displayed row.
                answerList?.get(answerIndex)?.text = placeHolder

                answerList?.get(answerIndex)?.let { poolIntoGapsWordList.add(it) }

                // Moves on to the next gap; the counter is never reset in this class.
                answerIndex++

                if (splitPlaceholder.last().isNotEmpty()) {
                    poolIntoGapsWordList.add(
                        PoolIntoGapsWord(
                            0,
                            splitPlaceholder.last(),
                            "",
                            -1
                        )
                    )
                }
            } else {
                // A plain word carries index -1, which sets it apart from gaps, whose index is
                // their answer position.
                poolIntoGapsWordList.add(
                    PoolIntoGapsWord(
                        0,
                        splitParagraphWord,
                        "",
                        -1
                    )
                )
            }
        }
        // Each paragraph becomes one adapter item of type 5 holding its word list, with empty
        // text.
        result.add(
            CustomMediaViewAdapterData(
                type = 5,
                text = "",
                null,
                poolIntoGapsWordList
            )
        )
    }

    /**
     * Get Answers from interaction content and returns List
     */

    private fun getAnswersList(): ArrayList<PoolIntoGapsWord> {
        // Each answer becomes a gap entry named "answer<index>" with no selection yet. Only entry
        // 0 is flagged as the example, and only when firstItemAsExample is set. Each answer must
        // be a String, or the cast throws.
        val answerList = ArrayList<PoolIntoGapsWord>()
        dswActivity?.interactions?.get(0)?.contents?.get(0)?.answers
            ?.forEachIndexed { index, item ->

                val word = PoolIntoGapsWord(
                    viewType = POOL_INTO_GAPS,
                    "answer$index",
                    "",
                    index,
                    answer = item as String,
                    selectedAnswer = "",
                    getFirstItemAsExample() && index == 0
                )
                answerList.add(word)
            }
        return answerList
    }

    fun getPoolIntoGapsActivityResults(
        activityContentId: String,
        response: (response: JSONObject) -> Unit,
        error: (message: CustomSnackbar.Type) -> Unit
    ) {
        // Passes straight to LessonFlow; the raw JSON goes to updateUserAnswers.
        LessonFlow.getActivityResultByActivityReferenceId(
            activityContentId,
            { jsonObject ->
                response(jsonObject)
            }, { code: CustomSnackbar.Type ->
                error(code)
            })
    }

    fun updateUserAnswers(jsonObject: JSONObject): Interaction? {
        // Replaces any previously loaded results with the parsed response.
        dndPoolIntoGapsActivityResults = HelperFunctions.getGson()
            .fromJson(jsonObject.toString(), ActivityResults::class.java)
        val completeInteraction = dndPoolIntoGapsActivityResults?.interactions?.get(0)
        val remainingAttemptCount = completeInteraction?.checkAnswerCount
        // A completed interaction, or one with no stored count, leaves no attempts. This must be
        // set before updateUserAnswersList, which checks attemptCount for states other than "true"
        // and "false".
        this.attemptCount = if (completeInteraction?.completed == true || remainingAttemptCount == null) {
            0
        } else {
            remainingAttemptCount
        }

        val _answerList = completeInteraction?.userAnswer?.get(0)?.answers
        _answerList?.let {
            if (it.size > 0) {
                updateUserAnswersList(it)
            }
        }
        return completeInteraction
    }

    /**
     * Applies saved answers by position, up to the shorter of the two lists. "true" and "false"
     * states reveal the gap as correct or incorrect. Any other state, such as "updated", is
     * revealed as incorrect only when no attempts remain, and is otherwise left as it is.
     */
    fun updateUserAnswersList(list: ArrayList<Answers>){
        answerList?.let { answerList ->
            answerList.forEachIndexed { index, poolIntoGapsWord ->
                if (index < list.size) {
                    poolIntoGapsWord.selectedAnswer = list[index].answer.toString()
                    poolIntoGapsWord.userAnswerState = list[index].state.toString()

                    if(list[index].state.toString() == "true") {
                        poolIntoGapsWord.isCorrect = true
                        poolIntoGapsWord.isRevealAnswer = true
                    } else if (list[index].state.toString() == "false"){
                        poolIntoGapsWord.isCorrect = false
                        poolIntoGapsWord.isRevealAnswer = true
                    } else if (attemptCount == 0){
                        poolIntoGapsWord.isCorrect = false
                        poolIntoGapsWord.isRevealAnswer = true
                    }
                }
            }
        }
    }

    /**
     * Function - get score value
     *
     * @param poolIntoGapsList : gap words whose correct answers are counted
     *
     */

    private fun getScore(poolIntoGapsList: ArrayList<PoolIntoGapsWord>): Number? {
        // Counts every gap marked correct, including the example.
        var noOfCorrectAnswer = 0
        poolIntoGapsList.forEach {
            if (it.isCorrect) {
                ++noOfCorrectAnswer
            }
        }

        var noOfAnswers = 0

        // The example gap is taken out of the total. It is also taken out of the correct count
        // whenever that count is above zero, so with 5 gaps and 4 correct the score is calculated
        // from 3 out of 4.
        noOfAnswers = if (firstItemAsExample) {
            poolIntoGapsList.size - 1
        } else {
            poolIntoGapsList.size
        }

        if (noOfCorrectAnswer != 0 && firstItemAsExample) {
            noOfCorrectAnswer -= 1
        }

        return HelperFunctions.calculateScore(noOfCorrectAnswer, noOfAnswers)
    }

    /**
     * Builds the saved word bank usage from the raw answer references, one entry per distinct
     * word. When the example flag is on, an entry with <s> is saved as its inner text with count 0
     * and a strike mark. A saved entry with the same word replaces the count, and the last such
     * entry wins. For example, ["<s>run</s>", "jump", "jump"] gives run with count 0 and a strike,
     * and jump with count 2 (or with the saved count, if one exists).
     */
    fun getAnswerRefList(answerReference: ArrayList<String>): ArrayList<AnswerRef> {

        val answerRefListFromAPI = getAnswerRefFromAPI()
        val firstAsExample = isFirstItemAsExample() ?: false

        var isFirstAsExample = false
        var value = 0
        var exampleText = ""

        val finalList = answerReference.groupingBy { it }.eachCount().map { (key, value1) ->

            isFirstAsExample = false
            value = value1
            exampleText = key

            if (firstAsExample && key.contains("<s>", true)) {
                exampleText = key.substringAfter("<s>").substringBefore("</s>")
                value = 0
                isFirstAsExample = true
            }

            answerRefListFromAPI.forEach {
                if (it.word == exampleText) {
                    value = it.count!!
                    it.count!!
                }
            }

            AnswerRef(
                count = value,
                isUsed = false,
                word = exampleText,
                wordStrike = isFirstAsExample
            )
        }.toCollection(ArrayList())
        return finalList
    }

    /**
     * For each saved entry, only the first word bank entry with the same answer text is updated.
     * The saved count and actualCount must not be null, or the non-null assertions throw. With
     * actualCount 3 and a saved count of 1, the word is marked used and DISABLED, with count 1 and
     * usedCount 2. With a saved count of 3, it stays NORMAL with usedCount 0.
     */
    private fun ArrayList<AnswerReference>.loadAnswerReferenceUserListFromAPI():
            ArrayList<AnswerReference> {

        val answerRefListFromAPI = getAnswerRefFromAPI()

        answerRefListFromAPI.forEach {
            for (answerReference in this) {

                if (answerReference.answer == it.word) {

                    // Also writes isUsed back onto the saved entry from the API.
                    it.isUsed = it.count!! < answerReference.actualCount!!

                    answerReference.wordstate = (
                        if (it.isUsed == true || it.wordStrike == true) WordState.DISABLED else WordState.NORMAL
                    )

                    answerReference.count = (
                        if (it.isUsed == true || it.wordStrike == true) {
                            if (it.count!! <= 0) 0 else it.count!!
                        } else answerReference.count!!
                    )

                    answerReference.usedCount = (
                        if (it.isUsed == true) answerReference.actualCount!! - it.count!!
                        else 0
                    )

                    break
                }
            }
        }
        return this
    }


    fun savePoolIntoGapsActivityResults(
        activityResults: ActivityResults,
        response: (response: String) -> Unit,
        error: (errorCode: CustomSnackbar.Type, errorMessage: String) -> Unit
    ) {
        // A null error message is passed on as the text "null".
        LessonFlow.saveActivityResultByStudentId(activityResults, { jsonObject ->
            response(
                jsonObject
            )
        }, { errorCode, errorMessage ->
            error(errorCode, errorMessage.toString())
        })
    }

    fun saveUserAnswerToGlobalUserAnswer(
        duration: Int,
        response: (response: String) -> Unit,
        error: (errorCode: CustomSnackbar.Type, errorMessage: String) -> Unit,
        workBankAdapter: WordBankAdapter
    ) {
        // Resets the review duration before the results are assembled.
        ActivityDuration.resetReviewDuration()
        val activityContentId = dswActivity?.contentId.toString()
        val activityPosition = LessonFlow.activityIndex

        // Must be stored before getInteractionList runs, because getUserAnswerList reads it to
        // fill the word bank usage.
        this.workBankAdapter = workBankAdapter

        // This is the same as attemptCount == 0 || rightAttempt: the activity counts as complete
        // when attempts have run out or the answer was right.
        val isCompleted = !(attemptCount != 0 && !rightAttempt)

        // The score is sent only when the activity is complete, and is 0 otherwise; it is null if
        // answerList was never built.
        val activityResults = ActivityResults(
            activityPosition, activityContentId, LessonFlow.courseContentId,
            duration, getInteractionList(isCompleted),
            if (isCompleted || rightAttempt) answerList?.let { getScore(it) } else 0, LessonFlow.studentId
        )

        savePoolIntoGapsActivityResults(activityResults, { jsonObject ->
            response(jsonObject)
        }, { errorCode, errorMessage ->
            error(errorCode, errorMessage)
        })
    }

    private fun getInteractionList(isCompleted: Boolean): ArrayList<Interaction> {
        val interaction =
            ArrayList<Interaction>()
        val dswInteraction = dswActivity?.interactions?.get(0)
        // One interaction is sent, carrying the attempts left and the completion flag twice, along
        // with the example flag and the answers that are built now.
        interaction.add(
            Interaction(
                dswInteraction?.activityNumber.toString(), dswInteraction?.category.toString(),
                attemptCount,
                isCompleted, isCompleted, dswInteraction?.contentId.toString(),
                dswInteraction?.firstItemAsExample ?: false, 0, false, false,
                getUserAnswerList()
            )
        )
        return interaction
    }

    private fun getUserAnswerList(): java.util.ArrayList<UserAnswer> {
        val userAnswer = ArrayList<UserAnswer>()
        // When an adapter is set, its word bank usage replaces whatever answerRef saveUserAnswer
        // left.
        userAnswer.add(saveUserAnswer().apply {
            workBankAdapter?.let { this.answerRef = it.getAnswerRefFromWordBank() }
        })
        return userAnswer
    }

    fun saveUserAnswer(): UserAnswer {
        val userAnswerList = ArrayList<Answers>()
        val answersObject = UserAnswer()
        answerList?.let {
            it.forEach { poolIntoGapsWord ->
                val answersData = Answers()
                answersData.answer = poolIntoGapsWord.selectedAnswer
                // This is the reverse of updateUserAnswersList: a revealed gap is saved as "true"
                // or "false" according to isCorrect, and any gap not yet revealed is saved as
                // "updated".
                if (poolIntoGapsWord.isCorrect && poolIntoGapsWord.isRevealAnswer){
                    answersData.state = "true"
                } else if (!poolIntoGapsWord.isCorrect && poolIntoGapsWord.isRevealAnswer){
                    answersData.state = "false"
                } else {
                    answersData.state = "updated"
                }
                userAnswerList.add(answersData)
            }
        }
        answersObject.answers = userAnswerList
        return answersObject
    }

    fun getEraseResponse(
        eraseData: ReviewModel,
        response: (response: String) -> Unit,
        error: (errorCode: CustomSnackbar.Type, errorMessage: String) -> Unit
    ) {
        // Passes straight to LessonFlow; a null error message becomes the text "null".
        LessonFlow.eraseDataByStudentId(eraseData, { jsonArray ->
            response(jsonArray)
        }, { errorCode, errorMessage ->
            error(errorCode, errorMessage.toString())
        })
    }

    fun getPreviousDuration(): Int {
        // Returns 0 until results have been loaded by updateUserAnswers.
        return dndPoolIntoGapsActivityResults?.duration ?: 0
    }

    fun eraseResponseSuccess(
        fragment: DnDPoolIntoGapsFragment,
        binding: FragmentPoolIntoGapsDswBinding,
        lessonViewModel: LessonViewModel
    ) {
        // Hides the loading screen and closes the review timer, unless the fragment's
        // eraseDurationBoolean flag is set, before resetting the interaction at the current
        // activity index.
        lessonViewModel.loadingScreen.postValue(false)
        if (!fragment.eraseDurationBoolean) ActivityDuration.closeReviewInteractionTime()
        lessonViewModel.reviewResetInteraction(LessonFlow.activityIndex)
    }

    fun eraseResponseError(
        fragment: DnDPoolIntoGapsFragment,
        view: View,
        binding: FragmentPoolIntoGapsDswBinding,
        lessonViewModel: LessonViewModel
    ) {
        // Every erase failure is reported as an API error, with no message passed on.
        ShowErasePopUpErrorHandler(fragment, view).invoke(CustomSnackbar.Type.API, null)
    }

    companion object {
        const val POOL_INTO_GAPS = 8
    }
}
