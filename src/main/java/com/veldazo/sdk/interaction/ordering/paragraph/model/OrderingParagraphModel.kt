/*
 * Turns an ordering-paragraph JSON payload into display data. Text fields default to empty, the
 * model registers itself with ActivityFlow, and each content entry becomes a Paragraph. Entries
 * whose isAnchor is false are movable answers and also go into questionArray. Those answers are
 * shuffled among answer slots only, while accessibilityArray records where each one started. The
 * feedback flavour comes from the inherited do-over and delayed flags.
 */
package com.veldazo.sdk.interaction.ordering.paragraph.model

import android.util.Log
import android.util.SparseArray
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.config.OrderingConfiguration
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.shuffleNotSamePosition
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

class OrderingParagraphModel(val json: OrderingParagraphJson, config: ConfigurationJson) :
    OrderingConfiguration(json, config) {
    val title = json.title ?: ""
    val type = json.type ?: ""
    val subtype = json.subType ?: ""
    val contentId = json.contentId ?: ""
    val instruction = json.instructions ?: ""
    val instructionMedia: ArrayList<CustomMediaViewData>? = json.instructionsMedia
    val description = json.description ?: ""
    val descriptionMedia: ArrayList<CustomMediaViewData>? = json.descriptionMedia
    val commonFeedback = json.commonFeedback
    val commonFeedbackMedia: ArrayList<CustomMediaViewData>? = json.commonFeedbackMedia
    var flavour = Type.INSTANT

    /**
     * Runs before accessibilityArray and paragraphs are initialised, so ActivityFlow receives this
     * model while its paragraphs are still unset.
     */
    init {
        interactionId = HelperFunctions.getContentIdWithoutTimeStamp(json.contentId ?: "")
        focus = json.focus?.toTypedArray()
        canDoStatement = json.canDoStatement
        ActivityFlow.addInteractionData(this)
    }

    /**
     * Keys are positions in json.contents and values are each answer's ordinal among answers
     * before shuffling; anchors get no entry, e.g. answers at positions 1, 2 and 4 give {1->0,
     * 2->1, 4->2}.
     */
    val accessibilityArray: SparseArray<Int> = SparseArray()
    /**
     * Must stay below accessibilityArray, because setData fills that array while this initialiser
     * runs.
     */
    val paragraphs = setData()
    val tag = "OrderingParagraphModel"

    private fun setData() : Array<Paragraph> {
        val paragraphsList = ArrayList<Paragraph>()
        // A null contents list yields no paragraphs; an entry whose isAnchor is null or true is
        // kept as a fixed anchor.
        json.contents?.let { list ->
            list.forEachIndexed { index, it ->
                val data = Paragraph(
                    uniqueId = it.paragraphId ?: "",
                    text = getParagraph(it.paragraph),
                    index = index,
                    isAnswer = it.isAnchor == false,
                    type = resolveType()
                )

                data.apply {
                    questionId = it.paragraphId ?: ""
                    canDoStatement = it.canDoStatement
                    atBelowLevel = it.atBelowLevel
                }
                if (data.isAnswer) {
                    questionArray.add(data)
                }
                paragraphsList.add(data)
            }
        }

        // Map original position to answer order, then shuffle answers among their own slots
        val randomList = ArrayList<Paragraph>()
        var count = 0
        paragraphsList.forEachIndexed { index, paragraph ->
            if(paragraph.isAnswer) {
                accessibilityArray.append(index, count)
                randomList.add(paragraph)
                count++
            }
        }
        Log.d(tag, accessibilityArray.toString())
        randomList.shuffleNotSamePosition()
        val copyList = ArrayList(paragraphsList)
        paragraphsList.clear()
        var shuffledAnswerIndex = 0
        // Walks the original order and drops the next shuffled answer into each answer slot, e.g.
        // [A anchor, B, C, D anchor, E] with answers shuffled to [E, B, C] becomes [A, E, B, D,
        // C].
        copyList.forEach {
            if(it.isAnswer){
                paragraphsList.add(randomList[shuffledAnswerIndex++])
            } else {
                paragraphsList.add(it)
            }
        }
        Log.d(tag, paragraphsList.toString())

        // Delayed feedback switches scoring to CORRECT_ANSWER; other flavours leave calculateType
        // as inherited.
        if(resolveType() == Type.DELAYED)
            calculateType = InteractionData.CalculationType.CORRECT_ANSWER

        return paragraphsList.toTypedArray()
    }

    private fun getParagraph(paragraph: String?): String {
        if(paragraph == null) return ""
        // Text without a marker is returned untouched, so only media paragraphs have their
        // whitespace collapsed.
        return if (paragraph.contains("[media]")) getData(paragraph) else paragraph
    }

    private fun getData(it: String): String {
        var textCount = 0
        val paragraph = StringBuilder("")
        val text = HelperFunctions.setHtml(it)
        // Splits on whitespace or &nbsp;. A token is dropped only if it holds the marker numbered
        // with the current count, so markers must run 0, 1, 2… in text order; any other marker
        // stays as text.
        text.split(Regex("\\s|&nbsp;")).forEach { text ->
            if (!text.contains("[media]$textCount[/media]")) {
                if (text.isNotEmpty()) {
                    // Both branches put one space before every token after the first, so the
                    // result is the kept tokens joined by single spaces; empty tokens from
                    // adjacent separators are skipped.
                    if (paragraph.isNotEmpty() &&
                        !(text.endsWith(".") || text.endsWith("?") ||
                            text.endsWith(",") || text.endsWith("!") ||
                            text.endsWith("'") || text.endsWith("-"))
                    ) {
                        paragraph.append(" $text")
                    } else {
                        paragraph.append(if (paragraph.isEmpty()) text else " $text")
                    }
                }
            } else {
                textCount++
            }
        }
        return paragraph.toString()
    }

    private fun resolveType(): Type {
        // DO_OVER wins over DELAYED; every call also overwrites flavour, so it holds the last
        // resolved value.
        flavour = if(isDoOver) Type.DO_OVER
                            else if(isDelayedFeedback) Type.DELAYED
                            else Type.INSTANT
        return flavour
    }

    /**
     * index is the entry's position in json.contents and the shuffle does not change it, so it
     * identifies where the paragraph started.
     */
    data class Paragraph(
        val uniqueId: String,
        val text: String,
        val index: Int,
        val isAnswer: Boolean,
        val type: Type,
        var isAnswered: Boolean = false,
        var score: Int? = null
    ) : InteractionData.InteractionQuestion()

    /**
     * Chosen by resolveType from the inherited flags, with INSTANT when neither do-over nor
     * delayed feedback is set.
     */
    enum class Type {
        INSTANT, DELAYED, DO_OVER
    }
}
