/*
 * Parses ordering-word JSON into questions whose text is split into word tokens that the learner
 * puts back in order. The init block walks each content entry. getQuestion splits the decoded
 * question into paragraphs, splitIntoWords turns each paragraph into anchor and answer words and
 * records the answer words in order, and mediaRearrange gathers all word lists into one trailing
 * entry. The counters index, singleWordIndex and answerIndex are shared state between these steps
 * and are reset per question. For remediation interactions the built contents are then filtered by
 * can-do statements.
 */
package com.veldazo.sdk.interaction.ordering.orderingWord.model

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.config.OrderingConfiguration
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView
import com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.model.PlaceWordModel
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

class OrderingWordModel(json: OrderingWordJson, config: ConfigurationJson) : OrderingConfiguration(json, config) {

    /**
     * Parsing counters: index is the next anchor number to match, singleWordIndex the next
     * single-word number, and answerIndex the count of plain answer words seen so far in the
     * current question.
     */
    var answerIndex = 0
    var index: Int = 0
    var singleWordIndex = 0
    val title: String
    val contentId: String
    val type: String
    val subType: String
    val instruction: String
    val instructionMedia: ArrayList<CustomMediaViewData>?
    val description: String
    val descriptionMedia: ArrayList<CustomMediaViewData>?
    val contents: ArrayList<Content>

    init {
        this.title = json.title ?: ""
        this.contentId = json.contentId ?: ""
        this.type = json.type ?: ""
        this.subType = json.subType ?: ""
        this.instruction = json.instructions ?: ""
        this.instructionMedia = json.instructionsMedia
        this.description = json.description ?: ""
        this.descriptionMedia = json.descriptionMedia

        interactionId = HelperFunctions.getContentIdWithoutTimeStamp(json.contentId ?: "")
        focus = json.focus?.toTypedArray()
        canDoStatement = json.canDoStatement
        // Registers this model with ActivityFlow before any question content has been built.
        ActivityFlow.addInteractionData(this)

        val contentsLocal = ArrayList<Content>()
        json.contents?.forEach {
            val answers = ArrayList<OrderingWordCustomWords>()
            // getQuestion fills answers as a side effect, in the order the answer words appear in
            // the question.
            val question = getQuestion(
                HelperFunctions.decodeBase64(it.question.orEmpty()),
                it.questionMedia,
                it.anchors,
                it.singleWords,
                answers
            )

            // options holds the same word objects as answers, so state set on a word through one
            // list is visible through the other.
            val options = ArrayList<OrderingWordCustomWords>()
            options.addAll(answers)
            options.shuffle()

            val content = Content(
                question,
                it.questionMedia,
                answers,
                options,
                it.commonFeedback.orEmpty(),
                it.commonFeedbackMedia
            )
            content.questionId = it.uuid ?: ""
            content.canDoStatement = it.canDoStatement
            content.atBelowLevel = it.atBelowLevel
            // questionArray receives every content, while contents keeps only the ones that
            // survive the remediation filter below.
            questionArray.add(content)
            contentsLocal.add(content)
        }
        // Process only remediation questions
        onlyRemediationQuestion(contentsLocal)

        contents = contentsLocal
    }

    // Process only remediation questions
    private fun onlyRemediationQuestion(contentsLocal: ArrayList<Content>) {
        if (isRemediationInteraction) {
            val remediationCanDoCoreValues = ActivityFlow.getRemediationCanDoStatement()
            val tempContents = ArrayList<Content>()
            for (content in contentsLocal) {
                // A content's own can-do statement is used unless it is null or empty, in which
                // case the interaction-level statement applies.
                val canDoCoreValues = if (content.canDoStatement?.isEmpty() == true) {
                    canDoStatement
                } else {
                    content.canDoStatement ?: canDoStatement
                }

                if (!ActivityFlow.isSkipQuestion(canDoCoreValues, remediationCanDoCoreValues)) {
                    tempContents.add(content)
                }
            }
            // The list is filtered in place because the caller assigns this same list to contents
            // afterwards.
            contentsLocal.clear()
            contentsLocal.addAll(tempContents)
        }
    }

    private fun getQuestion(
        questionString: String,
        media: ArrayList<CustomMediaViewData>?,
        anchors: List<OrderingWordJson.Content.Anchor>? = null,
        singleWords: List<OrderingWordJson.Content.SingleWord>? = null,
        answers: ArrayList<OrderingWordCustomWords>
    ): ArrayList<BaseGenericView.CustomMediaViewAdapterData> {
        val customMediaViewAdapterDataArray = ArrayList<BaseGenericView.CustomMediaViewAdapterData>()

        // Resetting here restarts numbering at 0 for each question, while the counters keep
        // running across paragraphs of the same question.
        index = 0
        singleWordIndex = 0
        answerIndex = 0

        BaseGenericView.manipulateData(questionString, media,  false)
            .forEach {
                // Type 0 is text, split into paragraphs of words
                if (it.type == 0) {
                    // Each opening or closing div or p tag, each br tag and each line break ends a
                    // paragraph. Empty pieces from adjacent tags are skipped below.
                    val data = it.text.split("<[/]?(?:div|p|br)[>]|\\r?\\n".toRegex())
                    data.forEach { splitParagraphString ->
                        if (splitParagraphString.isEmpty()) {
                            return@forEach
                        }
                        customMediaViewAdapterDataArray.add(
                            splitIntoWords(splitParagraphString, anchors, singleWords, answers)
                        )
                    }
                } else {
                    customMediaViewAdapterDataArray.add(it)
                }
            }
        mediaRearrange(customMediaViewAdapterDataArray)

        return customMediaViewAdapterDataArray
    }

