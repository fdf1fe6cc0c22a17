/*
 * Builds the model for a drag-and-drop exercise where a word is placed into a sentence, working
 * from parsed JSON content entries. For each entry it creates the answer word, the distractor
 * words and the mark placeholders, turns the question text into word items, and shuffles the
 * draggable options. Question text passes through textAddSpace, BaseGenericView.manipulateData, a
 * paragraph split and createWordList, then mediaRearrange. The markIndex field is shared by
 * createWordList calls and reset for each question by getQuestions. After the constructor fills
 * the inherited fields, it passes the model to ActivityFlow and then filters questions for
 * remediation.
 */
package com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.model

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.config.DragAndDropConfiguration
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.BaseGenericView.CustomMediaViewAdapterData
import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

class PlaceWordModel(val json: PlaceWordJson, val config: ConfigurationJson) :
    DragAndDropConfiguration(json = json, config = config) {
    val title = json.title ?: ""
    val contentId = json.contentId ?: ""
    val type = json.type ?: ""
    val subType = json.subType ?: ""
    val instruction = json.instruction ?: ""
    val instructionMedia = json.instructionMedia
    val description = json.description ?: ""
    val descriptionMedia = json.descriptionMedia
    var resultPercentage: Int = -1
    var isAfterRetry = false
    /**
     * Holds the index of the next mark placeholder expected while the text is split into words, so
     * marks are only recognised in order 0, 1, 2 and so on.
     */
    private var markIndex = 0

    val contentList = ArrayList<Content>()

    companion object {
        const val PLACE_WORD = 7
    }

    init {
        json.contents?.forEach { contents ->
            val answerSplit = (contents.answers?.getOrNull(0)?.answer) ?: ""

            val answer = PlaceWordCustomWords(
                PLACE_WORD,
                answerSplit,
                "answer0",
                PlaceWordType.ANSWER,
                0
            )
            // This is a second object with the same text but a different desc, so data-class
            // equality keeps it distinct from the answer placed in the question.
            val answerCopy = PlaceWordCustomWords(
                PLACE_WORD,
                answerSplit,
                "answerOption0",
                PlaceWordType.ANSWER,
                0
            )

            val distractor = ArrayList<PlaceWordCustomWords>()

            // Distractor indexes start at 1, leaving index 0 to the answer.
            contents.distractor?.forEachIndexed { index, s ->
                distractor.add(
                    PlaceWordCustomWords(
                        PLACE_WORD, s, "distractor$index",
                        PlaceWordType.DISTRACTOR, index + 1
                    )
                )
            }

            val mark = ArrayList<PlaceWordCustomWords>()
            // A null marksCount means no mark placeholders. Each placeholder's text matches the
            // token that textAddSpace produces for the same index.
            val marksCount = contents.marksCount ?: 0
            for (index in 0 until marksCount) {
                mark.add(
                    PlaceWordCustomWords(
                        PLACE_WORD,
                        "[mark]$index[/mark]",
                        "mark$index",
                        PlaceWordType.MARK,
                        index + 1
                    )
                )
            }

            val question = contents.question ?: ""
            val media = contents.questionMedia
            val questionList = getQuestions(question, media, answer, mark)

            val options = ArrayList<PlaceWordCustomWords>().apply {
                add(answerCopy)
                addAll(distractor)
                // The options are shuffled each time a model is built, so their order differs
                // between instances.
                shuffle()
            }

            val contentModel = Content(
                question = questionList,
                questionMedia = media,
                answers = answer,
                distractor = distractor,
                mark = mark,
                options = options,
                commonFeedback = contents.commonFeedback,
                commonFeedbackMedia = contents.commonFeedbackMedia,
                marksCount = marksCount
            ).also {
                // questionArray receives every content. onlyRemediationQuestion later filters only
                // contentList.
                questionArray.add(it)
                it.canDoStatement = contents.canDoStatement
                it.atBelowLevel = contents.atBelowLevel
            }
            contentList.add(contentModel)
        }
        // These inherited fields are set before the model is handed to ActivityFlow. The
        // remediation filter runs after that hand-off.
        interactionId = HelperFunctions.getContentIdWithoutTimeStamp(contentId)
        canDoStatement = json.canDoStatement
        focus = json.focus?.toTypedArray()
        ActivityFlow.addInteractionData(this)
        onlyRemediationQuestion()

    }

    /**
     * Rebuilds contentList, keeping only the contents for which isSkipQuestion returns false when
     * checked against the remediation statements. It does nothing unless isRemediationInteraction
     * is set.
     */
    private fun onlyRemediationQuestion() {
        if (isRemediationInteraction) {
            val remediationList = ActivityFlow.getRemediationCanDoStatement()
            val arrayList = ArrayList<Content>()
            contentList.forEach { content ->
                // a question without its own statements falls back to the interaction's
                val list = content.canDoStatement?.let { if (it.isEmpty()) canDoStatement else it }
                    ?: canDoStatement
                if (!ActivityFlow.isSkipQuestion(list, remediationList)) {
                    arrayList.add(content)
                }
            }
            contentList.clear()
            contentList.addAll(arrayList)
        }
    }


    private fun getQuestions(
        text: String, media: ArrayList<CustomMediaViewData>?,
        answers: PlaceWordCustomWords, mark: List<PlaceWordCustomWords>
    ): ArrayList<CustomMediaViewAdapterData> {
        val data = BaseGenericView.manipulateData(textAddSpace(text), media, false)
        val questionList = ArrayList<CustomMediaViewAdapterData>()
        markIndex = 0
        data.forEach {
            if (it.type == 0) {
                // Splits on opening and closing div, p and br tags and on \n or \r\n. For example,
                // "A<br>B\nC" yields "A", "B" and "C", and empty pieces are skipped.
                val paraList = it.text.split("[<]\\/?(?:div|p|br)[>]|\\r?\\n".toRegex())
                paraList.forEach { it1 ->
                    if (it1.isNotEmpty()) {
                        createWordList(questionList, it1, mark, answers)
                    }
                }
            } else {
                // Items that are not text (type other than 0) are kept unchanged and in order.
                questionList.add(it)
            }
        }
        mediaRearrange(questionList)
        return questionList
    }

    // merges all paragraph word lists into one paragraph item placed after the other items
    private fun mediaRearrange(array: ArrayList<CustomMediaViewAdapterData>) {
        val textList = ArrayList<CustomMediaViewAdapterData>()
        val wordList = ArrayList<PlaceWordCustomWords>()
        array.forEach {
            if (it.type == 5) {
                // For example, two paragraph items with 3 and 4 words become one type-5 item with
                // 7 words, placed after every non-paragraph item.
                val i = it.otherData as ArrayList<PlaceWordCustomWords>
                wordList.addAll(i)
            } else {
                textList.add(it)
            }
        }
        val data = CustomMediaViewAdapterData(5, "", null, wordList)
        array.clear()
        array.addAll(textList)
        array.add(data)
    }

    private fun createWordList(
        list: ArrayList<CustomMediaViewAdapterData>, splitParagraphString: String,
        mark: List<PlaceWordCustomWords>, answers: PlaceWordCustomWords
    ) {
        val wordsList = ArrayList<PlaceWordCustomWords>()
        // Strips any remaining HTML tags. The placeholders use square brackets, so they survive
        // this step.
        val removedHtml = splitParagraphString.replace("<[^>]*>".toRegex(), "")

        // split on whitespace and &nbsp;
        val list_1 = removedHtml.split("\\s|&nbsp;".toRegex())
        list_1.forEach {
            if (it.isNotBlank()) {
                when {
                    // Marks are checked before the answer. A mark whose index is not the expected
                    // one, for example [mark]1[/mark] while markIndex is 0, becomes a plain TEXT
                    // word.
                    markIndex < mark.size && it.contains("[mark]$markIndex[/mark]") -> {
                        wordsList.add(mark[markIndex])
                        markIndex++
                    }
                    // Only answer index 0 is recognised, and the same answer object is added for
                    // each occurrence.
                    it.contains("[answer]0[/answer]") -> {
                        wordsList.add(answers)
                    }
                    else -> {
                        // Plain words use viewType 0 and the default index of -1.
                        wordsList.add(
                            PlaceWordCustomWords(
                                0,
                                it,
                                "",
                                PlaceWordType.TEXT
                            )
                        )
                    }
                }
            }
        }
        // Adds one type-5 item per paragraph. mediaRearrange later merges these into a single
        // item.
        list.add(CustomMediaViewAdapterData(5, "", null, wordsList))

    }

    // turns answer and mark tags into space-padded placeholders so they split as separate words
    private fun textAddSpace(question: String): String {
        var text = question
        var count = -1
        // Replaces every occurrence of index 0, then index 1, and so on, stopping at the first
        // missing index, so with a gap at 0 a later index stays untouched. For example,
        // "a<answer>0</answer>b<mark>0</mark>" becomes "a [answer]0[/answer] b [mark]0[/mark]"
        // after trimming.
        do {
            count++
            if (text.contains("<answer>$count</answer>")) {
                text = text.replace("<answer>$count</answer>", " [answer]$count[/answer] ")
            } else
                break
        } while (true)
        count = -1
        do {
            count++
            if (text.contains("<mark>$count</mark>")) {
                text = text.replace("<mark>$count</mark>", " [mark]$count[/mark] ")
            } else
                break
        } while (true)
        return text.trim()
    }

    /**
     * Holds one question's paragraph and media items, its answer, distractor and mark words, the
     * shuffled options, and its feedback.
     */
    data class Content(
        var question: ArrayList<CustomMediaViewAdapterData>,
        var questionMedia: ArrayList<CustomMediaViewData>?,
        var answers: PlaceWordCustomWords,
        var distractor: List<PlaceWordCustomWords>,
        var mark: List<PlaceWordCustomWords>,
        var options: List<PlaceWordCustomWords>,
        var commonFeedback: String?,
        var commonFeedbackMedia: ArrayList<CustomMediaViewData>?,
        var marksCount: Int
    ) : InteractionData.InteractionQuestion()

    /**
     * desc separates words that share the same text. index is 0 for the answer, starts at 1 for
     * distractors and marks, and is -1 for plain text.
     */
    data class PlaceWordCustomWords(
        val viewType: Int,
        val text: String,
        val desc: String,
        val type: PlaceWordType,
        val index: Int = -1
    ) : CustomParagraphView.Word(viewType, text)

    /**
     * Tells placeholders, the answer, distractors and ordinary sentence words apart.
     */
    enum class PlaceWordType {
        MARK, TEXT, ANSWER, DISTRACTOR
    }
}
