/*
 * Builds the state of a pool-into-gaps drag-and-drop interaction from its JSON. Text fields are
 * copied with empty-string defaults, and a word list is made of the answers followed by the
 * distractors. A shuffled option pool is made from that list, and the question is split into
 * paragraphs of word tokens. The init block runs in a fixed order because question parsing reads
 * answerList by gap number, and it ends by registering the model with ActivityFlow. getQuestions
 * passes the question through BaseGenericView.manipulateData and then getResult,
 * customMediaViewAdapterData and getReplacedParaString, which turn each text block into words with
 * each gap marker replaced by its answer word.
 */
package com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.model

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.config.DragAndDropConfiguration
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.BaseGenericView.CustomMediaViewAdapterData
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

class PoolIntoGapsModel(
    val json: PoolIntoGapsJson,
    val config: ConfigurationJson
) : DragAndDropConfiguration(json, config) {
    lateinit var contentId: String
    lateinit var type: String
    lateinit var subType: String
    lateinit var title: String
    lateinit var instruction: String
    var instructionMedia: ArrayList<CustomMediaViewData>? = null
    lateinit var description: String
    var descriptionMedia: ArrayList<CustomMediaViewData>? = null
    lateinit var presentation: String
    var presentationMedia: ArrayList<CustomMediaViewData>? = null
    lateinit var feedback: String
    var feedbackMedia: ArrayList<CustomMediaViewData>? = null
    var isAfterRetryDoOver = false
    var resultPercentage: Int = 0
    val optionCount: Int

    /**
     * Holds the answers at positions 0 until optionCount, then the distractors; gap lookup indexes
     * it by answer number, so the answers must stay first.
     */
    lateinit var answerList: ArrayList<PoolIntoGapsWord>
    lateinit var optionList: ArrayList<PoolIntoGapsWord>

    lateinit var questionList: ArrayList<CustomMediaViewAdapterData>
    var questionCustomDataList: ArrayList<CustomMediaViewData>? = null

    init {
        contentId = json.contentId ?: ""
        type = json.type ?: ""
        subType = json.subType ?: ""
        title = json.title ?: ""
        instruction = json.instruction ?: ""
        instructionMedia = json.instructionMedia
        description = json.description ?: ""
        descriptionMedia = json.descriptionMedia
        presentation = json.presentation ?: ""
        presentationMedia = json.presentationMedia
        feedback = json.commonFeedback ?: ""
        feedbackMedia = json.commonFeedbackMedia
        resultPercentage = -1
        // Only the first contents entry is read anywhere in this model; with no contents this is
        // 0.
        optionCount = json.contents?.firstOrNull()?.answers?.size ?: 0
        val arrayList = ArrayList<PoolIntoGapsWord>()
        json.contents?.firstOrNull()?.answers?.forEachIndexed { i, s ->
            val poolIntoGapsWord = PoolIntoGapsWord(PoolIntoGapsWordType.ANSWER, s, "option$i", i)
            poolIntoGapsWord.questionId = ""
            // Only answers go into the inherited questionArray; distractors are never added to it.
            questionArray.add(poolIntoGapsWord)
            arrayList.add(poolIntoGapsWord)
        }
        json.contents?.firstOrNull()?.distractors?.forEachIndexed { i, s ->
            val poolIntoGapsWord =
                PoolIntoGapsWord(PoolIntoGapsWordType.DESTRUCTORS, s, "distractors$i", optionCount + i)
            arrayList.add(poolIntoGapsWord)
        }
        answerList = arrayList
        // A separate list is shuffled so answerList keeps its order for gap lookup; both lists
        // hold the same word objects.
        optionList = ArrayList<PoolIntoGapsWord>().also { temp ->
            temp.addAll(answerList)
            temp.shuffle()
        }
        // Must run after answerList is assigned, because gap lookup reads it.
        questionList = getQuestions()
        questionCustomDataList = json.contents?.firstOrNull()?.questionMedia

        interactionId = HelperFunctions.getContentIdWithoutTimeStamp(json.contentId ?: "")
        canDoStatement = json.canDoStatement
        focus = json.focus?.toTypedArray()
        // Equals optionCount; distractors are not counted.
        totalQuestions = json.contents?.firstOrNull()?.answers?.size ?: 0
        // Runs last, so every field above is set when the model is registered.
        ActivityFlow.addInteractionData(this)
    }

    private fun getQuestions(): ArrayList<CustomMediaViewAdapterData> {
        val questionText = json.contents?.firstOrNull()?.question ?: ""
        val questionMediaList = json.contents?.firstOrNull()?.questionMedia
        return getResult(BaseGenericView.manipulateData(questionText, questionMediaList, false))
    }

    private fun getResult(customData: ArrayList<CustomMediaViewAdapterData>): ArrayList<CustomMediaViewAdapterData> =
        arrayListOf<CustomMediaViewAdapterData>().also { temp ->
            var i = 0
            // The counter lives outside the paragraph loop, so gap numbering carries on across
            // paragraphs and media blocks instead of restarting.
            val plusI = { i++; Unit }
            val getI = { i }
            customData.forEach {
                // Type 0 items are split into paragraphs on div, p or br tags or on line breaks;
                // all other items are passed through unchanged.
                if (it.type == 0) {
                    it.text.split("[<]\\/?(?:div|p|br)[>]|\\r?\\n".toRegex()).forEach { sParaString ->
                        if (sParaString.isEmpty()) return@forEach
                        temp.add(customMediaViewAdapterData(sParaString, plusI, getI))
                    }
                } else
                    temp.add(it)
            }
        }

    private fun customMediaViewAdapterData(
        sParaString: String,
        plusI: () -> Unit,
        getI: () -> Int
    ): CustomMediaViewAdapterData {
        val arrayList = ArrayList<PoolIntoGapsWord>()
        getReplacedParaString(sParaString).forEach { sString ->
            if (sString.contains("[CIT_answer]answers[${getI()}][/CIT_answer]")) {
                // The answer object itself is stored, so later changes to it are also seen through
                // answerList and optionList.
                val item = answerList[getI()]
                // The whole token is kept, including punctuation next to the marker, e.g. a marker
                // followed by a period.
                item.splitString = sString
                arrayList.add(item)
                plusI()
            } else {
                addNonAnswerValue(arrayList, sString)
            }
        }
        // Each paragraph becomes one POOL_INTO_GAPS row with its words in order.
        return CustomMediaViewAdapterData(POOL_INTO_GAPS, "", null, arrayList)
    }

    private fun addNonAnswerValue(
        arrayList: ArrayList<PoolIntoGapsWord>,
        sString: String
    ) {
        // Text tokens keep the default index -1 and an empty desc, so they carry no pool index.
        arrayList.add(
            PoolIntoGapsWord(
                PoolIntoGapsWordType.TEXT,
                sString
            )
        )
    }

    // Keeps the answer markers as bracket tags, strips all other HTML tags and splits into words
    private fun getReplacedParaString(sParaString: String): List<String> {
        // Answer tags must become brackets before the generic tag strip, or that strip would
        // delete them. Consecutive spaces or &nbsp; yield empty tokens, which are kept as empty
        // TEXT words.
        val replacedString = sParaString
            .replace("<CIT_answer>", "[CIT_answer]")
            .replace("</CIT_answer>", "[/CIT_answer]")
            .replace("<[^>]*>".toRegex(), "")
        return replacedString
            .split("\\s|&nbsp;".toRegex())
    }

    companion object {
        /**
         * Row type given to each paragraph row built from question text.
         */
        const val POOL_INTO_GAPS = 5
    }

    /**
     * One token: a text word, an answer or a distractor; the var fields hold selection state and
     * the matched token text.
     */
    data class PoolIntoGapsWord(
        val type: PoolIntoGapsWordType,
        val text: String = "",
        val desc: String = "",
        val index: Int = -1,
        var selectedPosition: Int = -1,
        var isSelected: Boolean = false,
        var isAnswered: Boolean? = null,
        var splitString: String = ""
    ) : InteractionData.InteractionQuestion()

    enum class PoolIntoGapsWordType { TEXT, ANSWER, DESTRUCTORS }
}
