/*
 * View model for a drag-and-drop categorise activity: it reads the activity definition from the
 * first interaction and first content of dswActivityModel, and merges in saved progress parsed
 * from an ActivityResults JSON. onCreate builds the raw word bank and marks the example word in
 * the category list; later helpers split out that example word, group the remaining words by
 * occurrence and rebuild each category's placed words from the saved answers. The save payload
 * lives in the shared LessonFlow.dndCategoriseSaveUserData. createDnDActivityResult fills it and
 * saveDnDCategoriseActivityResults completes and sends it. dswActivityModel must be set before
 * onCreate or any getter, and saved results must be parsed before the API-backed helpers can see
 * progress.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.viewmodel

import androidx.lifecycle.ViewModel
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.dnd.categorise.model.Answer
import com.veldazo.dswplayer.interactions.dnd.categorise.model.AnswerByUser
import com.veldazo.dswplayer.interactions.dnd.categorise.model.AnswerReference
import com.veldazo.dswplayer.interactions.dnd.categorise.model.CategoryByUser
import com.veldazo.dswplayer.interactions.dnd.categorise.model.WordCloudState
import com.veldazo.dswplayer.interactions.dnd.categorise.model.WordState
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.AnswerRef
import com.veldazo.dswplayer.lesson.model.Answers
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.DSWQuestion
import com.veldazo.dswplayer.lesson.model.Interaction
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.model.UserAnswer
import org.json.JSONObject

class CategoriseViewModel : ViewModel() {

    var lessonModel: DSWLessonModel? = null
    /**
     * Source for every activity getter below; each reads interactions[0], and the getters fall
     * back to empty values or null when this is null.
     */
    var dswActivityModel: DSWActivity? = null
    var answersWordBank: ArrayList<String>? = null
    var categoryList: ArrayList<DSWQuestion>? = null
    /**
     * Stays null until createDnDCategoriseActivityResults receives non-null JSON; until then every
     * FromAPI getter returns its default.
     */
    var dndCategoriseActivityResults: ActivityResults? = null
    var wordBankBoolean = false

    /**
     * answersWordBank is filled first because the conversion reads it to find the example word.
     */
    fun onCreate() {
        answersWordBank = getAnswerReference()
        categoryList = convertMasterCategoryListWithFirstItemAsExample(getQuestion(), answersWordBank)
    }

    //NOTE: All UI Functions
    fun getActivityNumber() = dswActivityModel?.interactions?.get(0)?.activityNumber ?: ""

    fun getCategory() = dswActivityModel?.interactions?.get(0)?.category ?: ""

    fun getInteractionContentId() = dswActivityModel?.interactions?.get(0)?.contentId ?: ""

    /**
     * Unlike its neighbours this has no empty-string fallback, so a missing subType becomes the
     * text "null".
     */
    fun getSubType() = dswActivityModel?.interactions?.get(0)?.subType.toString()

    fun getStudentActivityTitle() = dswActivityModel?.interactions?.get(0)?.studentActivityTitle ?: ""

    fun getInstruction() = dswActivityModel?.interactions?.get(0)?.instruction ?: ""

    /**
     * Reads the same studentActivityTitle field as getStudentActivityTitle.
     */
    fun getInteractionTitle() = dswActivityModel?.interactions?.get(0)?.studentActivityTitle ?: ""

    fun getCategoriseContent() = dswActivityModel?.interactions?.get(0)?.contents

    /**
     * The category definitions, each with its expected answers, from the first content block.
     */
    private fun getQuestion(): ArrayList<DSWQuestion>? = dswActivityModel?.interactions?.get(0)?.contents?.get(0)?.question

    /**
     * Raw answer strings, where an example word may be wrapped in <s>...</s> and a word may repeat
     * once per use.
     */
    private fun getAnswerReference(): ArrayList<String>? = dswActivityModel?.interactions?.get(0)?.contents?.get(0)?.answerReferences

    /**
     * Nullable Boolean; the helpers below treat only an explicit true as enabled.
     */
    fun isFirstItemAsExample() = dswActivityModel?.interactions?.get(0)?.firstItemAsExample

    /**
     * filterTo appends matches into list, so missing media yields an empty list rather than null.
     */
    fun getAuxiliaryMedia(): ArrayList<CustomMediaViewData> {
        val list: ArrayList<CustomMediaViewData> = arrayListOf()
        (dswActivityModel?.interactions?.get(0)?.auxiliaryMedia?.filterTo(list) {
            it.type.equals("video") || it.type.equals("audio")
        })
        return list
    }

    fun getAuxiliaryImageMedia(): ArrayList<CustomMediaViewData> {
        val list: ArrayList<CustomMediaViewData> = arrayListOf()
        (dswActivityModel?.interactions?.get(0)?.auxiliaryMedia?.filterTo(list) {
            it.type.equals("image")
        })
        return list
    }

    /**
     * True when there are no secondary screens, and also when the model or the list is null; false
     * means at least one exists.
     */
    fun isSecondaryScreens() = dswActivityModel?.secondaryScreens?.isEmpty() ?: true

    /**
     * Prefers secondaryContentMedia of the first screen's first content and falls back to
     * secondaryImages when that is null.
     */
    fun getSecondaryMedia() = dswActivityModel?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContentMedia
        ?: dswActivityModel?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryImages

    fun getSecondaryText() = dswActivityModel?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContent ?: ""


    /** ----------------------------- Dnd Categorise getter from APIs -------------------------------------------**/
    fun getActivityResultsFromAPI(): Any? {
        // Typed Any? so that an empty JSONObject can stand in when no results were parsed.
        return dndCategoriseActivityResults ?: JSONObject()
    }

    fun getInteractionFromAPI(): Any? {
        return dndCategoriseActivityResults?.interactions?.get(0) ?: JSONObject()
    }

    fun getUserAnswerFromAPI() =
        dndCategoriseActivityResults?.interactions?.get(0)?.userAnswer ?: arrayListOf()


    fun getAnswerRefFromAPI(): ArrayList<AnswerRef> =
        dndCategoriseActivityResults?.interactions?.get(0)?.userAnswer?.get(0)?.answerRef ?: arrayListOf()


    fun getAnswerListFromAPI(): ArrayList<Answers> =
        dndCategoriseActivityResults?.interactions?.get(0)?.userAnswer?.get(0)?.answers ?: arrayListOf()


    /**
     * Defaults to 3 when no saved interaction exists.
     */
    fun getCheckAnswerCountFromAPI() = dndCategoriseActivityResults?.interactions?.get(0)?.checkAnswerCount ?: 3

    fun getCheckAnswerStateFromAPI() = dndCategoriseActivityResults?.interactions?.get(0)?.checkAnswerState ?: false

    fun isActivityCompletedFromAPI() = dndCategoriseActivityResults?.interactions?.get(0)?.completed ?: false

    fun getActivityDuration() = dndCategoriseActivityResults?.duration ?: 0


    /**----------------------------- Dnd Categorise API's Call-------------------------------------------**/
    fun createDnDCategoriseActivityResults(activityJSONFromAPI: String?) {

        // Null JSON leaves any earlier parsed results in place.
        activityJSONFromAPI?.let {
            dndCategoriseActivityResults = HelperFunctions.getGson().fromJson(it, ActivityResults::class.java)
        }
        // The save payload is rebuilt on every call, whether or not JSON was supplied.
        createDnDActivityResult()
    }

    /**
     * Replaces the shared payload with a fresh one, which takes its ids from LessonFlow and its
     * single interaction from the activity model. Duration and score start at zero and the state
     * flags start false.
     */
    fun createDnDActivityResult() {
        LessonFlow.dndCategoriseSaveUserData = ActivityResults().apply {
            this.contentId = dswActivityModel?.contentId
            this.activityIndex = LessonFlow.activityIndex
            this.courseContentId = LessonFlow.courseContentId
            this.studentId = LessonFlow.studentId
            this.duration = 0
            this.score = 0
            this.interactions = arrayListOf(Interaction().apply {
                this.activityNumber = getActivityNumber()
                this.interactionIndex = 0
                this.category = getCategory()
                this.firstItemAsExample = isFirstItemAsExample()
                this.contentId = getInteractionContentId()
                this.checkAnswerState = false
                this.nextState = false
                this.solutionState = false
            })
        }
    }

    fun saveDnDCategoriseActivityResults(
        globalUserAnswer: UserAnswer,
        isInteractionCompleted: Boolean,
        checkAnswerCount: Int,
        score: Number,
        duration: Int,
        response: ((String) -> Unit),
        error: ((CustomSnackbar.Type, String) -> Unit)
    ) {
        // An unfinished attempt starts from a fresh payload; a completed one keeps the existing
        // payload and overwrites its fields.
        if (!isInteractionCompleted) {
            createDnDActivityResult()
        }
        LessonFlow.dndCategoriseSaveUserData?.interactions?.get(0)?.userAnswer = arrayListOf(globalUserAnswer)
        LessonFlow.dndCategoriseSaveUserData?.interactions?.get(0)?.completed = isInteractionCompleted
        // checkAnswerState is tied to completion and not tracked separately.
        LessonFlow.dndCategoriseSaveUserData?.interactions?.get(0)?.checkAnswerState = isInteractionCompleted
        LessonFlow.dndCategoriseSaveUserData?.interactions?.get(0)?.checkAnswerCount = checkAnswerCount
        LessonFlow.dndCategoriseSaveUserData?.score = score
        LessonFlow.dndCategoriseSaveUserData?.duration = duration
        // If the payload is still null here, no request is made and neither callback runs.
        LessonFlow.dndCategoriseSaveUserData?.let {
            LessonFlow.saveActivityResultByStudentId(it,
                {
                    response("$it - Activity Result Saved Successfully")
                },
                { errorMsg, s ->
                    error(errorMsg, s.toString())
                })
        }
    }

    /**
     * Tags the example word inside the category answers in place and returns the same list
     * instance. For example, a word bank ["cat", "<s>dog</s>"] gives "dog", and every answer "dog"
     * in any question becomes Answer("dog", EXAMPLE_WORD). When firstItemAsExample is not true,
     * the list is returned untouched.
     */
    fun convertMasterCategoryListWithFirstItemAsExample(
        masterCategoryList: ArrayList<DSWQuestion>?,
        answersWordBank: ArrayList<String>?
    ): ArrayList<DSWQuestion>? {
        if (dswActivityModel?.interactions?.get(0)?.firstItemAsExample == true) {
            // The last word wrapped in <s>...</s> is the example word
            var firstItemExampleWord: String? = null
            answersWordBank?.forEach { word ->
                if (word.contains("<s>", true)) {
                    firstItemExampleWord = word.substringAfter("<s>").substringBefore("</s>")
                }
            }
            masterCategoryList?.forEachIndexed { _, question ->
                question.answers?.forEachIndexed { indexA, answer ->
                    if (answer.answer == firstItemExampleWord) {
                        // The element is replaced with a new Answer instead of having its state
                        // changed.
                        question.answers!![indexA] = Answer(answer.answer, WordCloudState.EXAMPLE_WORD)
                    }
                }
            }
        }
        return masterCategoryList
    }

    /**
     * Separates the example word from the draggable words. With the flag set, ["a", "<s>b</s>",
     * "a"] gives ("b", ["a", "a"]). With the flag unset, tagged words stay in the bank with their
     * tags and the first value is null.
     */
    fun getFirstExampleItemAndWordList(answerReference: ArrayList<String>): Pair<String?, ArrayList<String>> {
        val firstItemAsExample = dswActivityModel?.interactions?.get(0)?.firstItemAsExample == true
        var firstItemExampleWord: String? = null
        val wordsBank: ArrayList<String> = arrayListOf()
        answerReference.forEach { word ->
            if (firstItemAsExample && word.contains("<s>", true)) {
                firstItemExampleWord = word.substringAfter("<s>").substringBefore("</s>")
                // Acts as continue, so the example word is never added to wordsBank.
                return@forEach
            }
            wordsBank.add(word)
        }
        return Pair(firstItemExampleWord, wordsBank)
    }

    /**
     * Each distinct word gets actualCount and count set to its occurrences; ["a", "a", "c"] gives
     * a with 2 and c with 1, before saved usage adjusts count.
     */
    fun getWordBankGroupByOccurrence(wordsBank: ArrayList<String>): ArrayList<AnswerReference> {
        val wordBankWithGroupByExceptExample: ArrayList<AnswerReference> = arrayListOf()
        wordsBank.groupingBy { it }.eachCount().forEach { (word, count) ->
            wordBankWithGroupByExceptExample.add(
                AnswerReference(
                    word,
                    WordState.NORMAL,
                    actualCount = count,
                    count = count
                )
            )
        }

        return loadAnswerReferenceUserListFromAPI(wordBankWithGroupByExceptExample)
    }

    /**
     * Sums actualCount, the original occurrences, so saved usage that lowered count does not
     * change the total.
     */
    fun getWordTotalCount(wordBankGroupedList: ArrayList<AnswerReference>): Int {
        var totalCount = 0
        wordBankGroupedList.forEach { answerRef ->
            totalCount += answerRef.actualCount
        }
        return totalCount
    }

    /**
     * Applies saved usage to the grouped words. A word that was used or struck is hidden, and its
     * remaining count drops by the saved count; for example, count 2 minus a saved count of 1
     * leaves 1 while the word is still HIDDEN.
     */
    private fun loadAnswerReferenceUserListFromAPI(wordBankListExceptExample: ArrayList<AnswerReference>): ArrayList<AnswerReference> {
        getAnswerRefFromAPI().forEach { apiAnswerRef ->
            for (answerRef in wordBankListExceptExample) {

                if (answerRef.answer == apiAnswerRef.word) {

                    answerRef.wordstate =
                        if (apiAnswerRef.isUsed == true || apiAnswerRef.wordStrike == true)
                            WordState.HIDDEN else WordState.NORMAL


                    if (apiAnswerRef.isUsed == true || apiAnswerRef.wordStrike == true) {
                        answerRef.count = answerRef.count.minus(apiAnswerRef.count)
                    }
                    // Grouped words are distinct, so only the first match needs updating.
                    break
                }
            }
        }
        return wordBankListExceptExample
    }

    /**
     * Builds one AnswerRef per distinct raw entry for saving. An unsaved word "a" appearing twice
     * gives count 2, isUsed false and exampleState false. The example word loses its tags and
     * starts with count 0, used and exampleState true.
     */
    fun getAnswerRefList(answerReference: ArrayList<String>): ArrayList<AnswerRef> {
        val answerRefList = getAnswerRefFromAPI()
        val firstItemAsExample = dswActivityModel?.interactions?.get(0)?.firstItemAsExample == true
        val answerRefsList = ArrayList<AnswerRef>()
        answerReference.groupingBy { it }.eachCount().forEach { aRef ->
            var word = aRef.key
            var usedCount = aRef.value
            var resultUsed = false
            var exampleState = false

            if (firstItemAsExample && word.contains("<s>", true)) {
                word = word.substringAfter("<s>").substringBefore("</s>")
                usedCount = 0
                resultUsed = true
                exampleState = true
            }
            // There is no break, so the last saved entry with a matching word sets count and
            // isUsed; exampleState is not affected.
            answerRefList.forEach { W ->
                if (W.word == word) {
                    usedCount = W.count
                    resultUsed = W.isUsed == true

                }
            }
            answerRefsList.add(
                AnswerRef(
                    count = usedCount,
                    isUsed = resultUsed,
                    word = word,
                    exampleState
                )
            )
        }
        return answerRefsList
    }


    /**
     * Produces one CategoryByUser per question in order, each seeded with the example word only
     * where that question's answers contain it, then adds the saved placements.
     */
    fun getCategoryListForUser(
        firstItemExampleWord: String?,
        categoryList: ArrayList<DSWQuestion>,
    ): List<CategoryByUser> {
        val categoryWordsByUser: ArrayList<CategoryByUser> = arrayListOf()
        categoryList.forEach { question ->
            val answersList: ArrayList<AnswerByUser> = arrayListOf()
            question.answers?.forEach { word ->
                if (word.answer == firstItemExampleWord) {
                    answersList.add(AnswerByUser(firstItemExampleWord, WordCloudState.EXAMPLE_WORD, WordState.NORMAL))
                }
            }
            categoryWordsByUser.add(CategoryByUser(question.category, answersList))
        }
        return loadTheCategoryUserListFromAPI(firstItemExampleWord, categoryWordsByUser)
    }

    /**
     * Matches saved answers to categories by position, so the i-th saved entry must belong to the
     * i-th category. The saved state string "true" gives RIGHT_WORD, "false" gives WRONG_WORD and
     * anything else gives NEW_WORD. The example word is skipped because it was already seeded.
     */
    private fun loadTheCategoryUserListFromAPI(
        firstItemExampleWord: String?,
        categoryWordsByUser: List<CategoryByUser>
    ): List<CategoryByUser> {
        val answerList = getAnswerListFromAPI()
        answerList.forEachIndexed { index, apiAnswers ->
            apiAnswers.categoryAnswers?.forEach { apiAnswer ->

                if (apiAnswer.answer != firstItemExampleWord)
                    categoryWordsByUser[index].words?.add(
                        AnswerByUser(
                            apiAnswer.answer, when (apiAnswer.state) {
                                "true" -> WordCloudState.RIGHT_WORD
                                "false" -> WordCloudState.WRONG_WORD
                                else -> WordCloudState.NEW_WORD
                            }, WordState.NORMAL
                        )
                    )
            }
        }

        return categoryWordsByUser
    }

    /**
     * Passes the review model to LessonFlow.eraseDataByStudentId and hands on the success text
     * unchanged, while the error's second value is converted with toString.
     */
    fun getEraseResponse(
        reviewModel: ReviewModel,
        response: (res: String) -> Unit,
        error: ((CustomSnackbar.Type, String) -> Unit)
    ) {
        LessonFlow.eraseDataByStudentId(
            reviewModel,
            {
                response(it)
            },
            { errorMsg, s ->
                error(errorMsg, s.toString())
            })
    }
}