    private fun splitIntoWords(
        splitParagraphString: String, anchors: List<OrderingWordJson.Content.Anchor>? = null,
        singleWords: List<OrderingWordJson.Content.SingleWord>? = null, answers: ArrayList<OrderingWordCustomWords>
    ): BaseGenericView.CustomMediaViewAdapterData {
        val customWords = ArrayList<OrderingWordCustomWords>()
        // The tags become bracket markers padded with a space on the outer side, so each marker
        // ends up as its own token. They survive the tag stripping below.
        var dataManipulation = splitParagraphString.replace("<anchor>", " [anchor]")
        dataManipulation = dataManipulation.replace("</anchor>", "[/anchor] ")
        dataManipulation = dataManipulation.replace("<singleword>", " [singleword]")
        dataManipulation = dataManipulation.replace("</singleword>", "[/singleword] ")

        // Removes any remaining HTML tags. The bracket markers are not tags, so they are kept.
        val dataManipulationHtmlRemove = dataManipulation.replace("<[^>]*>".toRegex(), "")
        // Splits on whitespace and &nbsp;. The padding added above yields blank tokens, which the
        // check below skips.
        val data = dataManipulationHtmlRemove.split("\\s|&nbsp;".toRegex())
        // Anchor words use view type 0, answer words view type 2
        data.forEach {
            if (it.isNotBlank()) {
                // Anchors are matched only by the next expected number. For example, the first
                // anchor token must contain [anchor]0[/anchor], and the next one
                // [anchor]1[/anchor].
                if (it.contains("[anchor]$index[/anchor]")) {
                    // The anchor text is base64-decoded and split into display words. Each word
                    // gets view type 0 and index -1 and carries the marker token as splitString.
                    val anchor = anchors?.get(index)?.anchor ?: ""
                    val decodeString = HelperFunctions.decodeBase64(anchor)
                    val wordsWithoutSpace = decodeString.split("\\s|&nbsp;".toRegex())
                    wordsWithoutSpace.forEach { word ->
                        customWords.add(OrderingWordCustomWords(0, word, -1, it))
                    }
                    index++
                } else if (it.contains("[singleword]$singleWordIndex[/singleword]")) {
                    val singleWord =
                        HelperFunctions.decodeBase64(HelperFunctions.setHtml(singleWords?.get(singleWordIndex)?.singleWord ?: ""))
                    // The answer position is the sum of plain and single words seen so far. In "I
                    // [singleword]0[/singleword] go", the words get positions 0, 1 and 2.
                    val word =
                        OrderingWordCustomWords(2, singleWord, answerIndex + singleWordIndex, it)
                    customWords.add(word)
                    answers.add(word)

                    singleWordIndex++
                } else {
                    val word = OrderingWordCustomWords(2, it, answerIndex + singleWordIndex)
                    customWords.add(word)
                    answers.add(word)

                    answerIndex++
                }
            }
        }

        // Type 5 holds a list of words
        val customMediaViewAdapterData = BaseGenericView.CustomMediaViewAdapterData(
            5,
            "",
            null,
            customWords
        )

        return customMediaViewAdapterData
    }

    /**
     * Gathers the word lists of every type 5 entry into one list. All other entries are kept in
     * their original order, followed by one type 5 entry at the end. For example, [words A, image,
     * words B] becomes [image, words A+B].
     */
    private fun mediaRearrange(array: ArrayList<BaseGenericView.CustomMediaViewAdapterData>) {
        val paragraphDataArray = ArrayList<BaseGenericView.CustomMediaViewAdapterData>()
        val answerDataArray = ArrayList<PlaceWordModel.PlaceWordCustomWords>()

        array.forEach {
            if (it.type == 5) {
                answerDataArray.addAll(it.otherData as ArrayList<PlaceWordModel.PlaceWordCustomWords>)
            } else {
                paragraphDataArray.add(it)
            }
        }

        val placeWordCustomWordsAdapterData = BaseGenericView.CustomMediaViewAdapterData(
            5,
            "",
            null,
            answerDataArray
        )

        array.clear()
        array.addAll(paragraphDataArray)
        array.add(placeWordCustomWordsAdapterData)
    }

    /**
     * One question: question holds the adapter entries to render, answers holds the answer words
     * in correct order, and options holds the same words shuffled.
     */
    data class Content(
        var question: ArrayList<BaseGenericView.CustomMediaViewAdapterData>,
        var questionMedia: ArrayList<CustomMediaViewData>?,
        var answers: ArrayList<OrderingWordCustomWords>,
        var options: ArrayList<OrderingWordCustomWords>,
        var commonFeedback: String,
        var commonFeedbackMedia: ArrayList<CustomMediaViewData>?
    ) : InteractionData.InteractionQuestion()

    /**
     * A word token. View type 0 marks an anchor word with index -1, and view type 2 marks an
     * answer word whose index is its correct position. splitString keeps the raw marker token for
     * anchor and single words. The selection fields start as unselected and unanswered.
     */
    data class OrderingWordCustomWords(
        val viewType: Int, val text: String, val index: Int,
        var splitString: String = "", var selectedPosition: Int = -1, var isSelected: Boolean = false,
        var isAnswered: Boolean = false
    ) : CustomParagraphView.Word(viewType, text)
}
