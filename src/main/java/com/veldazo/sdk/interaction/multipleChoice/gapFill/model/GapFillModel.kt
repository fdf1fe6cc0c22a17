/*
 * Builds gap-fill multiple-choice questions from a GapFillJson and registers the finished model
 * with ActivityFlow. The init block copies the JSON fields, using empty strings for missing text,
 * and then calls createQuestion. For each content entry, createQuestion collects the answer
 * options. It then passes the question text to getQuestions, which splits it into paragraphs, and
 * to splitIntoWords, which turns each paragraph into word views with the gap marked by a shared
 * GapFillWord. Remediation interactions then drop the questions that ActivityFlow says to skip.
 */
package com.veldazo.sdk.interaction.multipleChoice.gapFill.model

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.config.MultipleChoiceConfiguration
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView
import com.veldazo.sdk.customView.mcOptions.MCOptionsView
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import com.veldazo.sdk.activity.InteractionData

class GapFillModel(val json: GapFillJson, val config: ConfigurationJson) : MultipleChoiceConfiguration(json, config) {
    var title: String
    var instruction: String
    var instructionMedia: ArrayList<CustomMediaViewData>?
    var description: String
    var descriptionMedia: ArrayList<CustomMediaViewData>?
    val content: ArrayList<Content>
    var contentId: String
    var type: String
    var subType: String
    /**
     * Reset for each question in getQuestions and raised once per gap token, so it only counts the
     * gaps of the question processed most recently.
     */
    private var answerCount = 0

    init {
        title = json.title ?: ""
        instruction = json.instructions ?: ""
        instructionMedia = json.instructionsMedia
        description = json.description ?: ""
        descriptionMedia = json.descriptionMedia
        contentId = json.contentId ?: ""
        type = json.type ?: ""
        subType = json.subType ?: ""
        canDoStatement = json.canDoStatement
        focus = json.focus?.toTypedArray()

        // Content is built before registration, so the model handed to ActivityFlow already holds
        // its questions.
        content = createQuestion()
        interactionId = HelperFunctions.getContentIdWithoutTimeStamp(json.contentId ?: "")
        ActivityFlow.addInteractionData(this)
    }

    /**
     * Filters the list in place, but only for remediation interactions; otherwise the list is left
     * unchanged. A question's own canDoStatement is used unless it is null or empty, in which case
     * the model-level canDoStatement is used.
     */
    private fun onlyRemediationQuestion(contents: ArrayList<Content>) {
        if (isRemediationInteraction) {
            val fiveLevel = ActivityFlow.getRemediationCanDoStatement()
            val contentList = arrayListOf<Content>()
            contents.forEach { content ->
                if (!ActivityFlow.isSkipQuestion(
                        content.canDoStatement.takeIf { !it.isNullOrEmpty() }
                            ?: canDoStatement, fiveLevel)
                ) {
                    contentList.add(content)
                }
            }
            // Clearing and refilling keeps the caller's list reference. questionArray was filled
            // earlier in createQuestion, so it still holds the skipped questions.
            contents.clear()
            contents.addAll(contentList)
        }
    }

    private fun createQuestion(): ArrayList<Content> {
        val contents = arrayListOf<Content>()
        json.contents?.forEachIndexed { idx, content ->
            val list = arrayListOf<MCOptionsView.AnswerOptions>()
            // Options come only from the first answer entry. A missing id becomes an empty string
            // and a missing isCorrect becomes false.
            content.answers?.get(0)?.answerOptions?.forEach { answer ->
                list.add(
                    MCOptionsView.AnswerOptions(
                        answer.id ?: "",
                        answer.option,
                        answer.isCorrect ?: false, false, null,
                        answer.feedback,
                        answer.feedbackMedia
                    )
                )
            }

            if (content.shuffleOptions == true) {
                list.shuffle()
            }

            // One GapFillWord per question: its list holds the options, and splitIntoWords writes
            // the gap text into this same instance.
            val answerWord = GapFillWord(GAP_FILL_ANSWERS, ANSWER_TEXT, "gapFill", list)
            val newContent = Content(
                content.questionId ?: "",
                idx,
                answerWord,
                getQuestions(
                    content.question ?: "", content.questionMedia, answerWord
                ),
                content.questionMedia,
                content.reference ?: "",
                content.referenceMedia,
                answerWord.list!!
            )
            newContent.canDoStatement = content.canDoStatement
            newContent.atBelowLevel = content.atBelowLevel
            newContent.questionId = content.questionId ?: ""
            questionArray.add(newContent)
            contents.add(newContent)
        }
        onlyRemediationQuestion(contents)
        return contents
    }

    private fun getQuestions(
        text: String,
        customMedia: ArrayList<CustomMediaViewData>?,
        answerWord: GapFillWord
    ): ArrayList<BaseGenericView.CustomMediaViewAdapterData> {
        // Starts a fresh gap count for this question's text.
        answerCount = 0
        val questionMedia = arrayListOf<BaseGenericView.CustomMediaViewAdapterData>()
        BaseGenericView.manipulateData(text, customMedia, false).forEach { data ->
            // Type 0 is plain text, which is split into paragraphs of words
            if (data.type == 0) {
                // Paragraph breaks are div, p and br tags or newlines, and empty pieces are
                // dropped. For example, "a<p>b</p>c\nd" gives "a", "b", "c" and "d".
                val paragraphs =
                    data.text.split("[<]/?(?:div|p|br)[>]|\\r?\\n".toRegex()).filter { it.isNotEmpty() }
                paragraphs.forEach { paragraph ->
                    questionMedia.add(splitIntoWords(paragraph, answerWord))
                }
            } else {
                questionMedia.add(data)
            }
        }
        return questionMedia
    }


    @Suppress("RegExpRedundantEscape")
    private fun splitIntoWords(
        splitParagraphString: String,
        answerWord: GapFillWord
    ): BaseGenericView.CustomMediaViewAdapterData {
        val words = arrayListOf<CustomParagraphView.Word>()
        // The answer tag is first rewritten into the bracket marker so that the tag-stripping
        // regex that follows does not erase it. For example, "I <answer>0</answer> <b>go</b>"
        // becomes "I [answer]0[/answer] go".
        val modifiedText = splitParagraphString.replace("<answer>0</answer>", ANSWER_TEXT)
            .replace("<[^>]*>".toRegex(), "")
        // Splits on whitespace or a literal &nbsp;; empty tokens from adjacent separators are kept
        // as words.
        val splittedWords = modifiedText.split("\\s|&nbsp;".toRegex())

        splittedWords.forEach {
            // A contains check is used, so a token such as "[answer]0[/answer]." with trailing
            // punctuation still becomes the gap, and the punctuation stays in its text. If a
            // paragraph has several gaps, the same instance is added each time and ends up holding
            // the last token's text.
            if (it.contains(ANSWER_TEXT)) {
                answerWord.text = it
                words.add(answerWord)
                answerCount++
            } else {
                // Ordinary words use view type 0 and carry no options.
                words.add(GapFillWord(0, it, ""))
            }
        }

        // Type 5 is a paragraph made of words
        return BaseGenericView.CustomMediaViewAdapterData(
            5, "", null, words
        )
    }

    /**
     * One gap-fill question: its position in the JSON, its gap word, its question text split into
     * word views, and its answer options.
     */
    data class Content(
        val id: String,
        val index: Int,
        val answerWord: GapFillWord,
        val questionText: ArrayList<BaseGenericView.CustomMediaViewAdapterData>,
        val questionMedia: ArrayList<CustomMediaViewData>?,
        val referenceText: String,
        val referenceMedia: ArrayList<CustomMediaViewData>?,
        val answerOption: ArrayList<MCOptionsView.AnswerOptions>,
        var isAnswerCorrect: Boolean? = null
    ) : InteractionData.InteractionQuestion(){

        /**
         * Set Answer value and attribute only if answer is not evaluated
         */
        fun setAnswerCorrect(isCorrect: Boolean) {
            setAnswer(isCorrect)
            // Only the first evaluation is kept in isAnswerCorrect; setAnswer still runs on every
            // call.
            if (isAnswerCorrect == null){
                isAnswerCorrect = isCorrect
            }
        }
    }

    data class GapFillWord(
        val viewType: Int,
        var text: String,
        val desc: String,
        val list: ArrayList<MCOptionsView.AnswerOptions>? = null,
        var isFirst: Boolean = false
    ) : CustomParagraphView.Word(viewType, text)

    companion object {
        /**
         * Marker that stands for the gap in the question text after the answer tags are rewritten.
         */
        const val ANSWER_TEXT = "[answer]0[/answer]"
        /**
         * View type given to the gap word, as opposed to 0 for plain words.
         */
        const val GAP_FILL_ANSWERS = 6
        const val GAP_FILL_ANSWERS_REVEAL = 7
    }
}
